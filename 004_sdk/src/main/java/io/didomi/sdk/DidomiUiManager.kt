/*
 * Coordinates showing and hiding the consent notice and preferences screens by sending requests to
 * a UiProvider. When the configuration is not silent, it also emits the matching show and hide
 * events on the EventsRepository. Showing the notice persists the current consent and records a
 * start time first. It may then open the notice UI, the preferences UI or both, and always
 * finishes by reporting the notice to the ApiEventsRepository. After showNotice, a WebView may
 * also be preloaded on the activity's main thread.
 */
package io.didomi.sdk

import android.app.Activity
import android.content.SharedPreferences
import android.os.Handler
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent
import io.didomi.sdk.apiEvents.ApiEventsRepository

internal class DidomiUiManager(
    private val configurationRepository: ConfigurationRepository,
    private val eventsRepository: EventsRepository,
    private val apiEventsRepository: ApiEventsRepository,
    private val consentRepository: ConsentManager,
    private val uiProvider: UiProvider,
    private val userChoicesInfoProvider: UserChoicesInfoProvider,
    private val sharedPreferences: SharedPreferences
) {
    /**
     * Does nothing when the provider says no notice is due or when either screen is already
     * visible. Otherwise the WebView creation is posted to the activity's main looper, because
     * Android WebViews must be built on the UI thread.
     */
    private fun preloadNoticeWebView(activity: Activity) {
        if (!uiProvider.shouldShowNotice(sharedPreferences)) {
            return
        }
        if (uiProvider.getNoticeVisibleData().value == true || uiProvider.getPreferencesVisibleData().value == true) {
            // notice or preferences already visible
            return
        }
        Handler(activity.mainLooper).post {
            loadWebViewForActivity(activity)
        }
    }

    fun showNotice(activity: FragmentActivity?) {
        if (activity == null) {
            Log.w("Activity passed to showNotice is null")
            return
        }
        // The preload below still runs when consent is not required, as long as the provider
        // reports that a notice should be shown.
        if (consentRepository.isConsentRequired()) {
            forceShowNotice(activity)
        }
        preloadNoticeWebView(activity)
    }

    fun forceShowNotice(activity: FragmentActivity?) {
        // This runs before the null check, so consent is persisted even when no activity is given.
        consentRepository.persistCurrentConsent()
        if (activity == null) {
            Log.w("Activity passed to forceShowNotice is null")
            return
        }
        if (ConsentConfigHelper.isRegulationNone(configurationRepository)) {
            Log.w("Cannot show notice when regulation is NONE")
            return
        }
        consentRepository.recordStartTime()
        if (!configurationRepository.isSilent) {
            eventsRepository.emit(ShowNoticeEvent())
        }
        // The notice and preferences flags are checked independently, so with both enabled both
        // screens open, and with neither enabled only the API event is sent.
        if (configurationRepository.getConfig().notice.isEnabled) {
            uiProvider.showNoticeUi(activity)
        }
        if (configurationRepository.getConfig().preferences.isEnabled) {
            showPreferences(activity)
        }
        apiEventsRepository.sendNoticeShown()
    }

    fun hideNotice() {
        // In silent mode, HideNoticeEvent is emitted only when a WebViewUiProvider's view model
        // reports the notice as visible; every other case hides the UI without an event.
        if (configurationRepository.isSilent) {
            // in silent mode, the event is only sent while the notice is visible
            if (!(uiProvider is WebViewUiProvider && uiProvider.consentViewModel?.isNoticeVisible() == true)) {
                uiProvider.hideNoticeUi()
                return
            }
        }
        eventsRepository.emit(HideNoticeEvent())
        uiProvider.hideNoticeUi()
    }

    fun showPreferences(activity: FragmentActivity?, subScreenType: PreferencesPage = PreferencesPage.None) {
        if (activity == null) {
            Log.w("Activity passed to showPreferences is null")
            return
        }
        // The Vendors sub screen is refused when the vendor layer is disabled, and no event is
        // emitted in that case.
        if (subScreenType == PreferencesPage.Vendors) {
            if (!MultiStorageChecks.isVendorLayerEnabled(configurationRepository.getConfig())) {
                Log.w("Cannot open Vendors sub screen when vendor layer is disabled")
                return
            }
        }
        if (!configurationRepository.isSilent) { // don't send event for silent screen
            eventsRepository.emit(ShowPreferencesEvent())
        }
        uiProvider.showPreferencesUi(activity, subScreenType)
    }

    fun hidePreferences() {
        if (configurationRepository.isSilent) {
            // in silent mode, the event is only sent while the preferences are visible
            if (!(uiProvider is WebViewUiProvider && uiProvider.isPreferencesVisible())) {
                uiProvider.hidePreferencesUi()
                // User choices are cleared on both the silent and the non-silent path, so a later
                // preferences session starts empty.
                userChoicesInfoProvider.clear()
                return
            }
        }
        eventsRepository.emit(HidePreferencesEvent())
        uiProvider.hidePreferencesUi()
        userChoicesInfoProvider.clear()
    }

    fun showDetailsDialog(parentFragmentManager: FragmentManager) {
        NoticeDialogs.show(parentFragmentManager)
    }

    fun showConsentDialog(parentFragmentManager: FragmentManager) {
        PreferencesDialogs.show(parentFragmentManager)
    }

    private fun loadWebViewForActivity(activity: Activity) {
        // The WebView is bound to the activity context, wrapped in a WebViewManager and
        // immediately told to dismiss its widget.
        val webView = WebView(activity)
        val webViewManager = WebViewManager(webView)
        webViewManager.dismissWidget()
    }
}
