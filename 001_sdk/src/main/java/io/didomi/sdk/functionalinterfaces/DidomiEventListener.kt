/*
 * Declares one callback per event type, each taking its matching event object and tagged
 * @UiThread. The interface gives no default bodies, so an implementer must supply every method,
 * including the deprecated ones. Event classes flow in as plain data, and the handler reads their
 * fields; none of the callbacks returns a value. @Keep holds the interface and its method names in
 * place during shrinking, so renaming a method changes the contract that implementers rely on.
 * Deprecated callbacks carry ReplaceWith hints that point the IDE to the newer callback.
 */
package io.didomi.sdk.functionalinterfaces

import androidx.annotation.Keep
import androidx.annotation.UiThread
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.DcsSignatureErrorEvent
import io.didomi.sdk.events.DcsSignatureReadyEvent
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.HideWidgetEvent
import io.didomi.sdk.events.IntegrationErrorEvent
import io.didomi.sdk.events.LanguageUpdateFailedEvent
import io.didomi.sdk.events.LanguageUpdatedEvent
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.NoticeClickMoreInfoEvent
import io.didomi.sdk.events.NoticeClickPrivacyPolicyEvent
import io.didomi.sdk.events.NoticeClickViewSPIPurposesEvent
import io.didomi.sdk.events.NoticeClickViewVendorsEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickCategoryAgreeEvent
import io.didomi.sdk.events.PreferencesClickCategoryDisagreeEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickPurposeAgreeEvent
import io.didomi.sdk.events.PreferencesClickPurposeDisagreeEvent
import io.didomi.sdk.events.PreferencesClickResetAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickSPICategoryAgreeEvent
import io.didomi.sdk.events.PreferencesClickSPICategoryDisagreeEvent
import io.didomi.sdk.events.PreferencesClickSPIPurposeAgreeEvent
import io.didomi.sdk.events.PreferencesClickSPIPurposeDisagreeEvent
import io.didomi.sdk.events.PreferencesClickSPIPurposeSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickVendorAgreeEvent
import io.didomi.sdk.events.PreferencesClickVendorDisagreeEvent
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickViewPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewSPIPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.events.ReadyEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent
import io.didomi.sdk.events.ShowWidgetEvent
import io.didomi.sdk.events.SyncDoneEvent
import io.didomi.sdk.events.SyncErrorEvent
import io.didomi.sdk.events.SyncReadyEvent
import io.didomi.sdk.events.SyncUserChangedEvent
import kotlin.ReplaceWith

@Keep
interface DidomiEventListener {
    @UiThread
    fun consentChanged(event: ConsentChangedEvent)

    @UiThread
    fun error(event: ErrorEvent)

    @UiThread
    fun ready(event: ReadyEvent)

    @UiThread
    fun hideNotice(event: HideNoticeEvent)

    @UiThread
    fun showNotice(event: ShowNoticeEvent)

    @UiThread
    fun noticeClickAgree(event: NoticeClickAgreeEvent)

    @UiThread
    fun noticeClickDisagree(event: NoticeClickDisagreeEvent)

    @UiThread
    fun noticeClickViewVendors(event: NoticeClickViewVendorsEvent)

    /**
     * This method is still abstract despite the deprecation, so every implementer must keep a body
     * for it, even an empty one; the IDE hint rewrites uses to noticeClickMoreInfo.
     */
    @Deprecated(
        "SPI purposes are now displayed in preferences screen.",
        ReplaceWith("noticeClickMoreInfo")
    )
    @UiThread
    fun noticeClickViewSPIPurposes(event: NoticeClickViewSPIPurposesEvent)

    @UiThread
    fun noticeClickMoreInfo(event: NoticeClickMoreInfoEvent)

    @UiThread
    fun noticeClickPrivacyPolicy(event: NoticeClickPrivacyPolicyEvent)

    @UiThread
    fun hidePreferences(event: HidePreferencesEvent)

    @UiThread
    fun showPreferences(event: ShowPreferencesEvent)

    @UiThread
    fun preferencesClickViewPurposes(event: PreferencesClickViewPurposesEvent)

    @UiThread
    fun preferencesClickViewVendors(event: PreferencesClickViewVendorsEvent)

    /**
     * PreferencesClickViewSPIPurposesEvent is itself deprecated and has no fields, so a handler
     * learns nothing from the event beyond the fact that it fired.
     */
    @UiThread
    @Deprecated(
        "SPI purposes are now displayed in preferences screen.",
        ReplaceWith("noticeClickMoreInfo")
    )
    fun preferencesClickViewSPIPurposes(event: PreferencesClickViewSPIPurposesEvent)

    @UiThread
    fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent)

    @UiThread
    fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent)

    @UiThread
    fun preferencesClickAgreeToAllPurposes(event: PreferencesClickAgreeToAllPurposesEvent)

    @UiThread
    fun preferencesClickDisagreeToAllPurposes(event: PreferencesClickDisagreeToAllPurposesEvent)

    @UiThread
    fun preferencesClickResetAllPurposes(event: PreferencesClickResetAllPurposesEvent)

    @UiThread
    fun preferencesClickPurposeAgree(event: PreferencesClickPurposeAgreeEvent)

    @UiThread
    fun preferencesClickPurposeDisagree(event: PreferencesClickPurposeDisagreeEvent)

    @UiThread
    fun preferencesClickCategoryAgree(event: PreferencesClickCategoryAgreeEvent)

    @UiThread
    fun preferencesClickCategoryDisagree(event: PreferencesClickCategoryDisagreeEvent)

    /**
     * This is the non-deprecated callback that preferencesClickSPIPurposeSaveChoices below names
     * as its replacement, and the one PreferencesClickSPIPurposeSaveChoicesEvent's ReplaceWith
     * points to.
     */
    @UiThread
    fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent)

    @UiThread
    fun preferencesClickAgreeToAllVendors(event: PreferencesClickAgreeToAllVendorsEvent)

    @UiThread
    fun preferencesClickDisagreeToAllVendors(event: PreferencesClickDisagreeToAllVendorsEvent)

    /**
     * PreferencesClickVendorAgreeEvent and its disagree counterpart expose only vendorId, so a
     * handler can tell which vendor was touched but gets no other state from the event.
     */
    @UiThread
    fun preferencesClickVendorAgree(event: PreferencesClickVendorAgreeEvent)

    @UiThread
    fun preferencesClickVendorDisagree(event: PreferencesClickVendorDisagreeEvent)

    @UiThread
    fun preferencesClickVendorSaveChoices(event: PreferencesClickVendorSaveChoicesEvent)

    /**
     * The five deprecated SPI callbacks start here; each ReplaceWith names the general purpose,
     * category or save callback above that takes its place.
     */
    @Deprecated(
        "SPI purposes now trigger the same events as other purposes.",
        ReplaceWith("preferencesClickPurposeAgree")
    )
    @UiThread
    fun preferencesClickSPIPurposeAgree(event: PreferencesClickSPIPurposeAgreeEvent)

    @Deprecated(
        "SPI purposes now trigger the same events as other purposes.",
        ReplaceWith("preferencesClickPurposeDisagree")
    )
    @UiThread
    fun preferencesClickSPIPurposeDisagree(event: PreferencesClickSPIPurposeDisagreeEvent)

    @Deprecated(
        "SPI purposes now trigger the same events as other purposes.",
        ReplaceWith("preferencesClickCategoryAgree")
    )
    @UiThread
    fun preferencesClickSPICategoryAgree(event: PreferencesClickSPICategoryAgreeEvent)

    @Deprecated(
        "SPI purposes now trigger the same events as other purposes.",
        ReplaceWith("preferencesClickCategoryDisagree")
    )
    @UiThread
    fun preferencesClickSPICategoryDisagree(event: PreferencesClickSPICategoryDisagreeEvent)

    @Deprecated(
        "SPI purposes now trigger the same events as other purposes.",
        ReplaceWith("preferencesClickSaveChoices")
    )
    @UiThread
    fun preferencesClickSPIPurposeSaveChoices(event: PreferencesClickSPIPurposeSaveChoicesEvent)

    /**
     * ShowWidgetEvent's widgetId and layerName are nullable and default to null, so a handler must
     * allow for either being absent.
     */
    @UiThread
    fun showWidget(event: ShowWidgetEvent)

    @UiThread
    fun hideWidget(event: HideWidgetEvent)

    /**
     * SyncUserChangedEvent holds a nullable, reassignable userAuth, so a handler must allow for
     * null.
     */
    @UiThread
    fun syncUserChanged(event: SyncUserChangedEvent)

    @Deprecated(
        "Use syncReady instead",
        ReplaceWith("syncReady()")
    )
    /**
     * This callback is deprecated in favour of syncReady, but both stay abstract, so an
     * implementer must provide each one.
     */
    @UiThread
    fun syncDone(event: SyncDoneEvent)

    /**
     * SyncReadyEvent carries a nullable, mutable organizationUserId, a statusApplied flag and a
     * syncAcknowledged function. The event holds no precomputed acknowledgement value; the handler
     * gets that Boolean by invoking the function itself.
     */
    @UiThread
    fun syncReady(event: SyncReadyEvent)

    /**
     * SyncErrorEvent.error is nullable and defaults to null, so a sync failure may arrive with no
     * message text.
     */
    @UiThread
    fun syncError(event: SyncErrorEvent)

    @UiThread
    fun languageUpdated(event: LanguageUpdatedEvent)

    @UiThread
    fun languageUpdateFailed(event: LanguageUpdateFailedEvent)

    @UiThread
    fun dcsSignatureError(event: DcsSignatureErrorEvent)

    @UiThread
    fun dcsSignatureReady(event: DcsSignatureReadyEvent)

    @UiThread
    fun integrationError(event: IntegrationErrorEvent)
}
