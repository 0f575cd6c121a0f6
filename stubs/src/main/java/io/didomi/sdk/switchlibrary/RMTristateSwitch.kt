// Stand-in for the switch library the SDK ships relocated under io.didomi.sdk.switchlibrary
// (not served by any registry): a small working three-state switch.
package io.didomi.sdk.switchlibrary

import android.content.Context
import android.util.AttributeSet

/**
 * States: 0 left, 1 middle, 2 right. A tap goes left → middle → right → left.
 */
class RMTristateSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RMAbstractSwitch(context, attrs, defStyleAttr) {

    fun interface RMTristateSwitchObserver {
        fun onCheckStateChange(switchView: RMTristateSwitch, state: Int)
    }

    private val observers = mutableListOf<RMTristateSwitchObserver>()

    /** Setting it from code tells the observers too, as a tap does. */
    var state: Int = STATE_MIDDLE
        set(value) {
            field = value.coerceIn(STATE_LEFT, STATE_RIGHT)
            invalidate()
            observers.toList().forEach { it.onCheckStateChange(this, field) }
        }

    fun addSwitchObserver(observer: RMTristateSwitchObserver) {
        observers.add(observer)
    }

    override fun removeSwitchObservers() {
        observers.clear()
    }

    override fun toggle() {
        state = (state + 1) % 3
    }

    override val thumbPosition: Float get() = state / 2f

    override val trackColor: Int
        get() = when (state) {
            STATE_LEFT -> switchBkgNotCheckedColor
            STATE_RIGHT -> switchBkgCheckedColor
            else -> switchBkgMiddleColor
        }

    override val thumbColor: Int
        get() = when (state) {
            STATE_LEFT -> switchToggleNotCheckedColor
            STATE_RIGHT -> switchToggleCheckedColor
            else -> switchToggleMiddleColor
        }

    companion object {
        const val STATE_LEFT = 0
        const val STATE_MIDDLE = 1
        const val STATE_RIGHT = 2
    }
}
