/*
 * Gives Didomi activities a shared background view that fades between fully transparent and a
 * translucent alpha read from resources, timed by the slide-animation duration resource.
 * Subclasses must assign background before calling fadeIn or fadeOut. fadeIn makes the view
 * visible at alpha 0 and animates it up to the configured alpha. fadeOut starts from that alpha,
 * animates to 0, and hides the view (GONE) only when the animation ends.
 */
package io.didomi.sdk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity

internal abstract class BaseDidomiActivity : AppCompatActivity() {

    /**
     * Lazy, so the resource is read on the first fade, once the activity has resources, and then
     * cached.
     */
    private val backgroundAlpha: Float by lazy {
        val typedValue = TypedValue()
        resources.getValue(R.dimen.didomi_tv_colored_background_alpha, typedValue, true)
        typedValue.float
    }

    private val animationDuration: Long by lazy {
        resources.getInteger(R.integer.didomi_fragment_slide_animation_time).toLong()
    }

    protected lateinit var background: View

    protected fun fadeIn() {
        background.run {
            // Stopping any running animation first lets a fade start cleanly even while the
            // opposite fade is still in progress.
            clearAnimation()
            alpha = 0f
            visibility = View.VISIBLE
            // The view's animator is reused, so setListener(null) is needed to drop a listener
            // left by fadeOut; otherwise that listener would set the view to GONE after this
            // fade-in.
            animate()
                .alpha(backgroundAlpha)
                .setDuration(animationDuration)
                .setListener(null)
        }
    }

    protected fun fadeOut() {
        background.run {
            clearAnimation()
            alpha = backgroundAlpha
            animate()
                .alpha(0f)
                .setDuration(animationDuration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        visibility = View.GONE
                    }
                })
        }
    }
}
