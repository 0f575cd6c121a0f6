/*
 * Collects API events, deduplicates most types, and posts them as JSON to the events endpoint,
 * keeping any that could not be sent. An event goes into eventsArray, or into queuedEvents while
 * isSending marks a request in flight. sendEvents posts on a coroutine with this object as
 * listener: onSuccess clears the sent batch and sends what queued up meanwhile, while onFailure
 * only folds the queue back into eventsArray. The next trigger or onBackOnline retries after a
 * failure. requestToTriggerEvent and the callbacks are synchronized on this instance.
 */
package io.didomi.sdk.apiEvents

import io.didomi.sdk.ApiEventParameters
import androidx.annotation.VisibleForTesting

import com.google.gson.Gson

import io.didomi.sdk.ContextHelper
import io.didomi.sdk.Log
import io.didomi.sdk.apiEvents.extension.shouldSkipEvent
import io.didomi.sdk.remote.ConnectivityHelper
import io.didomi.sdk.remote.ConnectivityListener
import io.didomi.sdk.remote.HttpRequestHelper
import io.didomi.sdk.remote.HttpResponseJSONListener

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Queues API events and sends them in the background. The queue is cleared when the POST request
 * succeeds.
 */
internal class ApiEventsRepository @Inject constructor(
    private val apiEventsFactory: ApiEventsFactory,
    private val connectivityHelper: ConnectivityHelper,
    private val contextHelper: ContextHelper,
    private val httpRequestHelper: HttpRequestHelper,
    private val coroutineDispatcher: CoroutineDispatcher
) : HttpResponseJSONListener, ConnectivityListener {

    /**
     * Events waiting for, or part of, the current POST; after a failure they stay here and are
     * posted again in the next batch.
     */
    val eventsArray = ArrayList<ApiEvent>()
    /**
     * Events triggered while isSending is true; they are held apart so that onSuccess can clear
     * exactly the batch that was posted before adding them.
     */
    private val queuedEvents = ArrayList<ApiEvent>()
    private var isSending = false

    private val gson = Gson()
    /**
     * The trigger methods for page view, consent asked and the four UI action types return early
     * once their type is in this set; CONSENT_GIVEN is never recorded here.
     */
    val triggeredEvents = mutableSetOf<ApiEventType>()

    @Synchronized
    private fun requestToTriggerEvent(apiEvent: ApiEvent) {
        if (apiEvent.shouldSkipEvent()) {
            return
        }

        // While a POST is in flight, new events wait in queuedEvents and do not touch eventsArray,
        // which the pending onSuccess will clear.
        if (isSending) {
            queuedEvents.add(apiEvent)
            return
        }

        eventsArray.add(apiEvent)

        // When offline, the event stays in eventsArray and onFailure is called directly, which
        // resets isSending and moves any queued events over, so the event goes out with the next
        // trigger or onBackOnline.
        if (!connectivityHelper.isConnected()) {
            onFailure(null)
            return
        }

        isSending = true
        // The whole eventsArray is sent, not just this event, so events kept from earlier failures
        // are retried with it; for example, two kept events plus this one go out as a
        // three-element array.
        sendEvents(*eventsArray.toTypedArray())
    }

    private fun sendRemainingEvents() {
        // Copying first keeps the vararg independent of later changes to eventsArray; with an
        // empty list nothing is sent and isSending stays false.
        val remainingEvents = eventsArray.toList()
        if (remainingEvents.isNotEmpty()) {
            isSending = true
            sendEvents(*remainingEvents.toTypedArray())
        }
    }

    private fun removeEvents() {
        if (eventsArray.isNotEmpty()) {
            eventsArray.clear()
        }
    }

    private fun prepareQueuedEvents() {
        if (queuedEvents.isNotEmpty()) {
            eventsArray.addAll(queuedEvents)
            queuedEvents.clear()
        }
    }

    fun triggerPageViewEvent() {
        ApiEventType.PAGE_VIEW.let { eventType ->
            if (triggeredEvents.contains(eventType)) {
                return
            }

            requestToTriggerEvent(
                apiEventsFactory.create(
                    eventType
                )
            )

            // The type is recorded even when the event was skipped, queued or left unsent offline,
            // so a later call returns early instead of creating a second event of this type.
            triggeredEvents.add(eventType)
        }
    }

    fun triggerConsentAskedEvent(purposeIds: Set<String>, legIntPurposeIds: Set<String>, vendorIds: Set<String>, vendorLegIntIds: Set<String>, position: String) {
        ApiEventType.CONSENT_ASKED.let { eventType ->
            if (triggeredEvents.contains(eventType)) {
                return
            }

            val parameters =
                ConsentAskedApiEventParameters(purposeIds, legIntPurposeIds, vendorIds, vendorLegIntIds, position)
            requestToTriggerEvent(
                apiEventsFactory.create(
                    eventType,
                    parameters
                )
            )

            triggeredEvents.add(eventType)
        }
    }

    fun triggerConsentGivenEvent(enabledPurposeIds: Set<String>,
                                 disabledPurposeIds: Set<String>,
                                 enabledLegitimatePurposeIds: Set<String>,
                                 disabledLegitimatePurposeIds: Set<String>,
                                 enabledVendorIds: Set<String>,
                                 disabledVendorIds: Set<String>,
                                 enabledLegIntVendorIds: Set<String>,
                                 disabledLegIntVendorIds: Set<String>,
                                 previousEnabledPurposeIds: Set<String>,
                                 previousDisabledPurposeIds: Set<String>,
                                 previousEnabledLegitimatePurposeIds: Set<String>,
                                 previousDisabledLegitimatePurposeIds: Set<String>,
                                 previousEnabledVendorIds: Set<String>,
                                 previousDisabledVendorIds: Set<String>,
                                 previousEnabledLegIntVendorIds: Set<String>,
                                 previousDisabledLegIntVendorIds: Set<String>,
                                 action: String?) {
        // Unlike the other trigger methods, this one does not check triggeredEvents, so each call
        // builds and submits a new CONSENT_GIVEN event with the current and previous choices.
        requestToTriggerEvent(
            apiEventsFactory.create(
                ApiEventType.CONSENT_GIVEN, ConsentGivenApiEventParameters(
                    purposes = ConsentGivenApiEventParameters.ConsentStatus(disabled = disabledPurposeIds, enabled = enabledPurposeIds),
                    legitimatePurposes = ConsentGivenApiEventParameters.ConsentStatus(disabled = disabledLegitimatePurposeIds, enabled = enabledLegitimatePurposeIds),
                    previousPurposes = ConsentGivenApiEventParameters.ConsentStatus(disabled = previousDisabledPurposeIds, enabled = previousEnabledPurposeIds),
                    previousLegitimatePurposes = ConsentGivenApiEventParameters.ConsentStatus(disabled = previousDisabledLegitimatePurposeIds, enabled = previousEnabledLegitimatePurposeIds),
                    vendors = ConsentGivenApiEventParameters.ConsentStatus(disabled = disabledVendorIds, enabled = enabledVendorIds),
                    vendorsLegInt = ConsentGivenApiEventParameters.ConsentStatus(disabled = disabledLegIntVendorIds, enabled = enabledLegIntVendorIds),
                    previousVendors = ConsentGivenApiEventParameters.ConsentStatus(disabled = previousDisabledVendorIds, enabled = previousEnabledVendorIds),
                    previousVendorsLegInt = ConsentGivenApiEventParameters.ConsentStatus(disabled = previousDisabledLegIntVendorIds, enabled = previousEnabledLegIntVendorIds),
                    action = action
                )
            )
        )
    }

    fun triggerUIActionShownPurposesEvent() {
        ApiEventType.UI_ACTION_SHOWN_PURPOSES.let { eventType ->
            if (triggeredEvents.contains(eventType)) {
                return
            }

            requestToTriggerEvent(
                apiEventsFactory.create(
                    eventType
                )
            )

            triggeredEvents.add(eventType)
        }
    }

    fun triggerUIActionShownVendorsEvent() {
        ApiEventType.UI_ACTION_SHOWN_VENDORS.let { eventType ->
            if (triggeredEvents.contains(eventType)) {
                return
            }

            requestToTriggerEvent(
                apiEventsFactory.create(
                    eventType
                )
            )

            triggeredEvents.add(eventType)
        }
    }

    fun triggerUIActionPurposeChangedEvent() {
        ApiEventType.UI_ACTION_PURPOSE_CHANGED.let { eventType ->
            if (triggeredEvents.contains(eventType)) {
                return
            }

            requestToTriggerEvent(
                apiEventsFactory.create(
                    eventType
                )
            )

            triggeredEvents.add(eventType)
        }
    }

    fun triggerUIActionVendorChangedEvent() {
        ApiEventType.UI_ACTION_VENDOR_CHANGED.let { eventType ->
            if (triggeredEvents.contains(eventType)) {
                return
            }

            requestToTriggerEvent(
                apiEventsFactory.create(
                    eventType
                )
            )

            triggeredEvents.add(eventType)
        }
    }

    @VisibleForTesting
    fun sendEvents(vararg apiEvents: ApiEvent) {
        // One event is serialized as a single JSON object and several as a JSON array, so the
        // endpoint receives either shape; the body is built before launching, so the coroutine
        // never reads the event list itself.
        val jsonBody =
            if (apiEvents.size == 1) gson.toJson(apiEvents[0]) else gson.toJson(apiEvents)

        // Each call creates a fresh scope on the injected dispatcher and passes this repository as
        // the listener, so the result arrives in onSuccess or onFailure.
        CoroutineScope(coroutineDispatcher).launch {
            httpRequestHelper.doPostCall(
                contextHelper.apiUrl + "events",
                jsonBody,
                this@ApiEventsRepository
            )
        }
    }

    @Synchronized
    override fun onSuccess(jsonObject: JSONObject?) {
        isSending = false
        Log.i("API events sent")

        // Clearing before prepareQueuedEvents removes only the batch just posted, since events
        // triggered during the request were kept in queuedEvents.
        removeEvents()
        prepareQueuedEvents()

        sendRemainingEvents()
    }

    @Synchronized
    override fun onFailure(jsonObject: JSONObject?) {
        // No retry starts here; the events stay in eventsArray until the next trigger or
        // onBackOnline sends them.
        isSending = false
        Log.i("API events queued because previous sending failed")

        prepareQueuedEvents()
    }

    @Synchronized
    override fun onBackOnline() {
        // If a request is still in flight, its callback handles the queue, so this only flushes
        // when idle.
        if (!isSending) {
            prepareQueuedEvents()

            sendRemainingEvents()
        }
    }

}
