// Stand-in for the switch library the SDK ships relocated under io.didomi.sdk.switchlibrary
// (not served by any registry): a small working two-state switch.
package io.didomi.sdk.switchlibrary

import android.content.Context
import android.util.AttributeSet

class RMSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RMAbstractSwitch(context, attrs, defStyleAttr) {

    fun interface RMSwitchObserver {
        fun onCheckStateChange(switchView: RMSwitch, isChecked: Boolean)
    }

    private val observers = mutableListOf<RMSwitchObserver>()

    /** Setting it from code only redraws; a tap (toggle) tells the observers. */
    var isChecked: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    fun addSwitchObserver(observer: RMSwitchObserver) {
        observers.add(observer)
    }

    override fun removeSwitchObservers() {
        observers.clear()
    }

    override fun toggle() {
        isChecked = !isChecked
        observers.toList().forEach { it.onCheckStateChange(this, isChecked) }
    }

    override val thumbPosition: Float get() = if (isChecked) 1f else 0f

    override val trackColor: Int get() = if (isChecked) switchBkgCheckedColor else switchBkgNotCheckedColor

    override val thumbColor: Int get() = if (isChecked) switchToggleCheckedColor else switchToggleNotCheckedColor
}
