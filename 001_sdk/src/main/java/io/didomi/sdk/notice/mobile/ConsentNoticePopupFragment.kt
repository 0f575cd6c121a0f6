/*
 * Shows the consent notice as a non-cancelable popup dialog styled with Theme_Didomi_Dialog, built
 * from the same layout and helper as the bottom sheet variant. onCreate injects dependencies
 * before the view is created. onStart then sizes the window from the display width, and between
 * onResume and onPause a collection of uiProvider.noticeState dismisses the popup when the state
 * turns false. The helper's callbacks forward agree and disagree to the view model and open the
 * preferences screen for learn more and vendors.
 */
package io.didomi.sdk.notice.mobile

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import io.didomi.sdk.Didomi
import io.didomi.sdk.R
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.notice.mobile.helper.ConsentNoticeFragmentHelper
import io.didomi.sdk.ui.UIProvider
import io.didomi.sdk.utils.extension.registerStateFlow
import javax.inject.Inject
import kotlinx.coroutines.Job

internal class ConsentNoticePopupFragment : AppCompatDialogFragment() {

    companion object {

        const val TAG = "io.didomi.dialog.CONSENT_POPUP"

        /**
         * Show the consent notice dialog
         */
        @JvmStatic fun show(fragmentManager: FragmentManager) {
            val d = ConsentNoticePopupFragment()
            d.isCancelable = false
            // commitAllowingStateLoss avoids a crash if this is called after state is saved, at
            // the cost of the dialog not being restored.
            fragmentManager.beginTransaction().add(d, TAG).commitAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must precede onCreateView and onResume, which read the lateinit model and uiProvider.
        DidomiComponentProvider.component.inject(this)
    }

    override fun getTheme(): Int {
        return R.style.Theme_Didomi_Dialog
    }

    @Inject
    lateinit var uiProvider: UIProvider

    @Inject
    lateinit var model: ConsentNoticeViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_consent_notice, parent, false)

        with(ConsentNoticeFragmentHelper(view, model, callback)) { setupView() }

        return view
    }

    override fun onStart() {
        super.onStart()

        val window = requireDialog().window
        // Without a window there is nothing to size, so the defaults stay.
        window ?: return
        // only for devices that are smaller than the specified width (we don't want to stretch popup width on landscape &
        // big screens)
        val outSize = Point()
        requireActivity().windowManager.defaultDisplay.getSize(outSize)
        val maxSize = requireContext().resources.getDimensionPixelOffset(R.dimen.didomi_notice_popup_max_width)
        val params = window.attributes
        // The width is capped at didomi_notice_popup_max_width. With a 700 px display and an 800
        // px cap, the popup fills the width; with a 1900 px display, it is 800 px wide.
        params.width = if (outSize.x < maxSize) WindowManager.LayoutParams.MATCH_PARENT else maxSize
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }

    private var job: Job? = null

    override fun onResume() {
        super.onResume()
        // The job is kept so onPause can stop the collection; it restarts on each resume.
        job = registerStateFlow(uiProvider.noticeState) { enabled ->
            if (!enabled) dismiss()
        }
    }

    override fun onPause() {
        job?.cancel()
        super.onPause()
    }

    /**
     * This property is initialized when the fragment is constructed, so it already exists when
     * onCreateView passes it to the helper, even though it is declared later.
     */
    private val callback = object : ConsentNoticeFragmentHelper.Callback {

        override fun onGoToVendors() {
            try {
                // If the SDK is not ready, the failure is only printed and no screen opens.
                Didomi.getInstance().showPreferences(activity, "vendors")
            } catch (exception: DidomiNotReadyException) {
                exception.printStackTrace()
            }
        }

        override fun onAgree() {
            model.onAgreeButtonClicked()
        }

        override fun onDisagree() {
            model.onDisagreeButtonClicked()
        }

        override fun onLearnMore() {
            // The click is recorded before showPreferences, which may throw.
            model.onLearnMoreButtonClicked()
            try {
                Didomi.getInstance().showPreferences(activity)
            } catch (exception: DidomiNotReadyException) {
                exception.printStackTrace()
            }
        }
    }
}
