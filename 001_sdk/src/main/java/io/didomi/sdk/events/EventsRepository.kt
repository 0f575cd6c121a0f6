/*
 * Keeps a set of event listeners and delivers SDK events to them on the main thread. triggerEvent
 * rejects event types outside a fixed list, then posts notifyListeners to the main Looper.
 * notifyListeners calls, on each registered listener, the one method that matches the event's
 * type. A listener that is an InitializationEventListener is removed after it receives a
 * ReadyEvent or ErrorEvent. The listener set is copy-on-write, so adding or removing listeners
 * during delivery does not disturb a delivery already in progress.
 */
package io.didomi.sdk.events

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import io.didomi.sdk.Log
import io.didomi.sdk.functionalinterfaces.DidomiEventListener
import io.didomi.sdk.testing.OpenForTesting
import java.util.concurrent.CopyOnWriteArraySet

@OpenForTesting
internal class EventsRepository {
    /**
     * Because this is a set, adding the same listener twice keeps one entry. The copy-on-write
     * type lets removeEventListener run inside notifyListeners without a concurrent modification
     * error.
     */
    internal val listeners: MutableSet<DidomiEventListener> = CopyOnWriteArraySet<DidomiEventListener>()

    /**
     * Returns true if the event is an unknown event type
     */
    private fun isUnknownEvent(event: Event): Boolean {
        // This list must hold the same types that notifyListeners handles. triggerEvent logs and
        // drops any type missing here. A type listed here but missing from the branch chain is
        // posted but reaches no listener method. Only membership matters, not order.
        return !(event is ConsentChangedEvent || event is HideNoticeEvent || event is ReadyEvent || event is ShowNoticeEvent || event is ShowPreferencesEvent || event is HidePreferencesEvent || event is NoticeClickAgreeEvent || event is NoticeClickDisagreeEvent || event is NoticeClickMoreInfoEvent || event is NoticeClickViewVendorsEvent || event is NoticeClickPrivacyPolicyEvent || event is PreferencesClickAgreeToAllEvent || event is PreferencesClickDisagreeToAllEvent || event is PreferencesClickPurposeAgreeEvent || event is PreferencesClickPurposeDisagreeEvent || event is PreferencesClickViewVendorsEvent || event is PreferencesClickSaveChoicesEvent || event is PreferencesClickVendorAgreeEvent || event is PreferencesClickVendorDisagreeEvent || event is PreferencesClickVendorSaveChoicesEvent || event is PreferencesClickViewPurposesEvent || event is PreferencesClickAgreeToAllPurposesEvent || event is PreferencesClickDisagreeToAllPurposesEvent || event is PreferencesClickResetAllPurposesEvent || event is PreferencesClickAgreeToAllVendorsEvent || event is PreferencesClickDisagreeToAllVendorsEvent || event is PreferencesClickCategoryDisagreeEvent || event is PreferencesClickCategoryAgreeEvent || event is ErrorEvent || event is SyncDoneEvent || event is SyncErrorEvent)
    }

    /**
     * Notify the listeners about the specified event
     */
    private fun notifyListeners(event: Event) {
        // Iterates over a snapshot, so a listener added or removed by a callback takes effect only
        // from the next event. For example, if a listener removes itself inside ready, the other
        // listeners in the snapshot still get that ReadyEvent.
        listeners.toList().forEach { listener ->
            if (event is ConsentChangedEvent) {
                listener.consentChanged(event)
            } else if (event is HideNoticeEvent) {
                listener.hideNotice(event)
            } else if (event is ReadyEvent) {
                listener.ready(event)
            } else if (event is ShowNoticeEvent) {
                listener.showNotice(event)
            } else if (event is HidePreferencesEvent) {
                listener.hidePreferences(event)
            } else if (event is ShowPreferencesEvent) {
                listener.showPreferences(event)
            } else if (event is NoticeClickAgreeEvent) {
                listener.noticeClickAgree(event)
            } else if (event is NoticeClickDisagreeEvent) {
                listener.noticeClickDisagree(event)
            } else if (event is NoticeClickViewVendorsEvent) {
                listener.noticeClickViewVendors(event)
            } else if (event is NoticeClickMoreInfoEvent) {
                listener.noticeClickMoreInfo(event)
            } else if (event is NoticeClickPrivacyPolicyEvent) {
                listener.noticeClickPrivacyPolicy(event)
            } else if (event is PreferencesClickAgreeToAllEvent) {
                listener.preferencesClickAgreeToAll(event)
            } else if (event is PreferencesClickDisagreeToAllEvent) {
                listener.preferencesClickDisagreeToAll(event)
            } else if (event is PreferencesClickPurposeAgreeEvent) {
                listener.preferencesClickPurposeAgree(event)
            } else if (event is PreferencesClickPurposeDisagreeEvent) {
                listener.preferencesClickPurposeDisagree(event)
            } else if (event is PreferencesClickCategoryAgreeEvent) {
                listener.preferencesClickCategoryAgree(event)
            } else if (event is PreferencesClickCategoryDisagreeEvent) {
                listener.preferencesClickCategoryDisagree(event)
            } else if (event is PreferencesClickViewVendorsEvent) {
                listener.preferencesClickViewVendors(event)
            } else if (event is PreferencesClickViewPurposesEvent) {
                listener.preferencesClickViewPurposes(event)
            } else if (event is PreferencesClickSaveChoicesEvent) {
                listener.preferencesClickSaveChoices(event)
            } else if (event is PreferencesClickVendorAgreeEvent) {
                listener.preferencesClickVendorAgree(event)
            } else if (event is PreferencesClickVendorDisagreeEvent) {
                listener.preferencesClickVendorDisagree(event)
            } else if (event is PreferencesClickVendorSaveChoicesEvent) {
                listener.preferencesClickVendorSaveChoices(event)
            } else if (event is PreferencesClickAgreeToAllPurposesEvent) {
                listener.preferencesClickAgreeToAllPurposes(event)
            } else if (event is PreferencesClickDisagreeToAllPurposesEvent) {
                listener.preferencesClickDisagreeToAllPurposes(event)
            } else if (event is PreferencesClickResetAllPurposesEvent) {
                listener.preferencesClickResetAllPurposes(event)
            } else if (event is PreferencesClickAgreeToAllVendorsEvent) {
                listener.preferencesClickAgreeToAllVendors(event)
            } else if (event is PreferencesClickDisagreeToAllVendorsEvent) {
                listener.preferencesClickDisagreeToAllVendors(event)
            } else if (event is ErrorEvent) {
                listener.error(event)
            } else if (event is SyncDoneEvent) {
                listener.syncDone(event)
            } else if (event is SyncErrorEvent) {
                listener.syncError(event)
            }

            // If the event was the initialization of the Didomi SDK
            // and the listener was an initialization listener
            // we now consider the listener to be obsolete and we
            // automatically remove it
            if (isInitializationEvent(event) && listener is InitializationEventListener) {
                removeEventListener(listener)
            }
        }
    }

    @VisibleForTesting
    fun clear() {
        listeners.clear()
    }

    /**
     * Add a new listener to be notified of events
     */
    fun addEventListener(listener: DidomiEventListener): Boolean {
        // Returns false when the listener is already registered.
        return listeners.add(listener)
    }

    /**
     * Remove a listener from the list of those receiving the notifications
     */
    fun removeEventListener(listener: DidomiEventListener): Boolean {
        // Returns false if the listener was not registered, for example an initialization listener
        // that was already removed after a ReadyEvent.
        return listeners.remove(listener)
    }

    /**
     * Trigger the specified event
     */
    fun triggerEvent(event: Event) {
        // Unknown types are rejected at once on the calling thread, before anything is posted.
        if (isUnknownEvent(event)) {
            Log.e("Unable to trigger event of unknown type " + event.javaClass.name)
            return
        }

        // Triggering the event using the main Looper
        Handler(Looper.getMainLooper()).post {
            notifyListeners(event)
        }
    }

    /**
     * notifyListeners treats these two types as the end of initialization, whether it succeeded or
     * failed, and uses this check to make initialization listeners one-shot.
     */
    protected fun isInitializationEvent(event: Event): Boolean {
        return event is ReadyEvent || event is ErrorEvent
    }
}
