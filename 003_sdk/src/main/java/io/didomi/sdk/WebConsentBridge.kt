/*
 * Receives callbacks from a web consent SDK running in a WebView and turns each one into a call on
 * the shared WebNoticeViewModel. Page JavaScript can call any method marked @JavascriptInterface
 * once this object is registered on the WebView, and Android runs those calls on the WebView's
 * bridge thread rather than the main thread. Each method does one or more of three things: it
 * publishes a matching SDK event, it updates the model's notice, preferences or vendors open
 * flags, or it passes a raw string to the model unchanged. The bridge keeps no state of its own.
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
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent

// JavaScript interface receiving the web SDK's callbacks and forwarding them to the model
internal class WebConsentBridge(
    private val model: WebNoticeViewModel
) {

    @JavascriptInterface
    fun onConsentChanged(status: String) {
        // The status string goes to the model exactly as the page sent it, so any parsing or
        // validation is up to saveUserStatus.
        model.saveUserStatus(status)
    }

    @JavascriptInterface
    fun onError(id: String, reason: String) {
        // The id and reason are joined with " - ", so id "E1" with reason "timeout" is published
        // as "E1 - timeout" with type WEB_SDK_ERROR.
        model.publishEvent(ErrorEvent("$id - $reason", ErrorType.WEB_SDK_ERROR))
    }

    @JavascriptInterface
    fun onNoticeClickAgree() {
        model.publishEvent(NoticeClickAgreeEvent())
    }

    @JavascriptInterface
    fun onNoticeClickDisagree() {
        model.publishEvent(NoticeClickDisagreeEvent())
    }

    @JavascriptInterface
    fun onNoticeClickMoreInfo() {
        model.publishEvent(NoticeClickMoreInfoEvent())
    }

    @JavascriptInterface
    fun onNoticeClickViewVendors() {
        // Both view-vendors callbacks set isVendorsOpen to true, and within this class
        // onPreferencesClickVendorSaveChoices is the only callback that sets it back to false.
        model.isVendorsOpen = true
        model.publishEvent(NoticeClickViewVendorsEvent())
    }

    @JavascriptInterface
    fun onNoticeHidden() {
        // The notice is dismissed through the model before isNoticeOpen is cleared, and no hide
        // event is published here.
        model.dismissNotice()
        model.isNoticeOpen = false
    }

    @JavascriptInterface
    fun onNoticeShown() {
        // The open flag is set before the show event is published, which is the reverse of the
        // order used in onNoticeHidden.
        model.isNoticeOpen = true
        model.publishEvent(ShowNoticeEvent())
    }

    @JavascriptInterface
    fun onPreferencesClickAgreeToAll() {
        model.publishEvent(PreferencesClickAgreeToAllEvent())
    }

    @JavascriptInterface
    fun onPreferencesClickDisagreeToAll() {
        model.publishEvent(PreferencesClickDisagreeToAllEvent())
    }

    @JavascriptInterface
    fun onPreferencesClickCategoryAgree(categoryId: String) {
        model.publishEvent(PreferencesClickCategoryAgreeEvent(categoryId))
    }

    @JavascriptInterface
    fun onPreferencesClickCategoryDisagree(categoryId: String) {
        model.publishEvent(PreferencesClickCategoryDisagreeEvent(categoryId))
    }

    @JavascriptInterface
    fun onPreferencesClickPurposeAgree(purposeId: String) {
        model.publishEvent(PreferencesClickPurposeAgreeEvent(purposeId))
        // Only the two purpose agree/disagree callbacks mark the web SDK as cached; each does so
        // after its event is published.
        model.markWebSdkCached()
    }

    @JavascriptInterface
    fun onPreferencesClickPurposeDisagree(purposeId: String) {
        model.publishEvent(PreferencesClickPurposeDisagreeEvent(purposeId))
        model.markWebSdkCached()
    }

    @JavascriptInterface
    fun onPreferencesClickSaveChoices() {
        model.publishEvent(PreferencesClickSaveChoicesEvent())
    }

    @JavascriptInterface
    fun onPreferencesClickViewVendors() {
        model.isVendorsOpen = true
        model.publishEvent(PreferencesClickViewVendorsEvent())
    }

    @JavascriptInterface
    fun onPreferencesClickVendorAgree(vendorId: String) {
        model.publishEvent(PreferencesClickVendorAgreeEvent(vendorId))
    }

    @JavascriptInterface
    fun onPreferencesClickVendorDisagree(vendorId: String) {
        model.publishEvent(PreferencesClickVendorDisagreeEvent(vendorId))
    }

    @JavascriptInterface
    fun onPreferencesClickVendorSaveChoices() {
        model.isVendorsOpen = false
        model.publishEvent(PreferencesClickVendorSaveChoicesEvent())
    }

    @JavascriptInterface
    fun onPreferencesHidden() {
        // Unlike onDismissPreferences, this callback publishes HidePreferencesEvent and does not
        // call dismissNotice.
        model.isPreferencesOpen = false
        model.publishEvent(HidePreferencesEvent())
    }

    @JavascriptInterface
    fun onDismissPreferences() {
        // Preferences closing through dismissal goes through the same dismissNotice path as a
        // hidden notice, then clears isPreferencesOpen.
        model.dismissNotice()
        model.isPreferencesOpen = false
    }

    @JavascriptInterface
    fun onPreferencesShown() {
        model.isPreferencesOpen = true
        model.publishEvent(ShowPreferencesEvent())
    }

    @JavascriptInterface
    fun onErrorLoadingResource(errorJson: String) {
        // The error JSON goes to onWebError without being parsed, and unlike onError it is not
        // wrapped in an ErrorEvent here.
        model.onWebError(errorJson)
    }

}
