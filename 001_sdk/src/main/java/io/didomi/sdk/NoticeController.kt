package io.didomi.sdk

import android.app.Activity
import android.content.SharedPreferences
import android.os.Handler
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.didomi.sdk.apiEvents.ApiEventsManager
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent

internal class NoticeController(
    private val configurationRepository: ConfigurationRepository,
    private val eventsRepository: EventDispatcher,
    private val apiEventsRepository: ApiEventsManager,
    private val consentRepository: ConsentRepository,
    private val uiProvider: UiProvider,
    private val userChoicesInfoProvider: ConsentStore2,
    private val sharedPreferences: SharedPreferences
) {

    /**
     * The WebView is preloaded only when a notice is due and neither the notice nor a sub-screen
     * is already shown.
     */
    private fun scheduleNoticeWebView(activity: Activity) {
        // Verify that a prompt is actually needed
        if (!uiProvider.shouldShowNotice(sharedPreferences)) {
            return
        }

        // Make sure that notice are not already visible
        if (uiProvider.noticeVisibility.value ||
            uiProvider.subScreenVisibility.value
        ) {
            return
        }

        // Preload webview on main thread
        Handler(activity.mainLooper).post {
            preloadWebView(activity)
        }
    }

    private fun preloadWebView(activity: Activity) {
        WebViewController(WebView(activity)).preload()
    }

    fun showNotice(activity: FragmentActivity?) {
        // Make sure that we have an activity
        if (activity == null) {
            Log.w("Activity passed to showNotice is null")
            return
        }

        // The notice is forced only when consent should be collected. Preloading is scheduled
        // either way, subject to its own checks.
        if (consentRepository.shouldConsentBeCollected()) {
            forceShowNotice(activity)
        }

        scheduleNoticeWebView(activity)
    }

    fun forceShowNotice(activity: FragmentActivity?) {
        // Consent status is refreshed even when the activity is null or regulation is NONE.
        consentRepository.updateConsentStatus()

        // Make sure that we have an activity
        if (activity == null) {
            Log.w("Activity passed to forceShowNotice is null")
            return
        }

        if (configurationRepository.isNoRegulationEnabled) {
            // Prevents showing the notice
            Log.w("Cannot show notice when regulation is NONE")
            return
        }

        // The notice is marked as shown before any UI is displayed, even when neither notice nor
        // preferences is configured to show.
        consentRepository.markNoticeShown()

        // Send an event
        if (!configurationRepository.isIabEnabled) {
            // ShowNoticeEvent is sent only when IAB is disabled.
            eventsRepository.triggerEvent(ShowNoticeEvent())
        }

        // Show the notice if the configuration requires it
        if (configurationRepository.appConfig.notice.shouldShow) {
            uiProvider.showNotice(activity)
        }

        // Show the preferences if the configuration requires it
        if (configurationRepository.appConfig.preferences.shouldShow) {
            // The notice and the preferences can both be shown in one call.
            showPreferences(activity)
        }

        // We should track users who have been asked for their consent
        apiEventsRepository.trackConsentAsked()
    }

    fun hideNotice() {
        // TCF WebView cases
        if (configurationRepository.isIabEnabled) {
            // This local shadows the property, so this.uiProvider refers to the field.
            val uiProvider = uiProvider as? WidgetDisplayManager
            val activeWidget = uiProvider?.activeWidget

            // In IAB mode with no visible active widget, the state is reset without sending
            // HideNoticeEvent.
            if (uiProvider == null || activeWidget == null || !activeWidget.isShown()) {
                this.uiProvider.resetNoticeState()
                return
            }
        }

        // Default case
        eventsRepository.triggerEvent(HideNoticeEvent())
        uiProvider.resetNoticeState()
    }

    fun showPreferences(activity: FragmentActivity?, subScreenType: VendorFilter = VendorFilter.None) {
        // Make sure that we have an activity
        if (activity == null) {
            Log.w("Activity passed to showPreferences is null")
            return
        }

        // Prevent opening Vendors sub screen when vendor layer is disabled
        if (subScreenType == VendorFilter.Vendors && !configurationRepository.appConfig.isApiEnabled) {
            Log.w("Cannot open Vendors sub screen when vendor layer is disabled")
            return
        }

        if (!configurationRepository.isIabEnabled) {
            // Send an event
            eventsRepository.triggerEvent(ShowPreferencesEvent())
        }

        // Show the preferences
        uiProvider.showSubScreen(activity, subScreenType)
    }

    fun hidePreferences() {
        // TCF WebView cases
        if (configurationRepository.isIabEnabled) {
            val uiProvider = uiProvider as? WidgetDisplayManager
            // In IAB mode with no visible WebView, the preferences are closed without sending
            // HidePreferencesEvent.
            if (uiProvider == null || !uiProvider.isWebViewVisible()) {
                // WebView widget was not visible anyway
                this.uiProvider.hideNotice()
                // User choices are reset on both paths, so a reopened screen starts from the
                // stored state.
                userChoicesInfoProvider.reset()
                return
            }
        }

        // Default case
        eventsRepository.triggerEvent(HidePreferencesEvent())
        uiProvider.hideNotice()
        userChoicesInfoProvider.reset()
    }

    fun showInfoDialog(parentFragmentManager: FragmentManager) {
        VendorsFragment.show(parentFragmentManager)
    }

    fun showPurposesDialog(parentFragmentManager: FragmentManager) {
        StorageDisclosureFragment.show(parentFragmentManager)
    }
}
