package io.didomi.sdk

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.ImageButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * Role and announceStateLabel are left at their defaults, so views set up this way get no role
 * class name and no fallback announcement label.
 */
internal fun View.applyAccessibility(accessibility: AccessibilityInfo) {
    applyAccessibilityCustom(
            label = accessibility.label,
            stateDescription = accessibility.stateDescription,
            actionDescription = accessibility.actionDescription,
            actionId = accessibility.actionId,
            collectionItemPosition = accessibility.collectionItemPosition,
            announceState = accessibility.announceState
    )
}

/**
 * On API 30+ the state is announced once, after the view's next queued message, with the state
 * text only. Earlier versions announce label and state together during apply.
 */
internal fun View.updateState(accessibility: AccessibilityInfo) {
    // On API 30+, the new state is announced on the next layout pass, using view.post { }.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        applyAccessibility(accessibility.copy(announceState = false))
        post {
            postUpdateState(accessibility)
        }
    } else {
        // On older versions, the new state is announced while applying the accessibility.
        applyAccessibility(accessibility.copy(announceState = true))
    }
}

/**
 * Each call installs a new delegate that replaces any delegate set earlier on this view, including
 * those from clearCollectionItem, forceAccessibilityFocus and makeNonClickable.
 */
internal fun View.applyAccessibilityCustom(
        label: String? = null,
        actionDescription: String? = null,
        stateDescription: String? = null,
        announceState: Boolean = false,
        announceStateLabel: String? = null,
        actionId: Int = AccessibilityNodeInfoCompat.ACTION_CLICK,
        collectionItemPosition: Int? = null,
        role: AccessibilityRole? = null
) {
    // Only set the properties if at least one value has been set
    if (label.isNullOrBlank() && actionDescription.isNullOrBlank()) {
        // With no label and no action description, nothing changes: the previous delegate and
        // descriptions stay, and no announcement is made even if announceState is true.
        return
    }
    // On API 30+, the state description and the label are set directly on the view.
    // Otherwise, we will need to provide a special content description in some cases:
    // - when the view is an ImageButton (we need to make sure the name is displayed)
    // - ... or when the action description has been set
    // - ... or if the state has been defined
    val isImageButton = this is ImageButton
    // True when the state is null or blank, despite the inverted name.
    val stateDescriptorWasNotSet = stateDescription.isNullOrBlank()
    // Only the label is kept for the event text here, because the platform reads stateDescription
    // on its own.
    val contentDescription: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        if (stateDescription != null) {
            this.stateDescription = stateDescription
        }
        if (label != null) {
            this.contentDescription = label
        }
        label
    } else if (isImageButton || !stateDescriptorWasNotSet || !actionDescription.isNullOrBlank()) {
        when {
            // For example, label "Analytics" and state "On" give "Analytics, On".
            label != null && stateDescription != null -> "$label, $stateDescription"
            label != null -> label
            else -> stateDescription
        }?.also {
            // Toggles and switch roles keep their own content description, but the combined text
            // is still used for the event text below.
            if (this is DidomiToggle == false && role != AccessibilityRole.SWITCH) {
                this.contentDescription = it
            }
        }
    } else {
        null
    }

    // Apply accessibility delegate
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        /**
         * Force the view to announce its content description
         */
        override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
            super.onInitializeAccessibilityEvent(host, event)

            // If the view was not an image button and a content description has been computed,
            // we want it to be announced
            if (!contentDescription.isNullOrBlank()) {
                // Image buttons keep the platform's default event text.
                if (isImageButton) {
                    return
                }
                // Replaces the default event text so that only the computed description is spoken.
                event.text.apply {
                    clear()
                    contentDescription?.let {
                        add(it)
                    }
                }
            }
        }

        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Set role on accessibility node info

            val roleCopy = role
            val actionDescriptionCopy = actionDescription
            val actionIdCopy = actionId
            val collectionItemPositionCopy = collectionItemPosition

            // Services treat the node as the given role's class, for example to speak it as a
            // switch.
            roleCopy?.let {
                info.setClassName(it.className)
            }
            actionDescriptionCopy?.let {
                if (it.isNotBlank()) {
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(actionIdCopy, it)
                    )
                }
            }
            // Row index is the position, with a span of one, column 0 and no heading. Without a
            // position, any item info is cleared so that no position is reported.
            collectionItemPositionCopy?.let {
                // Add TalkBack specific information
                info.setCollectionItemInfo(
                    AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                        it, 1, 0, 1, false
                    )
                )
            } ?: run {
                // Add TalkBack specific information
                info.setCollectionItemInfo(null)
            }
        }

    })

    // A blank state is never announced, and announceStateLabel is used only when label is null.
    if (announceState && !stateDescriptorWasNotSet) {
        post {
            forceAnnounceForAccessibility(label ?: announceStateLabel, stateDescription)
        }
    }
}

internal fun View.clearCollectionItem() {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Add TalkBack specific information
            info.setCollectionItemInfo(null)
        }
    })
}

internal fun View.forceAccessibilityFocus() {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        // Sends the focused event, then still runs the default action handling.
        override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
            // Notify the accessibility that it can announce that the view has focused
            if (action == AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS) {
                host.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }
            return super.performAccessibilityAction(host, action, args)
        }
    })
}

internal fun View.forceAnnounceForAccessibility(label: String?, stateDescription: String?) {
    // On Android S and above, the label is not announced, only the state description.
    val accessibilityLabel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        null
    } else {
        label
    }
    val context = this.context
    val manager = getAccessibilityManager(context)
    if (manager.isEnabled) {
        // Posted again to the main looper, so callers that already posted wait one more message.
        Handler(Looper.getMainLooper()).post {
            sendAnnouncement(manager, accessibilityLabel, stateDescription)
        }
    }
}

internal fun View.makeNonClickable() {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // This affects only what services see; the view's own click handling is left as it is.
            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            info.isClickable = false
            info.isLongClickable = false
        }
    })
}

private fun View.postUpdateState(accessibility: AccessibilityInfo) {
    forceAnnounceForAccessibility(null, accessibility.stateDescription)
}

private fun View.sendAnnouncement(manager: AccessibilityManager, label: String?, stateDescription: String?) {
    val event: AccessibilityEvent = when {
        // The public constructor exists from API 30, where obtain() is deprecated.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
            AccessibilityEvent()
        }
        else -> {
            @Suppress("DEPRECATION")
            AccessibilityEvent.obtain()
        }
    }

    event.let {
        it.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
        it.className = this::class.java.name
        it.packageName = this.context.packageName
        // The label comes before the state. With both null, the announcement is still sent with
        // empty text.
        it.text.apply {
            label?.let { label ->
                add(label)
            }
            stateDescription?.let { stateDescription ->
                add(stateDescription)
            }
        }

        manager.sendAccessibilityEvent(it)
    }
}
