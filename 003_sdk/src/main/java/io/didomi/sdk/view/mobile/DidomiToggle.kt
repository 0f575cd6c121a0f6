/*
 * Three-state toggle for mobile screens whose public state sets the knob position, tint and icon,
 * and whose listener is told of each assignment. Outside edit mode the theme provider is injected
 * from the SDK instance, and it later picks the track color. XML attributes can set enabled,
 * whether the middle UNKNOWN state is allowed, and the initial state. Drawing, animation and click
 * handling are set up in onFinishInflate after the attributes are read, and clicks step through
 * nextState.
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
import io.didomi.sdk.ButtonStyleProvider
import io.didomi.sdk.Didomi
import io.didomi.sdk.InitFlags
import io.didomi.sdk.R
import io.didomi.sdk.ToggleBinding
import javax.inject.Inject

@Keep
internal class DidomiToggle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    @Keep
    enum class State(@ColorRes val colorRes: Int, @DrawableRes val iconRes: Int = 0) {
        DISABLED(R.color.didomi_toggle_disabled, R.drawable.didomi_ic_toggle_cross),
        ENABLED(R.color.didomi_toggle_enabled, R.drawable.didomi_ic_toggle_check),
        /**
         * UNKNOWN keeps the default iconRes of 0.
         */
        UNKNOWN(R.color.didomi_toggle_unknown);

        /**
         * With a middle state the cycle goes ENABLED to DISABLED to UNKNOWN and back to ENABLED.
         * Without one, ENABLED and DISABLED alternate, and UNKNOWN still moves to ENABLED.
         */
        fun nextState(hasMiddleState: Boolean): State {
            return when (this) {
                ENABLED -> DISABLED
                DISABLED -> if (hasMiddleState) UNKNOWN else ENABLED
                UNKNOWN -> ENABLED
            }
        }
    }

    fun interface StateChangeListener {
        fun onStateChanged(toggle: DidomiToggle, state: State)
    }

    private val binding = ToggleBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Every assignment redraws and notifies the listener, even when the value is unchanged. The
     * assignment made from attributes in init runs before any listener can be set.
     */
    var state: State = State.UNKNOWN
        set(value) {
            field = value
            toggleView()
            callback?.onStateChanged(this, state)
        }

    @Suppress("CustomSplitPropertyAccessor")
    var animate: Boolean = !InitFlags.initialized.get()
        set(value) {
            field = value
            with(binding.toggleLayout) {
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

    var hasMiddleState = true
    private var callback: StateChangeListener? = null

    @Inject
    lateinit var themeProvider: ButtonStyleProvider

    init {
        // Injection is skipped in the layout editor, which is why onFinishInflate does not touch
        // themeProvider there.
        if (!isInEditMode) {
            Didomi.getInstance().component.inject(this)
        }

        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.DidomiToggle).let { typedArray ->
                if (typedArray.hasValue(R.styleable.DidomiToggle_didomi_enabled)) {
                    isEnabled = typedArray.getBoolean(R.styleable.DidomiToggle_didomi_enabled, true)
                }
                if (typedArray.hasValue(R.styleable.DidomiToggle_didomi_has_middle_state)) {
                    hasMiddleState = typedArray.getBoolean(R.styleable.DidomiToggle_didomi_has_middle_state, true)
                }
                if (typedArray.hasValue(R.styleable.DidomiToggle_didomi_state)) {
                    val index = typedArray.getInt(R.styleable.DidomiToggle_didomi_state, 0)
                    // The attribute integer is used directly as the enum ordinal: 0 is DISABLED, 1
                    // is ENABLED and 2 is UNKNOWN.
                    val toggleState = State.values()[index]
                    state = toggleState
                }
                typedArray.recycle()
            }
        }
    }

    private fun toggleView() {
        // New button gravity
        binding.buttonImage.layoutParams = LayoutParams(binding.buttonImage.layoutParams).also {
            // UNKNOWN centers the knob between the two ends.
            it.gravity = when (state) {
                State.ENABLED -> Gravity.END or Gravity.CENTER_VERTICAL
                State.DISABLED -> Gravity.START or Gravity.CENTER_VERTICAL
                State.UNKNOWN -> Gravity.CENTER
            }
        }

        // New button color
        val tintColor = ContextCompat.getColor(binding.buttonImage.context, state.colorRes)
        // The state color is applied as the button's background tint list.
        ViewCompat.setBackgroundTintList(
            binding.buttonImage,
            ColorStateList.valueOf(tintColor)
        )

        // New button icon
        binding.buttonImage.setImageResource(state.iconRes)
    }

    /**
     * Accessibility services see this view as a Switch.
     */
    override fun getAccessibilityClassName(): CharSequence = Switch::class.java.name

    /**
     * This runs once the view and its children are inflated from XML, and it prepares the track,
     * the first drawing, animation and click handling.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // Drawable for toggle background
        val backgroundView = binding.backgroundView
        val backgroundDrawable = GradientDrawable()
        // The radius is 180 dp converted to pixels, for example 360 px at density 2, which gives
        // rounded track ends.
        backgroundDrawable.cornerRadius = 180f * resources.displayMetrics.density
        backgroundDrawable.setColor(
            ContextCompat.getColor(
                context,
                if (isInEditMode) {
                    android.R.color.darker_gray
                } else {
                    if (themeProvider.isDarkTheme()) {
                        R.color.didomi_dark_divider
                    } else {
                        R.color.didomi_light_divider
                    }
                }
            )
        )
        backgroundView.background = backgroundDrawable

        // A toggle without a middle state cannot show UNKNOWN, so that default is replaced by
        // DISABLED, whose setter also redraws. Otherwise the current state is drawn directly.
        if (hasMiddleState || state != State.UNKNOWN) {
            toggleView()
        } else {
            state = State.DISABLED
        }

        // Animate changes
        animate = true

        // Change state on click
        setOnClickListener {
            // Each click advances to the next state in the cycle.
            toggleState()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // This only dims the view to 60% opacity; colors are not changed here.
        alpha = if (enabled) 1.0f else 0.6f
    }

    fun setCallback(callback: StateChangeListener?) {
        this.callback = callback
    }

    fun toggleState() {
        // Assigning state already redraws and notifies the listener, and the next line draws the
        // same state again.
        state = state.nextState(hasMiddleState)
        toggleView()
    }
}
