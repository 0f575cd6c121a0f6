/*
 * Three-state toggle that slides a thumb between start, centre and end of a rounded track, with
 * each state setting the thumb's tint and icon. XML attributes are read in init, the track
 * drawable is built in onFinishInflate, and only then are the click handler and layout animation
 * attached. Every write to state, whether from XML, a click or code, redraws the thumb and
 * notifies the registered callback. The dark-theme flag only changes the track colour.
 */
package io.didomi.sdk.view.mobile

import android.animation.LayoutTransition
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.Switch
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import io.didomi.sdk.AnimationSettings
import io.didomi.sdk.DidomiToggleBinding
import io.didomi.sdk.R

/**
 * A view representing a 3-state toggle widget
 */
@Keep
internal class DidomiToggle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding = DidomiToggleBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each assignment redraws and calls the callback, even when the value is unchanged. The
     * callback is still null when init assigns the XML state.
     */
    var state: State = State.UNKNOWN
        set(value) {
            field = value
            toggleView()
            callback?.onStateChanged(this, value)
        }

    /**
     * Should animate the different state changes
     */
    var animate: Boolean = !AnimationSettings.disabled.get()
        set(value) {
            field = value
            // Animation needs both this flag and the global AnimationSettings switch to allow it;
            // otherwise the container's transition is removed.
            binding.toggleContainer.layoutTransition = if (value && !AnimationSettings.disabled.get()) {
                LayoutTransition().apply {
                    // 100 × 1.5 gives 150 ms for the gravity change of the thumb.
                    setDuration((100 * 1.5f).toLong())
                    enableTransitionType(LayoutTransition.CHANGING)
                    setInterpolator(LayoutTransition.CHANGING, FastOutLinearInInterpolator())
                }
            } else {
                null
            }
        }

    /**
     * Should the toggle have a middle "UNKNOWN" state
     */
    var hasMiddleState: Boolean = true

    /**
     * callback for changes in the toggle's state. This is useful when the state is being changed
     * as a result of a user interaction
     */
    private var callback: Callback? = null

    /**
     * If set on Dark Mode then it uses a different theme.
     */
    private var isDarkTheme: Boolean = false

    /**
     * hasMiddleState is read before state, but the UNKNOWN-without-middle-state case is only
     * corrected later in onFinishInflate.
     */
    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.DidomiToggle,
                0,
                0
            )
            if (typedArray.hasValue(R.styleable.DidomiToggle_didomi_enabled)) {
                isEnabled = typedArray.getBoolean(R.styleable.DidomiToggle_didomi_enabled, true)
            }
            if (typedArray.hasValue(R.styleable.DidomiToggle_didomi_has_middle_state)) {
                hasMiddleState =
                    typedArray.getBoolean(R.styleable.DidomiToggle_didomi_has_middle_state, true)
            }
            if (typedArray.hasValue(R.styleable.DidomiToggle_didomi_state)) {
                val stateInt = typedArray.getInt(R.styleable.DidomiToggle_didomi_state, 0)
                // The XML integer indexes the enum by declaration order: 0 is DISABLED, 1 is
                // ENABLED and 2 is UNKNOWN.
                state = State.entries[stateInt]
            }
            typedArray.recycle()
        }
    }

    /**
     * Recolours the existing track drawable in place; nothing happens if the background is not a
     * GradientDrawable.
     */
    private fun updateBackgroundColor() {
        val background = binding.toggleBackground.background as? GradientDrawable
        background?.setColor(
            ContextCompat.getColor(
                context,
                if (isDarkTheme) R.color.didomi_dark_divider else R.color.didomi_light_divider
            )
        )
    }

    private fun toggleView() {
        val thumb = binding.toggleThumb
        // Copies the thumb's current params so its size is kept and only gravity changes.
        val layoutParams = FrameLayout.LayoutParams(thumb.layoutParams)
        layoutParams.gravity = when (state) {
            State.ENABLED -> {
                Gravity.END or Gravity.CENTER_VERTICAL
            }

            State.DISABLED -> {
                Gravity.START or Gravity.CENTER_VERTICAL
            }

            State.UNKNOWN -> {
                Gravity.CENTER
            }
        }
        thumb.layoutParams = layoutParams
        ViewCompat.setBackgroundTintList(
            thumb,
            ColorStateList.valueOf(ContextCompat.getColor(thumb.context, state.colorRes))
        )
        // UNKNOWN has iconRes 0, so it shows no icon, only the tint.
        thumb.setImageResource(state.iconRes)
    }

    override fun getAccessibilityClassName(): CharSequence {
        // Accessibility services announce the view as a switch.
        return Switch::class.java.name
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        val background = binding.toggleBackground
        background.background =
            GradientDrawable().apply {
                // A 180dp radius in pixels (360px at density 2) rounds the ends of the track into
                // a pill.
                cornerRadius = 180f * resources.displayMetrics.density
                setColor(
                    ContextCompat.getColor(
                        context,
                        if (isInEditMode) {
                            // The layout preview uses a platform grey, since the theme colours are
                            // not resolved there.
                            android.R.color.darker_gray
                        } else {
                            if (isDarkTheme) {
                                R.color.didomi_dark_divider
                            } else {
                                R.color.didomi_light_divider
                            }
                        }
                    )
                )
            }

        // Without a middle state, UNKNOWN becomes DISABLED through the setter, which redraws and
        // notifies. Any other state is only redrawn.
        if (!hasMiddleState && state == State.UNKNOWN) {
            state = State.DISABLED
        } else {
            toggleView()
        }

        // The transition is attached after the first redraw, so the initial thumb placement is not
        // animated.
        animate = true

        // Each click advances the state through nextState using the current hasMiddleState.
        setOnClickListener { toggleState() }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A disabled toggle is dimmed to 60% opacity but keeps its click listener.
        alpha = if (enabled) 1.0f else 0.6f
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setIsDarkTheme(isDarkTheme: Boolean) {
        this.isDarkTheme = isDarkTheme
        // Applies to the track immediately if onFinishInflate has already built it. Otherwise the
        // drawable built there reads this flag.
        updateBackgroundColor()
    }

    fun toggleState() {
        // The setter already redraws and fires the callback once; the following toggleView repeats
        // only the redraw.
        state = state.nextState(hasMiddleState)
        toggleView()
    }

    /**
     * Callback interface for listening to state changes in the toggle
     */
    interface Callback {
        fun onStateChanged(toggle: DidomiToggle, state: State)
    }

    /**
     * Known states for a toggle. A state drives what image must be shown inside the toggle
     */
    @Keep
    enum class State(
        @ColorRes val colorRes: Int,
        @DrawableRes val iconRes: Int = 0
    ) {
        DISABLED(R.color.didomi_toggle_disabled, R.drawable.didomi_ic_toggle_cross),
        ENABLED(R.color.didomi_toggle_enabled, R.drawable.didomi_ic_toggle_check),
        UNKNOWN(R.color.didomi_toggle_unknown);

        /**
         * Return the next state after this one depending on the allowance of the "UNKNOWN" state
         */
        fun nextState(hasMiddleState: Boolean): State {
            // With a middle state the cycle is ENABLED → DISABLED → UNKNOWN → ENABLED. Without it,
            // ENABLED and DISABLED alternate. UNKNOWN always leads to ENABLED.
            return when (this) {
                ENABLED -> DISABLED
                DISABLED -> if (hasMiddleState) UNKNOWN else ENABLED
                UNKNOWN -> ENABLED
            }
        }
    }
}
