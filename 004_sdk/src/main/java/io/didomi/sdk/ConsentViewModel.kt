/*
 * Drives a web-based consent UI hosted in a JsInjectionTarget. It builds JavaScript strings that
 * initialise the web SDK and then open the notice or a widget, and it handles callbacks coming
 * back from the page. The shared state is the notice, preferences and vendors visibility flags
 * plus the widget payload fields. resetUi clears all of them, along with the pending widget and
 * the webView reference. A widget request made before the target is ready is parked until
 * showPendingWidget runs. User status JSON from the page is saved as ConsentParameters, and UI
 * transitions are reported as events.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.core.content.edit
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
import org.json.JSONObject

class ConsentViewModel(
    private val configurationRepository: ConfigurationRepository,
    private val contextHelper: WebSdkConfig,
    private val userRepository: UserRepository,
    private val consentRepository: ConsentManager,
    private val eventsRepository: EventsRepository,
    private val languagesHelper: LanguagesHelper,
    private val logoProvider: LogoProvider,
    private val navigationManager: DidomiUiManager,
    private val uiProvider: UiProvider,
    private val sharedPreferences: SharedPreferences,
    private val organizationUserRepository: OrganizationUserRepository
) : ViewModel() {

    /**
     * Together with preferencesVisible and vendorsVisible, this feeds isUiVisible, which decides
     * whether hiding a widget or a resource error tears the whole UI down.
     */
    private var noticeVisible = false
    private var preferencesVisible = false
    private var vendorsVisible = false
    private var payloadReceived = false
    private var widgetId: String? = null

    var isPreferencesVisible: Boolean
        get() = preferencesVisible
        set(visible) {
            preferencesVisible = visible
        }

    val isNoticeVisible: Boolean
        get() = noticeVisible

    var isVendorsVisible: Boolean
        get() = vendorsVisible
        set(visible) {
            vendorsVisible = visible
        }

    var webView: JsInjectionTarget? = null

    /**
     * Holds only the latest widget request made while the target was not ready; a newer request
     * overwrites it.
     */
    private var pendingWidgetParameters: DidomiWidgetParameters? = null

    private val gson = Gson()

    /**
     * Computed once, on first access. With base B and hash H on a modern WebView this yields B +
     * "sdk/H/modern/sdk.H.js"; otherwise it uses the legacy path.
     */
    private val sdkUrl: String by lazy {
        val domJs = configurationRepository.appConfiguration.app
        val hash = domJs.webSdkVersion ?: "05c663ac56f0b67036dbec104529b69b9bc8680d"
        if (contextHelper.isModernWebView) {
            "${contextHelper.sdkBaseUrl}sdk/$hash/modern/sdk.$hash.js"
        } else {
            "${contextHelper.sdkBaseUrl}sdk/$hash/legacy/sdk.$hash.js"
        }
    }

    /**
     * Joins seven arguments in a fixed order. The config, SDK config and organization user values
     * are inserted raw as JavaScript expressions, so they must already be valid JSON. The URL and
     * language code are wrapped in double quotes without escaping. The two overrides pass through
     * quoteJsString, so null becomes a JavaScript null.
     */
    private fun buildInitSdkCall(): String {
        val paramsStr = buildString {
            append(injectLogoUrl(configurationRepository.configJson)).append(",")
            append(configurationRepository.sdkConfigJson).append(",")
            append("\"").append(sdkUrl).append("\",")
            append("\"").append(languagesHelper.currentLanguageCode).append("\",")
            append(organizationUserRepository.organizationUserJson).append(",")
            append(quoteJsString(contextHelper.sdkPathOverride)).append(",")
            append(quoteJsString(contextHelper.apiPathOverride))
        }
        return "initSdk($paramsStr);"
    }

    private fun buildConsentData(): String {
        return ConsentStrings.buildUserStatusJson(
            consentRepository.getConsentToken(),
            contextHelper.packageName2,
            userRepository.userId
        )
    }

    private fun evaluateShowWidget(parameters: DidomiWidgetParameters) {
        webView?.evaluateJs("showWidget(${toWidgetParametersJson(parameters)});")
    }

    /**
     * Adds only the non-null fields, so parameters with both values null serialise to "{}".
     */
    private fun toWidgetParametersJson(parameters: DidomiWidgetParameters): String {
        val json = JsonObject()
        parameters.widgetId?.let { json.addProperty("widgetId", it) }
        parameters.layerName?.let { json.addProperty("layerName", it) }
        return gson.toJson(json)
    }

    private fun resetWidgetState() {
        payloadReceived = false
        widgetId = null
    }

    /**
     * Puts initSdk before openNotice in one script, so the page is initialised before the notice
     * opens. A deepLinkView of 2 appends "openNotice(data, { deepLinkView: 2 });", and null leaves
     * out the second argument.
     */
    fun buildOpenNoticeJs(deepLinkView: Int?): String {
        return StringBuilder().apply {
            append(buildInitSdkCall())
            val data = buildConsentData()
            append(
                deepLinkView?.let {
                    "openNotice($data, { deepLinkView: $it });"
                } ?: "openNotice($data);"
            )
        }.toString()
    }

    fun buildOpenWidgetJs(parameters: DidomiWidgetParameters): String {
        return StringBuilder().apply {
            append(buildInitSdkCall())
            val data = buildConsentData()
            append("openWidget($data, ${toWidgetParametersJson(parameters)});")
        }.toString()
    }

    fun sendEvent(event: Event) {
        eventsRepository.triggerEvent(event)
    }

    /**
     * Copies each enabled and disabled list for purposes and vendors. The save is marked as a
     * click with a consent timestamp update. Malformed JSON makes Gson throw here, since nothing
     * catches it.
     */
    fun onUserStatusChanged(statusStr: String) {
        val userStatus = gson.fromJson(statusStr, UserStatus::class.java)
        val params = ConsentParameters(
            purposesConsent = userStatus.purposes.consent.enabled,
            purposesConsentDisabled = userStatus.purposes.consent.disabled,
            purposesLi = userStatus.purposes.legitimateInterest.enabled,
            purposesLiDisabled = userStatus.purposes.legitimateInterest.disabled,
            vendorsConsent = userStatus.vendors.consent.enabled,
            vendorsConsentDisabled = userStatus.vendors.consent.disabled,
            vendorsLi = userStatus.vendors.legitimateInterest.enabled,
            vendorsLiDisabled = userStatus.vendors.legitimateInterest.disabled,
            source = ActionSource.CLICK,
            updateConsentTimestamp = true
        )
        consentRepository.saveConsentParameters(params)
    }

    fun isInternalUrl(url: String): Boolean {
        return url.startsWith(contextHelper.sdkBaseUrl)
    }

    fun hidePreferences2() {
        webView?.evaluateJs("hidePreferences();")
        preferencesVisible = false
    }

    /**
     * With no webView the request is dropped. If the target is not ready yet, the request is
     * stored for showPendingWidget.
     */
    fun showWidget2(parameters: DidomiWidgetParameters) {
        val wv = webView ?: return
        if (wv.isReady()) {
            evaluateShowWidget(parameters)
        } else {
            pendingWidgetParameters = parameters
        }
    }

    /**
     * When the target is not ready, only the parked request is discarded. In both cases the UI is
     * torn down when no notice, preferences or vendors screen is marked visible.
     */
    fun hideWidget2() {
        val w = webView ?: return
        if (w.isReady()) {
            w.evaluateJs("hideWidget();")
        } else {
            clearPendingWidget()
        }
        if (!isUiVisible) {
            resetUi()
        }
    }

    fun showPendingWidget() {
        // The field is cleared before the call, so a parked request is shown at most once.
        pendingWidgetParameters?.let { params ->
            pendingWidgetParameters = null
            evaluateShowWidget(params)
        }
    }

    fun clearPendingWidget() {
        pendingWidgetParameters = null
    }

    fun handleShowWidgetPayload(payloadJson: String) {
        // A parse failure gives a null payload. The payload is still marked received, and the
        // event still fires, with null ids.
        val payload = runCatching { gson.fromJson(payloadJson, WidgetPayload::class.java) }.getOrNull()
        payloadReceived = true
        widgetId = payload?.widgetId
        sendEvent(ShowWidgetEvent(payload?.widgetId, payload?.layerName))
    }

    fun dismissWidget() {
        resetWidgetState()
        sendEvent(HideWidgetEvent())
        resetUi()
    }

    fun isWidgetPayloadReady(requestedWidgetId: String?): Boolean {
        // A null requested id accepts any received payload. A received id "a" with a requested id
        // "b" returns false.
        return payloadReceived && (requestedWidgetId == null || requestedWidgetId == widgetId)
    }

    /**
     * Dismisses the provider first, then hides both screens, then drops the webView reference.
     * After that, show and hide calls that go through webView do nothing until a new target is
     * assigned.
     */
    fun resetUi() {
        (uiProvider as? WebViewUiProvider)?.dismiss()
        navigationManager.hidePreferences()
        navigationManager.hideNotice()
        webView = null
        clearPendingWidget()
        noticeVisible = false
        preferencesVisible = false
        vendorsVisible = false
        resetWidgetState()
    }

    fun showNotice() {
        noticeVisible = true
        sendEvent(ShowNoticeEvent())
        uiProvider.onScreenShown(1)
    }

    fun showPreferences() {
        preferencesVisible = true
        sendEvent(ShowPreferencesEvent())
        uiProvider.onScreenShown(2)
    }

    /**
     * Checks run in priority order: a notice with no visible UI resets everything, open vendors
     * close first, and a preferences screen shown by the provider consumes the press. Only after
     * those does the web preferences layer close.
     */
    fun onBackPressed() {
        if ((uiProvider as? WebViewUiProvider)?.isNoticeDisplayed() == true && !isUiVisible) {
            resetUi()
            return
        }
        if (vendorsVisible) {
            hideVendors2()
            return
        }
        if ((uiProvider as? WebViewUiProvider)?.isPreferencesDisplayed() == true) {
            // The preferences screen is hidden only when it is closable or has no pending changes.
            // Otherwise the press is consumed and nothing changes.
            if (isConsentRequired()) {
                navigationManager.hidePreferences()
            }
            return
        }
        if (preferencesVisible) {
            hidePreferences2()
        }
    }

    private fun hideVendors2() {
        webView?.evaluateJs("hideVendors();")
        vendorsVisible = false
    }

    private fun isConsentRequired(): Boolean {
        return configurationRepository.appConfiguration.preferences.isClosable || !consentRepository.hasPendingChanges()
    }

    private val isUiVisible: Boolean
        get() = noticeVisible || preferencesVisible || vendorsVisible

    val isWebSdkCached: Boolean
        get() = sharedPreferences.getBoolean("Didomi_WebSdk_Cached", false)

    fun markWebSdkCached() {
        // Writes the flag only on the first success, so later loads skip the preferences write.
        if (!isWebSdkCached) {
            Log.d("Didomi Web SDK was successfully set in WebView cache")
            sharedPreferences.edit {
                putBoolean("Didomi_WebSdk_Cached", true)
            }
        }
    }

    private var errorTriggered = false

    fun onResourceError(errorJson: String) {
        val error = gson.fromJson(errorJson, ErrorPayload::class.java)
        // Errors other than this exact string are ignored.
        if (error.error != "Resource failed to load") return
        var message = "There was an error while loading a resource: ${error.debugMessage}." +
            " This could be due to a connection issue or cached files no longer available."
        // The reset runs on every matching error, even when the event below is suppressed.
        if (!isUiVisible) {
            resetUi()
            message += " The UI will be dismissed."
        }
        // errorTriggered is never cleared, so each view model emits at most one ErrorEvent.
        if (errorTriggered) {
            Log.e("Error not triggered as an error event was already triggered. $message")
            return
        }
        errorTriggered = true
        sendEvent(ErrorEvent(message, ErrorType.ERROR_LOADING_UI_RESOURCE))
    }

    private fun injectLogoUrl(userConfig: String): String {
        // The non-greedy pattern replaces every "logoUrl" entry up to its first closing quote. If
        // the key is absent, the config passes through unchanged. The provider's URL is inserted
        // without escaping.
        return LOGO_URL_PATTERN.toRegex().replace(
            userConfig,
            """"logoUrl":"${logoProvider.logoUrl}""""
        )
    }

    private fun quoteJsString(value: String?): String {
        // JSONObject.quote escapes the value and wraps it in double quotes. A null value becomes
        // the literal null.
        return value?.let { JSONObject.quote(it) } ?: "null"
    }

    companion object {
        private const val LOGO_URL_PATTERN = """"logoUrl":\s*".*?""""
    }
}
