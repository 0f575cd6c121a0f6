/*
 * Decides when the consent notice and the preferences screen appear or disappear, and drives them
 * through the UI controller. showNotice forces the notice when the consent layer asks for it, then
 * always attempts a web view warm-up. forceShowNotice must pass its guard checks before it shows
 * the notice, optionally shows the preferences, and sends a consent-asked API event. Hiding the
 * preferences also resets pending user choices.
 */
package io.didomi.sdk

import android.app.Activity
import android.content.SharedPreferences
import android.os.Handler
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent

internal class NoticeManager(
    private val configurationRepository: SdkConfigLoader,
    private val eventsRepository: EventDispatcher,
    private val apiEventsRepository: ApiEventsRepository,
    private val consentRepository: ConsentManager,
    private val uiProvider: ScreenStateController,
    private val userChoicesInfoProvider: ConsentStateHolder,
    private val sharedPreferences: SharedPreferences
) {

    private fun showNoticeDelayed(activity: Activity) {
        // Skips the warm-up unless isConsentStored returns true and neither the notice nor the
        // sub-screen is visible at that moment.
        if (!uiProvider.isConsentStored(sharedPreferences)
            || uiProvider.noticeVisibility.value
            || uiProvider.subScreenVisibility.value) return
        // Preload the web view on the main thread
        Handler(activity.mainLooper).post {
            warmUpWebView(activity)
        }
    }

    private fun warmUpWebView(activity: Activity) {
        // The controller only runs setupNoticeBridge on a fresh WebView; neither object is kept
        // here.
        val webView = WebView(activity)
        NoticeWebViewController(webView)
            .apply {
                setupNoticeBridge()
            }
    }

    fun showNotice(activity: FragmentActivity?) {
        if (activity == null) {
            Log.w("Activity passed to showNotice is null")
            return
        }

        // shouldDisplayNotice is compared with true, so both false and null skip forcing the
        // notice.
        if (consentRepository.shouldDisplayNotice() == true) {
            forceShowNotice(activity)
        }

        showNoticeDelayed(activity)
    }

    fun forceShowNotice(activity: FragmentActivity?) {
        // The token is stored before the null activity check, so this happens even when no notice
        // can be shown.
        consentRepository.storeTokenIfNeeded()
        val uiInstance = activity
        if (uiInstance == null) {
            Log.w("Activity passed to forceShowNotice is null")
            return
        }

        if (configurationRepository.regulation == Regulation.NONE) {
            Log.w("Cannot show notice when regulation is NONE")
            return
        }

        if (!configurationRepository.isEnabled) {
            eventsRepository.triggerEvent(ShowNoticeEvent())
        }

        if (configurationRepository.appConfig.notice().isEnabled()) {
            uiProvider.showNotice(uiInstance)
        }
        if (configurationRepository.appConfig.preferences().isShownWithNotice()) {
            showPreferences(uiInstance)
        }

        // Reached whenever the activity and regulation guards pass, even if neither the notice nor
        // the preferences were configured to show.
        apiEventsRepository.sendConsentAskedEvent()
    }

    fun hideNotice() {
        eventsRepository.triggerEvent(HideNoticeEvent())
        uiProvider.hideNotice()
    }

    fun showPreferences(activity: FragmentActivity?, subScreenType: VendorListMode = VendorListMode.None) {
        val uiInstance = activity
        if (uiInstance == null) {
            Log.w("Activity passed to showPreferences is null")
            return
        }

        if (!configurationRepository.isEnabled) {
            eventsRepository.triggerEvent(ShowPreferencesEvent())
        }

        uiProvider.showSubScreen(uiInstance, subScreenType)
    }

    fun hidePreferences() {
        // && binds tighter than ||, so the event fires when the SDK is not enabled, or when the
        // controller is a ConsentScreenController with its web view shown.
        if (!configurationRepository.isEnabled || uiProvider is ConsentScreenController && (uiProvider as ConsentScreenController).isWebViewShown) {
            // Update events
            eventsRepository.triggerEvent(HidePreferencesEvent())
        }
        uiProvider.hideSubScreen()
        // Clear user choices changes
        userChoicesInfoProvider.reset()
    }

    fun showUserInfo(parentFragmentManager: FragmentManager) {
        VendorsFragment.show(parentFragmentManager)
    }

    fun showDetailsDialog(parentFragmentManager: FragmentManager) {
        SdkStorageDisclosureFragment.show(parentFragmentManager)
    }
}
