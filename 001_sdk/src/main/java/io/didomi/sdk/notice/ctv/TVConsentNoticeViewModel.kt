/*
 * Extends the shared consent notice view model with the TV-specific labels, a QR code of the
 * privacy policy URL, and logo loading. A blank logo URL falls back to a drawable resource id. Any
 * other URL is loaded in a coroutine, and a failure falls back to the same resource. Results go
 * out through two LiveData streams with postValue. Dismissal and privacy-policy clicks are
 * recorded in the UI state repository and the event pipeline.
 */
package io.didomi.sdk.notice.ctv

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.didomi.sdk.Log
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.consent.ConsentRepository
import io.didomi.sdk.events.EventsRepository
import io.didomi.sdk.events.NoticeClickPrivacyPolicyEvent
import io.didomi.sdk.notice.ctv.interactor.LogoUrlLoader
import io.didomi.sdk.notice.mobile.ConsentNoticeViewModel
import io.didomi.sdk.resources.LanguagesHelper
import io.didomi.sdk.resources.ResourcesHelper
import io.didomi.sdk.resources.StringTransformation
import io.didomi.sdk.ui.UIStateRepository
import io.didomi.sdk.utils.QRCodeUtils
import javax.inject.Inject
import kotlinx.coroutines.launch

internal class TVConsentNoticeViewModel @Inject constructor(
    apiEventsRepository: ApiEventsRepository,
    private val configurationRepository: ConfigurationRepository,
    consentRepository: ConsentRepository,
    eventsRepository: EventsRepository,
    private val languagesHelper: LanguagesHelper,
    resourcesHelper: ResourcesHelper,
    private val uiStateRepository: UIStateRepository,
    private val logoUrlLoader: LogoUrlLoader
) : ConsentNoticeViewModel(
    apiEventsRepository,
    configurationRepository,
    consentRepository,
    eventsRepository,
    languagesHelper,
    resourcesHelper
) {

    /**
     * Only receives positive resource ids, from loadLogoResource.
     */
    val logoResourceLiveData = MutableLiveData<Int>()
    val logoBitmapLiveData = MutableLiveData<Bitmap?>()

    val selectText: String
        get() = languagesHelper.getTranslatedText("select_colon")

    /**
     * Uses the configured custom label if there is one, otherwise the "our_privacy_policy"
     * translation, and upper-cases the result.
     */
    val ourPrivacyPolicyText: String
        get() = languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.getAppConfiguration().notice.content.privacyButtonLabel,
            "our_privacy_policy",
            StringTransformation.UPPER_CASE
        )

    /**
     * The {url} macro in the translation is replaced with the configured privacy policy URL.
     */
    val externalLinkDescriptionText: String
        get() = languagesHelper.getTranslatedText(
            "external_link_description",
            additionalMacros = mapOf("{url}" to configurationRepository.getAppConfiguration().app.privacyPolicyURL)
        )

    /**
     * Returns the configured partners label, or the "our_partners_title" translation when none is
     * set.
     */
    override val partnersButtonLabel: String
        get() = languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.getAppConfiguration().notice.content.partnersButtonLabel,
            "our_partners_title"
        )

    /**
     * Encodes the privacy policy URL as a square QR bitmap of the given size. The return type
     * allows null.
     */
    fun getQRCodeImage(size: Int): Bitmap? {
        return QRCodeUtils.encodeAsBitmap(configurationRepository.getAppConfiguration().app.privacyPolicyURL, size)
    }

    fun onNoticeDismissed() {
        uiStateRepository.noticeWasHidden = true
    }

    fun onPrivacyPolicyButtonClicked() {
        // Sends the event through the base class's triggerEvent.
        triggerEvent(NoticeClickPrivacyPolicyEvent())
    }

    fun updateLogo() {
        val logoUrl = configurationRepository.getAppConfiguration().app.logoUrl
        // Blank covers both empty and whitespace-only URLs, and both use the resource fallback.
        if (logoUrl.isBlank()) loadLogoResource()
        else {
            // Because the coroutine runs in viewModelScope, it is cancelled if the view model is
            // cleared before loading finishes.
            viewModelScope.launch {
                val completion = logoUrlLoader(LogoUrlLoader.Param(logoUrl))
                when {
                    completion.hasFailed() -> {
                        Log.e("Error loading logo from $logoUrl")
                        loadLogoResource()
                    }

                    else -> {
                        // postValue can be called from any thread, so this works on whatever
                        // dispatcher the loader returns on.
                        logoBitmapLiveData.postValue(completion.get())
                    }
                }
            }
        }
    }

    private fun loadLogoResource() {
        val resourceId = didomi.logoResourceId
        // A zero or negative id counts as no logo, so nothing is posted and the logo observers are
        // not called.
        if (resourceId > 0) logoResourceLiveData.postValue(resourceId)
    }
}
