/*
 * Shows the SDK's storage disclosure in a bottom-sheet dialog: a header with logo, a title, a
 * description and one RetentionTimeView row per storage key from the view model. Dependencies are
 * injected in onAttach, the layout is inflated in onCreateView and filled in onViewCreated, and
 * then the second UI state is observed. onDestroyView stops that collection, removes the logo
 * observers tied to the view lifecycle and clears the binding. The companion show method adds the
 * dialog only when no fragment with its tag is present.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import javax.inject.Inject

/**
 * SDK storage disclosure
 */
internal class SdkStorageDisclosureFragment : BaseBottomSheetDialogFragment() {

    @Inject
    internal lateinit var model: SdkStorageDisclosureViewModel

    @Inject
    override lateinit var themeProvider: ThemeProvider

    @Inject
    internal lateinit var uiProvider: UiProvider

    private var binding: SdkStorageDisclosureBinding? = null

    private val lifecycleBinder = DialogFragmentFlowObserver()

    override fun onAttach(context: Context) {
        // Injects before super.onAttach; if no dialog component is returned, the lateinit fields
        // stay uninitialized and any later access throws.
        dialogComponent(this)?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return SdkStorageDisclosureBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding was stored in onCreateView, so this block runs. It would be skipped only if
        // the binding were null.
        binding?.run {
            applyAccessibility(closeButton, model.getDialogButtons())
            closeButton.applyColorFilter(themeProvider.getContrastColor())
            closeButton.setOnClickListener { onCloseClick() }

            headerView.run {
                showLogo(model.logoProvider, viewLifecycleOwner, model.getDisclosureTitle())
                updatePadding()
            }

            titleText.run {
                applyTheme(themeProvider.getDialogStyleHelper().getTitleTextStyle())
                text = model.getDisclosureTitle()
            }

            descriptionText.run {
                applyTheme(themeProvider.getDialogStyleHelper().getDescriptionTextStyle())
                text = model.getDisclosureDescription()
            }

            listLayout.run {
                val context = this.context
                // Each storage entry is a pair passed as first and second, together with its
                // index. Rows are appended in list order, and an empty list leaves the layout with
                // no rows.
                model.getStorageKeys().forEachIndexed { index, cookie ->
                    val view = RetentionTimeView(context)
                    view.setRetentionTime(index, cookie.first, cookie.second)
                    addView(view)
                }
                ViewAccessibility.makeNonClickable(this)
            }
        }

        // UI-state observation starts only after all content is built. It is cancelled again in
        // onDestroyView.
        lifecycleBinder.observeSecondUiState(this, uiProvider)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleBinder.cancelCollection()
        // Removes the logo observers that showLogo registered against this view's lifecycle owner.
        model.logoProvider.removeLogoObservers(viewLifecycleOwner)
        // Releases the binding so the destroyed view hierarchy is not held by the fragment.
        binding = null
    }

    /**
     * On close click
     */
    private fun onCloseClick() = dismiss()

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // The tag lookup keeps the dialog from being shown twice in the same fragment manager.
            // A second call only logs a warning.
            if (fragmentManager.findFragmentByTag("SdkStorageDisclosureFragment") == null) {
                SdkStorageDisclosureFragment()
                    .show(fragmentManager, "SdkStorageDisclosureFragment")
            } else {
                Log.w("Fragment with tag 'SdkStorageDisclosureFragment' is already present")
            }
        }
    }
}
