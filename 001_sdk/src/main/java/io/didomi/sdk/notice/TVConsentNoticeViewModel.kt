/*
 * Adds TV-only notice behaviour to the consent notice view model: a privacy-policy QR code, extra
 * label texts, and dismissal and click handlers. Labels are read through languagesHelper, with
 * configured values passed alongside default translation keys. Dismissal updates the shared UI
 * state, and a privacy-policy click emits an event through the inherited triggerEvent.
 */
package io.didomi.sdk.notice

import android.graphics.Bitmap
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.events.EventsRepository
import io.didomi.sdk.events.NoticeClickPrivacyPolicyEvent
import io.didomi.sdk.resources.LanguagesHelper
import io.didomi.sdk.resources.ResourcesHelper
import io.didomi.sdk.resources.StringTransformation
import io.didomi.sdk.ui.UIStateRepository
import io.didomi.sdk.utils.QRCodeUtils

class TVConsentNoticeViewModel(
    configurationRepository: ConfigurationRepository,
    apiEventsRepository: ApiEventsRepository,
    eventsRepository: EventsRepository,
    languagesHelper: LanguagesHelper,
    resourcesHelper: ResourcesHelper,
    private val uiStateRepository: UIStateRepository
) : ConsentNoticeViewModel(
    configurationRepository,
    apiEventsRepository,
    eventsRepository,
    languagesHelper,
    resourcesHelper
) {

    /**
     * Encodes the configured privacy-policy URL at the requested pixel size. Callers must handle a
     * null bitmap.
     */
    fun getQRCodeImage(size: Int): Bitmap? {
        return QRCodeUtils.encodeAsBitmap(
            configurationRepository.appConfiguration.app.privacyPolicyURL,
            size
        )
    }

    fun getSelectText(): String {
        return languagesHelper.getTranslatedText("select_colon")
    }

    /**
     * Passes the configured partners label together with a default translation key.
     */
    override fun getPartnersButtonLabel(): String {
        return languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.appConfiguration.notice.content.partnersButtonLabel,
            "our_partners_title"
        )
    }

    /**
     * Same lookup as the partners label, but the result is upper-cased.
     */
    fun getOurPrivacyPolicyText(): String {
        return languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.appConfiguration.notice.content.privacyButtonLabel,
            "our_privacy_policy",
            StringTransformation.UPPER_CASE
        )
    }

    /**
     * Fills the {url} placeholder with the same URL that the QR code encodes.
     */
    fun getExternalLinkDescriptionText(): String {
        return languagesHelper.getTranslatedText(
            "external_link_description",
            replacementMapping = mapOf("{url}" to configurationRepository.appConfiguration.app.privacyPolicyURL)
        )
    }

    fun onNoticeDismissed() {
        // Only records that the notice was hidden. Closing the screen is left to the caller.
        uiStateRepository.noticeWasHidden = true
    }

    fun onPrivacyPolicyButtonClicked() {
        // Only reports the click. Showing the privacy screen happens elsewhere.
        triggerEvent(NoticeClickPrivacyPolicyEvent())
    }
}
