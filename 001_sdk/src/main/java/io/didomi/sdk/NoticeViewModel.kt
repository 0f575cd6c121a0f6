/*
 * Supplies the consent notice screen with its texts, accessibility labels and visibility flags,
 * and turns the notice's button clicks into consent updates. Most flags are lazy and read the app
 * configuration and user session once, on first access, while the text getters query the language
 * helper on every read. The CCPA check decides both the default text keys and the button layout.
 * Click handlers update consent, dispatch a notice event and then hide the notice, in that order.
 */
package io.didomi.sdk

import androidx.lifecycle.ViewModel
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.NoticeClickMoreInfoEvent
import io.didomi.sdk.events.NoticeClickViewVendorsEvent

internal open class NoticeViewModel(
    protected val configurationRepository: ConfigLoader,
    private val consentRepository: ConsentRepository,
    private val eventsRepository: EventDispatcher,
    resourcesHelper: LocalizedResourceProvider,
    protected val languagesHelper: LanguagesHelper,
    val logoProvider: VendorLogoLoader,
    private val navigationManager: NoticeController,
    private val organizationUserRepository: UserSessionState,
) : ViewModel() {
    /**
     * Picks the default translation keys for the whole notice; it is fixed after first use because
     * it depends on the lazily computed privacy check.
     */
    private val noticeText: PlatformTextSource by lazy {
        if (isPrivacyHidden) CcpaNoticeTextSource
        else GdprNoticeTextSource
    }
    private val privacyHidden by lazy {
        isCcpa(configurationRepository)
    }
    private val organizationUserEnabled by lazy {
        organizationUserRepository.isUnderage
    }
    private val noticeConfig by lazy {
        configurationRepository.appConfig.consentState
    }
    private val themeConfig by lazy {
        configurationRepository.appConfig.themeConfig
    }
    private val vendorListEnabled by lazy {
        isApiEnabled(configurationRepository.appConfig)
    }
    private val noticeLayoutMode by lazy {
        // When privacy is hidden, the NONE button style is forced, whatever the consent settings
        // say.
        if (isPrivacyHidden) AppConfiguration.ConsentSettings.ButtonStyle.NONE
        else getPurposeStatus(noticeConfig)
    }
    /**
     * Both button flags are false whenever privacy is hidden, regardless of the notice
     * configuration.
     */
    private val skipNoticeVisible by lazy {
        !isPrivacyHidden && isConsentGiven(noticeConfig)
    }
    private val decisionsButtonVisible by lazy {
        !isPrivacyHidden && isOptedIn(noticeConfig)
    }
    private val partnersLinkVisible by lazy {
        isTcfVersionTwoOrHigher(configurationRepository.appConfig)
    }
    private val resourcesAvailable by lazy {
        resourcesHelper.isTablet()
    }

    private val consentTitle: String
        get() = languagesHelper.getCustomTranslationWithDefault(
            noticeConfig.texts().title(),
            noticeText.getLabel()
        )

    /**
     * Underage users get the theme's dismiss translation and the flag is ignored. Otherwise the
     * flag chooses the continue-without-agreeing key instead of the decline key as the default for
     * the notice's translations.
     */
    private fun getDismissText(shouldUseContinueWithoutAgreeing: Boolean): String {
        return if (isOrganizationUserEnabled) {
            languagesHelper.getCustomTranslation(themeConfig.texts().dismissTranslations())
        } else {
            val defaultKey =
                if (shouldUseContinueWithoutAgreeing) "continue_without_agreeing" else "decline_7eeb5ff4"
            languagesHelper.getCustomTranslationWithDefault(
                noticeConfig.texts().translations(),
                defaultKey
            )
        }
    }

    val isPrivacyHidden: Boolean
        get() = privacyHidden

    val isOrganizationUserEnabled: Boolean
        get() = organizationUserEnabled

    val isVendorListEnabled: Boolean
        get() = vendorListEnabled

    val agreeNotice: Accessibility
        get() = Accessibility(agreeText, languagesHelper.getTextOrNull("accept_our_data_processing_and_close_notice"))

    fun getRefuseNotice(shouldUseAlternativeText: Boolean): Accessibility {
        val text = getDismissText(shouldUseAlternativeText)
        // The label text comes from getDismissText, which already branches on the underage flag;
        // this branch only picks the matching accessibility description.
        return if (isOrganizationUserEnabled) {
            Accessibility(text, languagesHelper.getTextOrNull("acknowledge_and_close_notice"))
        } else {
            Accessibility(text, languagesHelper.getTextOrNull("refuse_our_data_processing_and_close_notice"))
        }
    }

    val closeNotice: Accessibility
        get() = Accessibility(
            languagesHelper.getTranslationForLanguage("close"),
            languagesHelper.getTranslationForLanguage("close_consent_notice")
        )

    val layoutMode: AppConfiguration.ConsentSettings.ButtonStyle
        get() = noticeLayoutMode

    val isSkipNoticeVisible: Boolean
        get() = skipNoticeVisible

    val isDecisionsButtonVisible: Boolean
        get() = decisionsButtonVisible

    val agreeText: String
        get() = languagesHelper.getCustomTranslationWithDefault(
            noticeConfig.texts().agree(),
            noticeText.getIdentifier()
        )

    val privacyPolicyText: String
        get() = languagesHelper.getCustomTranslationWithDefault(
            noticeConfig.texts().privacyPolicy(),
            "our_privacy_policy"
        )

    val partnersLinkText: String
        get() = languagesHelper.getCustomTranslationWithDefault(
            noticeConfig.texts().partnersLink(),
            noticeText.getTitle()
        )

    val descriptionText: String
        get() {
            // Underage users get an empty description instead of the configured or default notice
            // text.
            return if (isOrganizationUserEnabled) {
                ""
            } else {
                languagesHelper.getCustomTranslationWithDefault(
                    noticeConfig.texts().description(),
                    noticeText.getDescription()
                )
            }
        }

    val themeText: String
        get() = languagesHelper.getCustomTranslation(themeConfig.texts().themeTranslations())

    /**
     * Open so subclasses can change when the partners link counts as visible, which feeds the
     * partners button choice below.
     */
    protected open val isPartnersLinkVisible: Boolean
        get() = partnersLinkVisible

    internal data class NoticeAndPartnersProperties(
        val noticeText: String,
        val partnersLinkInText: Boolean,
        val partnersButtonText: String?,
    )

    open val noticeAndPartnersProperties: NoticeAndPartnersProperties
        get() {
            val noticeText = markExternalLinks(descriptionText)
            val partnersLinkInText = containsJavascriptLink(noticeText)
            // A partners button text is built only when the vendor list is enabled and the text
            // cannot stand in for it: the link is not visible, the text lacks the javascript link,
            // or the partners text has no count placeholder. For example, enabled vendors, a
            // visible link, the link in the text and a {numberOfPartners} placeholder give null;
            // the same case without the placeholder gives the counted label.
            val partnersButtonText: String? =
                if (isVendorListEnabled && (!isPartnersLinkVisible || !partnersLinkInText || !hasPartnersPlaceholder)) {
                    if (isPartnersLinkVisible) {
                        languagesHelper.getTextOrNull("manage_our_partners_with_counts")
                    } else if (!isPrivacyHidden && !partnersLinkInText) {
                        managePartnersText
                    } else {
                        null
                    }
                } else null

            return NoticeAndPartnersProperties(
                noticeText = noticeText,
                partnersLinkInText = partnersLinkInText,
                partnersButtonText = partnersButtonText,
            )
        }

    val managePartnersText: String
        get() = languagesHelper.getTranslationForLanguage("manage_our_partners")

    val isResourcesAvailable: Boolean
        get() = resourcesAvailable

    val goToPurposeConfigurationNotice: Accessibility
        get() = Accessibility(
            consentTitle.removeArrowSuffix(),
            languagesHelper.getTextOrNull("go_to_purpose_configuration_view")
        )

    val purposeConfigurationText: CharSequence
        get() = consentTitle.applyArrowSpan()

    /**
     * The flag picks the alternative style: the continue-without-agreeing text, upper-cased in the
     * current locale, with an arrow suffix and arrow span. Otherwise it returns the plain dismiss
     * text built on the decline key.
     */
    fun getDismissButtonText(shouldUserAlternativeArrowSpan: Boolean): CharSequence {
        return if (shouldUserAlternativeArrowSpan) {
            val upperCaseText = getDismissText(true).uppercase(languagesHelper.getCurrentLocale())
            upperCaseText
                .appendArrowSuffix()
                .applyArrowSpan()
        } else {
            getDismissText(false)
        }
    }

    // Quotes are stripped so the link is found whatever quoting the text uses
    fun containsJavascriptLink(contentText: String): Boolean {
        return contentText.replace(Regex("[`'\"]"), "")
            .contains("javascript:Didomi.preferences.show(vendors)")
    }

    /**
     * Checks the plain translation, using the same default key as partnersLinkText, for either
     * partner-count placeholder.
     */
    protected val hasPartnersPlaceholder: Boolean
        get() {
            val placeholderLink =
                languagesHelper.getTranslationWithDefault(noticeConfig.texts().partnersLink(), noticeText.getTitle())
            return placeholderLink.contains("{numberOfPartners}") ||
                placeholderLink.contains("{numberOfIABPartners}")
        }

    fun trackEvent(event: Event) {
        eventsRepository.triggerEvent(event)
    }

    fun onMoreInfoClicked() {
        trackEvent(NoticeClickMoreInfoEvent())
    }

    fun onViewVendorsClicked() {
        trackEvent(NoticeClickViewVendorsEvent())
    }

    fun onAgreeClicked() {
        // Consent is updated first, then the event is dispatched, then the notice is hidden;
        // onDisagreeClicked keeps the same order.
        consentRepository.updateConsent(true, true, true, true, ConsentSource.CLICK)
        trackEvent(NoticeClickAgreeEvent())
        navigationManager.hideNotice()
    }

    fun onDisagreeClicked() {
        // When the refuse option is hidden, every flag passed is false. Otherwise the second and
        // fourth arguments become true while the first and third stay false.
        val enableAll = !noticeConfig.isRefuseHidden
        consentRepository.updateConsent(false, enableAll, false, enableAll, ConsentSource.CLICK)
        trackEvent(NoticeClickDisagreeEvent())
        navigationManager.hideNotice()
    }

    companion object
}
