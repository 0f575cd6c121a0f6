/*
 * Immutable accessibility settings for a view: label, descriptions, whether to announce state,
 * click action by default, optional position.
 */
package io.didomi.sdk

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

internal data class Accessibility(
    val label: String? = null,
    val actionDescription: String? = null,
    val stateDescription: String? = null,
    var announceState: Boolean = false,
    val actionId: Int = AccessibilityNodeInfoCompat.ACTION_CLICK,
    val collectionItemPosition: Int? = null
)
