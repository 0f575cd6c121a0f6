package io.didomi.sdk

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Handles accessibility for items inside a [RecyclerView].
 * When an item gets accessibility focus, the [RecyclerView.getLayoutManager] is used to scroll to it.
 *
 * The collection info is dropped while the focused item's view holder reports it as selected,
 * and reported with [count] rows otherwise.
 *
 * @receiver [RecyclerView] to apply the accessibility to
 * @param count Number of lines inside the [RecyclerView]
 */
fun RecyclerView.installSelectionDelegate(
    count: Int
) {
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            // Focus state shared by every item of this list. It starts false, so collection info
            // is reported until a focused item's view holder says otherwise.
            private var selected: Boolean = false
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                if (selected) {
                    info.setCollectionInfo(null)
                } else {
                    info.setCollectionInfo(
                        AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(
                            count, 1, true
                        )
                    )
                }
            }

            override fun onRequestSendAccessibilityEvent(
                host: ViewGroup,
                child: View,
                event: AccessibilityEvent
            ): Boolean {
                if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    // Kept so the list re-announces itself only when the selection state flips,
                    // not on every focus change.
                    val originalSelected = selected

                    // Null when the child is not inside this list, which falls through to false
                    // below.
                    val viewHolder = this@installSelectionDelegate.findContainingViewHolder(child)
                    // Other view holder types, or a null from either check, count as not selected.
                    selected = when (viewHolder) {
                        is PurposeBaseViewHolder -> viewHolder.isBound()
                        is BasePreferenceViewHolder -> viewHolder.isLoaded()
                        else -> null
                    } ?: false
                    if (selected != originalSelected) {
                        // Sent from the list itself so its node info, and the collection info
                        // above, is read again.
                        host.sendAccessibilityEvent(
                            AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
                        )
                    }

                    // Scroll to position
                    (this@installSelectionDelegate.layoutManager as LinearLayoutManager).scrollToPosition(
                        this@installSelectionDelegate.getChildAdapterPosition(child)
                    )
                }
                // The event is always passed on; this delegate only watches focus.
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
    )
}

/**
 * Scrolls the list to the top when the header gets accessibility focus.
 *
 * @receiver [RecyclerView] to apply the accessibility to
 * @param headerView A view header of the [RecyclerView] to scroll to the beginning of the list
 */
fun RecyclerView.installScrollToTopDelegate(
        headerView: View
) {
    // Set on the header, not the list. It runs when a descendant of the header asks to send an
    // event.
    ViewCompat.setAccessibilityDelegate(
            headerView,
            object : AccessibilityDelegateCompat() {
                override fun onRequestSendAccessibilityEvent(
                        host: ViewGroup,
                        child: View,
                        event: AccessibilityEvent
                ): Boolean {
                    if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                        // Scroll to top
                        (this@installScrollToTopDelegate.layoutManager as? LinearLayoutManager)
                            ?.scrollToPosition(0)
                    }
                    return super.onRequestSendAccessibilityEvent(host, child, event)
                }
            }
    )
}

/**
 * When touch exploration is enabled, scrolls to the first position matching [isTitlePosition]
 * and moves the accessibility focus to its item.
 */
fun RecyclerView.scrollToFirstMatch(
    poster: (() -> Unit) -> Unit = { post(it) },
    isTitlePosition: (Int) -> Boolean
) {
    val context = context
    // Without touch exploration, nothing scrolls and focus is not moved.
    if (!ContextUtils.isTouchExplorationEnabled(context)) {
        return
    }

    // Deferred, so the adapter and item count are read when the block runs, not at call time.
    poster {
        val adapter = this.adapter ?: return@poster
        val count = adapter.itemCount
        if (count == 0) return@poster

        // Checks from position 0 upward and takes the lowest match. No match means nothing
        // happens.
        val firstMatch = (0 until count).firstOrNull(isTitlePosition) ?: return@poster
        scrollToPosition(firstMatch)

        // scrollToPosition only requests a layout, so the view holder is looked up one post later.
        // If it is still not laid out, focus is skipped.
        poster {
            val vh = findViewHolderForAdapterPosition(firstMatch) ?: return@poster
            vh.itemView.apply {
                requestFocus()
                // Input focus alone does not move a screen reader's cursor, so accessibility focus
                // is set too.
                performAccessibilityAction(
                    AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS,
                    null
                )
                sendAccessibilityEvent(
                    AccessibilityEvent.TYPE_VIEW_FOCUSED
                )
            }
        }
    }
}

/**
 * Replaces the list's default item accessibility delegate.
 */
fun RecyclerView.installAccessibilityDelegate() {
    setAccessibilityDelegateCompat(
        RecyclerAccessibilityDelegate(this)
    )
}

/**
 * Object form of the functions above, for the callers that pass the list as first argument.
 */
internal object RecyclerUtils {

    fun installAccessibilityDelegate(recyclerView: RecyclerView) = recyclerView.installAccessibilityDelegate()

    fun scrollToFirstMatch(recyclerView: RecyclerView, positionFilter: (Int) -> Boolean) =
        recyclerView.scrollToFirstMatch(isTitlePosition = positionFilter)
}
