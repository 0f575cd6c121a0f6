package io.didomi.sdk.events

import androidx.annotation.Keep
import androidx.annotation.UiThread
import io.didomi.sdk.functionalinterfaces.DidomiEventListener

/**
 * Base event listener with empty callbacks.
 */
@Keep
open class EventListener : DidomiEventListener {

    /**
     * Base event for "consentChanged".
     *
     * @param event the event raised when the user updated their consent.
     */
    @UiThread
    override fun consentChanged(event: ConsentChangedEvent) {}

    /**
     * "error" callback triggered when an error occurred during the initialisation.
     *
     * @param event the error, raised during the initialization.
     */
    @UiThread
    override fun error(event: ErrorEvent) {}

    /**
     * "ready" callback triggered when the consent is ready.
     *
     * @param event the event when the SDK is ready.
     */
    @UiThread
    override fun ready(event: ReadyEvent) {}

    /**
     * "hideNotice" callback triggered when the consent notice is hidden.
     *
     * @param event the event raised when the consent notice is hidden.
     */
    @UiThread
    override fun hideNotice(event: HideNoticeEvent) {}

    /**
     * "showNotice" callback triggered when the consent notice is displayed.
     *
     * @param event the event raised when the consent notice is displayed.
     */
    @UiThread
    override fun showNotice(event: ShowNoticeEvent) {}

    /**
     * "noticeClickAgree" callback triggered when the user clicked "Agree" to all vendors.
     *
     * @param event the event.
     */
    @UiThread
    override fun noticeClickAgree(event: NoticeClickAgreeEvent) {}

    /**
     * "noticeClickDisagree" callback triggered when the user clicked "Disagree" to all vendors.
     *
     * @param event the event.
     */
    @UiThread
    override fun noticeClickDisagree(event: NoticeClickDisagreeEvent) {}

    /**
     * "noticeClickViewVendors" callback triggered when the user clicked to view all vendors.
     *
     * @param event the event.
     */
    @UiThread
    override fun noticeClickViewVendors(event: NoticeClickViewVendorsEvent) {}

    /**
     * "noticeClickViewSPIPurposes" triggered when the user clicks to view all SPI purposes
     *
     * @param event the event.
     */
    @Deprecated(
        message = "SPI purposes are now displayed in preferences screen.",
        replaceWith = ReplaceWith("noticeClickMoreInfo")
    )
    @UiThread
    override fun noticeClickViewSPIPurposes(event: NoticeClickViewSPIPurposesEvent) {
    }

    /**
     * "noticeClickMoreInfo" callback triggered when the user clicked to know more about the consent.
     *
     * @param event the event.
     */
    @UiThread
    override fun noticeClickMoreInfo(event: NoticeClickMoreInfoEvent) {}

    /**
     * "noticeClickPrivacyPolicy" callback triggered when the user clicked to consult the privacy policy.
     *
     * @param event the event.
     */
    @UiThread
    override fun noticeClickPrivacyPolicy(event: NoticeClickPrivacyPolicyEvent) {}

    /**
     * "hidePreferences" callback triggered when the consent preferences are hidden.
     *
     * @param event the event.
     */
    @UiThread
    override fun hidePreferences(event: HidePreferencesEvent) {}

    /**
     * "showPreferences" callback triggered when the consent preferences are displayed.
     *
     * @param event the event.
     */
    @UiThread
    override fun showPreferences(event: ShowPreferencesEvent) {}

    /**
     * "preferencesClickViewPurposes" callback triggered when the user clicked to view all purposes.
     *
     * @param event the event.
     */
    @UiThread
    override fun preferencesClickViewPurposes(event: PreferencesClickViewPurposesEvent) {}

    /**
     * "preferencesClickViewVendors" callback triggered when the user clicked to view all vendors.
     *
     * @param event the event.
     */
    @UiThread
    override fun preferencesClickViewVendors(event: PreferencesClickViewVendorsEvent) {}

    /**
     * "preferencesClickViewSPIPurposes" callback triggered when the user clicked to view special purposes.
     *
     * @param event the event.
     */
    @Deprecated(
        message = "SPI purposes are now displayed in preferences screen.",
        replaceWith = ReplaceWith("noticeClickMoreInfo")
    )
    @UiThread
    @Suppress("DEPRECATION")
    override fun preferencesClickViewSPIPurposes(
        event: PreferencesClickViewSPIPurposesEvent
    ) {
    }

    /**
     * "preferencesClickAgreeToAll" callback triggered when the user clicked to agree to all.
     *
     * @param event the event.
     */
    @UiThread
    override fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent) {}

    /**
     * "preferencesClickDisagreeToAll" callback triggered when the user clicked to disagree to all.
     *
     * @param event the event.
     */
    @UiThread
    override fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent) {}

    /**
     * "preferencesClickAgreeToAllPurposes" callback triggered when the user clicked to agree to
     * all purposes.
     *
     * @param event the event.
     */
    @UiThread
    override fun preferencesClickAgreeToAllPurposes(event: PreferencesClickAgreeToAllPurposesEvent) {}

    /**
     * "preferencesClickDisagreeToAllPurposes" callback triggered when the user clicked to disagree
     * to all purposes.
     *
     * @param event the event.
     */
    @UiThread
    override fun preferencesClickDisagreeToAllPurposes(event: PreferencesClickDisagreeToAllPurposesEvent) {}

    /**
     * "preferencesClickResetAllPurposes" callback triggered when the user clicked to reset all
     * purposes.
     *
     * @param event the event.
     */
    @UiThread
    override fun preferencesClickResetAllPurposes(event: PreferencesClickResetAllPurposesEvent) {}

    /**
     * "preferencesClickPurposeAgree" callback triggered when the user enabled a specific purpose.
     *
     * @param event the event.
     */
    @UiThread
    override fun preferencesClickPurposeAgree(event: PreferencesClickPurposeAgreeEvent) {}

    /**
     * "preferencesClickPurposeDisagree" callback triggered when the user disabled a specific
     * purpose.
     *
     * @param event the event.
     */
    @UiThread
    override fun preferencesClickPurposeDisagree(event: PreferencesClickPurposeDisagreeEvent) {}

    /**
     * "preferencesClickCategoryAgree" callback triggered when the user enabled a specific category.
     *
     * @param event the event.
     */
    @UiThread
    override fun preferencesClickCategoryAgree(event: PreferencesClickCategoryAgreeEvent) {}

    /**
     * "preferencesClickCategoryDisagree" callback triggered when the user disabled a specific category.
     *
     * @param event the event.
     */
    @UiThread
    override fun preferencesClickCategoryDisagree(event: PreferencesClickCategoryDisagreeEvent) {}

    /**
     * "preferencesClickSaveChoices" callback triggered when the user clicked to save to data
     * consents (purpose).
     *
     * @param event the event.
     */
    @UiThread
    override fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) {}

    /**
     * "preferencesClickAgreeToAllVendors" callback triggered when the user clicked to agree to
     * all vendors.
     *
     * @param event the event.
     */
    @UiThread
    override fun preferencesClickAgreeToAllVendors(event: PreferencesClickAgreeToAllVendorsEvent) {}

    /**
     * "preferencesClickDisagreeToAllVendors" callback triggered when the user clicked to disagree to
     * all vendors.
     *
     * @param event the event.
     */
    @UiThread
    override fun preferencesClickDisagreeToAllVendors(event: PreferencesClickDisagreeToAllVendorsEvent) {}

    /**
     * "preferencesClickVendorAgree" callback triggered when the user enabled a specific vendor.
     *
     * @param event the event.
     */
    @UiThread
    override fun preferencesClickVendorAgree(event: PreferencesClickVendorAgreeEvent) {}

    /**
     * "preferencesClickVendorDisagree" callback triggered when the user disabled a specific vendor.
     *
     * @param event the event.
     */
    @UiThread
    override fun preferencesClickVendorDisagree(event: PreferencesClickVendorDisagreeEvent) {}

    /**
     * "preferencesClickVendorSaveChoices" callback triggered when the user clicked to save the
     * consents (vendor).
     *
     * @param event the event.
     */
    @UiThread
    override fun preferencesClickVendorSaveChoices(event: PreferencesClickVendorSaveChoicesEvent) {}

    /**
     * "preferencesClickSPIPurposeAgree" callback triggered when the user enabled a specific special purpose.
     *
     * @param event the event.
     */
    @Deprecated(
        message = "SPI purposes now trigger the same events as other purposes.",
        replaceWith = ReplaceWith("preferencesClickPurposeAgree")
    )
    /**
     * The deprecation message states that SPI purposes now raise the same events as other
     * purposes, so new handling belongs in preferencesClickPurposeAgree. The empty override keeps
     * DidomiEventListener satisfied without forcing subclasses to implement it.
     */
    @UiThread
    @Suppress("DEPRECATION")
    override fun preferencesClickSPIPurposeAgree(event: PreferencesClickSPIPurposeAgreeEvent) {
    }

    /**
     * "preferencesClickSPIPurposeDisagree" callback triggered when the user disabled a specific special purpose.
     *
     * @param event the event.
     */
    @Deprecated(
        message = "SPI purposes now trigger the same events as other purposes.",
        replaceWith = ReplaceWith("preferencesClickPurposeDisagree")
    )
    @UiThread
    @Suppress("DEPRECATION")
    override fun preferencesClickSPIPurposeDisagree(event: PreferencesClickSPIPurposeDisagreeEvent) {
    }

    /**
     * "preferencesClickSPICategoryAgree" callback triggered when the user enabled all purposes in
     * a special purposes category.
     *
     * @param event the event.
     */
    @Deprecated(
        message = "SPI purposes now trigger the same events as other purposes.",
        replaceWith = ReplaceWith("preferencesClickCategoryAgree")
    )
    /**
     * Per the deprecation message, category-level agreement for special purposes goes through
     * preferencesClickCategoryAgree. The empty override keeps the interface satisfied while
     * subclasses still overriding it keep compiling.
     */
    @UiThread
    @Suppress("DEPRECATION")
    override fun preferencesClickSPICategoryAgree(event: PreferencesClickSPICategoryAgreeEvent) {
    }

    /**
     * "preferencesClickSPICategoryDisagree" callback triggered when the user disabled all purposes in
     * a special purposes category.
     *
     * @param event the event.
     */
    @Deprecated(
        message = "SPI purposes now trigger the same events as other purposes.",
        replaceWith = ReplaceWith("preferencesClickCategoryDisagree")
    )
    /**
     * Per the deprecation message, category-level refusal for special purposes goes through
     * preferencesClickCategoryDisagree. The empty override keeps the interface satisfied while
     * subclasses still overriding it keep compiling.
     */
    @UiThread
    @Suppress("DEPRECATION")
    override fun preferencesClickSPICategoryDisagree(event: PreferencesClickSPICategoryDisagreeEvent) {
    }

    /**
     * "preferencesClickSPIPurposeSaveChoices" callback triggered when the user saved the choices
     * related to some special purpose.
     *
     * @param event the event.
     */
    @Deprecated(
        message = "SPI purposes now trigger the same events as other purposes.",
        replaceWith = ReplaceWith("preferencesClickSaveChoices")
    )
    /**
     * Per the deprecation message, saving special-purpose choices goes through
     * preferencesClickSaveChoices. The empty override stays so older subclasses compile against
     * DidomiEventListener.
     */
    @UiThread
    @Suppress("DEPRECATION")
    override fun preferencesClickSPIPurposeSaveChoices(event: PreferencesClickSPIPurposeSaveChoicesEvent) {
    }

    /**
     * "syncUserChanged" callback triggered when the host app has changed to the user ID.
     * It means that it will be used with next API events after this point.
     * @param event the event.
     */
    override fun syncUserChanged(event: SyncUserChangedEvent) {}

    /**
     * "syncDone" callback triggered when a sync with API is done (consent was successfully retrieved
     * from the API).
     *
     * @param event the event.
     */
    @Deprecated(
        message = "Use syncReady instead",
        replaceWith = ReplaceWith("syncReady()")
    )
    /**
     * This callback is documented with the same trigger as syncReady, and new code should override
     * syncReady instead. The empty override and the warning suppression keep older subclasses
     * building.
     */
    @UiThread
    @Suppress("DEPRECATION")
    override fun syncDone(event: SyncDoneEvent) {
    }

    /**
     * "syncReady" callback triggered when a sync with API is done (consent was successfully retrieved
     * from the API).
     *
     * @param event the event.
     */
    @UiThread
    override fun syncReady(event: SyncReadyEvent) {}

    /**
     * "syncError" callback triggered when a sync error has occurred during synchronization.
     *
     * @param event the event.
     */
    @UiThread
    override fun syncError(event: SyncErrorEvent) {}

    /**
     * Called when language has finished downloading and will be shown next time Didomi is opened.
     *
     * @param event the event.
     */
    @UiThread
    override fun languageUpdated(event: LanguageUpdatedEvent) {}

    /**
     * Called when language updating fails.
     *
     * @param event the event.
     */
    @UiThread
    override fun languageUpdateFailed(event: LanguageUpdateFailedEvent) {}

    /**
     * This method is called when the DCS signature encounters errors.
     *
     * @param event The event indicating the DCS signature error.
     */
    @UiThread
    override fun dcsSignatureError(event: DcsSignatureErrorEvent) {}

    /**
     * This method is called when the DCS signature is ready.
     *
     * @param event The event indicating the DCS signature is ready.
     */
    @UiThread
    override fun dcsSignatureReady(event: DcsSignatureReadyEvent) {}
}
