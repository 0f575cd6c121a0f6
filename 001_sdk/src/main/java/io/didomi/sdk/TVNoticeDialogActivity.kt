/*
 * Shows a TV consent notice as a full-screen, transparent-background activity and can stack a
 * privacy-policy fragment on top of it. onCreate sets up the window and layout, registers a
 * back-stack listener, then adds the notice fragment. Each back-stack change re-derives the dimmed
 * background and focus handling from how many fragments the fragment manager currently holds.
 * Fragments report user actions through the listener interface: a privacy-policy click pushes the
 * slider fragment, and dismissal finishes the activity.
 */
package io.didomi.sdk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import io.didomi.sdk.qrcode.TVNoticePrivacyFragment

class TVNoticeDialogActivity : AppCompatActivity(), TVNoticeFragmentListener {
    /**
     * Container of the notice. Its focus is switched off while a second fragment is on top and
     * restored once only one remains.
     */
    private lateinit var rootView: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("Create Notice Activity")
        supportActionBar?.hide()

        // A transparent drawable with zero insets replaces the window background, so nothing is
        // drawn behind the fragments.
        val shadow = ColorDrawable(Color.TRANSPARENT)
        val inset = InsetDrawable(shadow, 0, 0, 0, 0)
        window.setBackgroundDrawable(inset)

        setContentView(R.layout.activity_tv_notice_dialog)
        rootView = findViewById(R.id.root_fragment_container)

        // Only the privacy fragment goes through the back stack, so this fires when that fragment
        // is pushed or popped, not when the notice is first shown.
        supportFragmentManager.addOnBackStackChangedListener {
            updateColoredBackground()
            updateFocusability()
        }

        showNotice()
    }

    override fun onResume() {
        // Resizes the window layout to fill the screen on every resume, before the superclass
        // resume runs.
        window.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        super.onResume()
    }

    override fun onBackPressed() {
        // One fragment means only the notice is attached, so back is swallowed. The notice can
        // then leave only through onNoticeDismissed. With two fragments, the default handling pops
        // the privacy fragment.
        if (supportFragmentManager.fragments.size == 1) {
            // Only the notice is shown: the back button does not close it
        } else {
            super.onBackPressed()
        }
    }

    private fun showPrivacyPolicyFragment() {
        // Uses add rather than replace, so the notice stays underneath. The four animations cover
        // enter, exit, pop-enter and pop-exit, so popping slides the privacy fragment out to the
        // right. A commit made after state is saved may be lost.
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.exit_to_right
            )
            .add(
                R.id.slider_fragment_container,
                TVNoticePrivacyFragment(),
                "io.didomi.dialog.QR_CODE"
            )
            .addToBackStack("io.didomi.dialog.QR_CODE")
            .commitAllowingStateLoss()
    }

    override fun onPrivacyPolicyClicked() {
        showPrivacyPolicyFragment()
    }

    override fun onNoticeDismissed() {
        finish()
    }

    private fun updateColoredBackground() {
        val coloredBackground =
            findViewById<View>(R.id.view_colored_background)
        val fragmentsCount =
            supportFragmentManager.fragments.size
        // Pushing the privacy fragment gives a count of 2, which fades the dim in. Popping gives
        // 1, which fades it out. A count above 2 leaves it unchanged.
        if (fragmentsCount == 2) {
            showColoredBackground(coloredBackground)
        } else if (fragmentsCount < 2) {
            fadeOutColoredBackground(coloredBackground)
        }
    }

    private fun showColoredBackground(coloredBackground: View) {
        // Starts fully transparent and then animates up to the alpha read from the dimension
        // resource, over the slide duration. Clearing the listener stops a pending fade-out
        // listener from hiding the view when this animation ends.
        coloredBackground.alpha = 0f
        coloredBackground.visibility = View.VISIBLE
        val value = TypedValue()
        resources.getValue(R.dimen.colored_background_alpha, value, true)
        val finalAlpha = value.float
        coloredBackground
            .animate()
            .alpha(finalAlpha)
            .setDuration(
                resources
                    .getInteger(R.integer.fragment_slide_animation_time)
                    .toLong()
            )
            .setListener(null)
    }

    private fun fadeOutColoredBackground(coloredBackground: View) {
        val value = TypedValue()
        resources.getValue(R.dimen.colored_background_alpha, value, true)
        // Starts from the configured alpha and fades to 0, and the view is set to GONE only when
        // the animation ends.
        coloredBackground.alpha = value.float
        coloredBackground
            .animate()
            .alpha(0f)
            .setDuration(
                resources
                    .getInteger(R.integer.fragment_slide_animation_time)
                    .toLong()
            )
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    coloredBackground.visibility = View.GONE
                }
            })
    }

    private fun updateFocusability() {
        val size = supportFragmentManager.fragments.size
        // With more than one fragment, the root and every fragment view lose focus.
        // updateFocusOnTopFragment then re-enables only the top one. The unchecked cast requires
        // each attached fragment to already have a ViewGroup view.
        if (size > 1) {
            // Set Root Focusable ViewGroup to NOT focusable and block its descendants
            rootView.isFocusable = false
            rootView.isFocusableInTouchMode = false
            rootView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            // Make sure nothing inside can be focused
            rootView.clearFocus()
            for (index in 0 until size) {
                val fragment = supportFragmentManager.fragments[index]
                val fragmentViewGroup = fragment.view as ViewGroup
                fragmentViewGroup.isFocusable = false
                fragmentViewGroup.isFocusableInTouchMode = false
                fragmentViewGroup.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }
        } else {
            // Back to just the notice, so the root takes focus before its descendants again.
            rootView.isFocusable = true
            rootView.isFocusableInTouchMode = true
            rootView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        }

        updateFocusOnTopFragment()
    }

    private fun updateFocusOnTopFragment() {
        // Get the Top fragment, if there is any
        val topFragment = supportFragmentManager.fragments.lastOrNull() ?: return
        // Cast it as ViewGroup
        val fragmentViewGroup = (topFragment.view as? ViewGroup)
        // Set the fragment to take focus on its subviews
        fragmentViewGroup?.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS

        // Force focus to update
        topFragment.view?.requestFocus()
    }

    /**
     * The notice replaces the container content without a back-stack entry, so back never pops it
     * and the back-stack listener is not triggered. Runs on every onCreate.
     */
    fun showNotice() {
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.notice_fragment_container,
                TVConsentNoticeFragment(),
                "io.didomi.dialog.CONSENT_POPUP"
            )
            .commitAllowingStateLoss()
    }

}
