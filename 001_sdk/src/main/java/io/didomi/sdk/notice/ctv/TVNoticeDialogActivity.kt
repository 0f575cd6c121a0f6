package io.didomi.sdk.notice.ctv

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import io.didomi.sdk.BackgroundFadeActivity
import io.didomi.sdk.Log
import io.didomi.sdk.R
import io.didomi.sdk.TvNoticeDialogBinding
import io.didomi.sdk.qrcode.TVNoticePrivacyFragment

class TVNoticeDialogActivity : BackgroundFadeActivity(), TVNoticeFragmentListener {

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // With only the notice shown, back is swallowed, so back never dismisses the notice.
            // Otherwise it pops the QR code fragment's back-stack entry.
            if (supportFragmentManager.fragments.size == 1) {
                // Do nothing, only the notice fragment is shown
            } else {
                // Secondary fragment is above, pop it
                supportFragmentManager.popBackStack()
            }
        }
    }

    private lateinit var binding: TvNoticeDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the layout with view binding
        binding = TvNoticeDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        background = binding.backgroundView

        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // Any back-stack change, including a back press, re-derives focus mode from whether the
        // privacy fragment is still attached.
        supportFragmentManager.addOnBackStackChangedListener { onBackStackChanged(this) }

        // Add the notice dialog to the primary fragment container
        showNoticeFragment()
    }

    override fun onStart() {
        super.onStart()

        // Transparent window background and full-screen size
        window.run {
            setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0))

            attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun onPrivacyPolicyClicked() {
        showPrivacyFragment()
    }

    override fun onNoticeDismissed() {
        finish()
    }

    /**
     * Shows the notice fragment to the primary container immediately.
     */
    private fun showNoticeFragment() {
        // Don't do anything if the notice fragment is already shown
        if (supportFragmentManager.findFragmentByTag(TVConsentNoticeFragment.TAG) != null) {
            // After recreation the fragment manager restores the tagged notice, so replacing it
            // again would reset it.
            return
        }

        // Show the notice fragment in the primary container
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container_ctv_notice_primary,
                TVConsentNoticeFragment(),
                TVConsentNoticeFragment.TAG
            )
            .commit()
    }

    /**
     * Shows the privacy fragment in the secondary container with appropriate animations.
     */
    private fun showPrivacyFragment() {
        // Don't do anything if the privacy fragment is already shown
        if (supportFragmentManager.findFragmentByTag(TAG_FRAGMENT_SHORT_NOTICE) != null) {
            // A repeated consent save would otherwise add a second QR fragment and back-stack
            // entry.
            return
        }

        // Blocks focus on the notice before the QR fragment appears, so D-pad input can't reach
        // controls behind it. The back-stack listener repeats this call after the commit.
        setFocusMode(true)
        // Show the privacy fragment in the secondary container and add it to the back stack
        supportFragmentManager.beginTransaction()
            .apply {
                setCustomAnimations(
                    R.anim.didomi_enter_from_right,
                    R.anim.didomi_fade_out,
                    R.anim.didomi_fade_in,
                    R.anim.didomi_exit_to_right
                )
                add(
                    R.id.container_ctv_notice_secondary,
                    TVNoticePrivacyFragment(),
                    TAG_FRAGMENT_SHORT_NOTICE
                ).addToBackStack(TAG_FRAGMENT_SHORT_NOTICE)
            }
            .commit()
    }

    /**
     * Disables focus and accessibility on the main container while the privacy dialog is shown,
     * and restores them, with the focus on the notice, once it is gone.
     */
    private fun setFocusMode(hasPrivacyDialog: Boolean) {
        if (hasPrivacyDialog) fadeIn() else fadeOut()
        // Blocking descendants keeps D-pad focus inside the secondary container while the privacy
        // screen is up.
        binding.primaryContainer.descendantFocusability = if (hasPrivacyDialog) {
            ViewGroup.FOCUS_BLOCK_DESCENDANTS
        } else {
            ViewGroup.FOCUS_AFTER_DESCENDANTS
        }
        binding.primaryContainer.importantForAccessibility = if (hasPrivacyDialog) {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        }
        if (!hasPrivacyDialog) {
            // The privacy fragment is gone, give the focus back to the notice
            (supportFragmentManager.findFragmentByTag(TVConsentNoticeFragment.TAG) as? TVConsentNoticeFragment)?.let {
                it.requestCloseFocus()
            } ?: run {
                // Focus is not restored here; the failure is only logged.
                Log.w("Cannot revert focus, notice fragment is null.")
            }
        }
    }

    /**
     * If the privacy dialog was dismissed, set the notice dialog as responsible for the focus.
     */
    private fun onBackStackChanged(activity: TVNoticeDialogActivity) {
        val hasFragment = supportFragmentManager.findFragmentByTag(TAG_FRAGMENT_SHORT_NOTICE) != null
        activity.setFocusMode(hasFragment)
    }

    companion object {
        /** The tag of the fragment that displays the privacy screen. */
        private const val TAG_FRAGMENT_SHORT_NOTICE = "TVNoticePrivacyFragment"
    }
}
