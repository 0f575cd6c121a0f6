/*
 * Routes SDK events to registered listeners and reports vendor status changes to per-vendor
 * subscribers. triggerEvent checks the event against a fixed list of known types, then posts
 * delivery to the handler's thread, where dispatchEvent calls the matching callback on each
 * registered listener. Listeners that implement InitializationEventListener are dropped after they
 * receive a ReadyEvent or ErrorEvent. Each vendor subscription keeps the last enabled value it
 * saw, so updateVendorStatuses calls a subscriber only when that value changes. Both collections
 * are CopyOnWriteArraySet, so loops run over a snapshot while listeners are added or removed, even
 * from inside a callback.
 */
package io.didomi.sdk

import android.os.Build
import android.os.Handler
import android.os.Looper
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.DcsSignatureErrorEvent
import io.didomi.sdk.events.DcsSignatureReadyEvent
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.InitializationEventListener
import io.didomi.sdk.events.LanguageUpdateFailedEvent
import io.didomi.sdk.events.LanguageUpdatedEvent
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.NoticeClickMoreInfoEvent
import io.didomi.sdk.events.NoticeClickPrivacyPolicyEvent
import io.didomi.sdk.events.NoticeClickViewSPIPurposesEvent
import io.didomi.sdk.events.NoticeClickViewVendorsEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickCategoryAgreeEvent
import io.didomi.sdk.events.PreferencesClickCategoryDisagreeEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickPurposeAgreeEvent
import io.didomi.sdk.events.PreferencesClickPurposeDisagreeEvent
import io.didomi.sdk.events.PreferencesClickResetAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickSPICategoryAgreeEvent
import io.didomi.sdk.events.PreferencesClickSPICategoryDisagreeEvent
import io.didomi.sdk.events.PreferencesClickSPIPurposeAgreeEvent
import io.didomi.sdk.events.PreferencesClickSPIPurposeDisagreeEvent
import io.didomi.sdk.events.PreferencesClickSPIPurposeSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickVendorAgreeEvent
import io.didomi.sdk.events.PreferencesClickVendorDisagreeEvent
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickViewPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewSPIPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.events.ReadyEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent
import io.didomi.sdk.events.SyncDoneEvent
import io.didomi.sdk.events.SyncErrorEvent
import io.didomi.sdk.events.SyncReadyEvent
import io.didomi.sdk.events.SyncUserChangedEvent
import io.didomi.sdk.functionalinterfaces.DidomiEventListener
import io.didomi.sdk.functionalinterfaces.DidomiVendorStatusListener
import io.didomi.sdk.models.CurrentUserStatus
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The handler decides which thread listener callbacks run on; by default that is the main looper.
 * Every member reads the two sets through the open getters, so a subclass that overrides them
 * changes the sets used by all dispatch, registration and update logic.
 */
internal open class EventDispatcher(private val handler: Handler = Handler(Looper.getMainLooper())) {

    /**
     * Copy-on-write iteration lets dispatchEvent remove a listener in the middle of its loop
     * without a ConcurrentModificationException. Adding a listener that is already present, judged
     * by equals, leaves the set unchanged.
     */
    private val listeners: MutableSet<DidomiEventListener> = CopyOnWriteArraySet()
    /**
     * updateVendorStatuses changes the enabled field of these holders in place. Whether a second
     * subscription with the same vendor and listener is kept depends on VendorStatusHolder's
     * equality.
     */
    private val vendorSubscriptions: MutableSet<VendorStatusHolder> = CopyOnWriteArraySet()

    /**
     * Returns true for any event whose type is not in this list; subtypes of a listed type count
     * as known. The list must stay in step with the when branches in dispatchEvent. A type listed
     * here but missing there passes the check and then reaches no callback, because that when has
     * no else branch.
     */
    private fun isUnknownEvent(event: Event): Boolean {
        return !(event is ConsentChangedEvent
                || event is ErrorEvent
                || event is ReadyEvent
                || event is HideNoticeEvent
                || event is ShowNoticeEvent
                || event is NoticeClickAgreeEvent
                || event is NoticeClickDisagreeEvent
                || event is NoticeClickViewVendorsEvent
                || event is NoticeClickViewSPIPurposesEvent
                || event is NoticeClickMoreInfoEvent
                || event is NoticeClickPrivacyPolicyEvent
                || event is HidePreferencesEvent
                || event is ShowPreferencesEvent
                || event is PreferencesClickViewPurposesEvent
                || event is PreferencesClickViewVendorsEvent
                || event is PreferencesClickViewSPIPurposesEvent
                || event is PreferencesClickAgreeToAllEvent
                || event is PreferencesClickDisagreeToAllEvent
                || event is PreferencesClickAgreeToAllPurposesEvent
                || event is PreferencesClickDisagreeToAllPurposesEvent
                || event is PreferencesClickResetAllPurposesEvent
                || event is PreferencesClickPurposeAgreeEvent
                || event is PreferencesClickPurposeDisagreeEvent
                || event is PreferencesClickCategoryAgreeEvent
                || event is PreferencesClickCategoryDisagreeEvent
                || event is PreferencesClickSaveChoicesEvent
                || event is PreferencesClickAgreeToAllVendorsEvent
                || event is PreferencesClickDisagreeToAllVendorsEvent
                || event is PreferencesClickVendorAgreeEvent
                || event is PreferencesClickVendorDisagreeEvent
                || event is PreferencesClickVendorSaveChoicesEvent
                || event is PreferencesClickSPIPurposeAgreeEvent
                || event is PreferencesClickSPIPurposeDisagreeEvent
                || event is PreferencesClickSPICategoryAgreeEvent
                || event is PreferencesClickSPICategoryDisagreeEvent
                || event is PreferencesClickSPIPurposeSaveChoicesEvent
                || event is SyncUserChangedEvent
                || event is SyncDoneEvent
                || event is SyncReadyEvent
                || event is SyncErrorEvent
                || event is LanguageUpdatedEvent
                || event is LanguageUpdateFailedEvent
                || event is DcsSignatureErrorEvent
                || event is DcsSignatureReadyEvent)
    }

    /**
     * Runs on the handler's thread, not on the thread that called triggerEvent. Example: for a
     * ReadyEvent with listener A (plain) and listener B (an InitializationEventListener), both get
     * ready(), then B is removed, so a later ReadyEvent reaches only A.
     */
    private fun dispatchEvent(dispatcher: EventDispatcher, event: Event) {
        // The loop walks a snapshot, so a listener added during a callback is not called for this
        // event, and one removed during a callback is still called.
        for (listener in dispatcher.getListeners()) {
            // Only the first matching branch runs, so each listener gets exactly one callback per
            // event.
            when (event) {
                is ConsentChangedEvent -> listener.consentChanged(event)
                is ErrorEvent -> listener.error(event)
                is ReadyEvent -> listener.ready(event)
                is HideNoticeEvent -> listener.hideNotice(event)
                is ShowNoticeEvent -> listener.showNotice(event)
                is NoticeClickAgreeEvent -> listener.noticeClickAgree(event)
                is NoticeClickDisagreeEvent -> listener.noticeClickDisagree(event)
                is NoticeClickMoreInfoEvent -> listener.noticeClickMoreInfo(event)
                is NoticeClickPrivacyPolicyEvent -> listener.noticeClickPrivacyPolicy(event)
                is NoticeClickViewVendorsEvent -> listener.noticeClickViewVendors(event)
                is NoticeClickViewSPIPurposesEvent -> listener.noticeClickViewSPIPurposes(event)
                is HidePreferencesEvent -> listener.hidePreferences(event)
                is ShowPreferencesEvent -> listener.showPreferences(event)
                is PreferencesClickViewPurposesEvent -> listener.preferencesClickViewPurposes(event)
                is PreferencesClickViewVendorsEvent -> listener.preferencesClickViewVendors(event)
                is PreferencesClickViewSPIPurposesEvent -> listener.preferencesClickViewSPIPurposes(event)
                is PreferencesClickAgreeToAllEvent -> listener.preferencesClickAgreeToAll(event)
                is PreferencesClickDisagreeToAllEvent -> listener.preferencesClickDisagreeToAll(event)
                is PreferencesClickAgreeToAllPurposesEvent -> listener.preferencesClickAgreeToAllPurposes(event)
                is PreferencesClickDisagreeToAllPurposesEvent -> listener.preferencesClickDisagreeToAllPurposes(event)
                is PreferencesClickResetAllPurposesEvent -> listener.preferencesClickResetAllPurposes(event)
                is PreferencesClickPurposeAgreeEvent -> listener.preferencesClickPurposeAgree(event)
                is PreferencesClickPurposeDisagreeEvent -> listener.preferencesClickPurposeDisagree(event)
                is PreferencesClickCategoryAgreeEvent -> listener.preferencesClickCategoryAgree(event)
                is PreferencesClickCategoryDisagreeEvent -> listener.preferencesClickCategoryDisagree(event)
                is PreferencesClickSaveChoicesEvent -> listener.preferencesClickSaveChoices(event)
                is PreferencesClickAgreeToAllVendorsEvent -> listener.preferencesClickAgreeToAllVendors(event)
                is PreferencesClickDisagreeToAllVendorsEvent -> listener.preferencesClickDisagreeToAllVendors(event)
                is PreferencesClickVendorAgreeEvent -> listener.preferencesClickVendorAgree(event)
                is PreferencesClickVendorDisagreeEvent -> listener.preferencesClickVendorDisagree(event)
                is PreferencesClickVendorSaveChoicesEvent -> listener.preferencesClickVendorSaveChoices(event)
                is PreferencesClickSPIPurposeAgreeEvent -> listener.preferencesClickSPIPurposeAgree(event)
                is PreferencesClickSPIPurposeDisagreeEvent -> listener.preferencesClickSPIPurposeDisagree(event)
                is PreferencesClickSPICategoryAgreeEvent -> listener.preferencesClickSPICategoryAgree(event)
                is PreferencesClickSPICategoryDisagreeEvent -> listener.preferencesClickSPICategoryDisagree(event)
                is PreferencesClickSPIPurposeSaveChoicesEvent -> listener.preferencesClickSPIPurposeSaveChoices(event)
                is SyncUserChangedEvent -> listener.syncUserChanged(event)
                is SyncDoneEvent -> listener.syncDone(event)
                is SyncReadyEvent -> listener.syncReady(event)
                is SyncErrorEvent -> listener.syncError(event)
                is LanguageUpdatedEvent -> listener.languageUpdated(event)
                is LanguageUpdateFailedEvent -> listener.languageUpdateFailed(event)
                is DcsSignatureErrorEvent -> listener.dcsSignatureError(event)
                is DcsSignatureReadyEvent -> listener.dcsSignatureReady(event)
            }

            // Remove the listener as it's not interested anymore
            if (dispatcher.isInitializationEvent(event) && listener is InitializationEventListener) {
                // The removal happens after the callback, so the listener still receives the ready
                // or error event before it leaves the set.
                dispatcher.removeEventListener(listener)
            }
        }
    }

    /**
     * Returns the live set rather than a copy, so callers can change the registered listeners
     * directly.
     */
    open fun getListeners(): MutableSet<DidomiEventListener> {
        return listeners
    }

    /**
     * Returns the live set, and updateVendorStatuses changes the holders inside it.
     */
    open fun getVendorSubscriptions(): MutableSet<VendorStatusHolder> {
        return vendorSubscriptions
    }

    /**
     * Returns false if an equal listener is already registered.
     */
    internal open fun addEventListener(listener: DidomiEventListener): Boolean {
        return getListeners().add(listener)
    }

    /**
     * Returns false if the listener was not registered.
     */
    internal open fun removeEventListener(listener: DidomiEventListener): Boolean {
        return getListeners().remove(listener)
    }

    /**
     * Passing null as enabled means the first update that finds this vendor with a non-null
     * enabled value will call the listener.
     */
    internal open fun addVendorStatusListener(vendorId: String, enabled: Boolean?, listener: DidomiVendorStatusListener): Boolean {
        return getVendorSubscriptions().add(VendorStatusHolder(vendorId, enabled, listener))
    }

    /**
     * Removes every subscription for the vendor, whatever its listener, and returns true if at
     * least one was removed.
     */
    open fun removeVendorStatusListeners(vendorId: String): Boolean {
        // Collection.removeIf is only available from API 24 (N); older devices use the manual loop
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getVendorSubscriptions().removeIf { subscription: VendorStatusHolder ->
                // If the listener matches a vendor, remove it
                subscription.vendorId == vendorId
            }
        }

        var isSet = false
        // Removing inside this loop is allowed because the copy-on-write iterator walks a snapshot
        // taken before the loop starts.
        for (subscription: VendorStatusHolder in getVendorSubscriptions()) {
            if (subscription.vendorId == vendorId) {
                if (getVendorSubscriptions().remove(subscription)) {
                    // Becomes true as soon as any matching subscription is actually removed; if
                    // several are removed, the result is still just true.
                    isSet = true
                }
            }
        }

        return isSet
    }

    /**
     * The lock covers only the type check and the post, not the callbacks. Because posts to one
     * handler run in order, events reach listeners in the order triggerEvent was called.
     */
    @Synchronized
    open fun triggerEvent(event: Event) {
        if (isUnknownEvent(event)) {
            Log.e("Unable to trigger event of unknown type ${event::class.java.name}")
            // An unknown event is logged and dropped, and no listener sees it.
            return
        }

        // Call the listeners on the handler's thread (the main thread by default)
        handler.post {
            // This runs later on the handler's thread, so triggerEvent returns before any listener
            // has been called.
            dispatchEvent(this, event)
        }
    }

    /**
     * Runs on the caller's thread and is not posted to the handler. Example: a subscription with
     * enabled null gets a status with enabled true, so the listener is called and true is stored;
     * a second update with true is skipped, and a later update with false calls the listener
     * again.
     */
    internal open fun updateVendorStatuses(currentUserStatus: CurrentUserStatus) {
        // We need to make sure that we call the listener only if the status changed
        for (subscription: VendorStatusHolder in getVendorSubscriptions()) {
            // A vendor missing from the status map is skipped, and its stored enabled value stays
            // the same.
            val status = currentUserStatus.vendors[subscription.vendorId] ?: continue

            // Equality covers the null case, so a stored null only matches a status whose enabled
            // value is also null.
            if (status.enabled == subscription.enabled) {
                continue
            }

            // Call the listener with the updated vendor status
            subscription.listener.onVendorStatusChanged(status)

            // Save the new enabled status
            subscription.enabled = status.enabled
        }
    }

    /**
     * Decides which events remove InitializationEventListener listeners after delivery; a subclass
     * can override it to change that set.
     */
    protected open fun isInitializationEvent(event: Event): Boolean {
        return event is ReadyEvent
            || event is ErrorEvent
    }
}
