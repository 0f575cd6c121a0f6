/*
 * Hosts the TV consent notice: onCreate inflates the layout, registers back handling and a
 * back-stack listener, then puts a TVNoticeFragment in the primary container. onQrCodeRequested
 * stacks a TVNoticePrivacyFragment over it in the secondary container and pushes it onto the back
 * stack. A back press pops that entry, and the back-stack listener then checks whether the
 * QR-tagged fragment is still attached to lock or unlock focus in the primary container.
 * onCloseRequested finishes the activity.
 */
package io.didomi.sdk.notice.ctv

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.activity.OnBackPressedCallback
import io.didomi.sdk.BaseDidomiActivity
import io.didomi.sdk.R
import io.didomi.sdk.TVNoticePrivacyFragment
import io.didomi.sdk.TvNoticeDialogBinding

class TVNoticeDialogActivity : BaseDidomiActivity(), TVNoticeFragment.NoticeActionListener {

    private lateinit var binding: TvNoticeDialogBinding

    /**
     * While only one fragment is attached, back is swallowed, so the notice cannot be left with
     * the back key. Otherwise it pops the top back-stack entry, and the listener registered in
     * onCreate refreshes focus after the pop.
     */
    private val backPressedCallback = object : OnBackPressedCallback(enabled = true) {
        override fun handleOnBackPressed() {
            // Return on the main screen
            if (supportFragmentManager.fragments.size == 1) {
                return
            }

            supportFragmentManager.popBackStack()
        }
    }

    companion object {
        private const val NOTICE_POPUP_TAG = "io.didomi.dialog.CONSENT_POPUP"
        private const val QR_CODE_TAG = "io.didomi.dialog.QR_CODE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TvNoticeDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyBackground(binding.viewCtvNoticeBackground)

        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // Fires after every back-stack change, including pops from back presses, so focus state
        // follows whether the QR-tagged fragment is still present.
        supportFragmentManager.addOnBackStackChangedListener {
            refreshQrCodeState()
        }

        showConsentPopup()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start: a transparent window background, and window attributes asking for
        // full width and height.
        window.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0))
        val screenSize = window.attributes
        screenSize.width = MATCH_PARENT
        screenSize.height = MATCH_PARENT
    }

    override fun onQrCodeRequested() {
        showQrCode()
    }

    override fun onCloseRequested() {
        finish()
    }

    private fun showConsentPopup() {
        // Skips a second notice fragment, for example when onCreate runs again and the fragment
        // manager has already restored the tagged fragment.
        if (supportFragmentManager.findFragmentByTag(NOTICE_POPUP_TAG) != null) {
            return
        }
        val item = TVNoticeFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_ctv_notice_primary, item, NOTICE_POPUP_TAG)
            .commit()
    }

    private fun showQrCode() {
        if (supportFragmentManager.findFragmentByTag(QR_CODE_TAG) != null) {
            return
        }
        // Focus is locked right away rather than after the asynchronous commit, so the primary
        // container stops handing focus to its children as the new fragment enters.
        updateFocusState(hasPrivacyDialog = true)
        // The four animations are enter, exit, pop-enter and pop-exit. add, unlike replace, keeps
        // the notice attached underneath, and addToBackStack lets back remove only this fragment.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right
            )
            .add(R.id.container_ctv_notice_secondary, TVNoticePrivacyFragment(), QR_CODE_TAG)
            .addToBackStack(QR_CODE_TAG)
            .commit()
    }

    private fun refreshQrCodeState() {
        val manager = supportFragmentManager
        val hasPrivacyDialog = manager.findFragmentByTag(QR_CODE_TAG) != null
        updateFocusState(hasPrivacyDialog)
    }

    /**
     * With true, the container becomes focusable itself, drops any current focus and blocks its
     * descendants, so the D-pad cannot reach the notice behind the overlay. With false, its
     * children can take focus again before the container.
     */
    private fun updateFocusState(hasPrivacyDialog: Boolean) {
        val primaryContainer = binding.containerPrimary
        primaryContainer.isFocusable = hasPrivacyDialog
        primaryContainer.isFocusableInTouchMode = hasPrivacyDialog
        if (hasPrivacyDialog) {
            primaryContainer.clearFocus()
            fadeIn()
            primaryContainer.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        } else {
            fadeOut()
            primaryContainer.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        }
    }
}
