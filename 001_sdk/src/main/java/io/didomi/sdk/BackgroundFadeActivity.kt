/*
 * Fades a background view between fully transparent and an alpha taken from resources, and hides
 * it once a fade-out finishes. Subclasses must assign background before calling fadeIn or fadeOut.
 * The target alpha and the duration are read lazily from resources on first use. Each fade cancels
 * any running animation before it starts.
 */
package io.didomi.sdk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity

abstract class BackgroundFadeActivity : AppCompatActivity() {
    /**
     * Read through TypedValue because the resource holds a plain float value rather than a
     * dimension with units.
     */
    private val targetAlpha: Float by lazy {
        val typedValue = TypedValue()
        resources.getValue(R.dimen.didomi_tv_colored_background_alpha, typedValue, true)
        typedValue.float
    }

    private val animationDuration: Long by lazy {
        resources.getInteger(R.integer.didomi_fragment_slide_animation_time).toLong()
    }

    protected lateinit var background: View

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }

    protected fun fadeIn() {
        background.let { bg ->
            bg.clearAnimation()
            // Restarts from zero only when the view is not already visible at the target alpha, so
            // a repeated fadeIn does not flicker.
            if (bg.alpha != targetAlpha || bg.visibility != View.VISIBLE) {
                bg.alpha = 0.0f
                bg.visibility = View.VISIBLE

                // Clearing the listener stops a pending HideViewOnAnimationEnd from an earlier
                // fadeOut from setting the view to GONE after this fade-in.
                bg.animate()
                    .alpha(targetAlpha)
                    .setDuration(animationDuration)
                    .setListener(null)
            }
        }
    }

    protected fun fadeOut() {
        background.let { bg ->
            bg.clearAnimation()
            bg.alpha = targetAlpha
            if (bg.alpha != 0.0f || bg.visibility != View.GONE) {
                bg.animate()
                    .alpha(0.0f)
                    .setDuration(animationDuration)
                    .setListener(
                        HideViewOnAnimationEnd(bg)
                    )
            }
        }
    }

    /**
     * Sets the view to GONE at the end of the fade so the transparent background no longer takes
     * up layout space.
     */
    class HideViewOnAnimationEnd(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
        }
    }
}
