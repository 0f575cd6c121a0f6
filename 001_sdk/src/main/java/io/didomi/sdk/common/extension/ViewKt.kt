package io.didomi.sdk.common.extension

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import io.didomi.sdk.R

/**
 * Fade in animation for Views
 *
 * @param duration The duration of the animation
 * @param complete The optional [Lambda] on complete callback
 */
internal fun View.fadeIn(duration: Long, complete: (() -> Unit)? = null) {
    // Clearing animations
    this.clearAnimation()

    // Check if the view is already visible
    if (this.visibility == View.VISIBLE) {
        // Any running animation is already cleared, and `complete` is not invoked on this early
        // return.
        return
    }

    // Getting the animation
    val animation =
        AnimationUtils.loadAnimation(this.context, R.anim.fade_in).apply {
            // The duration follows the system scale: 300 ms at scale 0.5 becomes 150 ms, and scale
            // 0 gives 0.
            this.duration = (duration * this@fadeIn.context.animationScale()).toLong()
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // Animation has started
                    this@fadeIn.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Animation has ended
                    complete?.invoke()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    // Animation repeating
                }
            })
        }

    this.startAnimation(animation)
}

/**
 * Fade out animation for Views
 *
 * @param duration The duration of the animation
 * @param visibility The [Int] State of the visibility after the animation
 * @param complete The optional [Lambda] on complete callback
 */
internal fun View.fadeOut(duration: Long, visibility: Int = View.GONE, complete: (() -> Unit)? = null) {
    // Clearing animations
    this.clearAnimation()

    // Check if the view is already hidden
    if (this.visibility != View.VISIBLE) {
        // INVISIBLE and GONE views return here without invoking `complete`.
        return
    }

    // Getting the animation
    val animation =
        AnimationUtils.loadAnimation(this.context, R.anim.fade_out).apply {
            this.duration = (duration * this@fadeOut.context.animationScale()).toLong()
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // Animation has started
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Animation has ended
                    this@fadeOut.visibility = visibility
                    complete?.invoke()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    // Animation repeating
                }
            })
        }

    this.startAnimation(animation)
}
