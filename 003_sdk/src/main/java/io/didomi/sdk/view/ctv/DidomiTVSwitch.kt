/*
 * Two-position switch for TV screens that keeps its checked value in a private State and redraws
 * itself from that state. Initial enabled and state values can come from XML attributes. Clicks,
 * setChecked and toggle all go through setState, which stores the state, recolors and moves the
 * knob in updateViews, and then notifies the optional callback. The animate flag puts a short
 * layout transition on the root layout so the knob's gravity change slides instead of jumping, and
 * it is only switched on after the first state has been drawn.
 */
package io.didomi.sdk.view.ctv

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import io.didomi.sdk.CtvSwitchBinding
import io.didomi.sdk.InitFlags
import io.didomi.sdk.R

internal class DidomiTVSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), Checkable {

    /**
     * Each state pairs a knob tint with a track background color, and the integer from the
     * didomi_state attribute is used as its ordinal, so 0 is DISABLED and 1 is ENABLED.
     */
    private enum class State(
        @ColorRes val colorRes: Int,
        @ColorRes val backgroundColorRes: Int
    ) {
        DISABLED(R.color.didomi_tv_neutrals, R.color.didomi_tv_background_c),
        ENABLED(R.color.didomi_tv_neutrals, R.color.didomi_tv_primary_brand)
    }

    fun interface CheckedChangeCallback {
        fun onCheckedChanged(view: DidomiTVSwitch, isChecked: Boolean)
    }

    companion object {
        /**
         * These colors replace the state colors when the knob or the switch is disabled.
         */
        @ColorRes
        private val disabledTintRes = R.color.didomi_tv_neutrals_25
        @ColorRes
        private val disabledBackgroundRes = R.color.didomi_tv_neutrals_50
    }

    private val binding = CtvSwitchBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private var state: State = State.DISABLED

    private var callback: CheckedChangeCallback? = null

    @Suppress("CustomSplitPropertyAccessor")
    var animate: Boolean = !InitFlags.initialized.get()
        set(value) {
            field = value
            with(binding.rootLayout) {
                layoutTransition =
                    if (value && !InitFlags.initialized.get()) LayoutTransition().apply {
                        setDuration(150L)
                        enableTransitionType(LayoutTransition.CHANGING)
                        setInterpolator(
                            LayoutTransition.CHANGING,
                            FastOutLinearInInterpolator()
                        )
                    } else null
            }
        }

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.DidomiTVSwitch).let { typedArray ->
                if (typedArray.hasValue(R.styleable.DidomiTVSwitch_didomi_enabled)) {
                    isEnabled = typedArray.getBoolean(R.styleable.DidomiTVSwitch_didomi_enabled, true)
                }
                if (typedArray.hasValue(R.styleable.DidomiTVSwitch_didomi_state)) {
                    val index = typedArray.getInt(R.styleable.DidomiTVSwitch_didomi_state, 0)
                    // Indices outside the enum fall back to DISABLED, so 1 gives ENABLED and 7
                    // gives DISABLED.
                    val toggleState = if (index < State.values().size) State.values()[index] else State.DISABLED
                    setState(toggleState)
                }
                typedArray.recycle()
            }
        }

        // The starting state is drawn before animation is enabled, so the first layout is not
        // animated.
        updateViews()
        animate = true

        // Each click flips the state through toggle, which reports the new value to the callback.
        setOnClickListener {
            toggle()
        }
    }

    /**
     * This is the single path for every state change, and the callback fires on every call even
     * when the new state equals the old one.
     */
    private fun setState(newState: State) {
        state = newState
        updateViews()
        callback?.onCheckedChanged(this, newState == State.ENABLED)
    }

    private fun updateViews() {

        // New button gravity
        binding.buttonImage.layoutParams = LayoutParams(binding.buttonImage.layoutParams).also {
            // Checked puts the knob at the end and unchecked puts it at the start; with the layout
            // transition active, the move is animated.
            it.gravity = when (state) {
                State.ENABLED -> Gravity.END or Gravity.CENTER_VERTICAL
                State.DISABLED -> Gravity.START or Gravity.CENTER_VERTICAL
            }
        }

        // New button color
        val colorRes = if (binding.buttonImage.isEnabled) {
            state.colorRes
        } else {
            disabledTintRes
        }
        // The knob tint follows the button image's own enabled flag, while the background below
        // follows this switch's flag.
        binding.buttonImage.setColorFilter(
            ContextCompat.getColor(binding.buttonImage.context, colorRes)
        )

        // Background
        val backgroundColorRes = if (isEnabled) {
            state.backgroundColorRes
        } else {
            disabledBackgroundRes
        }
        // SRC mode draws the filter color in place of the background image's own colors.
        binding.backgroundImage.setColorFilter(
            ContextCompat.getColor(context, backgroundColorRes),
            PorterDuff.Mode.SRC
        )
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A disabled switch is dimmed to 60% opacity and redrawn with the disabled colors.
        alpha = if (enabled) 1.0f else 0.6f
        updateViews()
    }

    override fun setChecked(checked: Boolean) {
        setState(if (checked) State.ENABLED else State.DISABLED)
    }

    /**
     * The switch counts as checked exactly when the state is ENABLED.
     */
    override fun isChecked() = state == State.ENABLED

    override fun toggle() {
        setState(if (state == State.ENABLED) State.DISABLED else State.ENABLED)
    }

    fun setCallback(callback: CheckedChangeCallback?) {
        this.callback = callback
    }
}
