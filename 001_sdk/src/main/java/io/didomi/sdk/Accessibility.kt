/*
 * Bundles accessibility text, an action id that defaults to click, a collection position and a
 * custom class; only the two announce fields stay mutable after creation.
 */
package io.didomi.sdk

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

data class Accessibility(
    val label: String? = null,
    val actionDescription: String? = null,
    val stateDescription: String? = null,
    var announceState: Boolean = false,
    var announceStateLabel: String? = null,
    val actionId: Int = AccessibilityNodeInfoCompat.ACTION_CLICK,
    val collectionItemPosition: Int? = null,
    val customClassName: AccessibilityCustomClass? = null
)
