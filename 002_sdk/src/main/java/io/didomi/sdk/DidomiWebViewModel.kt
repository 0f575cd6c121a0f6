/*
 * ViewModel behind a WebView-hosted consent UI: it builds the JavaScript text that starts the web
 * SDK and opens the notice or a widget, and handles callbacks from the page. Each open call
 * prefixes a freshly built initSdk call, so the page always gets current language, user and
 * consent values. Widget display waits for the bridge to be ready, holding only the latest
 * parameters until showPendingWidget replays them. Visibility flags for notice, preferences and
 * vendors decide when back presses, widget hiding and errors close everything, and closeAll resets
 * all state, including dropping the bridge.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.ErrorType
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.HideWidgetEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent
import io.didomi.sdk.events.ShowWidgetEvent
import io.didomi.sdk.models.UserStatus
import io.didomi.sdk.user.model.UserContext
import org.json.JSONObject

internal class DidomiWebViewModel(
    private val configurationRepository: ConfigurationRepository,
    private val contextHelper: ContextHelper,
    private val userRepository: UserRepository,
    private val consentRepository: ConsentRepository,
    private val eventsRepository: EventsRepository,
    private val languagesHelper: LanguagesHelper,
    private val logoProvider: LogoProvider,
    private val navigationManager: NavigationManager,
    private val uiProvider: UiProvider,
    private val sharedPreferences: SharedPreferences,
    private val organizationUserRepository: UserStateHolder,
) : ViewModel() {

    private var webView: WebViewBridge? = null

    private val gson = Gson()


    /**
     * Persisted in SharedPreferences and only ever set to true by markWebSdkCached, so it outlives
     * this ViewModel.
     */
    val isWebSdkCached: Boolean
        get() = sharedPreferences.getBoolean("Didomi_WebSdk_Cached", false)

    /**
     * Resolved once per instance; without a configured id a fixed one is used, and the build
     * variant follows JS support, e.g. base + "sdk/ID/modern/sdk.ID.js".
     */
    private val sdkUrl: String by lazy {
        val sdkId = configurationRepository.configuration().app().sdkId() ?: "96b28d7eef6f497d6088c12081c3f5b46347fef8"
        if (contextHelper.isModernJsSupported())
            contextHelper.sdkBaseUrl() + "sdk/$sdkId/modern/sdk.$sdkId.js"
        else
            contextHelper.sdkBaseUrl() + "sdk/$sdkId/legacy/sdk.$sdkId.js"
    }

    /**
     * A getter, so every read rebuilds the call; arguments are positional: basic parameters with
     * the logo URL injected, options, SDK URL, language, underage flag, application id and name
     * (escaped, or null), and user context JSON or null.
     */
    private val initSdkCall: String
        get() = StringBuilder()
            .append("initSdk(")
            .append(injectLogoUrl(configurationRepository.initBasicParametersJson()) + ",")
            .append(configurationRepository.initOptionsJson().toString() + ",")
            .append("\"" + sdkUrl + "\",")
            .append("\"" + languagesHelper.selectedLanguage() + "\",")
            .append(organizationUserRepository.underage.toString() + ",")
            .append(quoteJsonString(contextHelper.applicationId()) + ",")
            .append(quoteJsonString(contextHelper.applicationName()) + ",")
            .append((userContextJson() ?: "null") + ")")
            .append(";")
            .toString()

    /**
     * Recomputed on each read from the current token, context and user id.
     */
    private val consent: String
        get() {
            return ConsentJsonBuilder.build(consentRepository.consentToken(), contextHelper.consentContext(), userRepository.userId())
        }

    /**
     * Returns null when there is no user context, which initSdkCall then writes as a literal null.
     */
    private fun userContextJson(): String? {
        val userContext = organizationUserRepository.userContext ?: return null
        return gson.toJson(userContext)
    }

    var isNoticeVisible = false
        private set

    var isPreferencesVisible = false

    private var isVendorsVisible = false

    private var isWidgetReady = false

    private var widgetId: String? = null

    private var pendingWidgetParameters: DidomiWidgetParameters? = null

    private var errorTriggered = false

    internal fun setVendorsVisible(visible: Boolean) {
        isVendorsVisible = visible
    }

    internal fun getWebView() = webView

    internal fun setWebView(webView: WebViewBridge?) {
        this.webView = webView
    }

    /**
     * Returns script text for the caller to run; a non-null viewId is passed as deepLinkView.
     */
    internal fun openNotice(viewId: Int?): String {
        val call = if (viewId != null) {
            """openNotice($consent, { deepLinkView: $viewId });"""
        } else {
            """openNotice($consent);"""
        }
        return initSdkCall + call
    }

    internal fun openWidget(widgetParameters: DidomiWidgetParameters): String {
        val call = """openWidget($consent, ${widgetParametersJson(widgetParameters)});"""
        return initSdkCall + call
    }

    /**
     * With no bridge the request is dropped; when the bridge is not ready a later call overwrites
     * earlier pending parameters, so only the last one is replayed.
     */
    internal fun showWidget(widgetParameters: DidomiWidgetParameters) {
        val webView = webView ?: return
        if (webView.isReady()) {
            evaluateShowWidget(widgetParameters)
        } else {
            pendingWidgetParameters = widgetParameters
        }
    }

    private fun evaluateShowWidget(widgetParameters: DidomiWidgetParameters) {
        webView?.evaluateScript("""showWidget(${widgetParametersJson(widgetParameters)});""")
    }

    /**
     * Only non-null fields are written, so parameters with both fields null become "{}".
     */
    private fun widgetParametersJson(widgetParameters: DidomiWidgetParameters): String {
        val json = JsonObject()
        widgetParameters.widgetId?.let { json.addProperty("widgetId", it) }
        widgetParameters.layerName?.let { json.addProperty("layerName", it) }
        return gson.toJson(json)
    }

    private fun resetWidgetState() {
        isWidgetReady = false
        widgetId = null
    }

    /**
     * Every list from the page's status is applied as a click-sourced update; the true flag is
     * passed unchanged into ConsentUpdate.
     */
    internal fun updateUserStatus(json: String) {
        val userStatus = gson.fromJson(json, UserStatus::class.java)

        val consentUpdate = ConsentUpdate(
            userStatus.purposes.consent.enabled,
            userStatus.purposes.consent.disabled,
            userStatus.purposes.legitimateInterest.enabled,
            userStatus.purposes.legitimateInterest.disabled,
            userStatus.vendors.consent.enabled,
            userStatus.vendors.consent.disabled,
            userStatus.vendors.legitimateInterest.enabled,
            userStatus.vendors.legitimateInterest.disabled,
            true,
            ConsentStringSource.CLICK
        )
        consentRepository.updateConsent(consentUpdate)
    }

    internal fun dispatchEvent(event: Event) {
        eventsRepository.c(event)
    }

    internal fun isInternalUrl(url: String): Boolean {
        return url.startsWith(contextHelper.sdkBaseUrl())
    }

    internal fun showNotice() {
        isNoticeVisible = true
        eventsRepository.c(ShowNoticeEvent())
        uiProvider.showView(1)
    }

    internal fun showPreferences() {
        isPreferencesVisible = true
        eventsRepository.c(ShowPreferencesEvent())
        uiProvider.showView(2)
    }

    private fun hideVendors() {
        webView?.evaluateScript("""hideVendors();""")
        isVendorsVisible = false
    }

    internal fun hidePreferences() {
        webView?.evaluateScript("""hidePreferences();""")
        isPreferencesVisible = false
    }

    /**
     * Without a bridge nothing happens; when not ready, the queued widget is discarded instead of
     * hidden, and the whole UI closes if no notice, preferences or vendors view is visible.
     */
    internal fun hideWidget() {
        webView?.run {
            if (isReady()) {
                evaluateScript("""hideWidget();""")
            } else {
                clearPendingWidget()
            }
            if (!isAnyUiVisible) {
                closeAll()
            }
        }
    }

    internal fun showPendingWidget() {
        // Cleared before evaluating, so a second call does nothing until showWidget queues again.
        val params = pendingWidgetParameters ?: return
        pendingWidgetParameters = null
        evaluateShowWidget(params)
    }

    internal fun clearPendingWidget() {
        pendingWidgetParameters = null
    }

    internal fun handleWidgetPayload(payloadJson: String) {
        // Malformed JSON is tolerated: the widget is still marked ready, with a null id, and the
        // event carries nulls.
        val payload = runCatching { gson.fromJson(payloadJson, WidgetPayload::class.java) }.getOrNull()
        isWidgetReady = true
        widgetId = payload?.widgetId()
        dispatchEvent(ShowWidgetEvent(payload?.widgetId(), payload?.layerName()))
    }

    internal fun onWidgetDismissed() {
        resetWidgetState()
        dispatchEvent(HideWidgetEvent())
        closeAll()
    }

    /**
     * A null unit matches any ready widget; with widgetId "a", unit "a" gives true and "b" false.
     */
    internal fun isWidgetReadyFor(unit: String?): Boolean {
        return isWidgetReady && (unit == null || unit == widgetId)
    }

    private val isAnyUiVisible: Boolean
        get() = isNoticeVisible || isPreferencesVisible || isVendorsVisible

    private val isNoticeRequired: Boolean
        get() = configurationRepository.configuration().notice().isClosable() || !consentRepository.isConsentRequired()

    /**
     * Dropping webView means later evaluateScript calls do nothing until setWebView is called
     * again.
     */
    internal fun closeAll() {
        val viewHandler = uiProvider as? ViewHandler
        viewHandler?.close()
        navigationManager.dismiss()
        navigationManager.reset()

        webView = null
        clearPendingWidget()
        isNoticeVisible = false
        isPreferencesVisible = false
        isVendorsVisible = false
        resetWidgetState()
    }

    /**
     * With a dismissible handler and nothing visible, everything closes; otherwise vendors are
     * hidden first, then a displayed notice is dismissed only when isNoticeRequired holds, then
     * preferences are hidden.
     */
    internal fun onBackPressed() {
        val viewHandler = uiProvider as? ViewHandler

        if (viewHandler != null && viewHandler.canBeDismissed() && !isAnyUiVisible) {
            closeAll()
            return
        }

        when {
            isVendorsVisible -> hideVendors()
            viewHandler != null && viewHandler.isNoticeDisplayed() -> {
                if (isNoticeRequired) {
                    navigationManager.dismiss()
                }
            }
            isPreferencesVisible -> hidePreferences()
        }
    }

    /**
     * Writes only on the first success; apply() saves asynchronously.
     */
    internal fun markWebSdkCached() {
        if (!isWebSdkCached) {
            Log.d("Didomi Web SDK was successfully set in WebView cache")
            with(sharedPreferences.edit()) {
                putBoolean("Didomi_WebSdk_Cached", true)
                apply()
            }
        }
    }

    /**
     * Only resource-load failures are handled; an error event is sent at most once per instance
     * because errorTriggered is never reset, and later failures are only logged.
     */
    internal fun onWebViewError(errorJson: String) {
        val error = gson.fromJson(errorJson, ErrorPayload::class.java)
        if (error.message() == "Resource failed to load") {
            var errorMessage =
                "There was an error while loading a resource: ${error.resource()}. " +
                        "This could be due to a connection issue or cached files no longer " +
                        "available."

            if (!isAnyUiVisible) {
                closeAll()
                errorMessage += " The UI will be dismissed."
            }
            if (errorTriggered) {
                Log.e("Error not triggered as an error event was already triggered. $errorMessage")
            } else {
                errorTriggered = true
                dispatchEvent(ErrorEvent(errorMessage, ErrorType.ERROR_LOADING_UI_RESOURCE))
            }
        }
    }

    /**
     * The non-greedy match stops at the first closing quote, so {"logoUrl": "a.png"} becomes
     * {"logoUrl":"<provider URL>"}; JSON without a logoUrl key is returned unchanged.
     */
    private fun injectLogoUrl(jsonInitBasicParameters: String): String {
        val regex = Regex("\"logoUrl\":\\s*\".*?\"")
        return regex.replace(jsonInitBasicParameters, "\"logoUrl\":\"${logoProvider.logoUrl()}\"")
    }

    /**
     * JSONObject.quote escapes and wraps the value in quotes; null becomes the bare literal null.
     */
    private fun quoteJsonString(value: String?): String {
        return value?.let { JSONObject.quote(it) }
            ?: "null"
    }

    companion object
}
