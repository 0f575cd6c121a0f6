/*
 * Shows the consent notice as a non-cancelable dialog and hands its view to a NoticeView
 * presenter. Dependencies are injected in onAttach. onViewCreated tints the background, builds the
 * presenter and starts observing the first UI state through lifecycleHelper. onStart sizes the
 * window, and onDestroyView stops collection, removes logo observers and releases the presenter
 * and binding. The binding and presenter are only set between onViewCreated and onDestroyView, so
 * any use outside that span sees null.
 */
package io.didomi.sdk

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import javax.inject.Inject

internal class ConsentNoticePopupFragment : DialogFragment() {

    @Inject lateinit var uiProvider: ScreenStateController

    @Inject lateinit var model: NoticeViewModel

    @Inject lateinit var themeProvider: ButtonStyleProvider

    @Inject lateinit var navigationManager: NoticeManager

    private var binding: DidomiFragmentConsentNoticeBinding? = null

    private var presenter: NoticeView? = null

    companion object {
        private const val TAG = "ConsentNoticePopupFragment"

        /**
         * Show the consent fragment into the fragment manager
         */
        fun show(fragmentManager: FragmentManager) {
            // Looks up an existing fragment by TAG, so a second call while the dialog is present
            // only logs a warning instead of stacking another dialog.
            val fragment = fragmentManager.findFragmentByTag(TAG)
            if (fragment == null) {
                ConsentNoticePopupFragment()
                    .apply {
                        // Back presses and outside taps do not dismiss the dialog.
                        isCancelable = false
                        show(fragmentManager, TAG)
                    }
            } else {
                Log.w("Fragment with tag '$TAG' is already present")
            }
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach. If findInjector yields null, the lateinit fields
        // stay unset, and onViewCreated checks for that on themeProvider.
        this.findInjector()?.inject(this)

        super.onAttach(context)
    }

    override fun getTheme(): Int {
        return R.style.Didomi_Theme_Dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DidomiFragmentConsentNoticeBinding.inflate(inflater, parent, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an injected theme provider the view cannot be built, so the dialog closes itself
        // instead of failing on the lateinit access.
        if (!::themeProvider.isInitialized) {
            Log.e("Theme provider is not initialized when creating the ConsentNoticePopupFragment")
            dismiss()
            return
        }

        // Tint the dialog background with the theme color
        dialog?.window?.decorView?.background?.colorFilter =
            PorterDuffColorFilter(themeProvider.whiteColor, PorterDuff.Mode.SRC_IN)

        // Attach views
        presenter = NoticeView(
            activity,
            binding!!,
            // Dependencies
            model,
            themeProvider,
            navigationManager,
            viewLifecycleOwner
        )
        // Collection started here is cancelled in onDestroyView.
        lifecycleHelper.observeFirstUiState(this, uiProvider)
    }

    override fun onStart() {
        super.onStart()
        val window = requireDialog().window ?: return
        // Use the content max width, or the full width on smaller screens
        val activity: Activity = requireActivity()
        // API 30 and above read the current window metrics, while older versions fall back to
        // Display.getSize.
        val currentDisplayWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.windowManager.currentWindowMetrics.bounds.width()
        } else {
            val display: Display = activity.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            size.x
        }
        val maxWidth = requireContext().resources.getDimensionPixelOffset(R.dimen.didomi_content_max_width_without_padding)
        window.attributes.apply {
            // For example, with maxWidth 1000 px, a display 720 px wide gets MATCH_PARENT, while a
            // display 1600 px wide gets exactly 1000 px.
            width = if (currentDisplayWidth < maxWidth) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                maxWidth
            }
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Reassigning the attributes applies the changed width and height to the window.
            window.attributes = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        lifecycleHelper.cancelCollection()

        // Remove observers
        if (::model.isInitialized) model.logoProvider.removeLogoObservers(viewLifecycleOwner)

        // The presenter's scroll listener is detached before the presenter and binding are
        // dropped, so no view references are kept past the view's life.
        presenter?.removeScrollListener()
        presenter = null

        binding = null
    }

    /**
     * Created with the fragment, so one helper spans every view created during the fragment's
     * life.
     */
    private val lifecycleHelper: DialogFragmentFlowObserver = DialogFragmentFlowObserver()
}
