/*
 * Drives a WebView that runs the web SDK: it builds JavaScript strings (an initSdk call followed
 * by openNotice or openWidget) from configuration, consent token, language and user data, and
 * sends later commands through webBridge.setValue. The three open flags record which web layers
 * are up, and reset() hides the native containers, drops the bridge and clears those flags and any
 * pending widget. Messages from the page (widget shown or hidden, user status, resource errors)
 * become events or are applied to the consent repository. A widget requested while the bridge is
 * not enabled is held until showPendingWidget() runs.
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

/**
 * ViewModel holding the state and logic for the web-based
 * notice/preferences flow.
 */

internal class WebViewModel(
    private val configurationRepository: ConfigLoader,
    private val contextHelper: WebSdkConfig,
    private val userRepository: UserIdStore,
    private val consentRepository: ConsentRepository,
    private val eventsRepository: EventDispatcher,
    private val languagesHelper: LanguagesHelper,
    private val logoProvider: VendorLogoLoader,
    private val navigationManager: NoticeController,
    private val uiProvider: UiProvider,
    private val sharedPreferences: SharedPreferences,
    private val organizationUserRepository: UserSessionState,
) : ViewModel() {

    var isNoticeOpen: Boolean = false
    var isPreferencesOpen: Boolean = false
    var isVendorsOpen: Boolean = false
    var webBridge: ConsentStore? = null

    /**
     * Holds at most one widget request; a newer request replaces it.
     */
    private var pendingWidgetParameters: DidomiWidgetParameters? = null

    private val gson: Gson = Gson()

    /**
     * Computed once on first use; a fixed fallback version fills in when the configuration has
     * none.
     */
    private val sdkUrl: String by lazy {
        val version = configurationRepository.appConfig.sdkConfig.sdkVersion
            ?: "50888b6d7194abd91159a67df4022b345ddabba9"
        // The same version picks both the folder and the file name, only the modern or legacy
        // segment changes.
        if (contextHelper.supportsModernWebView()) {
            "${contextHelper.getSdkBaseUrl()}sdk/$version/modern/sdk.$version.js"
        } else {
            "${contextHelper.getSdkBaseUrl()}sdk/$version/legacy/sdk.$version.js"
        }
    }

    private fun injectLogoUrl(appConfig: String): String {
        val logoUrlJson = "\"logoUrl\":\"${logoProvider.getLogoSource()}\""
        // The non-greedy pattern replaces each "logoUrl" string value in the raw configuration up
        // to its first closing quote.
        return Regex("\"logoUrl\":\\s*\".*?\"").replace(appConfig, logoUrlJson)
    }

    private fun quoteForJs(string: String?): String {
        // Gives a JavaScript string literal, or the bare literal null so the page receives null
        // rather than the text "null".
        return if (string == null) "null" else JSONObject.quote(string)
    }

    /**
     * Set on the first reported resource error; reset() does not clear it, so later errors are
     * only logged for the life of this instance.
     */
    private var errorReported: Boolean = false

    private fun buildInitScript(): String {
        // Argument order: app configuration with the logo substituted, IAB configuration, script
        // URL, language tag, underage flag, SDK path, API path.
        return "initSdk(" +
                injectLogoUrl(configurationRepository.getRawAppConfig()) + "," +
                configurationRepository.getRawIabConfig() + "," +
                "\"" + sdkUrl + "\"," +
                "\"" + languagesHelper.getLanguageTag() + "\"," +
                organizationUserRepository.isUnderage()
                    .toString() + "," +
                quoteForJs(contextHelper.getSdkPath()) + "," +
                quoteForJs(contextHelper.getApiPath()) +
                ");"
    }

    private fun buildSdkSettings(): String {
        return ConsentJavaScriptBuilder
            .buildConsentJson(
                consentRepository.getConsentToken(),
                contextHelper.getPackageName2(),
                userRepository.getUserId()
            )
    }

    private fun showWidgetNow(parameters: DidomiWidgetParameters) {
        webBridge?.setValue(
            "showWidget(${toWidgetJson(parameters)});"
        )
    }

    /**
     * Only non-null fields are written; widgetId "w1" with no layerName gives {"widgetId":"w1"}.
     */
    private fun toWidgetJson(parameters: DidomiWidgetParameters): String {
        val json = JsonObject().apply {
            parameters.widgetId?.let { addProperty("widgetId", it) }
            parameters.layerName?.let { addProperty("layerName", it) }
        }
        return gson.toJson(json)
    }

    private fun hideVendors2() {
        webBridge?.setValue("hideVendors();")
        isVendorsOpen = false
    }

    /**
     * True when consent settings are enabled or consent is not required; onBackPressed then hides
     * the native preferences container.
     */
    private fun isConsentFlowBlocked(): Boolean {
        return configurationRepository.appConfig.consentSettings.isEnabled ||
                !consentRepository.isConsentRequired()
    }

    private fun hasOpenUiInternal(): Boolean {
        return isNoticeOpen || isPreferencesOpen || isVendorsOpen
    }

    fun showNotice() {
        isNoticeOpen = true
        trackEvent(ShowNoticeEvent())
        // Logs the time since the UI was recorded as shown with reason 1 and clears that record;
        // nothing is logged when no show was recorded.
        uiProvider.logDismissal(1)
    }

    fun showPreferences() {
        isPreferencesOpen = true
        trackEvent(ShowPreferencesEvent())
        uiProvider.logDismissal(2)
    }

    fun showPendingWidget() {
        val parameters = pendingWidgetParameters ?: return
        // Cleared before showing, so the same request is sent at most once.
        pendingWidgetParameters = null
        showWidgetNow(parameters)
    }

    fun clearPendingWidget() {
        pendingWidgetParameters = null
    }

    fun showWidget2(parameters: DidomiWidgetParameters) {
        // Without a bridge the request is dropped, not queued.
        val bridge = webBridge ?: return
        if (bridge.isEnable()) {
            showWidgetNow(parameters)
        } else {
            pendingWidgetParameters = parameters
        }
    }

    fun hideWidget() {
        val bridge = webBridge ?: return
        if (bridge.isEnable()) {
            bridge.setValue("hideWidget();")
        } else {
            clearPendingWidget()
        }
        // The whole UI is only torn down when no notice, preferences or vendors layer is still
        // open.
        if (!hasOpenUiInternal()) {
            reset()
        }
    }

    fun onShowWidgetRequested(payloadJson: String) {
        val payload = runCatching {
            gson.fromJson(payloadJson, WidgetShownPayload::class.java)
        }.getOrNull()
        trackEvent(ShowWidgetEvent(payload?.widgetId, payload?.layerName))
    }

    fun onHideWidgetRequested() {
        trackEvent(HideWidgetEvent())
    }

    fun reset() {
        (uiProvider as? WidgetDisplayManager)?.hideWidget()

        navigationManager.hidePreferences()

        navigationManager.hideNotice()

        // Dropping the bridge makes every later setValue call a no-op until a new bridge is
        // assigned.
        webBridge = null
        clearPendingWidget()
        isNoticeOpen = false
        isPreferencesOpen = false
        isVendorsOpen = false
    }

    fun onBackPressed() {
        // First close the widget when no other UI is open
        val widgetDisplay = (uiProvider as? WidgetDisplayManager)
        if (widgetDisplay?.isWidgetVisible() == true && !hasOpenUiInternal()) {
            reset()
            return
        }

        // Close vendors
        if (isVendorsOpen) {
            hideVendors2()
            return
        }

        // Close the WebView container depending the state of the consent flow
        val webDisplay = (uiProvider as? WidgetDisplayManager)
        // While the WebView container is visible, the web preferences layer is left open and only
        // the native container may close.
        if (webDisplay?.isWebViewVisible() == true) {
            if (isConsentFlowBlocked()) {
                navigationManager.hidePreferences()
            }
        } else if (isPreferencesOpen) {
            hidePreferences2()
        }
    }

    fun isWebSdkCached(): Boolean {
        return sharedPreferences.getBoolean("Didomi_WebSdk_Cached", false)
    }

    fun hidePreferences2() {
        webBridge?.setValue("hidePreferences();")
        isPreferencesOpen = false
    }

    fun markWebSdkCached() {
        if (!isWebSdkCached()) {
            Log.d("Didomi Web SDK was successfully set in WebView cache")
            // Written once; later calls find the flag already set and skip the write.
            sharedPreferences.edit {
                putBoolean("Didomi_WebSdk_Cached", true)
            }
        }
    }

    fun onWebErrorReceived(errorJson: String) {
        val r = gson.fromJson(
            errorJson,
            ErrorLoadingResource::class.java
        )

        // Only this exact message is handled; any other error JSON is ignored.
        if (r.errorMessage == "Resource failed to load") {
            var errorMessage = "There was an error while loading a resource: ${r.url}. This could be due to a connection issue or cached files no longer available."

            // If no UI is open, dismiss the UI
            if (!hasOpenUiInternal()) {
                // Closes the UI here, before the message is reported.
                reset()
                errorMessage += " The UI will be dismissed."
            }

            if (errorReported) {
                Log.e("Error not triggered as an error event was already triggered. $errorMessage")
            } else {
                errorReported = true
                trackEvent(
                    ErrorEvent(
                        message = errorMessage,
                        type = ErrorType.ERROR_LOADING_UI_RESOURCE,
                    )
                )
            }
        }
    }

    fun trackEvent(event: Event) {
        eventsRepository.triggerEvent(event)
    }

    fun updateUserStatus(statusStr: String) {
        val status: UserStatus = gson.fromJson(statusStr, UserStatus::class.java)

        // Enabled and disabled id lists are copied one to one for purposes and vendors, under both
        // consent and legitimate interest.
        val params = UserStatusParameters(
            consentPurposeIds = status.purposes.consent.enabled,
            consentPurposeDisabledIds = status.purposes.consent.disabled,
            legIntPurposeIds = status.purposes.legitimateInterest.enabled,
            legIntPurposeDisabledIds = status.purposes.legitimateInterest.disabled,
            consentVendorIds = status.vendors.consent.enabled,
            consentVendorDisabledIds = status.vendors.consent.disabled,
            legIntVendorIds = status.vendors.legitimateInterest.enabled,
            legIntVendorDisabledIds = status.vendors.legitimateInterest.disabled,
            closeSDK = true,
            type = ConsentSource.CLICK,
        )

        consentRepository.applyUserStatus(params)
    }

    fun isInternalUrl(url: String): Boolean {
        // A plain prefix match on the base URL, without parsing the host.
        return url.startsWith(contextHelper.getSdkBaseUrl())
    }

    fun buildOpenNoticeScript(integer: Int?): String {
        // With a value, openNotice also receives a deepLinkView option; for example 2 gives
        // "openNotice(<settings>, { deepLinkView: 2 });".
        return buildInitScript() +
                if (null == integer) {
                    "openNotice(" + buildSdkSettings() + ");"
                } else {
                    "openNotice(" + buildSdkSettings() + ", { deepLinkView: " + integer + " });"
                }
    }

    fun buildOpenWidgetScript(parameters: DidomiWidgetParameters): String {
        // Same init prefix as the notice script, so the page is initialized before the widget
        // opens.
        return buildInitScript() +
                "openWidget(" + buildSdkSettings() + ", " + toWidgetJson(parameters) + ");"
    }

    companion object {
        const val ELEMENT_SIZE = 8
    }
}
