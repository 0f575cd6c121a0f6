/*
 * Shows the consent notice as a non-cancelable bottom sheet. onAttach injects dependencies.
 * onViewCreated dismisses the sheet if the SDK isn't initialized or injection didn't set the theme
 * provider; otherwise it hands the binding, view model and injected services to a
 * NoticeController2 and starts state collection. onDestroyView stops collection, detaches the logo
 * observer and drops the presenter and binding, so none of them outlives the view.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import io.didomi.sdk.core.injection.annotation.Inject

internal class ConsentNoticeBottomFragment : BaseBottomSheetFragment() {

    @Inject
    lateinit var uiProvider: UiProvider

    @Inject
    lateinit var navigationManager: NoticeController

    @Inject
    override lateinit var themeProvider: ThemeStyleProvider

    private var binding: DidomiFragmentConsentNoticeBinding? = null

    private val viewModel: NoticeViewModel by viewModels()
    private var noticePresenter: NoticeController2? = null
    private val lifecycleRegistry = FragmentStateCollector()

    init {
        // With isCancelable false, back presses and outside touches don't dismiss the sheet.
        isCancelable = false
    }

    override val isBottomSheetEnabled: Boolean
        get() = this::themeProvider.isInitialized

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach. When getComponentOrDismiss returns null, injection
        // is skipped and the lateinit fields stay unset, which onViewCreated then checks for.
        getComponentOrDismiss()?.inject(this)

        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DidomiFragmentConsentNoticeBinding.inflate(inflater, container, false)
        this.binding = binding

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!SdkStatus.isInitialized() || !this::themeProvider.isInitialized) {
            Log.e("Didomi SDK is not initialized, dismiss $TAG")
            dismiss()
            return
        }

        noticePresenter = NoticeController2(
            activity,
            binding as DidomiFragmentConsentNoticeBinding,
            viewModel,
            themeProvider,
            navigationManager,
            uiProvider,
            viewLifecycleOwner
        )

        lifecycleRegistry.collectStateFlow(this, uiProvider)

        view.post { uiProvider.logDismissal(1) }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        lifecycleRegistry.cancelCollection()

        // Skipped when the SDK isn't initialized, mirroring the early return in onViewCreated.
        if (SdkStatus.isInitialized())
            viewModel.logoProvider.stopObserving(viewLifecycleOwner)

        noticePresenter?.removeScrollListener()
        noticePresenter = null
        binding = null
    }

    companion object {
        internal const val TAG = "ConsentNoticeBottomFragment"

        /**
         * Displays the consent notice as a bottom fragment. If the notice is already in view,
         * a warning log is emitted.
         */
        fun show(fragmentManager: FragmentManager) {
            // When no fragment has TAG, a new one is created and shown under it.
            fragmentManager.findFragmentByTag(TAG)
                ?.let { Log.w("Fragment with tag '${TAG}' is already present") }
                ?: ConsentNoticeBottomFragment().also { it.show(fragmentManager, TAG) }
        }
    }
}
