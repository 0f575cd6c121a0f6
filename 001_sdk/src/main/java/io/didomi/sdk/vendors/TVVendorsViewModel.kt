/*
 * Provides the text, switch handling and QR images for a TV screen that lists vendors and shows
 * details for one chosen vendor. It extends VendorsViewModel and reads the chosen vendor from the
 * inherited selectedVendor on each call, so most detail texts and the privacy QR code change when
 * the selection changes. The label getters translate again on every read, while the lazy IAB
 * description is built once. Switch handlers first update the stored vendor state and then send
 * the matching notification. The class also keeps the list and detail focus positions for the
 * screen.
 */
package io.didomi.sdk.vendors

import android.graphics.Bitmap
import io.didomi.sdk.Vendor
import io.didomi.sdk.VendorRepository
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.events.EventsRepository
import io.didomi.sdk.models.DataProcessing
import io.didomi.sdk.purpose.common.comparator.DataProcessingNameComparator
import io.didomi.sdk.resources.LanguagesHelper
import io.didomi.sdk.resources.ResourcesHelper
import io.didomi.sdk.resources.StringTransformation
import io.didomi.sdk.utils.ItemsListUtil
import io.didomi.sdk.utils.QRCodeUtils
import io.didomi.sdk.utils.UserChoicesInfoProvider
import java.util.Collections
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The class is scoped as a singleton, so focus positions and canGoToDetails stay shared by
 * everything that gets this injected instance.
 */
@Singleton
internal class TVVendorsViewModel @Inject constructor(
    apiEventsRepository: ApiEventsRepository,
    private val configurationRepository: ConfigurationRepository,
    eventsRepository: EventsRepository,
    private val languagesHelper: LanguagesHelper,
    resourcesHelper: ResourcesHelper,
    private val userChoicesInfoProvider: UserChoicesInfoProvider,
    private val vendorRepository: VendorRepository
) : VendorsViewModel(
    apiEventsRepository,
    configurationRepository,
    eventsRepository,
    languagesHelper,
    resourcesHelper,
    userChoicesInfoProvider,
    vendorRepository
) {

    /**
     * These getters call languagesHelper on every read, so each read gives the text for the
     * current language.
     */
    val vendorsTitleLabel
        get() = languagesHelper.getCustomTranslationWithDefault(configurationRepository.appConfiguration.preferences.content.ourPartnersLabel, "our_partners_title")
    val quickActionTitleLabel
        get() = languagesHelper.getTranslatedText("bulk_action_section_title", StringTransformation.UPPER_CASE)
    val settingsTitleLabel
        get() = languagesHelper.getTranslatedText("settings", StringTransformation.UPPER_CASE)
    val quickActionTextLabel
        get() = languagesHelper.getCustomTranslationWithDefault(configurationRepository.appConfiguration.preferences.content.bulkActionOnVendorsLabel, "bulk_action_on_vendors")
    val vendorConsentOnLabel
        get() = languagesHelper.getTranslatedText("consent_on")
    val vendorConsentOffLabel
        get() = languagesHelper.getTranslatedText("consent_off")
    val vendorOnLabel
        get() = languagesHelper.getTranslatedText("purposes_on")
    val vendorOffLabel
        get() = languagesHelper.getTranslatedText("purposes_off")
    val vendorsSectionTitleLabel
        get() = languagesHelper.getTranslatedText("our_partners_title", StringTransformation.UPPER_CASE)

    val vendorIabTitleLabel
        get() = languagesHelper.getTranslatedText("vendor_iab_transparency_button_title")
    val vendorLegIntOnLabel
        get() = languagesHelper.getTranslatedText("object_to_legitimate_interest_status_on")
    val vendorLegIntOffLabel
        get() = languagesHelper.getTranslatedText("object_to_legitimate_interest_status_off")
    val vendorLegIntLabel
        get() = languagesHelper.getTranslatedText("object_to_legitimate_interest")
    val vendorReadMoreLabel
        get() = languagesHelper.getTranslatedText("read_more")
    val vendorConsentLabel
        get() = languagesHelper.getTranslatedText("consent")
    val vendorPrivacyPolicyTitle
        get() = languagesHelper.getTranslatedText("vendor_privacy_policy_screen_title", StringTransformation.UPPER_CASE)

    /**
     * The lazy block runs once, on the first read, so this text keeps the language that was active
     * at that moment.
     */
    private val iabDescriptionText by lazy { languagesHelper.getTranslatedText("external_link_description", additionalMacros = mapOf("{url}" to "https://iabtcf.com")) }

    val vendorIabDescriptionText by lazy { iabDescriptionText }
    /**
     * Built from the currently selected vendor on each read, so it follows changes to
     * selectedVendor, including resetSelectedVendor.
     */
    private val privacyDescriptionText: String
        get() = run {
            // The value is null when nothing is selected, which gives the empty string below.
            val vendor = selectedVendor.value
            vendor?.privacyPolicyUrl?.let { privacyPolicyUrl ->
                languagesHelper.getTranslatedText(
                    "external_link_description",
                    additionalMacros = mapOf("{url}" to privacyPolicyUrl)
                )
            } ?: ""
        }

    val vendorPrivacyDescriptionText
        get() = privacyDescriptionText

    fun getVendorPrivacyPolicyLabel(vendor: Vendor) :String
    {
        return languagesHelper.getTranslatedText("vendor_privacy_policy_button_title", additionalMacros = mapOf("{vendorName}" to vendor.name))
    }
    /**
     * Gives an empty string when no vendor is selected or the vendor has no consent purposes, so
     * the screen can hide the section.
     */
    private fun consentPurposesText(): String {
        val vendor = selectedVendor.value ?: return ""
        val consentPurposes = getConsentPurposes(vendor)
        if (consentPurposes.isEmpty()) {
            return ""
        }
        return formatDataProcessings(consentPurposes)
    }
    private fun legIntPurposesText(): String {
        val vendor = selectedVendor.value ?: return ""
        val legIntPurposes = getLegIntPurposes(vendor)
        if (legIntPurposes.isEmpty()) {
            return ""
        }
        return formatDataProcessings(legIntPurposes)
    }
    /**
     * The repository result is copied into a new ArrayList because formatDataProcessings sorts its
     * argument in place.
     */
    private fun additionalDataProcessingText(): String {
        val vendor = selectedVendor.value ?: return ""
        val additionalDataProcessing = vendorRepository.getRequiredAdditionalDataProcessing(vendor)
        if (additionalDataProcessing.isEmpty()) {
            return ""
        }
        return formatDataProcessings(ArrayList(additionalDataProcessing))
    }
    private fun essentialPurposesText(): String {
        val vendor = selectedVendor.value ?: return ""
        val essentialPurposes = vendorRepository.getEssentialPurposes(vendor)
        if (essentialPurposes.isEmpty()) {
            return ""
        }
        return formatDataProcessings(ArrayList(essentialPurposes))
    }

    /**
     * Sorts the given list in place by name, then writes each entry as a newline, the upper-cased
     * name, a blank line, the legal description and a newline; for example, items A and B become
     * "\nA\n\ndescA\n\nB\n\ndescB\n".
     */
    private fun formatDataProcessings(dataProcessings: List<DataProcessing>): String {

        val stringBuilder = StringBuilder()
        Collections.sort(dataProcessings, DataProcessingNameComparator(languagesHelper))
        for (dataProcessing in dataProcessings) {
            stringBuilder.append("\n")
                .append(languagesHelper.getTranslation(dataProcessing.name, StringTransformation.UPPER_CASE))
                .append("\n\n")
                .append(languagesHelper.getTranslation(dataProcessing.descriptionLegal))
                .append("\n")
        }
        return stringBuilder.toString()
    }

    /**
     * Applies the same state to every vendor before it reports the bulk toggle, passing 2 when the
     * switch is checked and 0 when it is not.
     */
    fun onBulkSwitchToggled(isChecked: Boolean) {
        val requestedVendorState = if (isChecked) 2 else 0
        updateAllVendors(requestedVendorState)
        onBulkVendorSwitchWasToggled(requestedVendorState)
    }
    /**
     * The selected vendor's consent state is set to 2 when the switch is checked and to 0 when it
     * is not, and the toggle is reported afterwards.
     */
    fun onDetailVendorSwitchToggled(isChecked:Boolean) {
        if (isChecked) {
            setSelectedVendorConsentState(2)
        } else {
            setSelectedVendorConsentState(0)
        }
        onVendorSwitchWasToggled()
    }

    // The switch stands for objecting, so a checked switch disables legitimate interest
    fun onLegIntSwitchToggled(isChecked: Boolean) {
        // The mapping is the reverse of the consent switch: checked passes 0 and unchecked passes
        // 2.
        if (isChecked) {
            setSelectedVendorLegIntState(0)
        } else {
            setSelectedVendorLegIntState(2)
        }
        onVendorSwitchWasToggled()
    }
    /**
     * Unchecked only when a consent that is handled is not enabled, or a legitimate interest that
     * is handled is disabled; a vendor whose consent is not handled and whose legitimate interest
     * is not disabled reads as checked.
     */
    fun isVendorSwitchChecked(vendor: Vendor): Boolean {
        return ((!userChoicesInfoProvider.enabledConsentVendors.contains(vendor) && shouldHandleConsentState(vendor))
                || (userChoicesInfoProvider.disabledLegIntVendors.contains(vendor) && shouldHandleLegitimateInterestState(vendor))) == false
    }

    private var focusedPosition : Int = 0
    fun setFocusedPosition( position : Int )
    {
        focusedPosition = position
    }
    fun getFocusedPosition(): Int
    {
        return focusedPosition
    }
    /**
     * Kept separately from focusedPosition, so the list and detail screens each keep their own
     * focus.
     */
    var detailFocusedPosition : Int = 0
    var canGoToDetails =  false

    /**
     * Gives null when no vendor is selected.
     */
    val consentDataPurposesListText
        get() = selectedVendor.value?.let { getConsentPurposes(it)?.let { purposes ->
            ItemsListUtil.dataProcessingsListToString(languagesHelper, purposes)
        }}

    val additionalDataProcessingListText
        get() = selectedVendor.value?.let { vendorRepository.getRequiredAdditionalDataProcessing(it).let { additional ->
            ItemsListUtil.dataProcessingsListToString(languagesHelper, additional)
        }}

    /**
     * Left to the inherited getEssentialPurposesListText, and null when no vendor is selected.
     */
    val essentialPurposesListText
        get() = selectedVendor.value?.let {
            getEssentialPurposesListText(it)
        }

    val legIntDataPurposesListText
        get() = selectedVendor.value?.let { getLegIntPurposes(it)?.let { purposes ->
            ItemsListUtil.dataProcessingsListToString(languagesHelper, purposes)
        }}

    /**
     * Uppercases the inherited section titles with the selected locale, so rules that depend on
     * the language apply.
     */
    fun getLegalSubtitleText(legalType: VendorLegalType) : String
    {
        return when(legalType)
        {
            VendorLegalType.CONSENT -> consentDataProcessingTitle.uppercase(languagesHelper.selectedLocale)
            VendorLegalType.LEGINT -> legitimateInterestDataProcessingTitle.uppercase(languagesHelper.selectedLocale)
            VendorLegalType.ADDITIONAL -> additionalDataProcessingTitle.uppercase(languagesHelper.selectedLocale)
            VendorLegalType.REQUIRED -> essentialPurposesTitle.uppercase(languagesHelper.selectedLocale)
        }
    }
    /**
     * Each VendorLegalType maps to one of the private text builders, and every one of them gives
     * an empty string when no vendor is selected.
     */
    fun getLegalDescriptionText(legalType: VendorLegalType) : String
    {
        return  when(legalType)
        {
            VendorLegalType.CONSENT -> consentPurposesText()
            VendorLegalType.LEGINT -> legIntPurposesText()
            VendorLegalType.ADDITIONAL -> additionalDataProcessingText()
            VendorLegalType.REQUIRED -> essentialPurposesText()
        }
    }
    /**
     * Gives null when no vendor is selected or the vendor has no privacy policy URL, so the caller
     * has to handle the case with no image.
     */
    fun getQRCodeVendorPrivacyImage(size : Int): Bitmap?
    {
        val data = selectedVendor.value?.privacyPolicyUrl ?: return null
        return QRCodeUtils.encodeAsBitmap(str = data, imageSize = size)
    }
    fun getQRCodeIabImage(size:Int) : Bitmap?
    {
        return QRCodeUtils.encodeAsBitmap(str = "https://iabtcf.com", imageSize = size)
    }

    /**
     * Clearing the selection makes the vendor-based texts above empty or null and the privacy QR
     * code null.
     */
    fun resetSelectedVendor()
    {
        selectedVendor.value = null
    }

    companion object
}
