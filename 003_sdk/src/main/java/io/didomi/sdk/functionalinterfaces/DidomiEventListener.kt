package io.didomi.sdk.functionalinterfaces

import androidx.annotation.Keep
import androidx.annotation.UiThread
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.DcsSignatureErrorEvent
import io.didomi.sdk.events.DcsSignatureReadyEvent
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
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
import io.didomi.sdk.events.SyncDoneEvent
import io.didomi.sdk.events.SyncErrorEvent
import io.didomi.sdk.events.SyncReadyEvent
import io.didomi.sdk.events.SyncUserChangedEvent

/**
 * The SDK provides the ability to be called back on specific events
 * using model objects which can be used to access event data.
 *
 * Callbacks are delivered on UI thread.
 */
@Keep
interface DidomiEventListener {

    /**
     * Callback to receive errors.
     */
    @UiThread
    fun error(event: ErrorEvent) {
        // No-op
    }

    // UI event callbacks

    /**
     * Callback when the consent is explicitly agreed to or disagreed to.
     */
    @UiThread
    fun consentChanged(event: ConsentChangedEvent) {
        // No-op
    }

    /**
     * Callback when the SDK is ready.
     */
    @UiThread
    fun ready(event: ReadyEvent) {
        // No-op
    }

    /**
     * Callback when the notice is hidden.
     * This doesn't mean that it won't be shown again.
     */
    @UiThread
    fun hideNotice(event: HideNoticeEvent) {
        // No-op
    }

    /**
     * Callback when the notice is shown.
     */
    @UiThread
    fun showNotice(event: ShowNoticeEvent) {
        // No-op
    }

    /**
     * Callback when the Agree button in the notice is clicked.
     */
    @UiThread
    fun noticeClickAgree(event: NoticeClickAgreeEvent) {
        // No-op
    }

    /**
     * Callback when the Disagree button in the notice is clicked.
     */
    @UiThread
    fun noticeClickDisagree(event: NoticeClickDisagreeEvent) {
        // No-op
    }

    /**
     * Callback when the View vendors button in the notice is clicked.
     */
    @UiThread
    fun noticeClickViewVendors(event: NoticeClickViewVendorsEvent) {
        // No-op
    }

    /**
     * Callback when the View SPI Purposes button in the notice is clicked.
     */
    @Deprecated(
        message = "SPI purposes are now displayed in preferences screen.",
        replaceWith = ReplaceWith("noticeClickMoreInfo")
    )
    /**
     * Kept with a no-op default so existing implementers still compile without overriding it. The
     * deprecation message states SPI purposes now appear in the preferences screen, so a migrating
     * listener should handle noticeClickMoreInfo for the notice button that leads there.
     */
    @UiThread
    fun noticeClickViewSPIPurposes(event: NoticeClickViewSPIPurposesEvent) {
        // No-op
    }

    /**
     * Callback when the View More Information button in the notice is clicked.
     */
    @UiThread
    fun noticeClickMoreInfo(event: NoticeClickMoreInfoEvent) {
        // No-op
    }

    /**
     * Callback when the Privacy Policy link in the notice is clicked.
     */
    @UiThread
    fun noticeClickPrivacyPolicy(event: NoticeClickPrivacyPolicyEvent) {
        // No-op
    }

    /**
     * Callback when the preferences are hidden.
     * This doesn't mean that it won't be shown again.
     */
    @UiThread
    fun hidePreferences(event: HidePreferencesEvent) {
        // No-op
    }

    /**
     * Callback when the preferences are shown.
     */
    @UiThread
    fun showPreferences(event: ShowPreferencesEvent) {
        // No-op
    }

    /**
     * When the View purposes button in the preferences is clicked.
     */
    @UiThread
    fun preferencesClickViewPurposes(event: PreferencesClickViewPurposesEvent) {
        // No-op
    }

    /**
     * When the View vendors button in the preferences is clicked.
     */
    @UiThread
    fun preferencesClickViewVendors(event: PreferencesClickViewVendorsEvent) {
        // No-op
    }

    /**
     * When the View SPI Purposes button in the preferences is clicked.
     */
    @Deprecated(
        message = "SPI purposes are now displayed in preferences screen.",
        replaceWith = ReplaceWith("noticeClickMoreInfo")
    )
    @UiThread
    fun preferencesClickViewSPIPurposes(event: PreferencesClickViewSPIPurposesEvent) {
        // No-op
    }

    /**
     * When the Agree to all button in the preferences is clicked.
     */
    @UiThread
    fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent) {
        // No-op
    }

    /**
     * When the Disagree to all button in the preferences is clicked.
     */
    @UiThread
    fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent) {
        // No-op
    }

    /**
     * When the individual switches for all purposes are toggled.
     */
    @UiThread
    fun preferencesClickAgreeToAllPurposes(event: PreferencesClickAgreeToAllPurposesEvent) {
        // No-op
    }

    /**
     * When the individual switches for all purposes are toggled.
     */
    @UiThread
    fun preferencesClickDisagreeToAllPurposes(event: PreferencesClickDisagreeToAllPurposesEvent) {
        // No-op
    }

    /**
     * When the reset purposes button is clicked.
     */
    @UiThread
    fun preferencesClickResetAllPurposes(event: PreferencesClickResetAllPurposesEvent) {
        // No-op
    }

    /**
     * When a purpose is explicitly agreed to by the user.
     */
    @UiThread
    fun preferencesClickPurposeAgree(event: PreferencesClickPurposeAgreeEvent) {
        // No-op
    }

    /**
     * When a purpose is explicitly disagreed to by the user.
     */
    @UiThread
    fun preferencesClickPurposeDisagree(event: PreferencesClickPurposeDisagreeEvent) {
        // No-op
    }

    /**
     * When a purpose category is explicitly agreed to by the user.
     */
    @UiThread
    fun preferencesClickCategoryAgree(event: PreferencesClickCategoryAgreeEvent) {
        // No-op
    }

    /**
     * When a purpose category is explicitly disagreed to by the user.
     */
    @UiThread
    fun preferencesClickCategoryDisagree(event: PreferencesClickCategoryDisagreeEvent) {
        // No-op
    }

    /**
     * When the save choices button is clicked.
     */
    @UiThread
    fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) {
        // No-op
    }

    /**
     * When the individual switches for all vendors are toggled.
     */
    @UiThread
    fun preferencesClickAgreeToAllVendors(event: PreferencesClickAgreeToAllVendorsEvent) {
        // No-op
    }

    /**
     * When the individual switches for all vendors are toggled.
     */
    @UiThread
    fun preferencesClickDisagreeToAllVendors(event: PreferencesClickDisagreeToAllVendorsEvent) {
        // No-op
    }

    /**
     * When an individual vendor is explicitly agreed to by the user.
     */
    @UiThread
    fun preferencesClickVendorAgree(event: PreferencesClickVendorAgreeEvent) {
        // No-op
    }

    /**
     * When an individual vendor is explicitly disagreed to by the user.
     */
    @UiThread
    fun preferencesClickVendorDisagree(event: PreferencesClickVendorDisagreeEvent) {
        // No-op
    }

    /**
     * When the vendor save choices button is clicked.
     */
    @UiThread
    fun preferencesClickVendorSaveChoices(event: PreferencesClickVendorSaveChoicesEvent) {
        // No-op
    }

    /**
     * When an SPI purpose is agreed to by the user.
     */
    @Deprecated(
        message = "SPI purposes now trigger the same events as other purposes.",
        replaceWith = ReplaceWith("preferencesClickPurposeAgree")
    )
    /**
     * The deprecation message states SPI purposes raise the same events as other purposes, so
     * agreement to an SPI purpose is expected through preferencesClickPurposeAgree. The no-op
     * default keeps implementers that never overrode this callback source-compatible.
     */
    @UiThread
    fun preferencesClickSPIPurposeAgree(event: PreferencesClickSPIPurposeAgreeEvent) {
        // No-op
    }

    /**
     * When an SPI purpose is disagreed to by the user.
     */
    @Deprecated(
        message = "SPI purposes now trigger the same events as other purposes.",
        replaceWith = ReplaceWith("preferencesClickPurposeDisagree")
    )
    /**
     * Mirrors preferencesClickSPIPurposeAgree: a disagree on an SPI purpose is expected through
     * preferencesClickPurposeDisagree. Keep the default no-op so that dropping the override from a
     * listener changes nothing at compile time.
     */
    @UiThread
    fun preferencesClickSPIPurposeDisagree(event: PreferencesClickSPIPurposeDisagreeEvent) {
        // No-op
    }

    /**
     * When an SPI category is explicitly agreed to by the user.
     */
    @Deprecated(
        message = "SPI purposes now trigger the same events as other purposes.",
        replaceWith = ReplaceWith("preferencesClickCategoryAgree")
    )
    /**
     * SPI categories follow the same rule as SPI purposes: handling belongs in
     * preferencesClickCategoryAgree. A listener overriding both callbacks should not assume the
     * two are called together for the same click.
     */
    @UiThread
    fun preferencesClickSPICategoryAgree(event: PreferencesClickSPICategoryAgreeEvent) {
        // No-op
    }

    /**
     * When an SPI category is explicitly disagreed to by the user.
     */
    @Deprecated(
        message = "SPI purposes now trigger the same events as other purposes.",
        replaceWith = ReplaceWith("preferencesClickCategoryDisagree")
    )
    /**
     * Counterpart of preferencesClickSPICategoryAgree; the replacement is
     * preferencesClickCategoryDisagree. The default body stays empty so interface evolution never
     * forces overrides on apps.
     */
    @UiThread
    fun preferencesClickSPICategoryDisagree(event: PreferencesClickSPICategoryDisagreeEvent) {
        // No-op
    }

    /**
     * When the SPI purpose save choices button is clicked.
     */
    @Deprecated(
        message = "SPI purposes now trigger the same events as other purposes.",
        replaceWith = ReplaceWith("preferencesClickSaveChoices")
    )
    /**
     * The SPI save button no longer has its own path; per the deprecation message, saving is
     * reported by preferencesClickSaveChoices. Like every callback here it is annotated for the UI
     * thread, so an override must not block.
     */
    @UiThread
    fun preferencesClickSPIPurposeSaveChoices(event: PreferencesClickSPIPurposeSaveChoicesEvent) {
        // No-op
    }

    // Sync event callbacks

    /**
     * Callback when the synced user changes.
     */
    @UiThread
    fun syncUserChanged(event: SyncUserChangedEvent) {
        // No-op
    }

    /**
     * Callback when "sync" operations finish.
     */
    @Deprecated("Use syncReady instead", ReplaceWith("syncReady()"))
    @UiThread
    fun syncDone(event: SyncDoneEvent) {
        // No-op
    }

    /**
     * Callback when "sync" is ready.
     */
    @UiThread
    fun syncReady(event: SyncReadyEvent) {
        // No-op
    }

    /**
     * Callback when "sync" fails.
     */
    @UiThread
    fun syncError(event: SyncErrorEvent) {
        // No-op
    }

    // Language management callbacks

    /**
     * Callback when the language is updated.
     */
    @UiThread
    fun languageUpdated(event: LanguageUpdatedEvent) {
        // No-op
    }

    /**
     * Callback when the language update fails.
     */
    @UiThread
    fun languageUpdateFailed(event: LanguageUpdateFailedEvent) {
        // No-op
    }

    // DCS Signature callbacks

    /**
     * Callback when a signature is ready.
     */
    @UiThread
    fun dcsSignatureReady(event: DcsSignatureReadyEvent) {
        // No-op
    }

    /**
     * Callback when signature generation fails.
     */
    @UiThread
    fun dcsSignatureError(event: DcsSignatureErrorEvent) {
        // No-op
    }
}
