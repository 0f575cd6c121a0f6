/*
 * Builds the display models for a TV-style consent screen. It produces the partner list (header,
 * title, optional description, user-information row, optional bulk toggle, one row per vendor,
 * footer) and, for the vendor held in the inherited selectedVendor, a detail list, per-legal-basis
 * processing lists, bulleted spanned texts and QR code bitmaps. Screens are expected to call
 * selectVendor before the vendor-specific builders, since each of those returns empty or null
 * while nothing is selected, and setSelectedCategory before reading the category name or
 * description. Toggle handlers change state through the inherited update methods and then report
 * the change. focusIndex and vendorFocusIndex are filled in as a side effect of building the
 * lists.
 */
package io.didomi.sdk

import android.graphics.Bitmap
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import io.didomi.sdk.apiEvents.ApiEventsManager
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.models.DataCategory
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType
import io.didomi.sdk.view.mobile.DidomiToggle
import kotlinx.coroutines.CoroutineDispatcher
import java.util.Locale

/**
 * Most collaborators are handed to VendorsViewModel. Some are also kept here as private fields for
 * the text, item and status builders. resourcesHelper is only used to resolve the dimmed
 * retention-time colour.
 */
class VendorDetailViewModel(
    apiEventsRepository: ApiEventsManager,
    private val configurationRepository: ConfigurationRepository,
    eventsRepository: EventDispatcher,
    private val languagesHelper: LanguagesHelper,
    themeProvider: ThemeProvider,
    private val userChoicesInfoProvider: UserChoicesInfoProvider,
    private val vendorRepository: VendorRepository,
    logoProvider: VendorLogoLoader,
    private val resourcesHelper: LocalizedResourceProvider,
    private val coroutineDispatcher: CoroutineDispatcher
) : VendorsViewModel(
    apiEventsRepository,
    configurationRepository,
    eventsRepository,
    languagesHelper,
    themeProvider,
    userChoicesInfoProvider,
    vendorRepository,
    logoProvider,
    coroutineDispatcher
){
    /**
     * Position in the buildDetailItems list that should receive focus. It is only overwritten
     * while it is still 0, and nothing shown here sets it back to 0.
     */
    var focusIndex = 0
    /**
     * Position in the buildVendorDetailItems list of the first actionable item. selectVendor and
     * resetSelection set it back to 0 so that the next build recomputes it.
     */
    var vendorFocusIndex = 0

    /**
     * Like the other text properties, these getters look up the translation on every read, so they
     * follow the current language without caching.
     */
    private val tabMenuDescription: String get() = languagesHelper.getTranslationForLanguage("tab_menu_description")
    /**
     * The translation is keyed by the layout region's name, while partnersTitle uses the region's
     * code.
     */
    private val bulkActionDescription: String get() = languagesHelper.getTranslatedTextFromMap(
        configurationRepository.appConfig.layout.region.name,
        "bulk_action_on_vendors"
    )

    /**
     * Recomputed on each read from the current selection. It is an empty list when no vendor is
     * selected.
     */
    private val consentPurposeItems: List<LegalTypeItem>
        get() = selectedVendor.value?.let { buildVendorSummaries(vendorPurposes(it)) } ?: emptyList()

    private val legIntPurposeItems: List<LegalTypeItem>
        get() = selectedVendor.value?.let { buildVendorSummaries(vendorLegIntPurposes(it)) } ?: emptyList()

    /**
     * Features come from the repository, not from the vendor object, and are sorted by name like
     * the other summary lists.
     */
    private val additionalPurposeItems: List<LegalTypeItem>
        get() = selectedVendor.value?.let {
            buildVendorSummaries(vendorRepository.getVendorFeatures(it))
        } ?: emptyList()

    /**
     * getEssentialPurposes is asked by the repository, whereas hasEssentialPurposes only checks
     * the vendor's essentialPurposeIds.
     */
    private val essentialPurposeItems: List<LegalTypeItem>
        get() = selectedVendor.value?.let {
            buildVendorSummaries(vendorRepository.getEssentialPurposes(it))
        } ?: emptyList()

    val partnersTitle: String
        get() = languagesHelper.getTranslatedTextFromMap(
            configurationRepository.appConfig.layout.region.code,
            "our_partners_title"
        )

    val bulkActionSectionTitle: String
        get() = languagesHelper.getTranslatedText(
            "bulk_action_section_title",
            TextCaseMode.UPPER_CASE
        )

    val settingsTitle: String
        get() = languagesHelper.getTranslatedText("settings", TextCaseMode.UPPER_CASE)

    val partnersTitleUpperCase: String
        get() = languagesHelper.getTranslatedText(
            "our_partners_title",
            TextCaseMode.UPPER_CASE
        )

    val iabTransparencyButtonTitle: String
        get() = languagesHelper.getTranslatedText("vendor_iab_transparency_button_title")

    val legitimateInterestText: String get() = languagesHelper.getTranslatedText("legitimate_interest")

    val readMoreText: String get() = languagesHelper.getTranslatedText("read_more")

    val consentText: String get() = languagesHelper.getTranslatedText("consent")

    val vendorPrivacyPolicyTitle: String
        get() = languagesHelper.getTranslatedText(
            "vendor_privacy_policy_screen_title",
            TextCaseMode.UPPER_CASE
        )

    val userInformationTitle: String
        get() = languagesHelper.getTranslatedText(
            "user_information_title",
            TextCaseMode.UPPER_CASE
        )

    val viewUserInformationText: String
        get() = languagesHelper.getTranslatedText("view_user_information")

    /**
     * Describes the external IAB policy link by putting iabPolicyUrl into the "{url}" placeholder.
     */
    val externalLinkDescription: String
        get() = languagesHelper.getTranslatedText(
            "external_link_description",
            params = mapOf("{url}" to iabPolicyUrl)
        )

    /**
     * Gives an empty string in two cases. The inner ?: "" covers a selected vendor whose policy
     * URL is null or blank, and orEmpty covers having no selected vendor.
     */
    val privacyPolicyLinkDescription: String
        get() {
            val url = selectedVendor.value?.let { vendor ->
                vendorPrivacyPolicyUrl(vendor).takeIf { !it.isNullOrBlank() }?.let { urlValue ->
                    languagesHelper.getTranslatedText(
                        "external_link_description",
                        params = mapOf("{url}" to urlValue)
                    )
                } ?: ""
            }
            return url.orEmpty()
        }

    /**
     * Follows the same rule as privacyPolicyLinkDescription, but is based on the vendor's
     * legitimate-interest claim URL.
     */
    val legIntLinkDescription: String
        get() {
            val url = selectedVendor.value?.let { vendor ->
                legIntClaimUrl(vendor).takeIf { !it.isNullOrBlank() }?.let { urlValue ->
                    languagesHelper.getTranslatedText(
                        "external_link_description",
                        params = mapOf("{url}" to urlValue)
                    )
                } ?: ""
            }
            return url.orEmpty()
        }

    val locale: Locale get() = languagesHelper.currentLocale

    /**
     * Set by setSelectedCategory. The category getters read it and fall back to empty text while
     * it is null.
     */
    private var selectedCategory: DataCategory? = null

    /**
     * For example, with a partners title "Our partners" and a tab description "Menu", the
     * description reads "Our partners, Menu".
     */
    val manageVendorsButtonAccessibility: Accessibility
        get() = Accessibility(
            description = partnersTitle + ", " + tabMenuDescription,
            label = languagesHelper.getTranslationForLanguage("manage_our_partners")
        )


    /**
     * Items are added in a fixed order, and focusIndex depends on it: header, partners title,
     * optional description, user-information section and row, optional bulk section and item,
     * partners section, one item per vendor, footer.
     */
    fun buildDetailItems() : List<VendorListItem> {
        val items = mutableListOf<VendorListItem>()
        items.add(VendorListItem.HeaderItem())
        items.add(VendorListItem.TitleItem(title = partnersTitle))
        // The consent text is turned into plain text. The description item is skipped when that
        // text is null or blank.
        val preferencesDescription = buildConsentText()?.toString()
        if (!preferencesDescription.isNullOrBlank()) {
            items.add(VendorListItem.DescriptionItem(description = preferencesDescription))
        }
        items.add(VendorListItem.SectionItem(title = userInformationTitle))
        items.add(
            VendorListItem.UserInformationItem(
                accessibility = Accessibility(
                    description = viewUserInformationText,
                    label = languagesHelper.getTranslationForLanguage("access_user_information")
                ),
                title = viewUserInformationText
            )
        )
        // Taken right after the user-information row, so it points at that row. The value is 4
        // with a description item and 3 without one, because the later bulk and vendor items come
        // after it.
        val vendorsStartIndex = items.size - 1
        if (getBulkAllowed()) {
            items.add(VendorListItem.SectionItem(title = bulkActionSectionTitle))
            items.add(buildBulkActionItem())
        }
        items.add(VendorListItem.SectionItem(title = partnersTitleUpperCase))
        items.addAll(elements = buildVendorItems())
        items.add(VendorListItem.FooterItem())
        // Only fills in a default. A focus position already stored by the screen (non-zero) is
        // kept when the list is rebuilt.
        if(focusIndex == 0 && vendorsStartIndex >= 0) {
            focusIndex = vendorsStartIndex
        }
        return items
    }

    /**
     * The toggle is on only when every vendor is consented. The accessibility label names the
     * action a press would take, which is the opposite of the current state, while state names the
     * current one.
     */
    fun buildBulkActionItem(): VendorListItem.BulkItem {
        val enabled = areAllVendorsConsented()
        val status = getPurposesStatusText(enabled = enabled)
        val accessibility = if (enabled) {
            Accessibility(
                label = languagesHelper.getTranslationForLanguage("disable_all_partners"),
                state = languagesHelper.getTranslationForLanguage("enabled")
            )
        } else {
            Accessibility(
                label = languagesHelper.getTranslationForLanguage("enable_all_partners"),
                state = languagesHelper.getTranslationForLanguage("disabled")
            )
        }
        return VendorListItem.BulkItem(
            accessibility = accessibility,
            consentText = bulkActionDescription,
            statusText = status,
            value = enabled
        )
    }

    /**
     * Each vendor's position in vendors becomes its accessibility index.
     */
    fun buildVendorItems() : List<VendorListItem> {
        return this.vendors.mapIndexed { index, vendor ->
            buildVendorItem(index = index, vendor = vendor)
        }
    }

    fun getSelectedVendorName(): String? {
        return selectedVendor.value?.name
    }

    /**
     * Returns whether the selected vendor is an IAB TCF vendor, and false when nothing is
     * selected. buildLegalTypeItems uses it for the title's flag.
     */
    fun hasVendorConsent(): Boolean {
        val vendor = selectedVendor.value ?: return false
        return isIabTcfVendor(vendor)
    }

    /**
     * consentToggle is true only when the vendor has consent purposes and isLegIntVendorEnabled
     * also holds. A negative index is replaced by the vendor's position in vendors, which is
     * itself -1 if the vendor is not in that list.
     */
    fun buildVendorItem(index: Int, vendor: InternalVendor): VendorListItem.VendorItem {
        val consentEnabled = isConsentPurposeVendor(vendor)
        val consentToggle = consentEnabled
                && isLegIntVendorEnabled(vendor)
        val index = if (index < 0) vendors.indexOf(vendor) else index
        // Create vendor item
        val item = VendorListItem.VendorItem(
            accessibility = Accessibility(
                label = languagesHelper.getTranslationForLanguage("open_partner_details"),
                index = index,
            ),
            vendor = vendor,
            consentEnabled = consentEnabled,
            title = vendor.name,
            subtitle = getVendorStatusText(vendor),
            consentToggle = consentToggle,
            isIab = isIabTcfVendor(vendor),
        )
        return item
    }

    fun onViewVendorsClicked() {
        publishEvent(PreferencesClickViewVendorsEvent())
    }

    /**
     * The bulk state is applied first and onBulkToggle is called second, both inherited, with the
     * same ENABLED or DISABLED value taken from the flag.
     */
    fun setVendorConsent(enabled: Boolean) {
        val state = if (enabled) DidomiToggle.State.ENABLED else DidomiToggle.State.DISABLED
        applyBulkState(state)
        onBulkToggle(state)
    }

    /**
     * The selected vendor's consent state is updated before notifyApiPreferencesChanged, so
     * whatever that call reports already includes the new state.
     */
    fun setPurposeConsentToggled(enabled: Boolean) {
        if (enabled) {
            updateVendorConsentState(DidomiToggle.State.ENABLED)
        } else {
            updateVendorConsentState(DidomiToggle.State.DISABLED)
        }
        notifyApiPreferencesChanged()
    }

    /**
     * Same pattern as setPurposeConsentToggled, but for the legitimate-interest state.
     */
    fun setLegIntToggled(enabled: Boolean) {
        if (enabled) {
            updateVendorLegIntState(DidomiToggle.State.ENABLED)
        } else {
            updateVendorLegIntState(DidomiToggle.State.DISABLED)
        }
        notifyApiPreferencesChanged()
    }

    /**
     * True when the vendor is in enabledVendors. It is also true for a vendor that hasLegIntOnly
     * and is not in disabledLegIntVendors. A vendor that has consent purposes and is not in
     * enabledVendors gives false whatever its legitimate-interest choice.
     */
    fun isLegIntVendorEnabled(vendor: InternalVendor): Boolean {
        return userChoicesInfoProvider.enabledVendors.contains(vendor) || (
                hasLegIntOnly(vendor)
                        && !userChoicesInfoProvider.disabledLegIntVendors.contains(vendor)
                )
    }

    /**
     * Focus is cleared before the base selection runs, so the detail list built for the new vendor
     * picks its own first actionable item.
     */
    override fun selectVendor(vendor: InternalVendor) {
        vendorFocusIndex = 0
        super.selectVendor(vendor)
    }

    /**
     * Sorts the processings by name, then maps each one to a title plus legal description entry.
     */
    private fun buildVendorSummaries(processings: Collection<DataProcessing>): List<LegalTypeItem> {
        return processings
            .sortedWith(VendorNameComparator())
            .map { processing ->
                LegalTypeItem.Description(
                    title = processing.name,
                    description = processing.descriptionLegal
                )
            }
    }

    /**
     * Orders two processings by their names using compareValues.
     */
    class VendorNameComparator : Comparator<DataProcessing> {
        override fun compare(leftPurpose: DataProcessing, rightPurpose: DataProcessing): Int {
            return compareValues(leftPurpose.name, rightPurpose.name)
        }
    }

    fun hasAdditionalDataProcessing(vendor: InternalVendor): Boolean {
        return vendorRepository.getVendorFeatures(vendor).isNotEmpty()
    }

    fun hasEssentialPurposes(vendor: InternalVendor): Boolean {
        return vendor.essentialPurposeIds.isNotEmpty()
    }

    /**
     * Consent counts as on only when the state is exactly ENABLED. The label is the read-more
     * text, and the description joins the consent label with the vendor name, or with nothing when
     * no vendor is selected.
     */
    fun buildConsentToggleModel(): Accessibility {
        val enabled = vendorConsentState.value == DidomiToggle.State.ENABLED
        return Accessibility(
            description = "${buildConsentBasedLabel()}, ${selectedVendor.value?.name ?: ""}",
            label = languagesHelper.getTranslationForLanguage("read_more"),
            state = languagesHelper.getTranslationForLanguage(if (enabled) "enabled" else "disabled")
        )
    }

    /**
     * Unlike buildConsentToggleModel, the label is the action a press would perform, filled with
     * the vendor name parameters.
     */
    override fun buildConsentActionItem(): Accessibility {
        val enabled = vendorConsentState.value == DidomiToggle.State.ENABLED
        return Accessibility(
            description = "${buildConsentBasedLabel()}, ${selectedVendor.value?.name ?: ""}",
            label = languagesHelper.getTranslationForLanguage(
                key = if(enabled) "disable_consent_action" else "enable_consent_action",
                params = buildVendorNameParams()
            ),
            state = languagesHelper.getTranslationForLanguage(if (enabled) "enabled" else "disabled")
        )
    }

    /**
     * Legitimate interest counts as on for every state except DISABLED, unlike consent, which
     * needs ENABLED.
     */
    fun buildLegIntToggleModel(): Accessibility {
        val enabled = vendorLegIntState.value != DidomiToggle.State.DISABLED
        return Accessibility(
            description = "${buildLegIntLabel()}, ${selectedVendor.value?.name ?: ""}",
            label = languagesHelper.getTranslationForLanguage("read_more"),
            state = languagesHelper.getTranslationForLanguage(if (enabled) "enabled" else "disabled")
        )
    }

    /**
     * Action-style counterpart of buildLegIntToggleModel: the label switches between the disable
     * and enable actions depending on the current state.
     */
    override fun buildLegIntActionItem(): Accessibility {
        val enabled = vendorLegIntState.value != DidomiToggle.State.DISABLED
        return Accessibility(
            description = "${buildLegIntLabel()}, ${selectedVendor.value?.name ?: ""}",
            label = languagesHelper.getTranslationForLanguage(
                if(enabled) "disable_li_action" else "enable_li_action",
                params = buildVendorNameParams()
            ),
            state = languagesHelper.getTranslationForLanguage(if (enabled) "enabled" else "disabled")
        )
    }

    /**
     * Returns an empty list when no vendor is selected. Otherwise it always begins with header,
     * title and disclaimer (positions 0 to 2), and later sections appear only when the vendor has
     * the matching data.
     */
    fun buildVendorDetailItems(): List<VendorDetailItem> {
        val vendor = selectedVendor.value ?: return mutableListOf()
        val items = mutableListOf<VendorDetailItem>()
        items.add(VendorDetailItem.Header())
        items.add(VendorDetailItem.Title(title = vendor.name, toggle = isIabTcfVendor(vendor = vendor)))
        items.add(VendorDetailItem.Disclaimer(disclaimer = htmlToSpanned(html = buildDisclaimerText(vendor = vendor)).toString()))
        val policyUrl = vendorPrivacyPolicyUrl(vendor = vendor)
        if (!policyUrl.isNullOrBlank()) {
            items.add(VendorDetailItem.ArrowLink(
                accessibility = Accessibility(
                    label = buildPrivacyPolicyLabel()
                ),
                title = buildPrivacyPolicyButtonTitle(vendor = vendor),
                actionType = VendorDetailItem.ArrowLink.ActionType.PrivacyPolicy)
            )
            // Each actionable item added in this and the following blocks claims the focus only if
            // none was set yet. For example, with a policy URL the link sits at position 3 and
            // keeps the focus. Without any links, the section title takes position 3 and the
            // consent item at 4 gets the focus.
            vendorFocusIndex = if(vendorFocusIndex <= 0) items.size - 1 else vendorFocusIndex
        }
        val legIntUrl = legIntClaimUrl(vendor = vendor)
        if (!legIntUrl.isNullOrBlank()) {
            items.add(VendorDetailItem.ArrowLink(
                accessibility = Accessibility(
                    label = buildPrivacyPolicyLabel()
                ),
                title = getLegIntClaim(),
                actionType = VendorDetailItem.ArrowLink.ActionType.LegIntClaim)
            )
            vendorFocusIndex = if(vendorFocusIndex <= 0) items.size - 1 else vendorFocusIndex
        }
        // The IAB transparency link is shown only for IAB TCF vendors. Like the policy link, it
        // can become the first focus target.
        if (isIabTcfVendor(vendor = vendor)) {
            items.add(VendorDetailItem.ArrowLink(
                accessibility = Accessibility(
                    label = buildIabTcfLinkLabel()
                ),
                title = iabTransparencyButtonTitle,
                actionType = VendorDetailItem.ArrowLink.ActionType.Iab)
            )
            vendorFocusIndex = if(vendorFocusIndex <= 0) items.size - 1 else vendorFocusIndex
        }
        // A single settings section title sits above the consent and legitimate-interest items
        // when either of them is present.
        if(hasPurposes(vendor = vendor) || hasLegIntPurposes(vendor = vendor)) {
            items.add(VendorDetailItem.SectionTitle(title = settingsTitle))
        }
        // state and description share one enabled flag, so the switch and its status text cannot
        // disagree.
        if (hasPurposes(vendor = vendor)) {
            val enabled = vendorConsentState.value == DidomiToggle.State.ENABLED
            items.add(
                VendorDetailItem.Consent(
                    action = buildConsentToggleModel(),
                    state = enabled,
                    label = buildConsentBasedLabel(),
                    description = getPurposesStatusText(enabled = enabled)
                )
            )
            vendorFocusIndex = if(vendorFocusIndex <= 0) items.size - 1 else vendorFocusIndex
        }
        if (hasLegIntPurposes(vendor = vendor)) {
            val enabled = vendorLegIntState.value != DidomiToggle.State.DISABLED
            items.add(
                VendorDetailItem.LegitimateInterest(
                    action = buildLegIntToggleModel(),
                    label = buildLegIntLabel(),
                    state = enabled,
                    description = getPurposesStatusText(enabled = enabled)
                )
            )
            vendorFocusIndex = if(vendorFocusIndex <= 0) items.size - 1 else vendorFocusIndex
        }

        // Data category rows carry the category id. The screen passes this id back through
        // setSelectedCategory. These rows never move vendorFocusIndex.
        val dataCategories = vendorRepository.getDataCategoriesOf(vendor = vendor)
        if (dataCategories.isNotEmpty()) {
            items.add(VendorDetailItem.SectionTitle(title = buildDataCategoriesLabel()))
            dataCategories.forEach { dataCategory ->
                items.add(
                    VendorDetailItem.DataCategoryItem(
                        accessibility = Accessibility(
                            label = dataCategory.name
                        ),
                        title = dataCategory.name,
                        categoryId = dataCategory.id
                    )
                )
            }
        }

        // The additional and essential processing links use the same text for title and
        // accessibility label, and they do not affect the focus position.
        if(hasAdditionalDataProcessing(vendor = vendor)) {
            items.add(
                VendorDetailItem.ArrowLink(
                    accessibility = Accessibility(
                        label = buildAdditionalProcessingLabel()
                    ),
                    title = buildAdditionalProcessingLabel(),
                    actionType = VendorDetailItem.ArrowLink.ActionType.AdditionalDataProcessing
                )
            )
        }
        if(hasEssentialPurposes(vendor = vendor)) {
            items.add(
                VendorDetailItem.ArrowLink(
                    accessibility = Accessibility(
                        label = buildRequiredProcessingLabel()
                    ),
                    title = buildRequiredProcessingLabel(),
                    actionType = VendorDetailItem.ArrowLink.ActionType.EssentialPurpose
                )
            )
        }

        // Shown only for vendors that use storage. A null duration text becomes an empty string.
        if (usesStorage(vendor = vendor)){
            items.add(VendorDetailItem.Cookie(cookie = buildStorageDurationText(vendor = vendor).orEmpty()))
        }
        items.add(VendorDetailItem.Footer())
        return items
    }

    // Bullet list of processings, with the retention time shown smaller and dimmed after the label
    private fun buildProcessingsText(processings: Collection<DataProcessingDisplay>): SpannedString {
        // Rows are joined with newlines. A row with no retention label is just the bullet and the
        // label.
        return processings.joinToSpanned(separator = "\n") { processing ->
            if (processing.retentionTimeLabel == null) {
                SpannableString("• ${processing.label}")
            } else {
                // Four spaces separate the label from the retention part, which is the retention
                // prefix, a space, then the retention label.
                SpannableString("• ${processing.label}    ${processing.retentionTimePrefix} ${processing.retentionTimeLabel}").apply {
                    // Both spans run from the first four-space gap to the end, so the retention
                    // text is drawn at 80% size in the dimmed colour.
                    val start = indexOf("    ")
                    setSpan(RelativeSizeSpan(0.8f), start, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(
                        ForegroundColorSpan(
                            resourcesHelper
                                .getColor(
                                    R.color.didomi_tv_common_text_with_alpha
                                )
                        ),
                        start,
                        this.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                }
            }
        }
    }

    /**
     * Returns null when no vendor is selected or the consent section is null. The pair's second
     * element holds the processings.
     */
    fun getConsentSpannedText(): SpannedString? {
        val vendor = selectedVendor.value ?: return null
        val processings = getConsentPurposesSection(vendor = vendor)?.second ?: return null
        return buildProcessingsText(processings)
    }

    /**
     * Same pattern as getConsentSpannedText, for the legitimate-interest section.
     */
    fun getLegIntSpannedText(): SpannedString? {
        val vendor = selectedVendor.value ?: return null
        val processings = getLegIntPurposesSection(vendor = vendor)?.second ?: return null
        return buildProcessingsText(processings)
    }

    /**
     * Same pattern as getConsentSpannedText, for the features section.
     */
    fun getFeaturesSpannedText(): SpannedString? {
        val vendor = selectedVendor.value ?: return null
        val processings = getFeaturesSection(vendor = vendor)?.second ?: return null
        return buildProcessingsText(processings)
    }

    /**
     * Same pattern as getConsentSpannedText, for the special purposes section.
     */
    fun getSpecialPurposesSpannedText(): SpannedString? {
        val vendor = selectedVendor.value ?: return null
        val specialPurposes = getSpecialPurposesSection(vendor = vendor)?.second ?: return null
        return buildProcessingsText(specialPurposes)
    }

    /**
     * Computed once, on first read, from the app configuration. Later configuration changes do not
     * alter it.
     */
    val isCtvModeEnabled: Boolean by lazy { configurationRepository.appConfig.isTcfVersionTwoOrHigher() }

    /**
     * Layout: header, a title carrying the vendor name (empty without a selection), the
     * upper-cased legal-type header and the IAB flag, then that type's sorted items, then a
     * footer. toList returns a copy, so later changes to the builder list are not visible.
     */
    fun buildLegalTypeItems(legalType: TVDataProcessingLegalType): List<LegalTypeItem> {
        val items = mutableListOf<LegalTypeItem>()
        items.add(LegalTypeItem.Header())
        val title = selectedVendor.value?.name ?: ""
        val hasVendorConsent = hasVendorConsent()
        val header = getLegalTypeHeader(legalType = legalType)
        items.add(LegalTypeItem.Title(title, header, hasVendorConsent))
        val legalTypeItems = getLegalTypeVendorItems(legalType = legalType)
        items.addAll(elements = legalTypeItems)
        items.add(LegalTypeItem.Footer())
        return items.toList()
    }

    /**
     * Upper-casing uses the current locale, so language-specific case rules apply.
     */
    fun getLegalTypeHeader(legalType: TVDataProcessingLegalType) : String {
        return when(legalType) {
            TVDataProcessingLegalType.CONSENT -> buildConsentBasedLabel().uppercase(languagesHelper.currentLocale)
            TVDataProcessingLegalType.LEGINT -> buildLegIntLabel().uppercase(languagesHelper.currentLocale)
            TVDataProcessingLegalType.ADDITIONAL -> buildAdditionalProcessingLabel().uppercase(languagesHelper.currentLocale)
            TVDataProcessingLegalType.REQUIRED -> buildRequiredProcessingLabel().uppercase(languagesHelper.currentLocale)
        }
    }

    /**
     * Each branch reads a getter that is recomputed from the current selection at call time.
     */
    fun getLegalTypeVendorItems(legalType: TVDataProcessingLegalType) : List<LegalTypeItem> {
        return when(legalType) {
            TVDataProcessingLegalType.CONSENT -> consentPurposeItems
            TVDataProcessingLegalType.LEGINT -> legIntPurposeItems
            TVDataProcessingLegalType.ADDITIONAL -> additionalPurposeItems
            TVDataProcessingLegalType.REQUIRED -> essentialPurposeItems
        }
    }

    fun getPurposesStatusText(enabled: Boolean): String {
        return if (enabled) {
            languagesHelper.getTranslatedText("purposes_on")
        } else {
            languagesHelper.getTranslatedText("purposes_off")
        }
    }
    /**
     * Vendors with both bases compare consent (membership in enabledVendors) with legitimate
     * interest (absence from disabledLegIntVendors). For example, consented but objected gives
     * "mix_status", both on gives "purposes_on", and both off gives "purposes_off". Vendors with
     * neither basis get an empty string.
     */
    fun getVendorStatusText(vendor: InternalVendor): String {
        return when {
            hasPurposes(vendor) && hasLegIntPurposes(vendor) -> {
                val enabledPurposes = userChoicesInfoProvider.enabledVendors.contains(vendor)
                val enabledLegIntPurposes = !userChoicesInfoProvider.disabledLegIntVendors.contains(vendor)
                val key = when {
                    enabledPurposes != enabledLegIntPurposes -> "mix_status"
                    enabledPurposes -> "purposes_on"
                    else -> "purposes_off"
                }
                languagesHelper.getTranslatedText(key)
            }
            hasPurposes(vendor) -> {
                val enabled = userChoicesInfoProvider.enabledVendors.contains(vendor)
                getPurposesStatusText(enabled = enabled)
            }
            hasLegIntPurposes(vendor) -> {
                val enabled = !userChoicesInfoProvider.disabledLegIntVendors.contains(vendor)
                getPurposesStatusText(enabled = enabled)
            }
            else -> ""
        }
    }

    fun getLegIntClaim(): String {
        return buildLegitimateInterestLabel()
    }

    /**
     * Encodes the selected vendor's privacy policy URL as a QR bitmap of the given size. It
     * returns null when no vendor is selected or the URL is null.
     */
    fun getConsentLogo(size: Int): Bitmap? {
        return selectedVendor.value?.let { vendor ->
            vendorPrivacyPolicyUrl(vendor)?.let { url ->
                QrCodeGenerator.generateQrCode(url, size)
            }
        }
    }

    /**
     * Same as getConsentLogo, but encodes the legitimate-interest claim URL.
     */
    fun getLegIntLogo(size: Int): Bitmap? {
        return selectedVendor.value?.let { vendor ->
            legIntClaimUrl(vendor)?.let { url ->
                QrCodeGenerator.generateQrCode(url, size)
            }
        }
    }

    /**
     * Does not depend on the selection: it always encodes iabPolicyUrl.
     */
    fun getPrivacyPolicyLogo(size: Int): Bitmap? {
        return QrCodeGenerator.generateQrCode(iabPolicyUrl, size)
    }

    /**
     * Clears both the focus position and the selection, so the vendor-specific builders go back to
     * empty or null results.
     */
    fun resetSelection() {
        vendorFocusIndex = 0
        selectedVendor.value = null
    }

    /**
     * Replaces the remembered category with the repository's lookup for this id. Name and
     * description then read from it, or give empty text if the lookup yields null.
     */
    fun setSelectedCategory(id: String) {
        selectedCategory = vendorRepository.getDataCategoryById(id)
    }

    fun getSelectedCategoryName(): String {
        return selectedCategory?.name.orEmpty()
    }

    fun getSelectedCategoryDescription(): String {
        return selectedCategory?.description.orEmpty()
    }

    /**
     * Upper-cased title shown above a processing's legal description.
     */
    fun getPurposeLegalDescriptionTitle(): String {
        return languagesHelper.getTranslatedText("purpose_legal_description", TextCaseMode.UPPER_CASE)
    }
}
