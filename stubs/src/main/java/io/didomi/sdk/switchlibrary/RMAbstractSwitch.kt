// Stand-in for the switch library the SDK ships relocated under io.didomi.sdk.switchlibrary
// (not served by any registry): a small working switch view with the members the SDK calls.
package io.didomi.sdk.switchlibrary

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * Base of the switches: a rounded track and a round thumb at a horizontal position (0 = left,
 * 0.5 = middle, 1 = right). A click moves to the next state.
 */
abstract class RMAbstractSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /** Kept for callers; states change at once. */
    var animationDuration: Int = 150

    @JvmField
    protected var switchBkgCheckedColor: Int = Color.parseColor("#FF81C784")
    @JvmField
    protected var switchBkgNotCheckedColor: Int = Color.parseColor("#FFE57373")
    @JvmField
    protected var switchBkgMiddleColor: Int = Color.parseColor("#FFBDBDBD")
    @JvmField
    protected var switchToggleCheckedColor: Int = Color.parseColor("#FF2E7D32")
    @JvmField
    protected var switchToggleNotCheckedColor: Int = Color.parseColor("#FFD0021B")
    @JvmField
    protected var switchToggleMiddleColor: Int = Color.parseColor("#FF757575")

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val track = RectF()

    /**
     * The attrs are passed only to RelativeLayout, so no switch attributes such as the checked
     * state or the colours are read from the layout. The library's switches do take these from
     * XML.
     */
    init {
        // A layout draws itself only when told to.
        setWillNotDraw(false)
        isClickable = true
        isFocusable = true
        setOnClickListener { if (isEnabled) toggle() }
    }

    /** Moves to the next state and tells the observers. */
    abstract fun toggle()

    abstract fun removeSwitchObservers()

    /** Thumb position between 0 (left) and 1 (right). */
    protected abstract val thumbPosition: Float

    protected abstract val trackColor: Int

    protected abstract val thumbColor: Int

    fun setSwitchBkgCheckedColor(color: Int) {
        switchBkgCheckedColor = color
        invalidate()
    }

    fun setSwitchBkgNotCheckedColor(color: Int) {
        switchBkgNotCheckedColor = color
        invalidate()
    }

    fun setSwitchToggleCheckedColor(color: Int) {
        switchToggleCheckedColor = color
        invalidate()
    }

    fun setSwitchToggleNotCheckedColor(color: Int) {
        switchToggleNotCheckedColor = color
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        setMeasuredDimension(
            resolveSize((48 * density).toInt(), widthMeasureSpec),
            resolveSize((28 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        val w = width.toFloat()
        val radius = h / 2f
        track.set(0f, h * 0.2f, w, h * 0.8f)
        paint.color = trackColor
        canvas.drawRoundRect(track, radius, radius, paint)
        paint.color = thumbColor
        canvas.drawCircle(radius + (w - 2 * radius) * thumbPosition, radius, radius * 0.9f, paint)
    }
}
