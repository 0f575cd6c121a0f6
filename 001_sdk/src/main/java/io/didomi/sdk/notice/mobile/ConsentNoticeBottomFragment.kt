/*
 * Shows the consent notice as a bottom sheet dialog that show() adds as non-cancelable. onCreate
 * injects the dependencies, and onCreateView then builds the shared notice layout through
 * ConsentNoticeFragmentHelper. The helper's button callbacks either notify the view model or open
 * the preferences screen. While the fragment is resumed, it collects uiProvider.noticeState and
 * dismisses itself once the state becomes false. When the dialog shows, the sheet's peek height is
 * set to its full height so the whole notice is visible.
 */
package io.didomi.sdk.notice.mobile

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.Didomi
import io.didomi.sdk.R
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.notice.mobile.helper.ConsentNoticeFragmentHelper
import io.didomi.sdk.ui.UIProvider
import io.didomi.sdk.utils.extension.registerStateFlow
import javax.inject.Inject
import kotlinx.coroutines.Job

/**
 * View that shows the consent notice as dialog
 */
internal class ConsentNoticeBottomFragment : BottomSheetDialogFragment() {

    private val callback = object : ConsentNoticeFragmentHelper.Callback {

        // Opens preferences on the vendors view. If the SDK is not ready, the exception is only
        // printed and the notice stays as it is.
        override fun onGoToVendors() {
            try {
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

        // The click is reported to the model before preferences are opened, so it is recorded even
        // when showPreferences throws.
        override fun onLearnMore() {
            model.onLearnMoreButtonClicked()

            try {
                Didomi.getInstance().showPreferences(activity)
            } catch (exception: DidomiNotReadyException) {
                exception.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must run here, before onCreateView reads model and onResume reads uiProvider,
        // because reading either lateinit field earlier would throw.
        DidomiComponentProvider.component.inject(this)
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

        // The sheet view has no height until the dialog is laid out, so expansion waits until the
        // dialog is shown.
        requireDialog().setOnShowListener {
            expandBottomSheet(it)
        }

        return view
    }

    private var job: Job? = null

    override fun onResume() {
        super.onResume()
        // A new collection starts on every resume, and the job is kept so that onPause can stop
        // it.
        job = registerStateFlow(uiProvider.noticeState) { enabled ->
            if (!enabled) dismiss()
        }
    }

    override fun onPause() {
        // Cancelling here limits dismiss calls to the time the fragment is resumed.
        job?.cancel()
        super.onPause()
    }

    companion object {
        const val TAG = "io.didomi.dialog.CONSENT_BOTTOM"

        /**
         * Setting peekHeight to the sheet's own height makes the collapsed state show all of it,
         * so a 600 px sheet peeks 600 px. If the design_bottom_sheet view is not found, nothing
         * changes.
         */
        private fun expandBottomSheet(di: DialogInterface) {
            val bottomSheetDialog = di as BottomSheetDialog
            val design = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            design?.let {
                val coordinator = it.parent as CoordinatorLayout
                val behavior = BottomSheetBehavior.from(it)
                behavior.peekHeight = it.height
                coordinator.parent.requestLayout()
            }
        }

        /**
         * Show the consent notice dialog
         */
        @JvmStatic fun show(fragmentManager: FragmentManager) {
            val d = ConsentNoticeBottomFragment()
            d.isCancelable = false
            // commitAllowingStateLoss lets show run even after the activity has saved its state,
            // though the dialog is then not restored with that state.
            fragmentManager.beginTransaction().add(d, TAG).commitAllowingStateLoss()
        }
    }
}
