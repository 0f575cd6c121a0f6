/*
 * Gives a base implementation of DidomiEventListener in which every callback has an empty body, so
 * a subclass overrides only the events it cares about and the rest are ignored. Each callback
 * takes one event object and returns nothing, and the class holds no state of its own. Most
 * callbacks carry @UiThread, which tells Android lint that callers are expected to invoke them on
 * the main thread, so overrides may touch views directly.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep
import androidx.annotation.UiThread
import io.didomi.sdk.functionalinterfaces.DidomiEventListener

@Keep
open class EventListener : DidomiEventListener {

    @UiThread
    override fun consentChanged(event: ConsentChangedEvent) {
    }

    /**
     * ErrorEvent carries errorMessage, an ErrorType and an optional cause; the default body
     * discards all three, so errors pass unnoticed unless this is overridden.
     */
    @UiThread
    override fun error(event: ErrorEvent) {
    }

    @UiThread
    override fun ready(event: ReadyEvent) {
    }

    @UiThread
    override fun hideNotice(event: HideNoticeEvent) {
    }

    @UiThread
    override fun showNotice(event: ShowNoticeEvent) {
    }

    @UiThread
    override fun noticeClickAgree(event: NoticeClickAgreeEvent) {
    }

    @UiThread
    override fun noticeClickDisagree(event: NoticeClickDisagreeEvent) {
    }

    @UiThread
    override fun noticeClickViewVendors(event: NoticeClickViewVendorsEvent) {
    }

    /**
     * Deprecated with a ReplaceWith hint, so the IDE offers to rewrite uses as
     * noticeClickMoreInfo; the override still compiles and can still be called.
     */
    @Deprecated(
        "SPI purposes are now displayed in preferences screen.",
        ReplaceWith("noticeClickMoreInfo")
    )
    @UiThread
    override fun noticeClickViewSPIPurposes(event: NoticeClickViewSPIPurposesEvent) {
    }

    @UiThread
    override fun noticeClickMoreInfo(event: NoticeClickMoreInfoEvent) {
    }

    @UiThread
    override fun noticeClickPrivacyPolicy(event: NoticeClickPrivacyPolicyEvent) {
    }

    @UiThread
    override fun hidePreferences(event: HidePreferencesEvent) {
    }

    @UiThread
    override fun showPreferences(event: ShowPreferencesEvent) {
    }

    @UiThread
    override fun preferencesClickViewPurposes(event: PreferencesClickViewPurposesEvent) {
    }

    @UiThread
    override fun preferencesClickViewVendors(event: PreferencesClickViewVendorsEvent) {
    }

    @Deprecated(
        "SPI purposes are now displayed in preferences screen.",
        ReplaceWith("noticeClickMoreInfo")
    )
    @UiThread
    override fun preferencesClickViewSPIPurposes(event: PreferencesClickViewSPIPurposesEvent) {
    }

    @UiThread
    override fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent) {
    }

    @UiThread
    override fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent) {
    }

    @UiThread
    override fun preferencesClickAgreeToAllPurposes(event: PreferencesClickAgreeToAllPurposesEvent) {
    }

    @UiThread
    override fun preferencesClickDisagreeToAllPurposes(event: PreferencesClickDisagreeToAllPurposesEvent) {
    }

    @UiThread
    override fun preferencesClickResetAllPurposes(event: PreferencesClickResetAllPurposesEvent) {
    }

    /**
     * PreferencesClickPurposeAgreeEvent and its disagree counterpart carry the clicked purposeId
     * as a non-null String; the category events below carry a categoryId the same way.
     */
    @UiThread
    override fun preferencesClickPurposeAgree(event: PreferencesClickPurposeAgreeEvent) {
    }

    @UiThread
    override fun preferencesClickPurposeDisagree(event: PreferencesClickPurposeDisagreeEvent) {
    }

    @UiThread
    override fun preferencesClickCategoryAgree(event: PreferencesClickCategoryAgreeEvent) {
    }

    @UiThread
    override fun preferencesClickCategoryDisagree(event: PreferencesClickCategoryDisagreeEvent) {
    }

    @UiThread
    override fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) {
    }

    @UiThread
    override fun preferencesClickAgreeToAllVendors(event: PreferencesClickAgreeToAllVendorsEvent) {
    }

    @UiThread
    override fun preferencesClickDisagreeToAllVendors(event: PreferencesClickDisagreeToAllVendorsEvent) {
    }

    @UiThread
    override fun preferencesClickVendorAgree(event: PreferencesClickVendorAgreeEvent) {
    }

    @UiThread
    override fun preferencesClickVendorDisagree(event: PreferencesClickVendorDisagreeEvent) {
    }

    @UiThread
    override fun preferencesClickVendorSaveChoices(event: PreferencesClickVendorSaveChoicesEvent) {
    }

    /**
     * The SPI agree, disagree and save callbacks below stay overridable for existing subclasses,
     * each pointing through ReplaceWith at its non-SPI counterpart.
     */
    @Deprecated(
        "SPI purposes now trigger the same events as other purposes.",
        ReplaceWith("preferencesClickPurposeAgree")
    )
    @UiThread
    override fun preferencesClickSPIPurposeAgree(event: PreferencesClickSPIPurposeAgreeEvent) {
    }

    @Deprecated(
        "SPI purposes now trigger the same events as other purposes.",
        ReplaceWith("preferencesClickPurposeDisagree")
    )
    @UiThread
    override fun preferencesClickSPIPurposeDisagree(event: PreferencesClickSPIPurposeDisagreeEvent) {
    }

    @Deprecated(
        "SPI purposes now trigger the same events as other purposes.",
        ReplaceWith("preferencesClickCategoryAgree")
    )
    @UiThread
    override fun preferencesClickSPICategoryAgree(event: PreferencesClickSPICategoryAgreeEvent) {
    }

    @Deprecated(
        "SPI purposes now trigger the same events as other purposes.",
        ReplaceWith("preferencesClickCategoryDisagree")
    )
    @UiThread
    override fun preferencesClickSPICategoryDisagree(event: PreferencesClickSPICategoryDisagreeEvent) {
    }

    @Deprecated(
        "SPI purposes now trigger the same events as other purposes.",
        ReplaceWith("preferencesClickSaveChoices")
    )
    @UiThread
    override fun preferencesClickSPIPurposeSaveChoices(event: PreferencesClickSPIPurposeSaveChoicesEvent) {
    }

    @UiThread
    override fun showWidget(event: ShowWidgetEvent) {
    }

    /**
     * HideWidgetEvent has no fields, so the call itself is all this callback receives.
     */
    @UiThread
    override fun hideWidget(event: HideWidgetEvent) {
    }

    override fun syncUserChanged(event: SyncUserChangedEvent) {
    }

    @Deprecated("Use syncReady instead", ReplaceWith("syncReady()"))
    @UiThread
    override fun syncDone(event: SyncDoneEvent) {
    }

    @UiThread
    override fun syncReady(event: SyncReadyEvent) {
    }

    /**
     * The default bodies ignore these failure events as well, so an app learns of syncError,
     * languageUpdateFailed, dcsSignatureError or integrationError only by overriding them.
     */
    @UiThread
    override fun syncError(event: SyncErrorEvent) {
    }

    @UiThread
    override fun languageUpdated(event: LanguageUpdatedEvent) {
    }

    @UiThread
    override fun languageUpdateFailed(event: LanguageUpdateFailedEvent) {
    }

    /**
     * DcsSignatureErrorEvent and DcsSignatureReadyEvent have no fields, so the callback itself is
     * the only information passed.
     */
    @UiThread
    override fun dcsSignatureError(event: DcsSignatureErrorEvent) {
    }

    @UiThread
    override fun dcsSignatureReady(event: DcsSignatureReadyEvent) {
    }

    /**
     * IntegrationErrorEvent exposes integrationName and reason as non-null Strings; the default
     * body ignores both.
     */
    @UiThread
    override fun integrationError(event: IntegrationErrorEvent) {
    }
}
