/*
 * Shows the consent notice as a non-cancelable bottom-sheet dialog whose content is built by a
 * NoticeView presenter over the inflated binding. Dependencies are injected in onAttach, the
 * layout is inflated in onCreateView, and onViewCreated creates the presenter and starts observing
 * the first UI state. onDestroyView undoes this: it stops collection, drops logo observers,
 * removes the scroll listener and clears the presenter and binding. The companion show method adds
 * the dialog only when no fragment with its tag is already present.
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
 * An internal class representing the Consent Notice in a Bottom Dialog Fragment.
 */
internal class ConsentNoticeBottomFragment : BaseBottomSheetDialogFragment() {

    @Inject
    internal lateinit var uiProvider: UiProvider

    @Inject
    internal lateinit var model: ConsentNoticeViewModel

    @Inject
    internal lateinit var navigationManager: NavigationManager

    /**
     * Internal Theme Provider, used to style the dialog.
     */
    @Inject
    override lateinit var themeProvider: ThemeProvider

    private var binding: FragmentConsentNoticeBinding? = null

    private var presenter: NoticeView? = null

    private val lifecycleBinder = DialogFragmentFlowObserver()

    init {
        // Turns off dismissal by the back button and by touches outside the sheet, so the notice
        // closes only through its own UI.
        setCancelable(false)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the lateinit fields are set before base-class
        // code runs; when no dialog component is returned, injection is skipped and the fields
        // stay uninitialized.
        dialogComponent(this)?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentConsentNoticeBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handles skipped injection: reading an uninitialized lateinit would throw, so the dialog
        // dismisses itself instead.
        if (!::themeProvider.isInitialized) {
            Log.e("Theme provider is not initialized when creating the ConsentNoticeBottomFragment")
            dismiss()
            return
        }

        // The cast holds because onCreateView stored the binding just before this callback.
        presenter = NoticeView(
            activity,
            binding as FragmentConsentNoticeBinding,
            model,
            themeProvider,
            navigationManager,
            viewLifecycleOwner
        )

        lifecycleBinder.observeFirstUiState(this, uiProvider)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleBinder.cancelCollection()
        // The check avoids a throw during teardown when injection was skipped in onAttach.
        if (::model.isInitialized) model.logoProvider.removeLogoObservers(viewLifecycleOwner)
        presenter?.removeScrollListener()
        presenter = null
        binding = null
    }

    companion object {

        /**
         * Show the ConsentNoticeBottomFragment instance as a Dialog in the specified fragment manager.
         */
        fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag("ConsentNoticeBottomFragment") == null) {
                ConsentNoticeBottomFragment().show(fragmentManager, "ConsentNoticeBottomFragment")
            } else {
                Log.w("Fragment with tag 'ConsentNoticeBottomFragment' is already present")
            }
        }
    }
}
