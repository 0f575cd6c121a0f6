/*
 * Supplies the state for a notice screen that also shows the privacy policy URL as a QR code. It
 * passes its repositories and helpers up to NoticeViewModel. Most visibility flags depend on
 * isOrganizationUserEnabled, isVendorListEnabled and the app configuration. Some are computed when
 * the view model is built and others are cached on first use, while the labels are translated
 * again on every read. Clicks are reported through trackEvent, and setUiExpanded records in
 * uiStateRepository that the notice was hidden.
 */
package io.didomi.sdk

import android.graphics.Bitmap
import io.didomi.sdk.events.NoticeClickPrivacyPolicyEvent

internal class PrivacyPolicyNoticeViewModel(
    configurationRepository: ConfigurationRepository,
    consentRepository: ConsentRepository,
    eventsRepository: EventsRepository,
    resourcesHelper: ResourcesHelper,
    languagesHelper: LanguagesHelper,
    logoProvider: LogoProvider,
    navigationManager: NavigationManager,
    private val uiStateRepository: UIStateRepository,
    organizationUserRepository: OrganizationUserRepository
) : NoticeViewModel(
    configurationRepository,
    consentRepository,
    eventsRepository,
    resourcesHelper,
    languagesHelper,
    logoProvider,
    navigationManager,
    organizationUserRepository
) {

    /**
     * Read once when the view model is built. It is true when the notice configuration turns
     * showPartners off.
     */
    val isPartnersHidden = !configurationRepository.appConfig.notice.showPartners

    val isDetailsHidden = !isOrganizationUserEnabled

    /**
     * Editable when organization-user mode is on, or when layoutMode is any button style other
     * than NONE.
     */
    val isEditable = isOrganizationUserEnabled || layoutMode != AppConfiguration.ConsentSettings.ButtonStyle.NONE

    val isDataSharingHidden = !isOrganizationUserEnabled

    /**
     * Cached on first access. The partners button needs organization-user mode off and the vendor
     * list enabled.
     */
    private val shouldShowManagePartners: Boolean by lazy {
        !isOrganizationUserEnabled && isVendorListEnabled
    }

    private val privacyPolicyUrl by lazy {
        configurationRepository.appConfig.app.privacyPolicyUrl
    }

    /**
     * An empty or whitespace-only URL hides the link, and organization-user mode always hides it.
     */
    private val shouldShowPrivacyPolicyLink: Boolean by lazy {
        !isOrganizationUserEnabled &&
                privacyPolicyUrl.isNotBlank()
    }

    val selectColonLabel: String? get() =
        languagesHelper.getTextOrNull("select_colon")

    val privacyPolicyLabel: String
        get() = languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.appConfig.notice.content.privacyPolicyLinkText, "our_privacy_policy",
            TextCaseMode.UPPER_CASE
        )

    val privacyPolicyLink: Accessibility
        get() = Accessibility(
            text = privacyPolicyLabel,
            accessibilityLabel = languagesHelper.getTranslation("link_privacy_policy")
        )

    /**
     * The {url} placeholder in the translated text is replaced with the cached privacy policy URL.
     */
    val externalLinkDescription: String?
        get() = languagesHelper.getTextOrNull(
            "external_link_description",
            replacementMap = mapOf("{url}" to privacyPolicyUrl)
        )

    fun shouldShowManagePartners(): Boolean {
        return shouldShowManagePartners
    }

    fun shouldShowPrivacyPolicyLink(): Boolean {
        return shouldShowPrivacyPolicyLink
    }

    fun setUiExpanded() {
        uiStateRepository.noticeWasHidden = true
    }

    /**
     * Returns a QR code bitmap of the privacy policy URL at the requested size. The URL is read
     * from the configuration on each call, not from the cached field.
     */
    internal fun getLogo(size: Int): Bitmap {
        return QrCodeGenerator.generateQrCode(configurationRepository.appConfig.app.privacyPolicyUrl, size)
    }

    internal fun onPrivacyPolicyClicked() {
        trackEvent(NoticeClickPrivacyPolicyEvent())
    }

    /**
     * The manage-partners text is null when the vendor list is disabled. The counts text is used
     * only when the partners link is visible and there is no placeholder. For example, if the link
     * is visible with no placeholder, the counts text is used; if the link is hidden,
     * managePartnersText is used.
     */
    override fun getNoticeAndPartnersProperties() = NoticeAndPartnersProperties(
        extraPartnersText = if (isOrganizationUserEnabled) themeText else partnersLinkText,
        partnersNumberAloneNeeded = false,
        btnManagePartnersText = if (!isVendorListEnabled) null else if (!(isPartnersLinkVisible && !hasPartnersPlaceholder))
            managePartnersText else languagesHelper.getTextOrNull("manage_our_partners_with_counts")
    )
}
