package io.didomi.sdk.apiEvents

import android.content.SharedPreferences
import com.google.gson.Gson
import io.didomi.sdk.ApiEvent
import io.didomi.sdk.ApiEventListener
import io.didomi.sdk.ApiEventSampling
import io.didomi.sdk.Callback
import io.didomi.sdk.ConfigurationRepository
import io.didomi.sdk.ConsentInformationParameters
import io.didomi.sdk.ConsentTokenStorage
import io.didomi.sdk.ContextHelper
import io.didomi.sdk.DcsManager
import io.didomi.sdk.HttpRequestClient
import io.didomi.sdk.LanguagesHelper
import io.didomi.sdk.Log
import io.didomi.sdk.MetricsApiEventParameters
import io.didomi.sdk.NetworkConnectivityMonitor
import io.didomi.sdk.RequiredIds
import io.didomi.sdk.TcfStorage
import io.didomi.sdk.VendorRepository
import io.didomi.sdk.getConsentType
import io.didomi.sdk.isGdprWithTcf
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class ApiEventsManager(
    private val apiEventsFactory: ApiEventFactory,
    private val configurationRepository: ConfigurationRepository,
    private val connectivityHelper: NetworkConnectivityMonitor,
    private val contextHelper: ContextHelper,
    private val dcsRepository: DcsManager,
    private val vendorRepository: VendorRepository,
    private val httpRequestHelper: HttpRequestClient,
    private val iabStorageRepository: TcfStorage,
    private val tokenRepository: ConsentTokenStorage,
    private val languagesHelper: LanguagesHelper,
    private val sharedPreferences: SharedPreferences,
    private val coroutineDispatcher: CoroutineDispatcher
) : io.didomi.sdk.Callback {

    /**
     * A callback that we will receive from the connectivity helper.
     */
    @Synchronized
    override fun onComplete() {
        // Runs when connectivity returns; skipped while a request is in flight, since its listener
        // will flush the queue itself.
        if (!sending) {
            moveQueuedToPending()
            sendPending()
        }
    }

    /**
     * Read once, on first use; later vendor changes are not reflected in consent-asked events.
     */
    private val vendorConfig: RequiredIds by lazy { vendorRepository.getVendorStats() }

    /**
     * Computed once on first access and reused for every later event.
     */
    val languageCode: String by lazy {
        configurationRepository.getAppConfig().getSettings().getConsentType().getValue()
    }

    /**
     * The actual APIEvents sent.
     */
    private val pendingEvents = CopyOnWriteArrayList<ApiEvent>()

    /**
     * The pending events to send when the API Events request returns.
     */
    private val queuedEvents = CopyOnWriteArrayList<ApiEvent>()

    /**
     * Event types already tracked; each of these is tracked only once.
     */
    private val sentEventTypes = CopyOnWriteArraySet<ApiEventType>()

    /**
     * Whether the API Events are currently sending.
     * Concurrency is managed by synchronizing methods.
     */
    private var sending = false

    init {
        // Registers this manager so onComplete is called on connectivity changes.
        connectivityHelper.addListener(this)
    }

  fun registerConnectivityListener() {
      connectivityHelper.removeListener(this)
  }

    private val gson: Gson = Gson()

    /**
     * Use a callback for when we are sending events to a DCS, so this ApiEventManager can forward
     * the dcs response to the DcsManager
     */
    private val dcsListener: ApiEventListener = object :
        ApiEventListener {
        @Synchronized
        override fun onSuccess(vararg jsonObjects: JSONObject?) {
            // The DCS response is saved first, then the default listener advances the queue, so a
            // DCS batch still releases the events queued behind it.
            dcsRepository.saveSignatureResponse(*jsonObjects)
            defaultListener.onSuccess(*jsonObjects)
        }

        @Synchronized
        override fun onFailure(jsonObject: JSONObject?) {
            dcsRepository.notifySignatureFailure()
            defaultListener.onFailure(jsonObject)
        }
    }

    /**
     * The default listener for sending events. Will send the pending events if available when
     * the current events are sent.
     */
    private val defaultListener: ApiEventListener = object :
        ApiEventListener {
        @Synchronized
        override fun onSuccess(vararg jsonObjects: JSONObject?) {
            // Order matters: the delivered batch is cleared before queued events are moved in, so
            // nothing already sent is posted again, and sendPending then flushes whatever arrived
            // during the request.
            sending = false
            Log.i("API events sent")
            clearPending()
            moveQueuedToPending()
            sendPending()
        }

        @Synchronized
        override fun onFailure(jsonObject: JSONObject?) {
            // Pending events are kept, not cleared, so they are retried along with the queued ones
            // on the next onComplete or the next enqueueAndSend.
            sending = false
            Log.i("API events queued because previous sending failed")
            moveQueuedToPending()
        }
    }

    /**
     * Track page view event.
     */
    fun trackPageView() {
        if (!sentEventTypes.contains(ApiEventType.PAGE_VIEW)) {
            val apiEvent = apiEventsFactory.createApiEvent(ApiEventType.PAGE_VIEW, null)
            enqueueAndSend(apiEvent)
            // The type is marked even when enqueueAndSend returned false (sampled out or offline),
            // so it is never created again.
            sentEventTypes.add(ApiEventType.PAGE_VIEW)
        }
    }

    /**
     * Track consent asked event.
     */
    fun trackConsentAsked() {
        if (!sentEventTypes.contains(ApiEventType.CONSENT_ASKED)) {
            val apiEventParameters = ConsentAskedApiEventParameters(
                vendorConfig.consentPurposes,
                vendorConfig.legIntPurposes,
                vendorConfig.consentVendors,
                vendorConfig.legIntVendors,
                languageCode
            )
            val apiEvent =
                apiEventsFactory.createApiEvent(ApiEventType.CONSENT_ASKED, apiEventParameters)
            enqueueAndSend(apiEvent)
            sentEventTypes.add(ApiEventType.CONSENT_ASKED)
        }
    }

    /**
     * Track UI action "Shown Purposes" event.
     */
    fun trackUiActionShownPurposes() {
        if (!sentEventTypes.contains(ApiEventType.UI_ACTION_SHOWN_PURPOSES)) {
            val apiEvent =
                apiEventsFactory.createApiEvent(ApiEventType.UI_ACTION_SHOWN_PURPOSES, null)
            enqueueAndSend(apiEvent)
            sentEventTypes.add(ApiEventType.UI_ACTION_SHOWN_PURPOSES)
        }
    }

    /**
     * Track UI action "Shown Vendors" event.
     */
    fun trackUiActionShownVendors() {
        if (!sentEventTypes.contains(ApiEventType.UI_ACTION_SHOWN_VENDORS)) {
            val apiEvent =
                apiEventsFactory.createApiEvent(ApiEventType.UI_ACTION_SHOWN_VENDORS, null)
            enqueueAndSend(apiEvent)
            sentEventTypes.add(ApiEventType.UI_ACTION_SHOWN_VENDORS)
        }
    }

    /**
     * Track UI action "Purpose Changed" event.
     */
    fun trackUiActionPurposeChanged() {
        if (!sentEventTypes.contains(ApiEventType.UI_ACTION_PURPOSE_CHANGED)) {
            val apiEvent =
                apiEventsFactory.createApiEvent(ApiEventType.UI_ACTION_PURPOSE_CHANGED, null)
            enqueueAndSend(apiEvent)
            sentEventTypes.add(ApiEventType.UI_ACTION_PURPOSE_CHANGED)
        }
    }

    /**
     * Track UI action "Purpose Category Changed" event.
     */
    fun trackUiActionPurposeCategoryChanged() {
        if (!sentEventTypes.contains(ApiEventType.UI_ACTION_PURPOSE_CATEGORY_CHANGED)) {
            val apiEvent =
                apiEventsFactory.createApiEvent(
                    ApiEventType.UI_ACTION_PURPOSE_CATEGORY_CHANGED,
                    null
                )
            enqueueAndSend(apiEvent)
            sentEventTypes.add(ApiEventType.UI_ACTION_PURPOSE_CATEGORY_CHANGED)
        }
    }

    /**
     * Track UI action "Vendor Changed" event.
     */
    fun trackUiActionVendorChanged() {
        if (!sentEventTypes.contains(ApiEventType.UI_ACTION_VENDOR_CHANGED)) {
            val apiEvent =
                apiEventsFactory.createApiEvent(ApiEventType.UI_ACTION_VENDOR_CHANGED, null)
            enqueueAndSend(apiEvent)
            sentEventTypes.add(ApiEventType.UI_ACTION_VENDOR_CHANGED)
        }
    }

    /**
     * Track metrics event. Unlike the other events, it is not limited to being tracked once.
     */
    fun trackMetrics(metrics: List<Metric>) {
        // Not guarded by sentEventTypes, so every call creates and sends a new event.
        val apiEventParameters = MetricsApiEventParameters(metrics)
        val apiEvent = apiEventsFactory.createApiEvent(ApiEventType.METRICS, apiEventParameters)
        enqueueAndSend(apiEvent)
    }

    /**
     * Track consent.given events.
     */
    fun trackConsentGiven(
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
        action: String?,
        actionMethod: String?
    ) {
        // If TCF applies and no TCF String is stored yet, re-encode it from the
        // Consent Information Parameters. It will be added to the consent.given event.

        val tcString = getTcfConsentString()

        val apiEventParameters = ConsentGivenApiEventParameters(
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
            ConsentGivenApiEventParameters.ConsentStatus(disabledVendorIds, enabledVendorIds),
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
            action,
            if (actionMethod != null || tcString != null) {
                // tcString?.let { true } gives true when a string was re-encoded and null
                // otherwise, e.g. actionMethod "click" with no re-encoded string gives
                // ActionDetails("click", null).
                ConsentGivenApiEventParameters.ActionDetails(actionMethod, tcString?.let { true })
            } else {
                // ActionDetails is omitted only when both actionMethod and tcString are null.
                null
            }
        )

        // May return several events, all sent together as one batch.
        val apiEvents = apiEventsFactory.createConsentGivenEvents(apiEventParameters, tcString)

        enqueueAndSend(*apiEvents.toTypedArray())
    }

    /**
     * Track sync acknowledged event.
     * @return Whether the events are being sent
     */
    fun trackSyncAcknowledged(): Boolean {
        if (!sentEventTypes.contains(ApiEventType.SYNC_ACKNOWLEDGED)) {
            val apiEvent = apiEventsFactory.createApiEvent(ApiEventType.SYNC_ACKNOWLEDGED, null)
            // Marked before sending, so the type counts as tracked even when the return value is
            // false.
            sentEventTypes.add(ApiEventType.SYNC_ACKNOWLEDGED)
            return enqueueAndSend(apiEvent)
        }
        return false
    }

    /**
     * Enqueue the events and send them all. If some events are being sent, only queue the events.
     * @return Whether the events are being sent
     */
    @Synchronized
    private fun enqueueAndSend(vararg apiEvents: ApiEvent): Boolean {
        // Sampled-out events are dropped here, so they never reach pendingEvents or queuedEvents.
        val validApiEvents = ArrayList(apiEvents.filter {
            !ApiEventSampling.isUserSampledOut(it)
        })

        if (validApiEvents.isEmpty()) {
            // Report no events as sent
            return false
        }

        // A request is in flight: these events wait in queuedEvents until its listener moves them
        // to pendingEvents.
        if (sending) {
            queuedEvents.addAll(validApiEvents)
            // Report no events as sent
            return false
        }

        // Nothing is being sent. We can start processing the events. Before doing that, we need
        // to make sure we have a network connection.
        pendingEvents.addAll(validApiEvents)

        // Offline, the events stay in pendingEvents and the failure callback resets sending, so
        // they go out with the next successful send.
        if (!connectivityHelper.isNetworkAvailable) {
            // We are not sending anything and will notify failure
            selectListener(*apiEvents).onFailure(null)
            return false
        }

        // At this point we know we have a connection. set sending to true and send all pending.
        sending = true
        // Sends every pending event, including ones left over from earlier failed or offline
        // attempts, not only the new ones.
        sendApiEvents(*pendingEvents.toTypedArray())
        return true
    }

    private fun selectListener(vararg apiEvents: ApiEvent) : ApiEventListener {
        if (!dcsRepository.isDcsEnabled()) {
            return defaultListener
        }

        // A single event with a non-blank dcs and a non-null dcsUser routes the whole batch to the
        // DCS listener.
        for (apiEvent in apiEvents) {
            val hasDcsUrl = !apiEvent.user.dcs.isNullOrBlank()
            if (hasDcsUrl && apiEvent.user.dcsUser != null) {
                return dcsListener
            }
        }

        return defaultListener
    }

    /**
     * Send all pending events, if any.
     */
    private fun sendPending() {
        // Takes a snapshot so the batch sent matches what was pending at this moment; when empty,
        // sending stays false.
        val list = pendingEvents.toList()
        if (list.isNotEmpty()) {
            sending = true
            sendApiEvents(*list.toTypedArray())
        }
    }

    /**
     * Clear all pending events from the queue after a successful response.
     */
    private fun clearPending() {
        if (!pendingEvents.isEmpty()) {
            pendingEvents.clear()
        }
    }

    /**
     * Move the queued events (if any) to the pending batch.
     */
    private fun moveQueuedToPending() {
        if (!queuedEvents.isEmpty()) {
            // Queued events are appended after the pending ones, keeping their arrival order.
            pendingEvents.addAll(queuedEvents)
            queuedEvents.clear()
        }
    }

    /**
     * Re-encode the TCF consent string when GDPR with TCF applies and no TC string is stored yet.
     * Returns null otherwise or if the string could not be re-encoded.
     */
    private fun getTcfConsentString(): String? {
        if (!configurationRepository.getAppConfig().isGdprWithTcf) {
            // GDPR with TCF is not applicable
            return null
        }

        val tcString = iabStorageRepository.readTcString(sharedPreferences)
        // A string is returned only when it had to be re-encoded; an already stored one yields
        // null, so it is not attached to the event.
        if (!tcString.isNullOrEmpty()) {
            // There is already a stored TC String, nothing to re-encode
            return null
        }

        try {
            // We need to re-encode the string
            return iabStorageRepository.encodeTcString(
                ConsentInformationParameters.create(
                    tokenRepository.getConsentToken(),
                    null,
                    configurationRepository,
                    vendorRepository,
                    languagesHelper
                )
            )
        } catch (e: Exception) {
            // Encoding failures are logged and reported as null, so consent.given is still sent
            // without a TC string.
            Log.e("Unable to re-calculate TCF consent information for the consent.given event", e)
            return null
        }
    }

    /**
     * Send the events to the API. The API will call the success callback in case of success.
     */
    fun sendApiEvents(vararg apiEvents: ApiEvent) {
        if (apiEvents.isEmpty()) {
            return
        }
        // Serialize the data to JSON
        val content: String = if (apiEvents.size == 1) {
            // One event is serialized as a JSON object and several as a JSON array.
            gson.toJson(apiEvents[0])
        } else {
            gson.toJson(apiEvents)
        }

        // The listener is chosen when the coroutine runs, so the current DCS state at that moment
        // decides where the response goes.
        CoroutineScope(coroutineDispatcher).launch {
            // Build the events URL from the API base URL
            val baseUrl = contextHelper.getApiBaseUrl() + "events"

            // Send the call
            httpRequestHelper.post(baseUrl, content, selectListener(*apiEvents))
        }
    }
}
