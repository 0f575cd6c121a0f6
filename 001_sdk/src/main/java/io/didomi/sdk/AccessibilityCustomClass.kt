/*
 * Each constant carries the fully qualified Android framework widget class name that is reported
 * for the view.
 */
package io.didomi.sdk

/**
 * Widget class that accessibility services announce for a view acting as that widget
 */
enum class AccessibilityCustomClass(val className: String) {
    BUTTON("android.widget.Button"),
    SWITCH("android.widget.Switch")
}
