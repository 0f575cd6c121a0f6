/*
 * Bottom sheet that lists storage disclosures: a header, a title, a description and one
 * RetentionTimeView per entry from the view model. Dependencies are injected in onAttach. The view
 * is built in onViewCreated only when the SDK is ready, and the sheet dismisses itself otherwise.
 * The binding lives from onCreateView to onDestroyView. State collection starts at the end of
 * onViewCreated and is cancelled in onDestroyView.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import io.didomi.sdk.core.injection.annotation.Inject

internal class StorageDisclosureFragment : BaseBottomSheetFragment() {

    @Inject
    override lateinit var themeProvider: ThemeStyleProvider

    @Inject
    lateinit var uiProvider: UiProvider

    private var binding: SdkStorageDisclosureFragmentBinding? = null

    private val viewModel: StorageDisclosureViewModel by viewModels()

    private val consentObserver = FragmentStateCollector()

    /**
     * Stays false when injection did not happen, because themeProvider was never set.
     */
    override val isBottomSheetEnabled: Boolean
        get() = this::themeProvider.isInitialized

    companion object {
        private const val TAG = "SdkStorageDisclosureFragment"

        /**
         * The TAG lookup keeps a second sheet from stacking on an open one. A repeat call only
         * logs a warning.
         */
        fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                val storageDisclosureFragment = StorageDisclosureFragment()
                storageDisclosureFragment.show(fragmentManager, TAG)
            } else {
                Log.w("Fragment with tag '$TAG' is already present")
            }
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach. When no component is returned, nothing is injected
        // and the lateinit fields stay unset.
        getComponentOrDismiss()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is kept for onViewCreated and cleared in onDestroyView.
        return SdkStorageDisclosureFragmentBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returning here skips both the UI setup and the start of collection.
        if (!SdkStatus.isReady()) {
            Log.w("Didomi SDK is not initialized, dismiss $TAG")
            dismiss()
            return
        }

        // Setup UI
        binding?.let { binding ->
            binding.closeButton.let { btn ->
                btn.applyAccessibility(viewModel.getActionButtons())
                btn.applyTint(themeProvider.brightColorValue)
                btn.setOnClickListener { dismiss() }
            }

            binding.headerView.also { header ->
                header.configure(
                    viewModel.logoProvider,
                    viewLifecycleOwner,
                    viewModel.getStorageDisclosureTitle(),
                    spacingHelper = themeProvider.spacingHelper
                )
                // Refreshes only after configure has supplied the logo provider and title.
                header.refresh()
            }

            binding.titleView.apply {
                applyTheme(themeProvider.spacingHelper.titleTextStyle)
                text = viewModel.getStorageDisclosureTitle()
            }

            binding.descriptionView.apply {
                applyTheme(themeProvider.spacingHelper.descriptionTextStyle)
                text = viewModel.getStorageDisclosureDescription()
            }

            val retentions = viewModel.getConsentStrings()
            binding.listContainer.apply {
                // Each entry is destructured into purpose and data. Its index is passed along, and
                // rows are appended in list order.
                retentions.forEachIndexed { index, (purpose, data) ->
                    val retentionView = RetentionTimeView(
                        context
                    ).apply {
                        bind(index, purpose, data, themeProvider.spacingHelper)
                    }
                    addView(retentionView)
                }
                // Called after every row is added, so it covers the complete list.
                applyCollectionInfo()
            }
        }

        // Collection starts only after the UI is built.
        consentObserver.collectSecondStateFlow(this, uiProvider)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        consentObserver.cancelCollection()

        // The same readiness check as in onViewCreated, so the logo provider is only touched when
        // the SDK is ready.
        if (SdkStatus.isReady()) {
            viewModel.logoProvider.stopObserving(viewLifecycleOwner)
        }
        // Drops the binding so no view references outlive the destroyed view.
        binding = null
    }
}
