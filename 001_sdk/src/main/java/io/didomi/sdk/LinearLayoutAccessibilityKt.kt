/*
 * Attaches an accessibility delegate to a LinearLayout so that accessibility services treat it as
 * a collection of rows with one column.
 */
package io.didomi.sdk

import android.view.View
import android.widget.LinearLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Informs accessibility services that this linear layout represents a collection with a single
 * column (vertical list).
 */
internal fun LinearLayout.applyCollectionInfo() {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            // The default node info is filled in first, and the collection info is then added to
            // it.
            super.onInitializeAccessibilityNodeInfo(host, info)
            // childCount is read when the node info is built, not when the delegate is set. For
            // example, five children give 5 rows, 1 column and a non-hierarchical collection.
            info.setCollectionInfo(
                AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(
                    childCount,
                    1, false
                )
            )
        }
    })
}
