/*
 * Receives callbacks from the page's JavaScript in the WebView and turns each into a call on
 * ConsentViewModel, keeping no state of its own. Most callbacks only emit an SDK event. Some also
 * change view model UI state first, such as vendor or preferences visibility. Android runs
 * @JavascriptInterface methods on a WebView background thread rather than the main thread, so
 * every view model call made here happens off the UI thread.
 */
package io.didomi.sdk

import android.webkit.JavascriptInterface
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.ErrorType
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.NoticeClickMoreInfoEvent
import io.didomi.sdk.events.NoticeClickViewVendorsEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickCategoryAgreeEvent
import io.didomi.sdk.events.PreferencesClickCategoryDisagreeEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickPurposeAgreeEvent
import io.didomi.sdk.events.PreferencesClickPurposeDisagreeEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickVendorAgreeEvent
import io.didomi.sdk.events.PreferencesClickVendorDisagreeEvent
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent

/**
 * A util class that holds JavaScript interface methods.
 * It receives the callbacks from the WebView JavaScript and forwards them to the view model.
 */
internal class WebViewUiState(
    private val model: ConsentViewModel
) {

    @JavascriptInterface
    fun onConsentChanged(status: String) {
        // The status string is passed through unparsed, and the view model interprets it.
        model.onUserStatusChanged(status)
    }

    @JavascriptInterface
    fun onError(id: String, reason: String) {
        // Both strings are joined with a spaced hyphen into one message tagged as a web SDK error.
        // For example, id "load" and reason "timeout" give "load - timeout".
        model.sendEvent(
            ErrorEvent(
                "$id - $reason",
                ErrorType.WEB_SDK_ERROR,
            )
        )
    }

    @JavascriptInterface
    fun onNoticeClickAgree() {
        model.sendEvent(NoticeClickAgreeEvent())
    }

    @JavascriptInterface
    fun onNoticeClickDisagree() {
        model.sendEvent(NoticeClickDisagreeEvent())
    }

    @JavascriptInterface
    fun onNoticeClickMoreInfo() {
        model.sendEvent(NoticeClickMoreInfoEvent())
    }

    @JavascriptInterface
    fun onNoticeClickViewVendors() {
        // Vendor visibility is set before the event is sent, so the flag is already true when the
        // event is emitted.
        model.setVendorsVisible(true)
        model.sendEvent(NoticeClickViewVendorsEvent())
    }

    @JavascriptInterface
    fun onNoticeHidden() {
        // Hiding the notice resets the whole UI state rather than only the notice flag;
        // onDismissPreferences does the same.
        model.resetUi()
    }

    @JavascriptInterface
    fun onNoticeShown() {
        model.showNotice()
    }

    @JavascriptInterface
    fun onPreferencesClickAgreeToAll() {
        model.sendEvent(PreferencesClickAgreeToAllEvent())
    }

    @JavascriptInterface
    fun onPreferencesClickDisagreeToAll() {
        model.sendEvent(PreferencesClickDisagreeToAllEvent())
    }

    @JavascriptInterface
    fun onPreferencesClickCategoryAgree(categoryId: String) {
        model.sendEvent(
            PreferencesClickCategoryAgreeEvent(categoryId)
        )
    }

    @JavascriptInterface
    fun onPreferencesClickCategoryDisagree(categoryId: String) {
        model.sendEvent(
            PreferencesClickCategoryDisagreeEvent(categoryId)
        )
    }

    @JavascriptInterface
    fun onPreferencesClickPurposeAgree(purposeId: String) {
        model.sendEvent(PreferencesClickPurposeAgreeEvent(purposeId))
        // The two purpose callbacks are the only ones here that also mark the web SDK as cached.
        model.markWebSdkCached()
    }

    @JavascriptInterface
    fun onPreferencesClickPurposeDisagree(purposeId: String) {
        model.sendEvent(PreferencesClickPurposeDisagreeEvent(purposeId))
        model.markWebSdkCached()
    }

    @JavascriptInterface
    fun onPreferencesClickSaveChoices() {
        model.sendEvent(PreferencesClickSaveChoicesEvent())
    }

    @JavascriptInterface
    fun onPreferencesClickViewVendors() {
        model.setVendorsVisible(true)
        model.sendEvent(PreferencesClickViewVendorsEvent())
    }

    @JavascriptInterface
    fun onPreferencesClickVendorAgree(vendorId: String) {
        model.sendEvent(PreferencesClickVendorAgreeEvent(vendorId))
    }

    @JavascriptInterface
    fun onPreferencesClickVendorDisagree(vendorId: String) {
        model.sendEvent(PreferencesClickVendorDisagreeEvent(vendorId))
    }

    @JavascriptInterface
    fun onPreferencesClickVendorSaveChoices() {
        // Saving vendor choices closes the vendors view, the reverse of the two view-vendors
        // callbacks.
        model.setVendorsVisible(false)
        model.sendEvent(PreferencesClickVendorSaveChoicesEvent())
    }

    @JavascriptInterface
    fun onPreferencesHidden() {
        // Unlike onDismissPreferences, this clears only the preferences flag and emits
        // HidePreferencesEvent instead of resetting the UI.
        model.setPreferencesVisible(false)
        model.sendEvent(HidePreferencesEvent())
    }

    @JavascriptInterface
    fun onDismissPreferences() {
        model.resetUi()
    }

    @JavascriptInterface
    fun onPreferencesShown() {
        model.showPreferences()
    }

    @JavascriptInterface
    fun onWidgetShown(payload: String) {
        // The raw payload string goes to the view model unparsed.
        model.handleShowWidgetPayload(payload)
    }

    @JavascriptInterface
    fun onWidgetHidden() {
        model.dismissWidget()
    }

    @JavascriptInterface
    fun onErrorLoadingResource(errorJson: String) {
        // The error arrives as a JSON string and is forwarded here without parsing.
        model.onResourceError(errorJson)
    }
}
