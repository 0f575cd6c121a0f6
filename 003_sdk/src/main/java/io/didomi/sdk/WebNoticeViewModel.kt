/*
 * Drives a consent notice hosted in a WebView. It builds the JavaScript that starts the web SDK
 * and opens the notice. It turns JSON callbacks from the page into consent updates or error
 * events, and it tracks which web screens are open to decide what back does. webView is set by the
 * hosting screen, and every command goes through evaluate, which is skipped while webView is null.
 * A SharedPreferences flag records that the web SDK script has been cached.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.ErrorType
import io.didomi.sdk.events.Event
import io.didomi.sdk.models.UserStatus
import javax.inject.Inject

internal open class WebNoticeViewModel @Inject constructor(
    private val configurationRepository: SdkConfigLoader,
    private val contextHelper: DidomiConfigProvider,
    private val userRepository: UserIdStore,
    private val consentRepository: ConsentManager,
    private val eventsRepository: EventDispatcher,
    private val languagesHelper: TranslationManager,
    private val logoProvider: LogoProvider,
    private val navigationManager: NoticeManager,
    private val uiProvider: ScreenStateController,
    private val sharedPreferences: SharedPreferences,
    private val organizationUserRepository: OrganizationUserRepository
) : ViewModel() {

    private val gson = Gson()

    /**
     * Built on first use from the configured base URL, the same base that isNoticeUrl checks as a
     * prefix.
     */
    private val sdkUrl: String by lazy {
        "${contextHelper.sdkUrl}sdk/97bcaad51b97301d5cdc2dfbb97c09375ccc9705/modern/sdk.97bcaad51b97301d5cdc2dfbb97c09375ccc9705.js"
    }

    var webView: JavascriptExecutor? = null
    var isNoticeOpen = false
    var isPreferencesOpen = false
    var isVendorsOpen = false
    /**
     * Ensures at most one error event per ViewModel instance.
     */
    private var errorTriggered: Boolean = false

    private fun hideVendors() {
        webView?.evaluate("hideVendors();")
        isVendorsOpen = false
    }

    /**
     * The notice is dismissable when the config allows it or when no consent is required.
     */
    private fun isNoticeDismissable() = configurationRepository.appConfig.notice.dismissible || !consentRepository.isAnyConsentRequired

    private fun isAnyOpen() = isNoticeOpen || isPreferencesOpen || isVendorsOpen

    /**
     * Returns two statements joined together: initSdk(appConfig, iabConfig, "url", "locale",
     * underage); then openNotice(query);. The raw configs are inserted as JavaScript literals.
     * With deepLink 2 the second statement becomes openNotice(query, { deepLinkView: 2 });.
     */
    fun buildInitScript(deepLink: Int?): String {
        // Build the command to initialize the web SDK
        var initSdk = StringBuilder().append("initSdk(")
            .append("${configurationRepository.rawAppConfig},")
            .append("${configurationRepository.rawIabConfig},")
            .append("\"$sdkUrl\",")
            .append("\"${languagesHelper.getLocaleCode()}\",")
            .append(organizationUserRepository.isUnderage().toString())
            .append(");")
            .toString()

        // Built from the current token, the package name and the user id, and passed as the first
        // argument of openNotice.
        val externalCommand = ConsentScriptBuilder.buildExternalConsentQuery(
            consentRepository.consentToken,
            contextHelper.packageName,
            userRepository.userId
        )

        // Build the command to open the notice
        val openNotice = if (deepLink == null) {
            "openNotice($externalCommand);"
        } else {
            "openNotice($externalCommand, { deepLinkView: $deepLink });"
        }

        // Aggregate both commands
        initSdk += openNotice

        return initSdk
    }

    fun publishEvent(event: Event) = eventsRepository.triggerEvent(event)

    fun saveUserStatus(userStatusString: String) {
        // The web SDK's status JSON is mapped list by list onto consent and legitimate-interest
        // parameters, and the change is tagged as a click.
        val userStatus = gson.fromJson(userStatusString, UserStatus::class.java)

        val parameters = UserStatusParameters(
                purposesConsentEnabled = userStatus.purposes.consent.enabled,
                purposesConsentDisabled = userStatus.purposes.consent.disabled,
                purposesLIEnabled = userStatus.purposes.legitimateInterest.enabled,
                purposesLIDisabled = userStatus.purposes.legitimateInterest.disabled,
                vendorsEnabled = userStatus.vendors.consent.enabled,
                vendorsDisabled = userStatus.vendors.consent.disabled,
                vendorsLIEnabled = userStatus.vendors.legitimateInterest.enabled,
                vendorsLIDisabled = userStatus.vendors.legitimateInterest.disabled,
                true,
                source = "click"
        )

        consentRepository.updateConsentFromParameters(parameters = parameters)
    }

    fun isNoticeUrl(noticeUrl: String): Boolean {
        return noticeUrl.startsWith(contextHelper.sdkUrl)
    }

    fun hidePreferences() {
        webView?.evaluate("hidePreferences();")
        isPreferencesOpen = false
    }

    fun dismissNotice() {
        navigationManager.hidePreferences()
        navigationManager.hideNotice()

        // Clearing webView makes later hide commands no-ops.
        webView = null
    }

    fun onBackPressed() {
        // Checked in order. Open vendors are hidden first. If the web view is shown on a
        // ConsentScreenController, preferences are hidden through the notice manager only when
        // dismissable, and otherwise nothing happens. Only then are open preferences hidden in the
        // page.
        when {
            isVendorsOpen -> hideVendors()
            uiProvider is ConsentScreenController && uiProvider.isWebViewShown -> {
                if (isNoticeDismissable()) navigationManager.hidePreferences()
            }
            isPreferencesOpen -> hidePreferences()
        }
    }

    fun isWebSdkCached(): Boolean = sharedPreferences.getBoolean("Didomi_WebSdk_Cached", false)

    fun markWebSdkCached() {
        // Writes and logs only the first time.
        if (!isWebSdkCached()) {
            Log.d("Didomi Web SDK was successfully set in WebView cache")
            sharedPreferences.edit { putBoolean("Didomi_WebSdk_Cached", true) }
        }
    }

    /**
     * Handles an error reported by the web SDK.
     * When a resource failed to load, the UI is dismissed if nothing is open,
     * and an error event is triggered only once.
     */
    fun onWebError(errorJson: String) {
        val errorObj = gson.fromJson(errorJson, ErrorLoadingResource::class.java)

        // Only this exact message is handled, and any other error JSON is ignored.
        if (errorObj.errorMessage == "Resource failed to load") {
            var errorMessage = "There was an error while loading a resource: ${errorObj.url}." +
                    " This could be due to a connection issue or cached files no longer available."

            // First and foremost, we want to dismiss the UI
            if (!isAnyOpen()) {
                dismissNotice()
                errorMessage += " The UI will be dismissed."
            }

            // Report the error if there wasn't any already
            if (errorTriggered) {
                Log.e("Error not triggered as an error event was already triggered. $errorMessage")
            } else {
                errorTriggered = true
                publishEvent(ErrorEvent(errorMessage, ErrorType.ERROR_LOADING_UI_RESOURCE))
            }
        }
    }
}
