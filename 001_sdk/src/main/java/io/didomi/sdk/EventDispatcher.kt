/*
 * Routes SDK events to registered DidomiEventListener instances and tells per-vendor listeners
 * when a vendor's status changes. triggerEvent drops event types it does not recognize. For the
 * rest, it posts a runnable to the handler, which uses the main looper by default. That runnable
 * walks the listener set and calls the callback that matches the event's type, so delivery happens
 * later on the handler's thread, not inside the call. A listener that implements
 * InitializationEventListener is unregistered after it receives a ReadyEvent or ErrorEvent. Vendor
 * status listeners are kept in a separate set and are checked synchronously each time
 * updateVendorStatuses gets a CurrentUserStatus; a listener fires only when its vendor's status
 * differs from the last one recorded.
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
import io.didomi.sdk.events.HideWidgetEvent
import io.didomi.sdk.events.InitializationEventListener
import io.didomi.sdk.events.IntegrationErrorEvent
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
import io.didomi.sdk.events.ShowWidgetEvent
import io.didomi.sdk.events.SyncDoneEvent
import io.didomi.sdk.events.SyncErrorEvent
import io.didomi.sdk.events.SyncReadyEvent
import io.didomi.sdk.events.SyncUserChangedEvent
import io.didomi.sdk.functionalinterfaces.DidomiEventListener
import io.didomi.sdk.functionalinterfaces.DidomiVendorStatusListener
import io.didomi.sdk.models.CurrentUserStatus
import java.util.concurrent.CopyOnWriteArraySet

/**
 * An event dispatcher dispatching to routines registered in its handler.
 * This dispatcher takes care of triggering the listeners properly and ensure
 * that all [InitializationEventListener] are removed when the initialization events
 * are dispatched.
 */
internal open class EventDispatcher(
    private val handler: Handler = Handler(Looper.getMainLooper())
) {
    /**
     * Copy-on-write set: the posted runnable iterates a snapshot, so adding or removing listeners
     * during dispatch does not throw and only affects later events. This includes the removal at
     * the end of the dispatch loop. A listener that is already present is not added twice.
     */
    open val listeners: MutableSet<DidomiEventListener> = CopyOnWriteArraySet()
    /**
     * Per-vendor subscriptions, each holding the vendor id, the last status seen and the callback.
     * The set is also copy-on-write, so updateVendorStatuses can iterate it while entries are
     * added or removed elsewhere.
     */
    open val vendorStatusListeners: MutableSet<VendorStatusListener> = CopyOnWriteArraySet()

    /**
     * Returns whether this event is of unknown type (to be rejected) or not.
     */
    private fun Event.isUnknownEvent(): Boolean {
        // Acts as an allow-list for triggerEvent: any Event subtype not named here is logged and
        // dropped. A new event type must be added both here and to the when in triggerEvent. If it
        // is listed here only, it passes this check but calls no listener method, because that
        // when has no else branch.
        return !(this is ConsentChangedEvent ||
                this is ErrorEvent ||
                this is ReadyEvent ||
                this is HideNoticeEvent ||
                this is ShowNoticeEvent ||
                this is NoticeClickAgreeEvent ||
                this is NoticeClickDisagreeEvent ||
                this is NoticeClickViewVendorsEvent ||
                this is NoticeClickViewSPIPurposesEvent ||
                this is NoticeClickMoreInfoEvent ||
                this is NoticeClickPrivacyPolicyEvent ||
                this is HidePreferencesEvent ||
                this is ShowPreferencesEvent ||
                this is PreferencesClickViewPurposesEvent ||
                this is PreferencesClickViewVendorsEvent ||
                this is PreferencesClickViewSPIPurposesEvent ||
                this is PreferencesClickAgreeToAllEvent ||
                this is PreferencesClickDisagreeToAllEvent ||
                this is PreferencesClickAgreeToAllPurposesEvent ||
                this is PreferencesClickDisagreeToAllPurposesEvent ||
                this is PreferencesClickResetAllPurposesEvent ||
                this is PreferencesClickPurposeAgreeEvent ||
                this is PreferencesClickPurposeDisagreeEvent ||
                this is PreferencesClickCategoryAgreeEvent ||
                this is PreferencesClickCategoryDisagreeEvent ||
                this is PreferencesClickSaveChoicesEvent ||
                this is PreferencesClickAgreeToAllVendorsEvent ||
                this is PreferencesClickDisagreeToAllVendorsEvent ||
                this is PreferencesClickVendorAgreeEvent ||
                this is PreferencesClickVendorDisagreeEvent ||
                this is PreferencesClickVendorSaveChoicesEvent ||
                this is PreferencesClickSPIPurposeAgreeEvent ||
                this is PreferencesClickSPIPurposeDisagreeEvent ||
                this is PreferencesClickSPICategoryAgreeEvent ||
                this is PreferencesClickSPICategoryDisagreeEvent ||
                this is PreferencesClickSPIPurposeSaveChoicesEvent ||
                this is ShowWidgetEvent ||
                this is HideWidgetEvent ||
                this is SyncUserChangedEvent ||
                this is SyncDoneEvent ||
                this is SyncReadyEvent ||
                this is SyncErrorEvent ||
                this is LanguageUpdatedEvent ||
                this is LanguageUpdateFailedEvent ||
                this is DcsSignatureErrorEvent ||
                this is DcsSignatureReadyEvent ||
                this is IntegrationErrorEvent
                )
    }

    /**
     * Both outcomes count as the signal after which triggerEvent unregisters an
     * InitializationEventListener.
     */
    private fun Event.isInitializationEvent(): Boolean {
        return this is ReadyEvent || this is ErrorEvent
    }

    /**
     * Returns false when the listener is already registered, because the backing set ignores
     * duplicates.
     */
    open fun addEventListener(listener: DidomiEventListener) = listeners.add(listener)

    /**
     * Returns false if the listener was not registered. It can be called from inside a listener
     * callback, because dispatch iterates a snapshot of the set.
     */
    open fun removeEventListener(listener: DidomiEventListener) = listeners.remove(listener)

    /**
     * Wraps the callback together with the vendor id and a starting status. updateVendorStatuses
     * compares reported statuses against enabled, so a null start differs from any non-null
     * reported status and fires on the first update that includes this vendor.
     */
    open fun addVendorStatusListener(vendorId: String, enabled: Boolean?, listener: DidomiVendorStatusListener) =
        vendorStatusListeners.add(VendorStatusListener(vendorId, enabled, listener))

    // Collection.removeIf requires API 24
    open fun removeVendorStatusListener(vendorId: String): Boolean {
        // Removes every subscription with this id, not just the first, and returns true if at
        // least one was removed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            vendorStatusListeners.removeIf { it.id == vendorId }
        } else {
            var removed = false
            // The CopyOnWriteArraySet iterator does not support remove(), so matches are found on
            // the iterator's snapshot and removed from the set itself. removed becomes true as
            // soon as any removal succeeds.
            val iterator = vendorStatusListeners.iterator()
            while (iterator.hasNext()) {
                val listener = iterator.next()
                if (listener.id == vendorId) {
                    if (vendorStatusListeners.remove(listener)) {
                        removed = true
                    }
                }
            }
            removed
        }
    }

    /**
     * The lock covers only the type check and the post call; listeners run later on the handler's
     * thread, outside the lock. Posts are serialized and the Handler queues them in order, so
     * events reach listeners in the order triggerEvent posted them.
     */
    @Synchronized
    open fun triggerEvent(event: Event) {
        if (event.isUnknownEvent()) {
            Log.e("Unable to trigger event of unknown type ${event.javaClass.name}")
            return
        }

        // Dispatch is deferred: triggerEvent returns before any listener runs. listeners is read
        // only when the runnable executes, so a listener registered between the post and that
        // moment still receives the event.
        handler.post {
            for (listener in listeners) {
                // The first branch whose type matches is taken. Branch order therefore matters
                // only if one listed event class extends another.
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
                    is ShowWidgetEvent -> listener.showWidget(event)
                    is HideWidgetEvent -> listener.hideWidget(event)
                    is SyncUserChangedEvent -> listener.syncUserChanged(event)
                    is SyncDoneEvent -> listener.syncDone(event)
                    is SyncReadyEvent -> listener.syncReady(event)
                    is SyncErrorEvent -> listener.syncError(event)
                    is LanguageUpdatedEvent -> listener.languageUpdated(event)
                    is LanguageUpdateFailedEvent -> listener.languageUpdateFailed(event)
                    is DcsSignatureErrorEvent -> listener.dcsSignatureError(event)
                    is DcsSignatureReadyEvent -> listener.dcsSignatureReady(event)
                    is IntegrationErrorEvent -> listener.integrationError(event)
                }
                // Removal happens after the callback, so the listener still receives the
                // ReadyEvent or ErrorEvent that ends its registration. Removal goes through
                // removeEventListener, so a subclass override of that method also applies here.
                if (event.isInitializationEvent() && listener is InitializationEventListener) {
                    // If it is an initialization event and the listener is an InitializationEventListener,
                    // we should unregister it afterwards.
                    removeEventListener(listener)
                }
            }
        }
    }

    /**
     * Runs on the caller's thread, unlike triggerEvent, so vendor callbacks fire synchronously. A
     * vendor missing from currentUserStatus.vendors is skipped and keeps its recorded status.
     */
    open fun updateVendorStatuses(currentUserStatus: CurrentUserStatus) {
        for (listener in vendorStatusListeners) {
            currentUserStatus.vendors[listener.id]?.let {
                // Example: a listener registered with enabled = false is called when the status
                // reports true, and then stores true. A second call with the same status fires
                // nothing until the value changes back.
                if (it.enabled != listener.enabled) {
                    listener.listener.onVendorStatusChanged(it)
                    // The status is recorded only after the callback returns. If the callback
                    // throws, the old status stays and the next update fires again, and the
                    // remaining listeners in this pass are not checked.
                    listener.enabled = it.enabled
                }
            }
        }
    }
}
