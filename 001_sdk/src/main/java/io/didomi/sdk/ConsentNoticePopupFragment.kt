/*
 * Shows the consent notice as a non-cancelable dialog, with at most one attached per fragment
 * manager under a fixed tag. Dependencies are injected on attach, but only when
 * getComponentOrDismiss returns a component. When the view is created, the fragment checks that
 * the SDK is initialized and injection ran. If so, it tints the background, builds a presenter
 * over the binding and view model, and starts state collection; otherwise it dismisses itself.
 * onStart sizes the window, and onDestroyView stops collection and the logo observation, then
 * drops the presenter and binding.
 */
package io.didomi.sdk

import android.content.Context
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import io.didomi.sdk.core.injection.annotation.Inject
import io.didomi.sdk.databinding.DidomiFragmentConsentNoticeBinding

class ConsentNoticePopupFragment : DialogFragment() {

    companion object {

        private const val TAG = "ConsentNoticePopupFragment"

        /**
         * Shows an instance of Consent Notice Popup as a DialogFragment
         */
        fun show(fragmentManager: FragmentManager) {

            // A second call while the tagged fragment is still present only logs a warning and
            // shows nothing.
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                val fragment = ConsentNoticePopupFragment()
                // With isCancelable false, the back button and outside touches cannot close the
                // dialog.
                fragment.isCancelable = false
                fragment.show(fragmentManager, TAG)
            } else {
                Log.w("Fragment with tag '$TAG' is already present")
            }
        }
    }

    @Inject
    lateinit var uiProvider: UiProvider

    @Inject
    lateinit var themeProvider: ThemeProvider

    @Inject
    lateinit var navigationManager: NoticeController

    private var binding: DidomiFragmentConsentNoticeBinding? = null
    private var presenter: ConsentNoticePopupPresenter? = null

    private val eventTracker = FragmentStateCollector()
    private val viewModel: NoticeViewModel by ViewModelLazy(
        NoticeViewModel::class,
        { viewModelStore },
        { ViewModelProvider.NewInstanceFactory() },
        { CreationExtras.Empty }
    )

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach. When the component is null, the lateinit fields
        // stay unset, which onViewCreated detects through isInitialized.
        getComponentOrDismiss()?.inject(this)

        super.onAttach(context)
    }

    override fun getTheme(): Int {
        return R.style.Didomi_Theme_Dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        DidomiFragmentConsentNoticeBinding.inflate(inflater, container, false).also {
            binding = it
            return it.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an initialized SDK and injected dependencies the popup can't be shown, so it dismisses itself
        if (DidomiState.isInitialized() && this::themeProvider.isInitialized) {
            // SRC_IN keeps the decor background's shape and alpha but replaces its color with the
            // theme background color.
            dialog?.window?.decorView?.background?.colorFilter = PorterDuffColorFilter(
                themeProvider.backgroundColorValue,
                PorterDuff.Mode.SRC_IN
            )
            // The binding was set in onCreateView, which runs before this method, so the cast
            // holds.
            presenter = ConsentNoticePopupPresenter(
                activity,
                binding as DidomiFragmentConsentNoticeBinding,
                viewModel,
                themeProvider,
                navigationManager,
                uiProvider,
                viewLifecycleOwner
            )

            eventTracker.collectStateFlow(this, uiProvider)

            // Posting to the view's queue runs the call after onViewCreated has returned.
            view.post { uiProvider.logDismissal(1) }
        } else {
            Log.e("Didomi SDK is not initialized, dismiss $TAG")
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        // This code is required to make the dialog use the width available on the screen
        val window = requireDialog().window ?: return
        val windowManager = requireActivity().windowManager
        // API 30 and later read the width from window metrics; older versions use the deprecated
        // display size.
        val screenWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.width()
        } else {
            val size = Point()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getSize(size)
            size.x
        }
        val maxContentWidth = requireContext().resources
            .getDimensionPixelOffset(R.dimen.didomi_content_max_width_without_padding)

        val params = window.attributes
        // With a 1000px maximum, a 900px screen gets MATCH_PARENT and a 1400px screen gets exactly
        // 1000px.
        params.width = if (screenWidth < maxContentWidth) {
            WindowManager.LayoutParams.MATCH_PARENT
        } else {
            maxContentWidth
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Collection is cancelled first, so no further state reaches the presenter or binding
        // being released below.
        eventTracker.cancelCollection()

        if (DidomiState.isInitialized()) {
            viewModel.logoProvider.stopObserving(viewLifecycleOwner)
        }

        presenter?.removeScrollListener()
        // The fragment can outlive its view, so clearing these references releases the old view
        // hierarchy.
        presenter = null
        binding = null
    }
}
