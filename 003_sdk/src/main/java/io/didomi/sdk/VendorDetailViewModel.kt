/*
 * Builds the rows and texts for a consent notice's partner list and for the detail screens of a
 * single vendor, on top of the shared consent logic in VendorConsentViewModel. getItems produces
 * the list rows, and vendorDetailItems, the legal-type attributes, the spanned purpose texts and
 * the QR bitmaps all read the vendor currently held in the inherited selectedVendor. A vendor must
 * be selected first, or these return empty or null results. Toggle handlers write the new toggle
 * state first and then notify the base class. selectedIndex, highlightIndex and selectedCategory
 * are mutable state kept across calls.
 */
package io.didomi.sdk

import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.models.DataCategory
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType
import io.didomi.sdk.view.mobile.DidomiToggle
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

/**
 * As a singleton, one instance serves every screen, so selectedIndex, highlightIndex and
 * selectedCategory keep their values between uses; nothing in this class sets the two indices back
 * to zero.
 */
@Singleton
internal class VendorDetailViewModel @Inject constructor(
    apiEventsRepository: ApiEventsRepository,
    private val configurationRepository: SdkConfigLoader,
    eventsRepository: EventDispatcher,
    private val languagesHelper: TranslationManager,
    themeProvider: ButtonStyleProvider,
    private val userChoicesInfoProvider: ConsentStateHolder,
    private val vendorRepository: ConsentDataRepository,
    logoProvider: LogoProvider,
    private val resourcesHelper: ResourcesHelper,
    private val coroutineDispatcher: CoroutineDispatcher
) : VendorConsentViewModel(
    apiEventsRepository, configurationRepository, eventsRepository,
    languagesHelper, themeProvider, userChoicesInfoProvider,
    vendorRepository, logoProvider, coroutineDispatcher
) {

    /**
     * Index into the list from getItems; zero means unset, and the first getItems call replaces it
     * with the position of the user information row.
     */
    var selectedIndex = 0
    /**
     * Index of the first interactive row in vendorDetailItems; zero or below means unset, and the
     * first link or toggle added claims it.
     */
    var highlightIndex = 0

    /**
     * Filled by selectCategory; while null, the category name and description getters return empty
     * strings.
     */
    private var selectedCategory: DataCategory? = null

    /**
     * Reads the configured GDPR version once, on the first isVersion22 call; later configuration
     * changes are not seen.
     */
    private val isVersion22Lazy: Lazy<Boolean> = lazy {
        configurationRepository.appConfig.getGdprVersion() == "2.2"
    }

    /**
     * Resolved on every read, so a language switch shows up on the next access.
     */
    private val bulkActionText: String
        get() {
            return languagesHelper.getTranslationForLanguage(
                configurationRepository.appConfig.preferences.content.bulkActionOnVendors,
                "bulk_action_on_vendors"
            )
        }

    val ourPartnersTitle: String
        get() {
            return languagesHelper.getTranslationForLanguage(
                configurationRepository.appConfig.preferences.content.ourPartnersTitle,
                "our_partners_title"
            )
        }

    val bulkActionSectionTitle: String
        get() = languagesHelper.getTranslationWithMacros(
            "bulk_action_section_title",
            TextCase.UPPER_CASE
        )

    val settingsTitle: String
        get() = languagesHelper.getTranslationWithMacros("settings", TextCase.UPPER_CASE)

    val purposesOnLabel: String
        get() = languagesHelper.getTranslationWithMacros("purposes_on")

    val purposesOffLabel: String
        get() = languagesHelper.getTranslationWithMacros("purposes_off")

    /**
     * Uses the same translation keys as purposesOnLabel and purposesOffLabel, so the on and off
     * texts match the labels.
     */
    val purposesOnDescription: String
        get() = languagesHelper.getTranslationWithMacros("purposes_on")

    val purposesOffDescription: String
        get() = languagesHelper.getTranslationWithMacros("purposes_off")

    val ourPartnersTitleUpper: String
        get() = languagesHelper.getTranslationWithMacros("our_partners_title", TextCase.UPPER_CASE)

    val iabTransparencyButtonTitle2: String
        get() = languagesHelper.getTranslationWithMacros("vendor_iab_transparency_button_title")

    val purposesOnSummary: String
        get() = languagesHelper.getTranslationWithMacros("purposes_on")

    val purposesOffSummary: String
        get() = languagesHelper.getTranslationWithMacros("purposes_off")

    val legitimateInterestLabel2: String
        get() = languagesHelper.getTranslationWithMacros("legitimate_interest")

    val readMoreLabel: String
        get() = languagesHelper.getTranslationWithMacros("read_more")

    val consentLabel2: String
        get() = languagesHelper.getTranslationWithMacros("consent")

    val vendorPrivacyPolicyTitle: String
        get() = languagesHelper.getTranslationWithMacros("vendor_privacy_policy_screen_title", TextCase.UPPER_CASE)

    val userInformationTitle2: String
        get() = languagesHelper.getTranslationWithMacros("user_information_title", TextCase.UPPER_CASE)

    val viewUserInformationLabel: String
        get() = languagesHelper.getTranslationWithMacros("view_user_information")

    /**
     * iabPolicyUrl comes from the base class and replaces the {url} macro in the link description.
     */
    val externalLinkDescription: String
        get() = languagesHelper.getTranslationWithMacros("external_link_description", macros = mapOf("{url}" to iabPolicyUrl))

    /**
     * Empty when no vendor is selected, or when the privacy policy URL is null or blank.
     */
    val privacyPolicyLinkText2: String
        get() {
            return selectedVendor.value?.let { vendor ->
                getPrivacyPolicyUrl(vendor)?.takeIf { it.isNotBlank() }?.let {
                    languagesHelper.getTranslationWithMacros("external_link_description", macros = mapOf("{url}" to it))
                }
            }.orEmpty()
        }

    /**
     * Same rule as privacyPolicyLinkText2, applied to the legitimate interest claim URL.
     */
    val legIntLinkText: String
        get() {
            return selectedVendor.value?.let { vendor ->
                getLegIntClaimUrl(vendor)?.takeIf { it.isNotBlank() }?.let {
                    languagesHelper.getTranslationWithMacros("external_link_description", macros = mapOf("{url}" to it))
                }
            }.orEmpty()
        }

    /**
     * Row order is header, title, the optional disclaimer, the user information section, the
     * optional bulk section, the partners section with one row per vendor, and the footer.
     */
    fun getItems(): List<ListItem2> {
        val list = mutableListOf<ListItem2>()
        list.add(ListItem2.HeaderItem())
        list.add(ListItem2.TitleItem(ourPartnersTitle))
        // The disclaimer row appears only when the text has something other than whitespace.
        tcfDisclaimer?.toString()?.let {
            if (it.isNotBlank()) {
                list.add(ListItem2.DescriptionItem(it))
            }
        }
        list.add(ListItem2.SectionItem(userInformationTitle2))
        list.add(ListItem2.UserInformationItem(viewUserInformationLabel))
        // Taken before the bulk rows are added, so it points at the user information row: 3
        // without a disclaimer (header, title, section, row) and 4 with one.
        val vendorIndex = list.size - 1
        // The bulk section appears only when the base class reports that vendors can be bulk
        // selected.
        if (super.isBulkSelectable()) {
            list.add(ListItem2.SectionItem(bulkActionSectionTitle))
            list.add(getBulkActionItem())
        }
        list.add(ListItem2.SectionItem(ourPartnersTitleUpper))
        list.addAll(getVendorItems2())
        list.add(ListItem2.FooterItem())
        // Only an unset index is replaced, so a position already chosen survives rebuilds of the
        // list.
        if (selectedIndex == 0 && vendorIndex >= 0) {
            selectedIndex = vendorIndex
        }
        return list
    }

    /**
     * The switch is on only when the base class reports that every vendor is consented, and the
     * subtitle follows that state.
     */
    fun getBulkActionItem(): ListItem2.BulkItem {
        val isChecked = super.areAllVendorsConsented()
        val subtitle = if (isChecked) purposesOnDescription else purposesOffDescription
        return ListItem2.BulkItem(bulkActionText, subtitle, isChecked)
    }

    /**
     * One row per vendor, in the order of the inherited vendors collection.
     */
    fun getVendorItems2(): List<ListItem2.VendorItem> {
        return vendors.map { getVendorItem(it) }
    }

    val selectedVendorName: String?
        get() = selectedVendor.value?.name

    /**
     * False when no vendor is selected; otherwise true for TCF vendors only.
     */
    val isVendorEnabled: Boolean
        get() = selectedVendor.value?.let {
            super.isTcfVendor(it)
        } ?: false

    /**
     * Rebuilt on every read from the selected vendor; returns an empty list when no vendor is
     * selected.
     */
    val vendorDetailItems: List<ListItem>
        get() {
            val vendor = selectedVendor.value ?: return mutableListOf()

            val list = mutableListOf<ListItem>()
            // The disclaimer is always the first row, at index 0, with the description trimmed and
            // reduced to plain text.
            list.add(
                ListItem.Disclaimer(
                    vendor.name,
                    super.getVendorDescription(vendor).toSpannedTrimmed().toString(),
                    super.isTcfVendor(vendor)
                )
            )
            // Blank URLs are skipped, so the link row appears only for a usable privacy policy
            // address.
            super.getPrivacyPolicyUrl(vendor)
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    list.add(
                        ListItem.ArrowLink(
                            super.getPrivacyPolicyButtonTitle(vendor),
                            ListItem.ArrowLink.ActionType.PrivacyPolicy
                        )
                    )
                    // The first link claims the highlight; for example, with a privacy policy link
                    // at index 1, highlightIndex becomes 1, and later rows leave it unchanged.
                    if (highlightIndex <= 0) {
                        highlightIndex = list.size - 1
                    }
                }
            super.getLegIntClaimUrl(vendor)
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    list.add(
                        ListItem.ArrowLink(
                            legIntClaimText,
                            ListItem.ArrowLink.ActionType.LegIntClaim
                        )
                    )
                    if (highlightIndex <= 0) {
                        highlightIndex = list.size - 1
                    }
                }
            // The IAB transparency link is offered only to TCF vendors.
            if (super.isTcfVendor(vendor)) {
                list.add(
                    ListItem.ArrowLink(
                        iabTransparencyButtonTitle2,
                        ListItem.ArrowLink.ActionType.Iab
                    )
                )
                if (highlightIndex <= 0) {
                    highlightIndex = list.size - 1
                }
            }

            // Data categories
            vendorRepository.getDataCategoriesOf(vendor)
                .takeIf { it.isNotEmpty() }
                ?.let {
                    // The section title is added only when the vendor has categories; each row
                    // carries the category id so selectCategory can look it up later.
                    list.add(
                        ListItem.SectionTitle(
                            super.getCategoriesOfDataLabel()
                        )
                    )
                    it.forEach { category ->
                        list.add(ListItem.DataCategory2(category.name, category.id))
                    }
                }

            // The settings title is added even when neither toggle follows.
            list.add(ListItem.SectionTitle(settingsTitle))
            // Vendor user consent
            if (super.hasPurposes(vendor)) {
                // Any state other than ENABLED, including null, shows the consent toggle as off.
                val isEnabled = vendorConsentState.value == DidomiToggle.State.ENABLED
                list.add(
                    ListItem.Consent(
                        isEnabled,
                        super.getConsentLabel(),
                        purposesOnLabel,
                        purposesOffLabel
                    )
                )
                if (highlightIndex <= 0) {
                    highlightIndex = list.size - 1
                }
            }

            // Vendor user right to object
            if (super.hasLegIntPurposes(vendor)) {
                // Same rule as the consent toggle, read from vendorLegIntState.
                val isEnabled = vendorLegIntState.value == DidomiToggle.State.ENABLED
                list.add(
                    ListItem.LegitimateInterestItem(
                        isEnabled,
                        super.getLegitimateInterestLabel(),
                        purposesOnSummary,
                        purposesOffSummary
                    )
                )
                if (highlightIndex <= 0) {
                    highlightIndex = list.size - 1
                }
            }

            // Additional data processing and essential purposes
            if (hasAdditionalDataProcessing(vendor)) {
                // These two links never set highlightIndex, so the highlight falls only on the
                // earlier links or on the toggles.
                list.add(
                    ListItem.ArrowLink(
                        super.getAdditionalDataProcessingLabel(),
                        ListItem.ArrowLink.ActionType.AdditionalDataProcessing
                    )
                )
            }
            if (hasEssentialPurposes(vendor)) {
                list.add(
                    ListItem.ArrowLink(
                        super.getRequiredLabel(),
                        ListItem.ArrowLink.ActionType.EssentialPurpose
                    )
                )
            }

            // Cookies description
            if (vendor.usesDeviceStorage()) {
                // A null storage description becomes an empty cookie row rather than no row.
                list.add(
                    ListItem.Cookie(
                        super.getStorageDescription(vendor).orEmpty()
                    )
                )
            }

            // The footer is always the last row.
            list.add(ListItem.Footer())
            return list
        }

    fun isVersion22(): Boolean {
        return isVersion22Lazy.value
    }

    /**
     * Returns the selected category's name; empty until selectCategory has found a category.
     */
    fun getCategoriesOfDataLabel2(): String {
        return selectedCategory?.name ?: ""
    }

    fun getSelectedCategoryDescription(): String {
        return selectedCategory?.description ?: ""
    }

    fun getPurposeLegalDescription(): String {
        return languagesHelper.getTranslationWithMacros("purpose_legal_description", TextCase.UPPER_CASE)
    }

    /**
     * Whatever the repository returns replaces the previous selection; a null result makes both
     * category getters return empty strings.
     */
    fun selectCategory(id: String) {
        selectedCategory = vendorRepository.getDataCategoryById(id)
    }

    fun getLocale(): Locale {
        return languagesHelper.getLocale()
    }

    /**
     * A vendor with no purposes is never shown as selected and gets an empty purposes text; one
     * with purposes shows the on or off label according to isVendorConsented.
     */
    fun getVendorItem(vendor: InternalVendor): ListItem2.VendorItem {
        val hasPurposes = super.hasAnyPurposes(vendor)
        val isSelected = hasPurposes && isVendorConsented(vendor)
        return ListItem2.VendorItem(
            vendor = vendor,
            hasPurposes = hasPurposes,
            vendorName = vendor.name,
            vendorPurposes = when {
                isSelected -> purposesOnLabel
                hasPurposes -> purposesOffLabel
                else -> ""
            },
            isSelected = isSelected,
            isTCF = super.isTcfVendor(vendor)
        )
    }

    fun onViewVendorsClicked() {
        trackEvent(PreferencesClickViewVendorsEvent())
    }

    /**
     * Every vendor's state is set before the base class is told, so the bulk handler sees the new
     * states.
     */
    fun onBulkToggleChanged(isChecked: Boolean) {
        val state = if (isChecked) DidomiToggle.State.ENABLED else DidomiToggle.State.DISABLED
        setAllVendorsState(state)
        super.onBulkToggle(state)
    }

    /**
     * Stores the toggle state first, then notifies the base class so dependent views update.
     */
    fun onConsentToggleChanged(isChecked: Boolean) {
        if (isChecked) {
            setVendorConsentState(DidomiToggle.State.ENABLED)
        } else {
            setVendorConsentState(DidomiToggle.State.DISABLED)
        }
        super.notifyConsentUpdated()
    }

    fun onLegIntToggleChanged(isChecked: Boolean) {
        if (isChecked) {
            setVendorLegIntState(DidomiToggle.State.ENABLED)
        } else {
            setVendorLegIntState(DidomiToggle.State.DISABLED)
        }
        super.notifyConsentUpdated()
    }

    /**
     * A vendor counts as consented when it is in the enabled set; a vendor with only legitimate
     * interest purposes also counts unless the user disabled its legitimate interest. For example,
     * such a vendor missing from both sets is consented.
     */
    fun isVendorConsented(vendor: InternalVendor): Boolean {
        return userChoicesInfoProvider.getEnabledVendors().contains(vendor) || (
            super.hasOnlyLegIntPurposes(vendor) &&
                !userChoicesInfoProvider.getDisabledLegitimateVendors().contains(vendor)
            )
    }

    /**
     * Joins the items into bullet lines separated by newlines; any retention text after the tab is
     * shown at 80% size in the alpha text colour.
     */
    private fun toSpannedList(items: Collection<DataProcessingDisplay>): SpannedString {
        return items.joinToSpanned("\n") {
            val retentionTimeLabel = it.retentionTimeLabel
            if (retentionTimeLabel == null) {
                SpannableString("\u2022 ${it.label}")
            } else {
                SpannableString("\u2022 ${it.label}\t${it.retentionTimePrefix} $retentionTimeLabel").apply {
                    // The spans run from the first tab to the end of the line, covering only the
                    // retention prefix and label.
                    val tabIndex = indexOf("\t")
                    setSpan(
                        RelativeSizeSpan(0.8f),
                        tabIndex,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        ForegroundColorSpan(
                            resourcesHelper.getColor(R.color.didomi_tv_common_text_with_alpha)
                        ),
                        tabIndex,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }

    /**
     * Consent purposes of the selected vendor, sorted by name; empty when no vendor is selected.
     */
    private val consentItems: List<Attribute.Description>
        get() = selectedVendor.value?.let {
            super.getConsentPurposes(it)
                .toPurposeItems()
        }.orEmpty()

    /**
     * Null when no vendor is selected or when the section has no second element.
     */
    val consentSpannedText: SpannedString?
        get() = selectedVendor.value?.let {
            super.getPurposesSection(it)
        }?.second?.let {
            toSpannedList(it)
        }

    /**
     * Legitimate interest purposes of the selected vendor, sorted by name; empty when no vendor is
     * selected.
     */
    private val legIntItems: List<Attribute.Description>
        get() = selectedVendor.value?.let {
            super.getLegIntPurposes(it)
                .toPurposeItems()
        }.orEmpty()

    val legIntSpannedText: SpannedString?
        get() = selectedVendor.value?.let {
            super.getFeaturesSection(it)
        }?.second?.let {
            toSpannedList(it)
        }

    /**
     * Additional data processing items from the repository, sorted by name.
     */
    private val additionalItems: List<Attribute.Description>
        get() = selectedVendor.value?.let {
            vendorRepository.getAdditionalDataProcessing(it)
                .toPurposeItems()
        }.orEmpty()

    val additionalSpannedText: SpannedString?
        get() = selectedVendor.value?.let {
            super.getSpecialPurposesSection(it)
        }?.second?.let {
            toSpannedList(it)
        }

    /**
     * Essential purposes from the repository, sorted by name; empty when no vendor is selected.
     */
    private val requiredItems: List<Attribute.Description>
        get() = selectedVendor.value?.let {
            vendorRepository.getEssentialPurposesOf(it)
        }?.toPurposeItems().orEmpty()

    /**
     * Bullet list of essential purpose names in name order, with no retention text; null when no
     * vendor is selected.
     */
    val essentialSpannedText: SpannedString?
        get() = selectedVendor.value?.let {
            vendorRepository.getEssentialPurposesOf(it)
        }?.sortedWith(VendorNameComparator<DataProcessing>())?.joinToSpanned("\n") {
            SpannableString("\u2022 ${it.name}")
        }

    /**
     * Rows are header, title, sorted entries and footer; the result is a read-only copy.
     */
    fun getLegalTypeItems(legalType: TVDataProcessingLegalType): List<Attribute> {
        val list = mutableListOf<Attribute>()
        list.add(Attribute.Header())

        val vendorName = selectedVendor.value?.name.orEmpty()
        // Copied once so the title reflects a single read of the selected vendor.
        val isVendorEnabled = isVendorEnabled
        val title = getLegalTypeTitle(legalType)

        list.add(
            Attribute.Title(
                vendorName,
                title,
                isVendorEnabled
            )
        )
        list.addAll(getLegalTypeEntries(legalType))

        list.add(Attribute.Footer())
        return list.toList()
    }

    /**
     * Uppercases with the SDK's language locale rather than the device default, so locale-specific
     * rules, such as the Turkish dotted i, follow the chosen language.
     */
    fun getLegalTypeTitle(legalType: TVDataProcessingLegalType): String {
        return when (legalType) {
            TVDataProcessingLegalType.CONSENT ->
                super.getConsentLabel().uppercase(languagesHelper.getLocale())
            TVDataProcessingLegalType.LEGINT ->
                super.getLegitimateInterestLabel().uppercase(languagesHelper.getLocale())
            TVDataProcessingLegalType.ADDITIONAL ->
                super.getAdditionalDataProcessingLabel().uppercase(languagesHelper.getLocale())
            TVDataProcessingLegalType.REQUIRED ->
                super.getRequiredLabel().uppercase(languagesHelper.getLocale())
        }
    }

    /**
     * Each legal type maps to exactly one item getter, and each of those reads the current
     * selected vendor.
     */
    fun getLegalTypeEntries(legalType: TVDataProcessingLegalType): List<Attribute.Description> {
        return when (legalType) {
            TVDataProcessingLegalType.CONSENT -> consentItems
            TVDataProcessingLegalType.LEGINT -> legIntItems
            TVDataProcessingLegalType.ADDITIONAL -> additionalItems
            TVDataProcessingLegalType.REQUIRED -> requiredItems
        }
    }

    val legIntClaimText: String
        get() = super.getLegitimateInterestTitle()

    /**
     * Null when no vendor is selected or the URL is null; unlike the link rows, a blank URL is not
     * filtered out here.
     */
    fun getPrivacyPolicyBitmap(size: Int): Bitmap? {
        return selectedVendor.value?.let {
            getPrivacyPolicyUrl(it)?.let { url ->
                QrCodeGenerator.createQrCodeBitmap(url, size)
            }
        }
    }

    /**
     * Same as getPrivacyPolicyBitmap, for the legitimate interest claim URL.
     */
    fun getLegIntBitmap(size: Int): Bitmap? {
        return selectedVendor.value?.let {
            getLegIntClaimUrl(it)?.let { url ->
                QrCodeGenerator.createQrCodeBitmap(url, size)
            }
        }
    }

    /**
     * Encodes the IAB policy URL whichever vendor is selected.
     */
    fun getLogoBitmap(size: Int): Bitmap? {
        return QrCodeGenerator.createQrCodeBitmap(iabPolicyUrl, size)
    }

    /**
     * Only the vendor is cleared; selectedIndex, highlightIndex and selectedCategory stay as they
     * were.
     */
    fun clearSelectedVendor() {
        selectedVendor.value = null
    }

    /**
     * Asks the repository each time, so the answer follows its current data.
     */
    fun hasAdditionalDataProcessing(vendor: InternalVendor): Boolean {
        return vendorRepository.getAdditionalDataProcessing(vendor).isNotEmpty()
    }

    fun hasEssentialPurposes(vendor: InternalVendor): Boolean {
        return vendor.essentialPurposeIds.isNotEmpty()
    }

    /**
     * Sorts by name, then maps each entry to its name and legal description.
     */
    private fun Collection<DataProcessing>.toPurposeItems(): List<Attribute.Description> {
        val collator = VendorNameComparator<DataProcessing>()
        return sortedWith(collator).map { Attribute.Description(it.name, it.descriptionLegal) }
    }

    /**
     * Orders entries by the natural order of their names, using compareValues.
     */
    internal class VendorNameComparator<T : DataProcessing> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(o1.name, o2.name)
        }
    }
}
