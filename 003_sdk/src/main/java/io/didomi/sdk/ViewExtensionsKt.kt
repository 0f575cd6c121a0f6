/*
 * View extension helpers for fading views in and out with a scaled duration, coloring dividers for
 * dark or light themes, setting padding from dimension resources, and toggling enabled state
 * together with alpha. Both fade helpers first cancel any running animation, then return early,
 * without calling onEnd, when the view is already in its end state.
 */
package io.didomi.sdk

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat

internal fun View.fadeIn(duration: Long, onEnd: (() -> Unit)? = null) {
    clearAnimation()
    // Returning here after clearAnimation means onEnd is never invoked for a view that is already
    // visible.
    if (visibility == View.VISIBLE) {
        return
    }

    val fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.didomi_fade_in)
    // The base duration is multiplied by animatorDurationScale and truncated to a Long, so 300 ms
    // with a scale of 0.5 becomes 150 ms.
    fadeInAnimation.duration = (duration * context.animatorDurationScale).toLong()
    fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            // The view is made visible as the animation starts, so the fade is actually seen.
            visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animation?) {
            onEnd?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    })
    startAnimation(fadeInAnimation)
}

internal fun View.fadeOut(duration: Long, targetVisibility: Int = View.GONE, onEnd: (() -> Unit)? = null) {
    clearAnimation()
    // A view that is INVISIBLE or GONE is left unchanged and onEnd is not called.
    if (this.visibility != View.VISIBLE) {
        return
    }

    val fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.didomi_fade_out)
    fadeOutAnimation.duration = (duration * context.animatorDurationScale).toLong()
    fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            // The target visibility is applied only after the fade finishes; it defaults to GONE.
            visibility = targetVisibility
            onEnd?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    })
    startAnimation(fadeOutAnimation)
}

internal fun View.setBottomDividerColor(themeProvider: ThemeProvider) {
    @ColorRes val color = if (themeProvider.isDarkTheme())
        R.color.didomi_dark_bottom_divider
    else
        R.color.didomi_light_bottom_divider
    setBackgroundColor(ContextCompat.getColor(context, color))
}

/**
 * With visible set to false, the view is hidden as GONE and its background color is left as it
 * was.
 */
internal fun View.setDividerVisible(themeProvider: ThemeProvider, visible: Boolean = true) {
    if (visible) {
        val context = context
        @ColorRes val color = if (themeProvider.isDarkTheme())
            R.color.didomi_dark_divider
        else
            R.color.didomi_light_divider
        setBackgroundColor(ContextCompat.getColor(context, color))
        if (this.visibility != View.VISIBLE) {
            this.visibility = View.VISIBLE
        }
    } else {
        if (this.visibility != View.GONE) {
            this.visibility = View.GONE
        }
    }
}

internal fun View.setPaddingFromDimens(
    @DimenRes start: Int = 0,
    @DimenRes top: Int = 0,
    @DimenRes end: Int = 0,
    @DimenRes bottom: Int = 0
) {
    // A resource id of 0 stands for "no dimension" and gives 0 pixels, so setPaddingFromDimens(top
    // = someDimen) sets the start, end and bottom padding to 0.
    fun resolveDimen(@DimenRes value: Int): Int = if (value != 0) {
        resources.getDimensionPixelSize(value)
    } else {
        0
    }

    // Relative padding makes start and end follow the layout direction. All four sides are
    // overwritten, which replaces any padding the view already had.
    setPaddingRelative(
        resolveDimen(start),
        resolveDimen(top),
        resolveDimen(end),
        resolveDimen(bottom),
    )
}

/**
 * Half alpha gives a disabled view a dimmed look; enable below restores full alpha.
 */
internal fun View.disable() {
    this.alpha = 0.5f
    isEnabled = false
}

internal fun View.enable() {
    this.alpha = 1f
    isEnabled = true
}
