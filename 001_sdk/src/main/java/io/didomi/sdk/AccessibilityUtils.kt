package io.didomi.sdk

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.ImageButton
import androidx.annotation.RequiresApi
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * Attach accessibility delegates and custom actions for a view using the supplied [Accessibility] metadata.
 */
internal fun View.applyAccessibility(accessibility: Accessibility) {
    applyAccessibilityInfo(
        label = accessibility.label,
        actionDescription = accessibility.actionDescription,
        stateDescription = accessibility.stateDescription,
        announceState = accessibility.announceState,
        announceStateLabel = accessibility.announceStateLabel,
        actionId = accessibility.actionId,
        collectionItemPosition = accessibility.collectionItemPosition,
        customClassName = accessibility.customClassName
    )
}

/**
 * Updates the accessibility description and announces the change when needed.
 */
internal fun View.updateState(accessibility: Accessibility) {
    // On API 30+ the state is set as state description and announced afterwards, below it is announced along
    // with the label.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // On API 30+ the state goes into the state description without an announcement here. Only
        // the state text is announced afterwards, once the view has been updated.
        applyAccessibility(accessibility.copy(announceState = false))
        post {
            updateStateDescription(accessibility)
        }
    } else {
        // Below API 30, announceState makes applyAccessibilityInfo announce the label together
        // with the state.
        applyAccessibility(accessibility.copy(announceState = true))
    }
}

/**
 * Attach accessibility delegates and custom actions for a view. Allows overriding of action parameters within that view.
 */
internal fun View.applyAccessibilityInfo(
    label: String? = null,
    actionDescription: String? = null,
    stateDescription: String? = null,
    announceState: Boolean = false,
    announceStateLabel: String? = null,
    actionId: Int = AccessibilityNodeInfoCompat.ACTION_CLICK,
    collectionItemPosition: Int? = null,
    customClassName: AccessibilityCustomClass? = null
) {
    // If both are blank, nothing is applied and any delegate already on the view is left as it is.
    if (label.isNullOrBlank() && actionDescription.isNullOrBlank()) {
        return
    }

    val stateAvailable = !stateDescription.isNullOrBlank()

    // If API >= 30, state is specified using setContentDescription and setStateDescription, else by setting
    // content description for all views exposing a state.
    val viewDescription = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        stateDescription?.let { setStateDescription(it) }
        label?.let { contentDescription = it }
        label
    } else {
        if (this is ImageButton || stateAvailable || actionDescription.isNullOrBlank().not()) {
            // Label "Purposes" with state "On" gives "Purposes, On". If only one of them is
            // present, that one is used alone.
            val description = when {
                label == null || stateDescription == null -> label ?: stateDescription
                else -> "${label}, $stateDescription"
            }
            // Toggles and the switch class keep their own content description, but the combined
            // text is still returned for the event text.
            if (description != null && this !is DidomiToggle && customClassName != AccessibilityCustomClass.SWITCH) {
                contentDescription = description
            }
            description
        } else null
    }

    // This replaces any delegate already on the view, and the helpers below do the same, so only
    // the last delegate set on a view stays in effect.
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {

        override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
            super.onInitializeAccessibilityEvent(host, event)
            val eventText = viewDescription ?: return
            // Image buttons keep the event text produced by the default handling.
            if (eventText.isBlank() || this@applyAccessibilityInfo is ImageButton) return
            event.text.run {
                clear()
                add(eventText)
            }
        }

        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            customClassName?.let {
                info.className = it.className
            }
            if (!actionDescription.isNullOrBlank()) {
                @Suppress("DEPRECATION")
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(actionId, actionDescription))
            }
            // Add the `CollectionItemInfo` object for given position within the list of views.
            if (collectionItemPosition != null) {
                // The arguments are row, row span, column, column span and heading. The position
                // becomes a single-cell row in column 0 that is not a heading.
                info.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                    collectionItemPosition,
                    1,
                    0,
                    1,
                    false
                ))
            } else {
                // Without a position, any item info set by the default handling is cleared.
                info.setCollectionItemInfo(null)
            }
        }
    })

    // The announcement is posted so it runs after the description and delegate above have been
    // applied.
    if (stateAvailable && announceState) {
        post {
            applyCustomDescription(label, announceStateLabel, stateDescription)
        }
    }
}

/**
 * Clears collection item info for the specified view.
 */
internal fun View.clearCollectionItemInfo() {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.setCollectionItemInfo(null)
        }
    })
}

/**
 * Sends a `TYPE_VIEW_ACCESSIBILITY_FOCUSED` event when accessibility focus is requested.
 */
internal fun View.sendClickFocusEvent() {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun performAccessibilityAction(
            host: View,
            action: Int,
            args: Bundle?
        ): Boolean {
            if (action == AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS) {
                host.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }
            // The focus event is sent before the default handling, which still performs the
            // action.
            return super.performAccessibilityAction(host, action, args)
        }
    })
}

/**
 * Dispatch a text announcement to the accessibility services.
 */
internal fun View.announceForAccessibility(text: String? = null, secondaryText: String? = null) {
    // If API >= 31, the main text is not announced.
    val needsMainText = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
    // On API 31+ only the secondary text is announced.
    val announcementText = text.takeIf { needsMainText }

    val accessibilityManager = ContextUtils.getAccessibilityManager(context)
    // Without touch exploration the announcement is dropped.
    if (accessibilityManager.isTouchExplorationEnabled) {
        // The event is always sent from the main thread, whatever thread calls this.
        Handler(Looper.getMainLooper()).post {
            sendAnnouncementEvent(accessibilityManager, announcementText, secondaryText)
        }
    }
}

/**
 * Disable click actions for the current view.
 */
internal fun View.disableClickActions() {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            info.isClickable = false
            info.isLongClickable = false
        }
    })
}

/**
 * Posts ACTION_ACCESSIBILITY_FOCUS with a post() when accessibility exploration mode is enabled.
 */
internal fun View.postFocusAction(poster: (() -> Unit) -> Unit = { post(it) }) {
    // This does nothing unless touch exploration is on. The poster decides when the block runs,
    // and by default it posts to the view's queue.
    if (ContextUtils.isTouchExplorationEnabled(context).not()) {
        return
    }
    poster {
        // Input focus is requested first, then accessibility focus, then the focus event is sent.
        requestFocus()
        performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null)
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
}

/**
 * Sets the announcement state / description for API level 30+.
 */
@RequiresApi(Build.VERSION_CODES.R)
private fun View.updateStateDescription(accessibility: Accessibility) {
    announceForAccessibility(secondaryText = accessibility.stateDescription)
}

/**
 * Sets the announcement state / description for API level 29 or less.
 */
private fun View.applyCustomDescription(
    label: String?,
    announceStateLabel: String?,
    stateDescription: String?
) {
    // The label takes precedence over announceStateLabel.
    announceForAccessibility(text = label ?: announceStateLabel, secondaryText = stateDescription)
}

/**
 * Creates and sends an accessibility event of [AccessibilityEvent.TYPE_ANNOUNCEMENT] with the specified text.
 */
private fun View.sendAnnouncementEvent(
    accessibilityManager: AccessibilityManager,
    text: String? = null,
    secondaryText: String? = null
) {
    // The public constructor is used from API 30, where obtain() is deprecated.
    @Suppress("DEPRECATION")
    val event = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        AccessibilityEvent()
    } else {
        AccessibilityEvent.obtain()
    }

    event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
    event.className = javaClass.name
    event.packageName = context.packageName

    val accessibilityText: MutableList<CharSequence> = event.text
    // The main text comes first, then the secondary text. Null values are skipped, so the event
    // may carry no text.
    text?.let { accessibilityText.add(it) }
    secondaryText?.let { accessibilityText.add(it) }

    accessibilityManager.sendAccessibilityEvent(event)
}

/**
 * Object form of the functions above, for the callers that pass the view as first argument.
 */
internal object AccessibilityUtils {

    fun applyAccessibility(view: View, accessibility: Accessibility) = view.applyAccessibility(accessibility)

    fun applyAccessibilityInfo(view: View, focusDescription: String? = null) =
        view.applyAccessibilityInfo(label = focusDescription)

    fun postFocusAction(view: View) = view.postFocusAction()

    fun clearCollectionItemInfo(view: View) = view.clearCollectionItemInfo()
}
