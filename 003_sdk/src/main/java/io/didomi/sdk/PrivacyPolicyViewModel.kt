/*
 * Supplies the privacy-policy notice screen with its button labels, translated texts, visibility
 * flags and a QR code bitmap of the policy URL, on top of the consent notice logic it inherits.
 * Every constructor dependency except the UI state repository is handed to ConsentNoticeViewModel.
 * The visibility flags are fixed when the instance is built, from the configuration and from
 * whether an organization user is enabled. Text getters resolve their translation again on each
 * read. A click on the policy link is reported as an event, and expanding marks the notice as
 * hidden.
 */
package io.didomi.sdk

import android.graphics.Bitmap
import io.didomi.sdk.events.NoticeClickPrivacyPolicyEvent
import javax.inject.Inject

internal class PrivacyPolicyViewModel @Inject constructor(
    configurationRepository: SdkConfig,
    consentRepository: ConsentManager,
    eventsRepository: EventDispatcher,
    vendorRepository: ConsentDataRepository,
    resourcesHelper: ConsentRepository,
    languagesHelper: LanguagesHelper,
    logoProvider: LogoProvider,
    navigationManager: NavigationManager,
    private val uiStateRepository: UiStateRepository,
    organizationUserRepository: OrganizationUserRepository
) : ConsentNoticeViewModel(
    configurationRepository,
    consentRepository,
    eventsRepository,
    vendorRepository,
    resourcesHelper,
    languagesHelper,
    logoProvider,
    navigationManager,
    organizationUserRepository
) {

    override val noticeAndPartnersProperties: NoticeAndPartnersProperties
        get() {
            // Label depends on whether an organization user is enabled
            val leftNoticeButtonLabel = if (isOrganizationUserEnabled) {
                dismissLabel
            } else {
                partnersText
            }

            // The counted partners text is used only when TCF 2.2 applies and hasPartnersCount is
            // false; every other case falls back to the manage-partners label.
            val rightNoticeButtonLabel = if (isTcfVersion22Now && !hasPartnersCount) {
                languagesHelper.getTranslationWithMacros("manage_our_partners_with_counts")
            } else {
                managePartnersLabel
            }

            return NoticeAndPartnersProperties(leftNoticeButtonLabel, false, rightNoticeButtonLabel)
        }

    val selectColonText: String
        get() = languagesHelper.getTranslationWithMacros("select_colon")

    /**
     * Privacy policy title, in upper case, from the notice's custom texts or the default translation
     */
    val privacyPolicyTitle: String
        get() = languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.appConfig.privacyNotice.texts.customTexts,
            "our_privacy_policy",
            TextFormat.UPPER_CASE
        )

    /**
     * Captured once at construction: externalLinkDescription and hasPolicyUrl use this snapshot,
     * while loadLogo reads the configuration again on each call.
     */
    private val privacyPolicyUrl = configurationRepository.appConfig.privacyPolicy.url
    val externalLinkDescription: String
        get() {
            // The {url} macro in the translation is replaced by the policy URL.
            val arguments = mapOf("{url}" to privacyPolicyUrl)
            return languagesHelper.getTranslationWithMacros("external_link_description", macros = arguments)
        }

    // The flags below are computed once, when the view model is created
    private val showLogo: Boolean = !configurationRepository.appConfig.privacyNotice.isLogoHidden

    private val hideTitle: Boolean = !isOrganizationUserEnabled

    private val hasPartnerChoices: Boolean =
        isOrganizationUserEnabled || buttonVisibility != ConsentChoice.LegalBasis.NONE

    private val hideDescription: Boolean = !isOrganizationUserEnabled

    private val hideLinkText: Boolean = !isOrganizationUserEnabled

    /**
     * False when an organization user is enabled or when the URL is empty or whitespace only, e.g.
     * "  ".
     */
    private val hasPolicyUrl: Boolean = !isOrganizationUserEnabled && privacyPolicyUrl.isNotBlank()

    fun isShowLogo() = showLogo

    fun isHideTitle() = hideTitle

    fun isHasPartnerChoices() = hasPartnerChoices

    fun isHideDescription() = hideDescription

    fun isHideLinkText() = hideLinkText

    fun hasPolicyUrl() = hasPolicyUrl

    // Bitmap of the given size built from the privacy policy URL
    fun loadLogo(size: Int): Bitmap? {
        // Encodes the policy URL as a QR code of the requested size; the result may be null.
        return QrCodeGenerator.instance.createQrCodeBitmap(
            configurationRepository.appConfig.privacyPolicy.url,
            size
        )
    }

    fun expand() {
        // Sets the notice-was-hidden flag in the UI state repository.
        uiStateRepository.setNoticeWasHidden(true)
    }

    /**
     * Raise user clicked on privacy link event
     */
    fun onPrivacyPolicyClicked() {
        dispatchEvent(NoticeClickPrivacyPolicyEvent())
    }
}
