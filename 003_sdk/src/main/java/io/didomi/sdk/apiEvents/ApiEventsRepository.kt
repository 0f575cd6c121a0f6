package io.didomi.sdk.apiEvents

import com.google.gson.Gson
import io.didomi.sdk.AccessibilityRefresher
import io.didomi.sdk.ConnectivityHelper
import io.didomi.sdk.DcsManager
import io.didomi.sdk.DidomiConfigProvider
import io.didomi.sdk.HttpClient
import io.didomi.sdk.JsonUpdatable
import io.didomi.sdk.Log
import io.didomi.sdk.SdkConfig
import io.didomi.sdk.UserRateProvider
import io.didomi.sdk.ConsentDataRepository
import io.didomi.sdk.getRegulation
import io.didomi.sdk.shouldDropEvent
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * A repository used for managing API events
 */
@Singleton
internal class ApiEventsRepository @Inject constructor(
    private val apiEventsFactory: ApiEventFactory,
    private val configurationRepository: SdkConfig,
    private val connectivityHelper: ConnectivityHelper,
    private val contextHelper: DidomiConfigProvider,
    private val dcsRepository: DcsManager,
    private val vendorRepository: ConsentDataRepository,
    private val httpRequestHelper: HttpClient,
    private val coroutineDispatcher: CoroutineDispatcher
) : AccessibilityRefresher {

    private val gson = Gson()
    /**
     * True from the start of a post until a listener callback runs. While true, new events go to
     * pendingEvents instead of starting a second request.
     */
    private var sending = false

    // Unlike [queuedEvents], this is a buffer of events that will be sent
    // after the current batch is processed. So it should be empty when we're
    // not sending API events
    private val pendingEvents = CopyOnWriteArrayList<UserRateProvider>()

    // The events that are pending sending
    private val queuedEvents = CopyOnWriteArrayList<UserRateProvider>()
    private val sentEventTypes = CopyOnWriteArraySet<ApiEventType>()

    /**
     * Cached on first use, so consent-asked events carry the consent state read at that moment,
     * not later changes.
     */
    private val vendorInfo by lazy { vendorRepository.getConsentState() }

    /**
     * The regulation source is read from the app config once and reused for the life of this
     * singleton.
     */
    private val apiSourceLazy = lazy { configurationRepository.getAppConfig().settings.getRegulation().source }

    /**
     * Add the events into the buffer and try to send them if there are no ongoing send operations
     * @return true if the events are being sent, false otherwise
     */
    @Synchronized
    private fun enqueueAndSend(vararg apiEvents: UserRateProvider): Boolean {
        // First, filter the events
        val filteredEvents = ArrayList<UserRateProvider>()
        apiEvents.forEach { event ->
            if (!event.shouldDropEvent) {
                filteredEvents.add(event)
            }
        }

        // When every event is dropped, nothing is queued and no request or callback happens.
        if (filteredEvents.isEmpty()) return false

        // If there is an ongoing send operation, we will append the events to the pending
        // buffer which will be sent later
        if (sending) {
            pendingEvents.addAll(filteredEvents)
            return false
        }

        // Otherwise, there are no ongoing sending operations, so we can add
        // the events to #queuedEvents
        queuedEvents.addAll(filteredEvents)

        // If the user is not connected, the listener is notified of a failure
        // and the queue is re-sent through #refresh() later
        if (!connectivityHelper.isConnected()) {
            // Offline, the failure callback moves pending events into the queue and leaves them
            // there. The whole queue is sent again by refresh() or by the next enqueue.
            selectListener(*apiEvents).updateFromJson(null)
            return false
        }

        sending = true
        // This sends the whole queue, including events left over from earlier failed or offline
        // attempts, not just the new ones.
        sendEvents(*queuedEvents.toTypedArray())
        return true
    }

    /**
     * If the event is signed, return an updatable that will handle the signature logic. If not,
     * return the plain API events updatable
     */
    private fun selectListener(vararg events: UserRateProvider): JsonUpdatable {
        // The signature-aware listener is used only when DCS is enabled and at least one event has
        // a non-blank dcs value and a dcsUser.
        return if (dcsRepository.isDcsEnabled &&
            events.any { !it.user.dcs.isNullOrBlank() && it.user.dcsUser != null }
        ) {
            dcsListener
        } else {
            plainListener
        }
    }

    /**
     * Send all events in #queuedEvents
     */
    private fun sendQueuedEvents() {
        // Snapshot of the queue, so events added while serializing do not change this batch.
        val events = queuedEvents.toList()
        if (events.isNotEmpty()) {
            sending = true
            sendEvents(*events.toTypedArray())
        }
    }

    /**
     * Resets the events being pending for sending
     */
    private fun clearQueuedEvents() {
        if (queuedEvents.isNotEmpty()) {
            queuedEvents.clear()
        }
    }

    private fun movePendingToQueue() {
        if (pendingEvents.isNotEmpty()) {
            queuedEvents.addAll(pendingEvents)
            pendingEvents.clear()
        }
    }

    fun getApiSource(): String = apiSourceLazy.value

    private val plainListener = object : JsonUpdatable {
        override fun updateFromJson(vararg jsonObjects: JSONObject?) = synchronized(this@ApiEventsRepository) {
            // Success path: drop the sent batch, then send whatever arrived meanwhile. This chains
            // batches until pendingEvents stays empty, and sendQueuedEvents sets sending back to
            // true if there is more to send.
            sending = false
            Log.i("API events sent")
            clearQueuedEvents()
            movePendingToQueue()
            sendQueuedEvents()
        }

        override fun updateFromJson(jsonObject: JSONObject?) = synchronized(this@ApiEventsRepository) {
            // Failure path: the batch is kept in queuedEvents, and pending events join it, so
            // nothing is lost before the next attempt.
            sending = false
            Log.i("API events queued because previous sending failed")
            movePendingToQueue()
        }
    }

    private val dcsListener = object : JsonUpdatable {
        override fun updateFromJson(vararg jsonObjects: JSONObject?) = synchronized(this@ApiEventsRepository) {
            // Signature handling runs before plainListener, because plainListener may post the
            // next batch right away.
            dcsRepository.handleSignatureResponse(*jsonObjects)
            plainListener.updateFromJson(*jsonObjects)
        }

        override fun updateFromJson(jsonObject: JSONObject?) = synchronized(this@ApiEventsRepository) {
            dcsRepository.onSignatureError()
            plainListener.updateFromJson(jsonObject)
        }
    }

    init {
        // Connectivity changes call refresh(), which retries the queue once the device is back
        // online.
        connectivityHelper.addRefresher(this)
    }

    @Synchronized
    override fun refresh() {
        // If we're not sending, then the event queue is either empty
        // or waiting for connectivity to re-send events
        if (!sending) {
            // Events from the pending events buffer need to go to the queue
            movePendingToQueue()
            // Send the events
            sendQueuedEvents()
        }
    }

    /**
     * Events
     */

    fun sendPageViewEvent() {
        // Each of these event types is sent at most once per instance. The type is marked even
        // when the event was filtered out or could not be sent yet.
        if (!sentEventTypes.contains(ApiEventType.PAGE_VIEW)) {
            enqueueAndSend(apiEventsFactory.createEvent(ApiEventType.PAGE_VIEW, null))
            sentEventTypes.add(ApiEventType.PAGE_VIEW)
        }
    }

    fun sendConsentAskedEvent() {
        if (!sentEventTypes.contains(ApiEventType.CONSENT_ASKED)) {
            val parameters = ConsentAskedApiEventParameters(
                vendorInfo.consentPurposes,
                vendorInfo.legIntPurposes,
                vendorInfo.consentVendors,
                vendorInfo.legIntVendors,
                getApiSource()
            )
            enqueueAndSend(apiEventsFactory.createEvent(ApiEventType.CONSENT_ASKED, parameters))
            sentEventTypes.add(ApiEventType.CONSENT_ASKED)
        }
    }

    internal fun sendConsentGivenEvent(
        enabledPurposeIds: Set<String>,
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
        action: String?
    ) {
        // ConsentStatus takes the disabled IDs first, then the enabled ones, so keep this argument
        // order.
        val parameters = ConsentGivenApiEventParameters(
            ConsentGivenApiEventParameters.ConsentStatus(disabledPurposeIds, enabledPurposeIds),
            ConsentGivenApiEventParameters.ConsentStatus(
                disabledLegitimatePurposeIds,
                enabledLegitimatePurposeIds
            ),
            ConsentGivenApiEventParameters.ConsentStatus(
                previousDisabledPurposeIds,
                previousEnabledPurposeIds
            ),
            ConsentGivenApiEventParameters.ConsentStatus(
                previousDisabledLegitimatePurposeIds,
                previousEnabledLegitimatePurposeIds
            ),
            ConsentGivenApiEventParameters.ConsentStatus(
                disabledVendorIds,
                enabledVendorIds
            ),
            ConsentGivenApiEventParameters.ConsentStatus(
                disabledLegIntVendorIds,
                enabledLegIntVendorIds
            ),
            ConsentGivenApiEventParameters.ConsentStatus(
                previousDisabledVendorIds,
                previousEnabledVendorIds
            ),
            ConsentGivenApiEventParameters.ConsentStatus(
                previousDisabledLegIntVendorIds,
                previousEnabledLegIntVendorIds
            ),
            action
        )

        // The factory may create more than one event from these parameters
        enqueueAndSend(*apiEventsFactory.createConsentGivenEvents(parameters).toTypedArray())
    }

    fun sendSyncAcknowledgedEvent(): Boolean {
        if (!sentEventTypes.contains(ApiEventType.SYNC_ACKNOWLEDGED)) {
            val event = apiEventsFactory.createEvent(ApiEventType.SYNC_ACKNOWLEDGED, null)
            // Here the type is marked before enqueueing. The result is true only if a request was
            // started now.
            sentEventTypes.add(ApiEventType.SYNC_ACKNOWLEDGED)
            return enqueueAndSend(event)
        }

        return false
    }

    fun sendUiActionShownPurposesEvent() {
        if (!sentEventTypes.contains(ApiEventType.UI_ACTION_SHOWN_PURPOSES)) {
            enqueueAndSend(apiEventsFactory.createEvent(ApiEventType.UI_ACTION_SHOWN_PURPOSES, null))
            sentEventTypes.add(ApiEventType.UI_ACTION_SHOWN_PURPOSES)
        }
    }

    fun sendUiActionShownVendorsEvent() {
        if (!sentEventTypes.contains(ApiEventType.UI_ACTION_SHOWN_VENDORS)) {
            enqueueAndSend(apiEventsFactory.createEvent(ApiEventType.UI_ACTION_SHOWN_VENDORS, null))
            sentEventTypes.add(ApiEventType.UI_ACTION_SHOWN_VENDORS)
        }
    }

    fun sendUiActionPurposeChangedEvent() {
        if (!sentEventTypes.contains(ApiEventType.UI_ACTION_PURPOSE_CHANGED)) {
            enqueueAndSend(apiEventsFactory.createEvent(ApiEventType.UI_ACTION_PURPOSE_CHANGED, null))
            sentEventTypes.add(ApiEventType.UI_ACTION_PURPOSE_CHANGED)
        }
    }

    fun sendUiActionPurposeCategoryChangedEvent() {
        if (!sentEventTypes.contains(ApiEventType.UI_ACTION_PURPOSE_CATEGORY_CHANGED)) {
            enqueueAndSend(apiEventsFactory.createEvent(ApiEventType.UI_ACTION_PURPOSE_CATEGORY_CHANGED, null))
            sentEventTypes.add(ApiEventType.UI_ACTION_PURPOSE_CATEGORY_CHANGED)
        }
    }

    fun sendUiActionVendorChangedEvent() {
        if (!sentEventTypes.contains(ApiEventType.UI_ACTION_VENDOR_CHANGED)) {
            enqueueAndSend(apiEventsFactory.createEvent(ApiEventType.UI_ACTION_VENDOR_CHANGED, null))
            sentEventTypes.add(ApiEventType.UI_ACTION_VENDOR_CHANGED)
        }
    }

    /**
     * Low-level call posting the events to the API.
     * Calling this method bypasses the filtering and queueing of enqueueAndSend.
     */
    internal fun sendEvents(vararg apiEvents: UserRateProvider) {
        // An empty call sends no request and triggers no listener callback.
        if (apiEvents.isEmpty()) return

        // One event is serialized as a single JSON object and several as a JSON array. For
        // example, 2 events give "[{...},{...}]".
        val requestJson = if (apiEvents.size == 1) {
            gson.toJson(apiEvents[0])
        } else {
            gson.toJson(apiEvents)
        }

        // The post runs on the injected dispatcher. Its listener is picked from this batch alone.
        CoroutineScope(coroutineDispatcher).launch {
            httpRequestHelper.post(
                contextHelper.getMobileApiUrl() + "events",
                requestJson,
                selectListener(*apiEvents)
            )
        }
    }
}
