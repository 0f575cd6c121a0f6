/*
 * Backs the partner list and partner detail screens. It loads the vendor list once, turns vendors
 * into list items, section pairs and localized or styled text, and records consent and
 * legitimate-interest choices in the shared user-choice holder. Lazy fields capture configuration
 * and vendor data on first use, so this singleton does not see later changes to those sources. The
 * LiveData fields hold the selected vendor, its two toggle states and whether its device-storage
 * data is complete; the accessibility and label helpers read them, so setSelectedVendor and
 * updateVendorStates should run first. User actions flow through onVendorConsentChanged, the
 * applyVendor methods, setAllVendorsStatus and onBulkToggle, which change stored choices and
 * dispatch preference events.
 */
package io.didomi.sdk

import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.PreferencesClickAgreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickVendorAgreeEvent
import io.didomi.sdk.events.PreferencesClickVendorDisagreeEvent
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.SpecialPurpose
import io.didomi.sdk.view.mobile.DidomiToggle.State
import io.didomi.sdk.apiEvents.ApiEventsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal open class VendorConsentViewModel @Inject constructor(
    private val apiEventsRepository: ApiEventsRepository,
    private val configurationRepository: SdkConfigLoader,
    private val eventsRepository: EventDispatcher,
    private val languagesHelper: TranslationManager,
    private val themeProvider: ButtonStyleProvider,
    private val userChoicesInfoProvider: ConsentStateHolder,
    private val vendorRepository: ConsentDataRepository,
    val logoProvider: LogoProvider,
    private val coroutineDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Read once, on first use; isTcfVendor, isLegIntTcfVendor and the disclaimer key all depend on
     * it.
     */
    private val tcfEnabled = lazy {
        configurationRepository.appConfig.isTcfEnabled()
    }
    /**
     * Set only while updateVendorStates pushes stored choices into the toggle LiveData. Observers
     * can check it to tell those programmatic updates from user taps.
     */
    private var updatingVendor = false
    /**
     * Snapshot of the repository's vendors, taken once. Every index, count and "all vendors" check
     * in this class uses this same list.
     */
    private val vendors = lazy { vendorRepository.getVendors(false).toList().toInternalVendors() }
    /**
     * True only when at least one vendor has consent or legitimate-interest purposes and there are
     * at least two vendors. One vendor with purposes gives false, so no bulk row is shown.
     */
    private val bulkSelectable = lazy {
        val vendors = getVendors()
        vendors.any { vendor -> hasAnyPurposes(vendor) } &&
            getVendors().size > 1
    }
    /**
     * Caches canOpenVendorDetails() from the config loader. It decides whether list items get an
     * open-details label.
     */
    private val legIntAvailable = lazy {
        configurationRepository.canOpenVendorDetails()
    }
    /**
     * True when the list is non-empty and every vendor reports isEssential(). An empty list gives
     * false. It feeds isFullyEnabled and the toggle flags on list items.
     */
    private val allVendorsWithoutLegInt = lazy {
        getVendors().isNotEmpty() && getVendors().all { vendor -> vendor.isEssential() }
    }
    private val themeConfig = lazy {
        configurationRepository.appConfig.preferences.vendors
    }
    /**
     * Detail-screen state; getTargetNameParams and the toggle accessibility helpers read the name
     * from here and use an empty string when unset.
     */
    val selectedVendor = MutableLiveData<InternalVendor>()
    val vendorConsentState = MutableLiveData<State>()
    val vendorLegIntState = MutableLiveData<State>()
    /**
     * Set synchronously by setSelectedVendor from the vendor itself, then posted as true by
     * saveVendor once disclosures are loaded.
     */
    val deviceStorageComplete = MutableLiveData<Boolean>()
    // Non-cookie access
    private val nonCookieAccessAllowed = lazy {
        configurationRepository.appConfig.app.nonCookieAccessAllowed
    }

    fun getNonCookieAccessAllowed(): Boolean {
        return nonCookieAccessAllowed.value
    }

    /**
     * Runs the disclosure load on the injected dispatcher, then uses postValue because that thread
     * may not be the main thread. The true value is posted only after the load returns; if the
     * load throws, nothing is posted.
     */
    fun saveVendor(vendor: InternalVendor) {
        CoroutineScope(coroutineDispatcher).launch {
            configurationRepository.loadDeviceStorageDisclosures(vendor)
            deviceStorageComplete.postValue(true)
        }
    }
    // Events
    fun trackEvent(event: Event) {
        eventsRepository.dispatchEvent(event)
    }

    /**
     * Requires both the app-level TCF flag and the vendor's own IAB flag.
     */
    fun isTcfVendor(vendor: InternalVendor) = with(tcfEnabled) { value && vendor.isIabVendor() }
    fun getVendorName(vendor: InternalVendor): CharSequence {
        // TCF vendors get a suffixed, styled name; all others get the plain unescaped name.
        return if (isTcfVendor(vendor = vendor)) {
            val iabFormatted = vendor.name.unescapeAmpersand()
            // The suffix is separated by a space, two tabs and a space; the non-breaking space
            // keeps "IAB TCF" on one line.
            val vendorName = String.format("%s \t\t %s", iabFormatted, "IAB\u00a0TCF")
            SpannableString(vendorName).apply {
                // Highlights the trailing "IAB TCF" mark
                val start = vendorName.length - 7
                val end = vendorName.length
                setSpan(
                    ForegroundColorSpan(themeProvider.primaryButtonTextColor),
                    start,
                    end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        } else {
            vendor.name.unescapeAmpersand()
        }
    }
    // Purpose section
    fun getPurposesSection(vendor: InternalVendor): Pair<String, List<DataProcessingDisplay>>? {
        // Purpose ids with no matching purpose in the repository are dropped, so a vendor whose
        // ids are all unknown produces no section.
        val purposes = getConsentPurposes(vendor)
        if (purposes.isNotEmpty()) {
            val purposesList = purposes.toDisplayList(vendor.dataRetention)
            // A null result, here and in the other section builders, tells callers to omit the
            // section entirely.
            return getConsentLabel() to purposesList
        }
        return null
    }

    fun getConsentPurposes(
        vendor: InternalVendor
    ): List<InternalPurpose> {
        // Keeps the vendor's id order; toDisplayList sorts by name later for display.
        val purposesId = vendor.purposeIds
        val purposes = mutableListOf<InternalPurpose>()
        purposesId.forEach { purposeId ->
            findPurpose(purposeId)?.let { purposes.add(it) }
        }
        return purposes
    }

    // Device storage section
    fun vendorHasDeviceStorageDisclosures(vendor: InternalVendor): Boolean {
        // A null disclosure object and an empty list both count as having no disclosures.
        return !vendor.getDeviceStorageDisclosures()?.getDisclosuresList().isNullOrEmpty()
    }

    fun vendorHasDeviceStorageDisclosureUrl(vendor: InternalVendor): Boolean {
        val deviceStorageDisclosureUrl = vendor.getDeviceStorageDisclosureUrl()
        // Only web URLs that are not JSON URLs count as a link to show.
        return deviceStorageDisclosureUrl.isWebUrl() &&
            !deviceStorageDisclosureUrl.isJsonUrl()
    }

    fun getDeviceStorageLinkText(vendor: InternalVendor): Spanned {
        // A missing URL becomes an empty string, so linkify always gets a non-null target.
        return getDeviceStorageLinkLabel().linkify(
            vendor.getDeviceStorageDisclosureUrl().orEmpty()
        )
    }

    // Features section
    fun getFeaturesSection(vendor: InternalVendor): Pair<String, List<DataProcessingDisplay>>? {
        val features = vendorRepository.getVendorFeatures(vendor)
        if (features.isNotEmpty()) {
            val featureList = features.toDisplayList(vendor.dataRetention)
            return getAdditionalDataProcessingLabel() to featureList
        }
        return null
    }

    // Special purposes section
    fun getSpecialPurposesSection(vendor: InternalVendor): Pair<String, List<DataProcessingDisplay>>? {
        // Essential purposes are shown under the "required" label.
        val specialPurposes = vendorRepository.getEssentialPurposesOf(vendor)
        if (specialPurposes.isNotEmpty()) {
            val specialPurposesList = specialPurposes.toDisplayList(vendor.dataRetention)
            return getRequiredLabel() to specialPurposesList
        }
        return null
    }

    // Legit purposes section
    fun getLegitimatePurposesSection(vendor: InternalVendor): Pair<String, List<DataProcessingDisplay>>? {
        val legitPurposes = getLegitimatePurposes(vendor)
        if (legitPurposes.isNotEmpty()) {
            val purposesList = legitPurposes.toDisplayList(vendor.dataRetention)
            return getLegitimateInterestLabel() to purposesList
        }
        return null
    }

    fun getLegitimatePurposes(
        vendor: InternalVendor
    ): List<InternalPurpose> {
        // Uses the vendor's legitimate-interest ids; unknown ids are skipped, the same way
        // getConsentPurposes skips them.
        val purposesId = vendor.getLegIntPurposeIds()
        val purposes = mutableListOf<InternalPurpose>()
        purposesId.forEach { purposeId ->
            findPurpose(purposeId)?.let { purposes.add(it) }
        }
        return purposes
    }

    // Data categories section
    fun getCategoriesSection(
        vendor: InternalVendor
    ): Pair<String, List<DataCategory2>>? {
        val dataCategories = vendorRepository.getDataCategoriesOf(vendor)
        if (dataCategories.isNotEmpty()) {
            val categoriesLabel = getCategoriesOfDataLabel()
            // Only the description is trimmed; names are passed through unchanged.
            val dataCategoryList = dataCategories.map { dataCategory ->
                DataCategory2(dataCategory.name, dataCategory.description.trim())
            }
            return categoriesLabel to dataCategoryList
        }
        return null
    }

    // Disclaimer
    fun vendorDisclaimer(vendor: InternalVendor): String {
        // Picks one of three translation keys, then substitutes the vendor name for the {name}
        // macro.
        val disclaimer = getDisclaimerKey(vendor)
        val disclaimerReplacementMap = mapOf(
            "{name}" to vendor.name
        )
        val vendorDisclaimer =
            languagesHelper.getTranslationWithMacros(disclaimer, replacementMap = disclaimerReplacementMap)
        // Anchor tags are stripped, so the returned disclaimer is plain text with no link markup.
        return vendorDisclaimer.stripAnchorTags()
    }

    // IAB links
    fun getTransparencyLink(): SpannableString {
        // The whole string, including the appended marker, is underlined. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge from inheriting the underline.
        val iabLinkText = getIabTransparencyButtonTitle() + "[§]"
        val spannableIabLinkText = SpannableString(iabLinkText)
        spannableIabLinkText.setSpan(
            UnderlineSpan(),
            0, spannableIabLinkText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableIabLinkText
    }

    fun getIabPolicyUrl(): String {
        return "https://iabeurope.eu/iab-europe-transparency-consent-framework-policies/"
    }

    fun getPrivacyPolicyUrl(vendor: InternalVendor): String? {
        // A vendor-level URL that is non-blank wins. Otherwise the per-language URL entries are
        // searched using the selected language, the default language and "en".
        if (!vendor.privacyPolicyUrl.isNullOrBlank()) {
            return vendor.privacyPolicyUrl
        }
        val selectedLanguage = languagesHelper.getSelectedLanguage()
        val defaultLanguage = languagesHelper.getDefaultLanguage()
        // Null when no language entry is found or the found entry has no privacy URL.
        return vendor.findUrlForLanguages(selectedLanguage, defaultLanguage, "en")?.privacy
    }

    fun getPrivacyPolicyTitle(vendor: InternalVendor): String {
        val iabPrivacyPolicyText = languagesHelper.getTranslationWithMacros(
            "vendor_privacy_policy_button_title",
            replacementMap = mapOf("{vendorName}" to vendor.name)
        )
        return iabPrivacyPolicyText
    }

    fun getPrivacyPolicyLink(vendor: InternalVendor): SpannableString {
        val privacyPolicyText = getPrivacyPolicyTitle(vendor) + "[§]"
        val spannablePrivacyLinkText = SpannableString(privacyPolicyText)
        spannablePrivacyLinkText.setSpan(
            UnderlineSpan(),
            0, spannablePrivacyLinkText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannablePrivacyLinkText
    }

    fun getLegIntClaimUrl(vendor: InternalVendor): String? {
        val selectedLanguage = languagesHelper.getSelectedLanguage()
        val defaultLanguage = languagesHelper.getDefaultLanguage()
        // Unlike getPrivacyPolicyUrl, there is no vendor-level override; only the per-language
        // entries are consulted.
        return vendor.findUrlForLanguages(selectedLanguage, defaultLanguage, "en")?.legIntClaim
    }

    fun getLegIntPurposesLink(): SpannableString {
        val rawText = getLegitimateInterestTitle() + "[§]"
        val spannableLinkText = SpannableString(rawText)
        spannableLinkText.setSpan(
            UnderlineSpan(),
            0, spannableLinkText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableLinkText
    }

    fun getDeviceStorageInfo(vendor: InternalVendor): String? {
        val replacementMap = mutableMapOf(
            "{vendorName}" to vendor.name
        )
        // Null means no cookie duration is known. Zero or negative selects the browsing-session
        // wording.
        val durationInSeconds = vendor.getCookieMaxAgeSeconds()
        val nonCookieLabel = if (vendor.getUsesNonCookieAccess()) {
            languagesHelper.getTranslationWithFallback("other_means_of_storage")
        } else {
            null
        }
        // With no duration, the result is just the non-cookie label, which is itself null when the
        // vendor does not use non-cookie access.
        if (durationInSeconds == null) {
            return nonCookieLabel
        }
        // Example: 86400 seconds is humanized by DurationFormatter into the
        // {humanizedStorageDuration} macro, and a period is appended. The session wording gets no
        // period.
        val label = if (durationInSeconds > 0) {
            replacementMap["{humanizedStorageDuration}"] =
                DurationFormatter.formatDurationInSeconds(languagesHelper, durationInSeconds)
            languagesHelper.getTranslatedText(
                "vendor_storage_duration",
                StringTransformation.NONE,
                replacementMap
            ) + "."
        } else {
            languagesHelper.getTranslatedText(
                "browsing_session_storage_duration",
                StringTransformation.NONE,
                replacementMap
            )
        }

        // When both labels exist they are joined with one space, e.g. "<duration text>. <other
        // means text>".
        return if (nonCookieLabel != null) {
            "$label $nonCookieLabel"
        } else {
            label
        }
    }

    fun getVendors(): List<InternalVendor> {
        return vendors.value
    }

    fun isUpdatingVendor(): Boolean {
        return updatingVendor
    }

    /**
     * Lets callers mark their own programmatic toggle updates, in the same way updateVendorStates
     * does.
     */
    fun setUpdatingVendor(flag: Boolean) {
        updatingVendor = flag
    }

    fun getTcfDisclaimer(): Spanned? {
        // Null when the vendors config has no disclaimer key; otherwise the custom translation is
        // converted to styled text.
        return themeConfig.value.disclaimer
            ?.let { languagesHelper.getCustomTranslation(it).toSpannedAuto() }
    }

    fun getTcfLegalText(): Spanned? {
        // Same as the disclaimer, but converted with toSpannedTrimmed.
        return themeConfig.value.legalText?.let {
            languagesHelper.getCustomTranslation(it).toSpannedTrimmed()
        }
    }

    fun getBackToPurposesAccessibilityInfo(): AccessibilityInfo {
        return AccessibilityInfo(
            languagesHelper.getTranslationWithMacros("close"),
            languagesHelper.getTranslationWithMacros("go_back_to_purposes_list")
        )
    }

    fun getBackToPartnersAccessibilityInfo(): AccessibilityInfo {
        return AccessibilityInfo(
            languagesHelper.getTranslationWithMacros("close"),
            languagesHelper.getTranslationWithMacros("go_back_to_partners_list")
        )
    }

    fun getAllPartnersLabel(): String {
        // Appends the vendor count. Example: 12 vendors gives "<all_partners> (12)".
        return languagesHelper.getTranslationWithMacros("all_partners") +
            " (" + getVendors().size.toString() + ")"
    }

    fun getVendorLabel(): String {
        return VendorTitleHelper.getVendorName(configurationRepository, languagesHelper)
    }

    fun getSelectPartnersLabel(): String {
        return languagesHelper.getTranslationWithMacros("select_partners")
    }

    fun getSaveVendorLinkLabel(): String {
        val label = themeConfig.value.saveButtonLabel
        // Uses the configured save label when translatable; otherwise falls back to the fixed key.
        return languagesHelper.getTranslationWithFallback(label, "save_11a80ec3")
    }

    fun getSaveButtonAccessibilityInfo(): AccessibilityInfo {
        return AccessibilityInfo(
            getSaveVendorLinkLabel(),
            languagesHelper.getTranslationWithMacros("save_vendor_and_back_to_purpose")
        )
    }

    fun getAdditionalDataProcessingLabel(): String {
        return languagesHelper.getTranslationWithMacros("additional_data_processing")
    }

    fun getConsentLabel(): String {
        return languagesHelper.getTranslationWithMacros("data_processing_based_consent")
    }

    fun getRequiredLabel(): String {
        return languagesHelper.getTranslationWithMacros("required_data_processing")
    }

    fun getDeviceStorageLabel(): String {
        return languagesHelper.getTranslationWithMacros("device_storage")
    }

    fun getLegitimateInterestLabel(): String {
        return languagesHelper.getTranslationWithMacros("data_processing_based_legitimate_interest")
    }

    fun getUserInformationButton(): AccessibilityInfo {
        return AccessibilityInfo(
            getUserInformationTitle(),
            languagesHelper.getTranslationWithMacros("access_user_information")
        )
    }

    fun getUserInformationTitle(): String {
        return languagesHelper.getTranslationWithMacros("user_information_title")
    }

    fun getPrivacyPolicyLinkText(): String {
        return languagesHelper.getTranslationWithMacros("link_privacy_policy")
    }

    fun getIabTcfLinkText(): String {
        return languagesHelper.getTranslationWithMacros("link_iab_tcf_website")
    }

    protected fun getCategoriesOfDataLabel(): String {
        return languagesHelper.getTranslationWithMacros("categories_of_data")
    }

    protected fun getLegitimateInterestTitle(): String {
        return languagesHelper.getTranslationWithMacros("legitimate_interest")
    }

    /**
     * Enabled is checked first, so a list where every vendor counts as both fully enabled and
     * fully disabled (for example, vendors with no purposes, or an empty list) reports ENABLED.
     */
    fun getBulkToggleState(): State {
        if (areAllVendorsConsented()) {
            return State.ENABLED
        }

        if (areAllVendorsDisabled()) {
            return State.DISABLED
        }
        return State.UNKNOWN
    }

    fun setVendorConsentState(state: State) {
        vendorConsentState.value = state
    }

    /**
     * Sets [vendorLegIntState] and [vendorConsentState] from the stored user choices
     * for [selectedVendor], flagging the update while it runs.
     */
    fun updateVendorStates(selectedVendor: InternalVendor) {
        // Raised before the two setValue calls and lowered after them. LiveData notifies active
        // observers synchronously inside setValue, so they see the flag as true. setValue also
        // requires the main thread.
        updatingVendor = true
        // Legitimate interest is ENABLED unless the vendor is explicitly in the disabled set; it
        // never becomes UNKNOWN here.
        val legIntState = if (userChoicesInfoProvider.getDisabledLegIntVendors().contains(selectedVendor)) {
            State.DISABLED
        } else {
            State.ENABLED
        }
        setVendorLegIntState(legIntState)
        // The disabled set is checked before the enabled set, so a vendor in both shows DISABLED.
        // A vendor in neither shows UNKNOWN.
        val consentState = if (userChoicesInfoProvider.getDisabledConsentVendors().contains(selectedVendor)) {
            State.DISABLED
        } else if (userChoicesInfoProvider.getEnabledConsentVendors().contains(selectedVendor)) {
            State.ENABLED
        } else {
            State.UNKNOWN
        }
        setVendorConsentState(consentState)
        updatingVendor = false
    }

    fun setVendorLegIntState(state: State) {
        vendorLegIntState.value = state
    }

    fun setSelectedVendor(vendor: InternalVendor) {
        selectedVendor.value = vendor
        // Resets completeness from the new vendor's own data, so a true value posted for the
        // previous vendor does not carry over.
        deviceStorageComplete.value = vendor.isDeviceStorageDisclosureComplete()
    }

    fun isDeviceStorageComplete(): Boolean {
        // A null value, before any vendor is selected, reads as incomplete.
        return deviceStorageComplete.value == true
    }

    fun createBulkItem(): VendorItem.Bulk? {
        // Returns null whenever the bulk row is not selectable. getVendorItems relies on this when
        // it casts the result.
        return if (isBulkSelectable()) {
            val allPartnersLabel = getAllPartnersLabel()
            // The all-partners label goes into exactly one of two constructor slots, chosen by
            // whether the device runs API 30 (R) or later; the other slot gets null.
            val isAndroidR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            VendorItem.Bulk(
                allPartnersLabel,
                if (isAndroidR) {
                    allPartnersLabel
                } else {
                    null
                },
                getBulkActionLabels(),
                getStatusLabels(),
                if (isAndroidR) {
                    null
                } else {
                    allPartnersLabel
                },
                !isAllVendorsWithoutLegInt(),
                getBulkToggleState()
            )
        } else {
            null
        }
    }

    private fun getBulkActionLabels(): List<String> {
        val bulkActionDisable = languagesHelper.getTranslationWithMacros(
            "reset_all_partners"
        )
        val bulkActionRefuse = languagesHelper.getTranslationWithMacros(
            "disable_all_partners"
        )
        val bulkActionAccept = languagesHelper.getTranslationWithMacros(
            "enable_all_partners"
        )
        // Order is reset, refuse, accept; consumers index this list by toggle position.
        return listOf(bulkActionDisable, bulkActionRefuse, bulkActionAccept)
    }

    private fun getVendorActionLabels(): List<String> {
        val vendorActionDisable = languagesHelper.getTranslationWithMacros(
            "reset_this_partner"
        )
        val vendorActionRefuse = languagesHelper.getTranslationWithMacros(
            "disable_this_partner"
        )
        val vendorActionAccept = languagesHelper.getTranslationWithMacros(
            "enable_this_partner"
        )
        return listOf(vendorActionDisable, vendorActionRefuse, vendorActionAccept)
    }

    private fun getOpenPartnerDetailsLabel(): String {
        return languagesHelper.getTranslationWithMacros(
            "open_partner_details"
        )
    }

    private fun getStatusLabels(): List<String> {
        val statusDisabled = languagesHelper.getTranslationWithMacros("disabled")
        val statusEnabled = languagesHelper.getTranslationWithMacros("enabled")
        val statusMixed = languagesHelper.getTranslationWithMacros("unspecified")
        // Order is disabled, enabled, unspecified. Callers index it by State.ordinal, so it must
        // follow the declaration order of State.
        return listOf(statusDisabled, statusEnabled, statusMixed)
    }

    private fun getConsentActionLabels(): List<String> {
        // Both action-label builders substitute the selected vendor's name into {targetName}.
        val replacementMap = getTargetNameParams()
        val actionDisableConsent = languagesHelper.getTranslationWithMacros(
            "reset_consent_action",
            replacementMap = replacementMap
        )
        val vendorActionRefuse = languagesHelper.getTranslationWithMacros(
            "disable_consent_action",
            replacementMap = replacementMap
        )
        val vendorActionAccept = languagesHelper.getTranslationWithMacros(
            "enable_consent_action",
            replacementMap = replacementMap
        )
        return listOf(actionDisableConsent, vendorActionRefuse, vendorActionAccept)
    }

    private fun getLegIntActionLabels(): List<String> {
        val replacementMap = getTargetNameParams()
        val vendorActionDisable = languagesHelper.getTranslationWithMacros(
            "enable_li_action",
            replacementMap = replacementMap
        )
        val vendorActionRefuse = languagesHelper.getTranslationWithMacros(
            "disable_li_action",
            replacementMap = replacementMap
        )
        val vendorActionAccept = languagesHelper.getTranslationWithMacros(
            "enable_li_action",
            replacementMap = replacementMap
        )
        return listOf(vendorActionDisable, vendorActionRefuse, vendorActionAccept)
    }

    private fun getTargetNameParams(): Map<String, String> {
        return mapOf(
            "{targetName}" to (selectedVendor.value?.name ?: "")
        )
    }

    private fun getDeviceStorageLinkLabel(): String {
        return languagesHelper.getTranslationWithMacros("device_storage_link")
    }

    private fun getIabTransparencyButtonTitle(): String {
        return languagesHelper.getTranslationWithMacros("vendor_iab_transparency_button_title")
    }

    fun isBulkSelectable(): Boolean {
        return bulkSelectable.value
    }

    /**
     * The two private wrappers below only expose the cached lazy values.
     */
    private fun isLegIntAvailable() = legIntAvailable.value

    private fun isAllVendorsWithoutLegInt() = allVendorsWithoutLegInt.value

    /**
     * Returns null for an unknown id; callers drop such ids.
     */
    private fun findPurpose(purposeId: String): InternalPurpose? {
        return vendorRepository.getPurposeById(purposeId)
    }

    /**
     * Stops at the first vendor that is not fully enabled. An empty list returns true.
     */
    fun areAllVendorsConsented(): Boolean {
        getVendors().forEach { vendor ->
            if (!vendor.isFullyEnabled()) {
                return false
            }
        }
        return true
    }

    /**
     * Same short-circuit as the consented check. Vendors without any purposes count as disabled.
     */
    fun areAllVendorsDisabled(): Boolean {
        getVendors().forEach { vendor ->
            if (!vendor.isFullyDisabled()) {
                return false
            }
        }
        return true
    }

    /**
     * Enabled wins when both checks hold. A vendor with no purposes passes both and reports
     * ENABLED, which is why createVendorContent passes null for such vendors.
     */
    fun getConsentState(vendor: InternalVendor): State {
        return if (vendor.isFullyEnabled()) {
            State.ENABLED
        } else if (vendor.isFullyDisabled()) {
            State.DISABLED
        } else {
            State.UNKNOWN
        }
    }

    fun hasLegIntPurposes(vendor: InternalVendor) = vendor.getLegIntPurposeIds().isNotEmpty()

    fun hasPurposes(vendor: InternalVendor) = vendor.getPurposeIds().isNotEmpty()

    fun hasOnlyLegIntPurposes(vendor: InternalVendor) =
        hasLegIntPurposes(vendor) && !hasPurposes(vendor)

    fun hasAnyPurposes(vendor: InternalVendor) = hasPurposes(vendor) || hasLegIntPurposes(vendor)

    /**
     * Clears all four choice sets, including entries for vendors outside getVendors(), and then
     * rebuilds them from status.
     */
    fun setAllVendorsStatus(status: State) {
        val choices = userChoicesInfoProvider
        choices.getEnabledConsentVendors().clear()
        choices.getDisabledConsentVendors().clear()
        choices.getEnabledLegIntVendors().clear()
        choices.getDisabledLegIntVendors().clear()
        // Consent: DISABLED and ENABLED add the vendor to the matching set, and any other status
        // leaves it in neither set. Legitimate interest: only DISABLED disables; any other status,
        // including UNKNOWN, enables. So a reset leaves legitimate interest on.
        getVendors().forEach { vendor ->
            if (hasPurposes(vendor)) {
                if (status == State.DISABLED) {
                    choices.getDisabledConsentVendors().add(vendor)
                } else if (status == State.ENABLED) {
                    choices.getEnabledConsentVendors().add(vendor)
                }
            }
            if (hasLegIntPurposes(vendor)) {
                if (status == State.DISABLED) {
                    choices.getDisabledLegIntVendors().add(vendor)
                } else {
                    choices.getEnabledLegIntVendors().add(vendor)
                }
            }
        }
    }

    fun vendorToggleAccessibilityInfo(): AccessibilityInfo {
        // A missing state is treated as UNKNOWN. Its ordinal indexes both the consent action
        // labels and the status labels.
        val state = vendorConsentState.value ?: State.UNKNOWN
        val position = state.ordinal
        val contentDescription = getConsentLabel() + ", " + (selectedVendor.value?.name ?: "")
        val actions = getConsentActionLabels()[position]
        val statusLabels = getStatusLabels()
        return AccessibilityInfo(contentDescription, actions, statusLabels[position])
    }

    fun legIntToggleAccessibilityInfo(): AccessibilityInfo {
        // A missing state is treated as ENABLED. Any non-ENABLED state picks the UNKNOWN action
        // label, while the status label is indexed by the actual state.
        val state = vendorLegIntState.value ?: State.ENABLED
        val position = if (state == State.ENABLED) {
            State.ENABLED
        } else {
            State.UNKNOWN
        }.ordinal
        val contentDescription = getLegitimateInterestLabel() + ", " + (selectedVendor.value?.name ?: "")
        val actions = getLegIntActionLabels()[position]
        val statusLabels = getStatusLabels()
        return AccessibilityInfo(contentDescription, actions, statusLabels[state.ordinal])
    }

    /**
     * Only dispatches events and refreshes the API events repository; changing the stored choices
     * is done by setAllVendorsStatus.
     */
    fun onBulkToggle(state: State) {
        when (state) {
            State.DISABLED -> trackEvent(PreferencesClickDisagreeToAllVendorsEvent())
            State.ENABLED -> trackEvent(PreferencesClickAgreeToAllVendorsEvent())
            else -> {
            }
        }
        notifyConsentUpdated()
    }

    fun notifyConsentUpdated() {
        apiEventsRepository.refresh()
    }

    fun notifyVendorsShown() {
        apiEventsRepository.vendorsShown()
    }

    /**
     * Each legal basis is changed only when the vendor has purposes of that kind. One disagree or
     * agree event is dispatched per change.
     */
    fun onVendorConsentChanged(vendor: InternalVendor, state: State) {
        when (state) {
            State.DISABLED -> {
                if (hasPurposes(vendor)) {
                    this.disableConsent(vendor)
                }
                if (hasLegIntPurposes(vendor)) {
                    this.disableLegInt(vendor)
                }
                trackEvent(PreferencesClickVendorDisagreeEvent(vendor.id))
            }
            State.ENABLED -> {
                if (hasPurposes(vendor)) {
                    this.enableConsent(vendor)
                }
                if (hasLegIntPurposes(vendor)) {
                    this.enableLegInt(vendor)
                }
                trackEvent(PreferencesClickVendorAgreeEvent(vendor.id))
            }
            // Reset clears consent but turns legitimate interest on. An agree event is dispatched
            // only when the vendor has legitimate-interest purposes and no consent purposes.
            // Example: a vendor with only legitimate-interest purposes gets enableLegInt plus an
            // agree event.
            State.UNKNOWN -> {
                val hasPurposes = hasPurposes(vendor)
                if (hasPurposes) {
                    this.resetConsent(vendor)
                }
                if (hasLegIntPurposes(vendor)) {
                    this.enableLegInt(vendor)
                    if (!hasPurposes) {
                        trackEvent(PreferencesClickVendorAgreeEvent(vendor.id))
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Unlike onVendorConsentChanged, this does no purpose check and affects consent only. UNKNOWN
     * resets without dispatching an event.
     */
    fun applyVendorConsent(vendor: InternalVendor, consentStatus: State) {
        when (consentStatus) {
            State.DISABLED -> {
                this.disableConsent(vendor)
                trackEvent(PreferencesClickVendorDisagreeEvent(vendor.id))
            }
            State.ENABLED -> {
                this.enableConsent(vendor)
                trackEvent(PreferencesClickVendorAgreeEvent(vendor.id))
            }
            State.UNKNOWN -> this.resetConsent(vendor)
            else -> Unit
        }
    }

    /**
     * Only DISABLED and ENABLED change anything; other states are ignored with no event.
     */
    fun applyVendorLegInt(vendor: InternalVendor, legIntState: State) {
        when (legIntState) {
            State.DISABLED -> {
                this.disableLegInt(vendor)
                trackEvent(PreferencesClickVendorDisagreeEvent(vendor.id))
            }
            State.ENABLED -> {
                this.enableLegInt(vendor)
                trackEvent(PreferencesClickVendorAgreeEvent(vendor.id))
            }
            else -> Unit
        }
    }

    fun createVendorContent(vendor: InternalVendor): VendorItem.Detailed.Content {
        // Vendors without any purposes get a null state rather than the ENABLED that
        // getConsentState would report for them.
        val state = if (hasAnyPurposes(vendor)) {
            getConsentState(vendor)
        } else {
            null
        }
        return VendorItem.Detailed.Content(
            getVendorName(vendor),
            getVendorContentDescription(vendor),
            state,
            !vendor.isEssential() && !isAllVendorsWithoutLegInt()
        )
    }

    fun createVendorItem(vendor: InternalVendor): VendorItem.Detailed {
        val openDetailsLabel = if (isLegIntAvailable()) {
            getOpenPartnerDetailsLabel()
        } else {
            null
        }
        return VendorItem.Detailed(
            vendor,
            getVendors().indexOf(vendor),
            openDetailsLabel,
            getVendorActionLabels(),
            getStatusLabels(),
            isBulkSelectable(),
            isAllVendorsWithoutLegInt(),
            isLegIntAvailable(),
            createVendorContent(vendor)
        )
    }

    private fun enableConsent(vendor: InternalVendor) {
        userChoicesInfoProvider.enableConsent(vendor)
    }

    private fun disableConsent(vendor: InternalVendor) {
        userChoicesInfoProvider.disableConsent(vendor)
    }

    private fun enableLegInt(vendor: InternalVendor) {
        userChoicesInfoProvider.enableLegInt(vendor)
    }

    private fun disableLegInt(vendor: InternalVendor) {
        userChoicesInfoProvider.disableLegInt(vendor)
    }

    private fun resetConsent(vendor: InternalVendor) {
        userChoicesInfoProvider.resetConsent(vendor)
    }

    /**
     * Requires that legitimate interest is not explicitly disabled (or the vendor has no
     * legitimate-interest purposes). Consent must also be granted, or there must be no consent
     * purposes, or every vendor must be essential. Example: a vendor with consent purposes that is
     * not in the enabled set returns false, unless the all-essential flag is true.
     */
    private fun InternalVendor.isFullyEnabled(): Boolean {
        val hasPurposes = hasPurposes(this)
        val hasLegIntPurposes = hasLegIntPurposes(this)
        val hasConsent = userChoicesInfoProvider.getEnabledConsentVendors().contains(this)
        val hasNoLegInt = !userChoicesInfoProvider.getDisabledLegIntVendors().contains(this) || !hasLegIntPurposes
        val consentEnabled = !(!hasConsent && hasPurposes) && hasNoLegInt
        val legIntEnabled = isAllVendorsWithoutLegInt() && hasNoLegInt
        return !(!consentEnabled && !legIntEnabled)
    }

    /**
     * Each legal basis must be either explicitly disabled or not applicable, so a vendor with no
     * purposes at all counts as fully disabled.
     */
    private fun InternalVendor.isFullyDisabled(): Boolean {
        val hasPurposes = hasPurposes(this)
        val hasLegIntPurposes = hasLegIntPurposes(this)
        val hasConsent = userChoicesInfoProvider.getDisabledConsentVendors().contains(this)
        val hasLegInt = userChoicesInfoProvider.getDisabledLegIntVendors().contains(this)
        val consentDisabled = hasConsent || !hasPurposes
        val legIntDisabled = hasLegInt || !hasLegIntPurposes
        return consentDisabled && legIntDisabled
    }

    private fun getVendorContentDescription(vendor: InternalVendor): String {
        return if (isTcfVendor(vendor)) {
            // Matches the visible name from getVendorName, but uses a comma instead of tabs so
            // screen readers announce it cleanly.
            String.format("%s, %s", vendor.name.unescapeAmpersand(), "IAB\u00a0TCF")
        } else {
            vendor.name.unescapeAmpersand()
        }
    }

    private fun getDisclaimerKey(vendor: InternalVendor) = when {
        // The legitimate-interest case must come first, because every such vendor also passes
        // isTcfVendor.
        isLegIntTcfVendor(vendor) -> {
            "iab_vendor_disclaimer_li"
        }
        isTcfVendor(vendor) -> {
            "iab_vendor_disclaimer"
        }
        else -> {
            "non_iab_vendor_disclaimer"
        }
    }

    /**
     * Adds the vendor's legitimate-interest claim to the isTcfVendor conditions.
     */
    private fun isLegIntTcfVendor(vendor: InternalVendor) =
        tcfEnabled.value && vendor.isIabVendor() && vendor.getHasLegIntClaim()

    fun getVendorItems(): List<VendorItem> {
        val data = mutableListOf<VendorItem>()
        // The header is always first. The bulk row follows only when selectable, and then comes
        // one detailed item per vendor.
        data.add(
            VendorItem.Header(
                getSelectPartnersLabel(),
                getTcfDisclaimer(),
                getUserInformationButton(),
                getUserInformationTitle()
            )
        )
        if (isBulkSelectable()) {
            // Safe to cast here because createBulkItem returns non-null exactly when
            // isBulkSelectable() is true.
            data.add(createBulkItem() as VendorItem.Bulk)
        }
        data.addAll(buildVendorItems())
        return data
    }

    /**
     * The labels and the details flag are computed once and shared by every item. The index is the
     * vendor's position in the cached list, not in the adapter, which also holds the header and
     * bulk rows.
     */
    private fun buildVendorItems(): List<VendorItem> {
        val vendorActions = getVendorActionLabels()
        val statusLabels = getStatusLabels()
        val openDetailsLabel = if (isLegIntAvailable()) {
            getOpenPartnerDetailsLabel()
        } else {
            null
        }
        return getVendors().mapIndexed { index, vendor ->
            VendorItem.Detailed(
                vendor,
                index,
                openDetailsLabel,
                vendorActions,
                statusLabels,
                isBulkSelectable(),
                isAllVendorsWithoutLegInt(),
                isLegIntAvailable()
            )
        }
    }

    private fun Collection<DataProcessing>.toDisplayList(
        dataRetention: InternalVendor.DataRetention?
    ): List<DataProcessingDisplay> = sortedBy { it.name }.map { dataProcessing ->
        if (dataRetention == null) {
            DataProcessingDisplay(dataProcessing.name.trim())
        } else {
            // Purposes and special purposes look in their own retention maps; any other processing
            // type gets no retention.
            val retention = when (dataProcessing) {
                is InternalPurpose -> dataRetention.purposes.retentionFor(
                    dataProcessing,
                    dataRetention.defaultRetention
                )
                is SpecialPurpose -> dataRetention.specialPurposes.retentionFor(
                    dataProcessing,
                    dataRetention.defaultRetention
                )
                else -> null
            }
            // Example: 1 gives "day_singular" with {nb}=1, and 30 gives "day_plural" with {nb}=30.
            // A null retention yields no day text and no retention label.
            val retentionDays = retention?.let { days ->
                languagesHelper.getTranslationWithMacros(
                    if (days == 1) "day_singular" else "day_plural",
                    replacementMap = mapOf("{nb}" to days.toString())
                )
            }
            DataProcessingDisplay(
                dataProcessing.name.trim(),
                retentionDays,
                if (retentionDays == null) {
                    null
                } else {
                    languagesHelper.getTranslationWithMacros("retention_time")
                }
            )
        }
    }
}

/**
 * Looks up by id first, then by iabId, then falls back to the default. A null map goes straight to
 * the default. Example: map {"p1" to 30} with default 7 gives 30 for id "p1" and 7 when neither
 * key matches.
 */
private fun Map<String, Int>?.retentionFor(
    dataProcessing: DataProcessing,
    default: Int?
): Int? = this?.get(dataProcessing.id) ?: this?.get(dataProcessing.iabId) ?: default
