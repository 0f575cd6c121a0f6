/*
 * Shows the user-info text from UserInfoViewModel in a bottom sheet and lets the user copy it to
 * the clipboard. onCreate injects the model before onCreateView reads it to fill the header,
 * title, body and copied label. A button tap runs copyToClipboard, which swaps the copied image
 * for the copied label and starts a Timer that swaps them back after DELAY_REVERT. onStart forces
 * the sheet expanded and not hideable. onDestroyView drops the view references and cancels any
 * pending timer.
 */
package io.didomi.sdk.userinfo.mobile

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.R
import io.didomi.sdk.common.extension.fadeIn
import io.didomi.sdk.common.extension.fadeOut
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.view.HeaderView
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

internal class UserInfoFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var model: UserInfoViewModel
    private var copiedText: TextView? = null
    private var copiedImage: ImageView? = null
    private var revertTimer: Timer? = null

    private fun copyToClipboard() {
        // Each fade lasts DELAY_REVERT / 40, which is 2000 / 40 = 50 ms.
        copiedImage?.fadeOut(DELAY_REVERT / 40)
        copiedText?.fadeIn(DELAY_REVERT / 40)

        val clipboardManager = ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)
        clipboardManager?.setPrimaryClip(ClipData.newPlainText(model.contentTitle, model.contentText))

        // Cancelling the earlier timer means repeated taps restart the full 2000 ms countdown, so
        // an older task cannot revert the views early.
        revertTimer?.cancel()
        val newTimer = Timer()
        newTimer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so the view changes are posted to the
                // UI thread.
                requireActivity().runOnUiThread {
                    // The label ends INVISIBLE rather than GONE, so it keeps its layout space.
                    copiedText?.fadeOut(DELAY_REVERT / 40, View.INVISIBLE)
                    copiedImage?.fadeIn(DELAY_REVERT / 40)
                }
            }
        }, DELAY_REVERT)

        revertTimer = newTimer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DidomiComponentProvider.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        @SuppressLint("InflateParams")
        val view = View.inflate(context, R.layout.fragment_user_info, null)

        // The header's close action dismisses this dialog.
        view.findViewById<HeaderView>(R.id.user_info_header).setup(model.logoResourceId, model.title, ::dismiss)

        view.findViewById<TextView>(R.id.user_info_title).text = model.contentTitle
        view.findViewById<TextView>(R.id.user_info_content_text).text = model.contentText
        view.findViewById<Button>(R.id.user_info_content_button)
            .setOnClickListener { copyToClipboard() }

        copiedImage = view.findViewById(R.id.user_info_copied_image)
        copiedText = view.findViewById(R.id.user_info_copied_text)
        copiedText?.text = model.copiedLabel
        // The label stays hidden until the first copy.
        copiedText?.visibility = View.INVISIBLE

        return view
    }

    override fun onStart() {
        super.onStart()

        // If the dialog has no bottom sheet view, the behavior is left unchanged.
        val bottomSheet = dialog?.findViewById<View?>(R.id.design_bottom_sheet) ?: return
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // Expanded and not hideable, so dragging the sheet down cannot hide it.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isHideable = false
        behavior.peekHeight = 5000
    }

    override fun onDestroyView() {
        copiedText = null
        copiedImage = null
        // This stops a pending revert from running after the view is destroyed.
        revertTimer?.cancel()

        super.onDestroyView()
    }

    companion object {
        const val TAG = "io.didomi.dialog.USER_INFO"

        @VisibleForTesting
        const val DELAY_REVERT = 2000L

        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            UserInfoFragment().show(fragmentManager, TAG)
        }
    }

}
