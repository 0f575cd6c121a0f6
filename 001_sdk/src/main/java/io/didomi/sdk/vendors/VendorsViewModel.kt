/*
 * Backs the vendor preferences screen. It reads configuration and translations for the labels,
 * keeps the selected vendor's consent and legitimate-interest switch states in LiveData, and
 * writes per-vendor and bulk choices into the shared user-choices sets. Toggle handlers change
 * those sets through the private helpers at the end of the class and fire click events. The
 * aggregate queries (allVendorsEnabled, allVendorsDisabled, getVendorSwitchStatus) read the same
 * sets back. shouldUseV2 decides whether a vendor has a consent state, a legitimate-interest
 * state, or both, and every mutation and query is filtered through that decision.
 */
package io.didomi.sdk.vendors

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiExecutor
import io.didomi.sdk.Purpose
import io.didomi.sdk.R
import io.didomi.sdk.Vendor
import io.didomi.sdk.VendorRepository
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.common.ButtonThemeHelper
import io.didomi.sdk.common.extension.toHtml
import io.didomi.sdk.config.AppConfiguration
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.config.extension.isEnabled
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.EventsRepository
import io.didomi.sdk.events.PreferencesClickAgreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickVendorAgreeEvent
import io.didomi.sdk.events.PreferencesClickVendorDisagreeEvent
import io.didomi.sdk.resources.DateHelper
import io.didomi.sdk.resources.LanguagesHelper
import io.didomi.sdk.resources.ResourcesHelper
import io.didomi.sdk.resources.StringTransformation
import io.didomi.sdk.utils.ItemsListUtil
import io.didomi.sdk.utils.PreferencesTitleUtil
import io.didomi.sdk.utils.UserChoicesInfoProvider
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

// Switch states used below: 0 = disabled, 1 = undecided, 2 = enabled
@Singleton
internal open class VendorsViewModel @Inject constructor(
    private val apiEvents: ApiEventsRepository,
    private val configuration: ConfigurationRepository,
    private val events: EventsRepository,
    private val languages: LanguagesHelper,
    resourcesHelper: ResourcesHelper,
    private val userChoices: UserChoicesInfoProvider,
    private val vendors: VendorRepository
) : ViewModel() {

    /**
     * Read once on first use, so later configuration changes are not seen. It gates the IAB tag in
     * getVendorNameWithTag and the disclaimer choice in getPrivacyPolicyDisclaimer.
     */
    private val iabEnabled: Boolean by lazy {
        configuration.appConfiguration.app.vendors.iab.isEnabled()
    }

    private val preferencesContent: AppConfiguration.Preferences.Content by lazy {
        configuration.appConfiguration.preferences.content
    }

    /**
     * The repository set is copied and sorted by name, ignoring case, so "alpha" comes before
     * "Beta" and "Beta" before "charlie". It is computed once, and its size also feeds
     * allVendorsText.
     */
    val allRequiredVendors: List<Vendor> by lazy {
        vendors.allRequiredVendors.toList().sortedWith { left, right ->
            left.name.compareTo(right.name, ignoreCase = true)
        }
    }

    /**
     * True if at least one required vendor has a consent or legitimate-interest state to manage.
     * It is computed once, so shouldUseV2 is fixed by the time this is read.
     */
    val shouldHandleAllVendorsState: Boolean by lazy {
        vendors.allRequiredVendors.any {
            shouldHandleState(it)
        }
    }

    val selectedVendor = MutableLiveData<Vendor>()
    val selectedVendorConsentState = MutableLiveData<Int>()
    val selectedVendorLegIntState = MutableLiveData<Int>()
    /**
     * True only while initializeSelectedVendorStates is writing the two state LiveData values.
     * Observers notified during those writes can use it to tell loading apart from a user change.
     */
    var initializingVendorData = false
        private set
    /**
     * Set from the vendor in setSelectedVendor, or posted as true once
     * loadVendorDeviceStorageDisclosures finishes.
     */
    val selectedVendorDeviceStorageDisclosuresLoaded = MutableLiveData<Boolean>()

    val theme: AppConfiguration.Theme by lazy {
        configuration.appConfiguration.theme
    }

    val themeColor: Int by lazy {
        ButtonThemeHelper.calculateThemeColor(theme)
    }

    val highlightBackground: GradientDrawable by lazy {
        ButtonThemeHelper.calculateHighlightBackground(resourcesHelper, theme)
    }

    val highlightTextColor: Int by lazy {
        ButtonThemeHelper.calculateHighlightTextColor(theme)
    }

    val linkColor: Int by lazy {
        ButtonThemeHelper.calculateLinkColor(theme)
    }

    val isLinkColorSet: Boolean by lazy {
        ButtonThemeHelper.isLinkColorSet(theme)
    }

    /**
     * Read eagerly when the singleton is constructed, unlike the lazy theme values around it.
     */
    val logoResourceId: Int = Didomi.getInstance().logoResourceId

    /**
     * These getters run again on each access, so they follow the currently selected language.
     */
    val appTitle: String
        get() = PreferencesTitleUtil.getPreferencesTitle(configuration, languages)

    /**
     * Null when the configuration has no textVendors entry. Otherwise the custom translation is
     * parsed as HTML.
     */
    val text: Spanned?
        get() = preferencesContent.textVendors?.let {
            languages.getCustomTranslation(it).toHtml()
        }

    val subText: Spanned?
        get() = preferencesContent.subTextVendors?.let {
            languages.getCustomTranslation(it).toHtml()
        }

    val title: String
        get() = languages.getTranslation("select_partners")

    /**
     * For example, a translation "All partners" with 12 required vendors gives "All partners
     * (12)".
     */
    val allVendorsText: String
        get() = "${languages.getTranslation("all_partners")} (${allRequiredVendors.size})"

    val shouldHideDidomiLogo: Boolean by lazy {
        configuration.appConfiguration.app.shouldHideDidomiLogo
    }

    val shouldUseV2: Boolean by lazy {
        configuration.shouldUseV2()
    }

    fun setSelectedVendorConsentState(consentState: Int) {
        selectedVendorConsentState.value = consentState
    }

    /**
     * Builds the switch states from the user-choices sets. It must run before the detail view
     * reads selectedVendorConsentState or selectedVendorLegIntState.
     */
    fun initializeSelectedVendorStates(selectedVendor: Vendor) {
        initializingVendorData = true

        // Legitimate interest has no undecided value: any vendor that is not in the disabled set
        // shows as 2.
        setSelectedVendorLegIntState(
            if (userChoices.disabledLegIntVendors.contains(selectedVendor)) {
                0
            } else {
                2
            }
        )

        // Consent can take three values. Membership in the disabled set is checked first, and a
        // vendor in neither set is 1.
        setSelectedVendorConsentState(
            if (userChoices.disabledConsentVendors.contains(selectedVendor)) {
                0
            } else if (userChoices.enabledConsentVendors.contains(selectedVendor)) {
                2
            } else {
                1
            }
        )
        initializingVendorData = false
    }

    fun setSelectedVendorLegIntState(legIntState: Int) {
        selectedVendorLegIntState.value = legIntState
    }

    /**
     * A vendor whose disclosures are already complete is marked loaded at once, so no background
     * load is needed for it.
     */
    fun setSelectedVendor(vendor: Vendor) {
        selectedVendor.value = vendor
        selectedVendorDeviceStorageDisclosuresLoaded.value =
            vendor.isDeviceStorageDisclosureComplete
    }

    val saveButtonLabel: String
        get() = languages.getCustomTranslationWithDefault(preferencesContent.save, "save_11a80ec3")

    val additionalDataProcessingTitle: String
        get() = languages.getTranslation("additional_data_processing")

    val consentDataProcessingTitle: String
        get() = languages.getTranslation("data_processing_based_consent")

    val essentialPurposesTitle: String
        get() = languages.getTranslation("required_data_processing")

    val cookieSectionTitle: String
        get() = languages.getTranslation("device_storage")

    val legitimateInterestDataProcessingTitle: String
        get() = languages.getTranslation("data_processing_based_legitimate_interest")

    fun hasLoadedVendorDeviceStorageDisclosures(): Boolean {
        return selectedVendorDeviceStorageDisclosuresLoaded.value == true
    }

    /**
     * Runs on the SDK executor, off the main thread, which is why postValue is used rather than
     * setValue. It does not change selectedVendor.
     */
    fun loadVendorDeviceStorageDisclosures(vendor: Vendor) {
        DidomiExecutor.getInstance().execute {
            configuration.completeVendorDeviceStorageDisclosures(vendor)
            selectedVendorDeviceStorageDisclosuresLoaded.postValue(true)
        }
    }

    fun triggerEvent(event: Event) {
        events.triggerEvent(event)
    }

    /**
     * Returns the plain name when the vendor is not IAB or IAB is disabled. Otherwise the text is
     * the name, a space, and the tag string. The space is covered by the margin bitmap and the tag
     * text by the tag bitmap.
     */
    fun getVendorNameWithTag(
        context: Context,
        vendor: Vendor,
        iabTagMargin: Bitmap,
        iabTagBitmap: Bitmap
    ): CharSequence {
        val vendorName = vendor.name
        if (!vendor.isIABVendor || !iabEnabled) {
            return vendorName
        }

        val spanText = SpannableString(
            "$vendorName ${context.resources.getString(R.string.didomi_iab_tag)}"
        )

        // For the name "Acme" (length 4), the margin span covers [4,5) and the tag span covers [5,
        // end).
        spanText.setSpan(
            ImageSpan(context, iabTagMargin),
            vendorName.length,
            vendorName.length + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanText.setSpan(
            ImageSpan(context, iabTagBitmap),
            vendorName.length + 1,
            spanText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spanText
    }

    /**
     * Returns null when none of the vendor's consent purposes resolve. Otherwise it returns a pair
     * of [section title, joined purpose list].
     */
    fun getConsentDataProcessingDescription(vendor: Vendor): Array<String>? {
        val dataProcessings = getConsentPurposes(vendor)
        if (dataProcessings.isEmpty()) {
            return null
        }
        val dataProcessingsList =
            ItemsListUtil.dataProcessingsListToString(languages, dataProcessings)
        return arrayOf(consentDataProcessingTitle, dataProcessingsList)
    }

    /**
     * Purpose ids that the repository does not know are dropped rather than shown.
     */
    internal fun getConsentPurposes(vendor: Vendor): List<Purpose> {
        return vendor.purposeIds
            .mapNotNull { findPurpose(it) }
    }

    /**
     * Outside v2 this is false even if the vendor has additional processing.
     * getAdditionalDataProcessingText itself does not check v2.
     */
    fun shouldShowAdditionalDataProcessing(vendor: Vendor): Boolean {
        if (configuration.shouldUseV2()) {
            val additionalDataProcessing = vendors.getRequiredAdditionalDataProcessing(vendor)
            return additionalDataProcessing.isNotEmpty()
        }
        return false
    }

    fun getAdditionalDataProcessingText(vendor: Vendor): String {
        val additionalDataProcessing = vendors.getRequiredAdditionalDataProcessing(vendor)

        return ItemsListUtil.dataProcessingsListToString(languages, additionalDataProcessing)
    }

    val selectedLocale: Locale
        get() = languages.selectedLocale

    fun getEssentialPurposesListText(vendor: Vendor): String {
        val essentialPurposes = vendors.getEssentialPurposes(vendor)
        return ItemsListUtil.dataProcessingsListToString(languages, essentialPurposes)
    }

    /**
     * Mirrors the consent description, with legitimate-interest purposes and title. It returns
     * null when none resolve.
     */
    fun getLegitimateInterestDataProcessingDescription(vendor: Vendor): Array<String>? {
        val dataProcessings = getLegIntPurposes(vendor)
        if (dataProcessings.isEmpty()) {
            return null
        }
        val dataProcessingsList =
            ItemsListUtil.dataProcessingsListToString(
                languages,
                dataProcessings
            )
        return arrayOf(legitimateInterestDataProcessingTitle, dataProcessingsList)
    }

    internal fun getLegIntPurposes(vendor: Vendor): List<Purpose> {
        return vendor.legIntPurposeIds
            .mapNotNull { findPurpose(it) }
    }

    /**
     * Fills {name} and {policyUrl} in the translation, using an empty string for a missing policy
     * URL. The IAB policy macro is added only when both the vendor and configuration are IAB.
     */
    fun getPrivacyPolicyDisclaimer(vendor: Vendor): String {
        val iab = vendor.isIABVendor && iabEnabled
        val baseKey = if (iab) "iab_vendor_disclaimer" else "non_iab_vendor_disclaimer"
        val extraReplacements = hashMapOf<String, String>().apply {
            this["{name}"] = vendor.name
            this["{policyUrl}"] = vendor.privacyPolicyUrl.orEmpty()
            if (iab) this["{IABPolicyUrl}"] =
                "https://iabeurope.eu/transparency-consent-framework/"
        }

        return languages.getTranslation(
            key = baseKey,
            additionalMacros = extraReplacements
        )
    }

    /**
     * A null duration returns only the other-storage text, which is null when non-cookie access is
     * not used. A positive duration gives the humanized vendor text with a period added. Zero or
     * negative gives the browsing-session text. When non-cookie access is used, the two parts are
     * joined with a space.
     */
    fun getCookieDisclaimer(vendor: Vendor): String? {
        val extraReplacements = hashMapOf("{vendorName}" to vendor.name)
        val storageDuration = vendor.cookieMaxAgeSeconds

        var otherStorageDisclaimer: String? = null
        if (vendor.usesNonCookieAccess) {
            otherStorageDisclaimer = languages.getTranslatedText("other_means_of_storage")
        }

        if (storageDuration == null) {
            // There is no storage duration defined
            return otherStorageDisclaimer
        }

        val storageDurationDisclaimer = if (storageDuration > 0L) {
            extraReplacements["{humanizedStorageDuration}"] =
                DateHelper.getDurationLabelWithSecondsIfNeeded(languages, storageDuration)

            // For example, 86400 seconds is humanized by DateHelper and substituted into
            // {humanizedStorageDuration}.
            val translation = languages.getTranslatedText(
                "vendor_storage_duration",
                StringTransformation.NONE,
                extraReplacements
            )

            "$translation."
        } else {
            languages.getTranslatedText(
                "browsing_session_storage_duration",
                StringTransformation.NONE,
                extraReplacements
            )
        }

        if (otherStorageDisclaimer != null) return String.format(
            "%s %s",
            storageDurationDisclaimer,
            otherStorageDisclaimer
        )

        return storageDurationDisclaimer
    }

    /**
     * All four sets are cleared first, so vendors with no handled state end up in no set. For
     * status 1, consent vendors go into neither consent set (undecided), while legitimate interest
     * goes into the enabled set, because only 0 disables it.
     */
    fun updateAllVendors(status: Int) {
        userChoices.enabledConsentVendors.clear()
        userChoices.disabledConsentVendors.clear()
        userChoices.enabledLegIntVendors.clear()
        userChoices.disabledLegIntVendors.clear()

        allRequiredVendors.forEach { vendor ->
            if (shouldHandleConsentState(vendor)) {
                when (status) {
                    0 -> userChoices.disabledConsentVendors.add(vendor)
                    2 -> userChoices.enabledConsentVendors.add(vendor)
                }
            }

            if (shouldHandleLegitimateInterestState(vendor)) {
                when (status) {
                    0 -> userChoices.disabledLegIntVendors.add(vendor)
                    else -> userChoices.enabledLegIntVendors.add(vendor)
                }
            }
        }
    }

    /**
     * A vendor counts as enabled when its consent is explicitly enabled and its legitimate
     * interest is not disabled. Vendors with neither state never block, and an empty list returns
     * true.
     */
    fun allVendorsEnabled(): Boolean {
        allRequiredVendors.forEach { vendor ->
            if (shouldHandleConsentState(vendor) &&
                !userChoices.enabledConsentVendors.contains(vendor)
            ) {
                return false
            } else if (shouldHandleLegitimateInterestState(vendor) &&
                userChoices.disabledLegIntVendors.contains(vendor)
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Unlike allVendorsEnabled, legitimate interest must be explicitly in the disabled set here.
     * Both functions return true when no vendor has a handled state.
     */
    fun allVendorsDisabled(): Boolean {
        allRequiredVendors.forEach { vendor ->
            if (shouldHandleConsentState(vendor) &&
                !userChoices.disabledConsentVendors.contains(vendor)
            ) {
                return false
            } else if (shouldHandleLegitimateInterestState(vendor) &&
                !userChoices.disabledLegIntVendors.contains(vendor)
            ) {
                return false
            }
        }
        return true
    }

    /**
     * A vendor with neither state matches the first branch and returns 2. Example: a v2 vendor
     * with undecided consent and enabled legitimate interest fails both checks and returns 1.
     */
    fun getVendorSwitchStatus(vendor: Vendor): Int {
        return if ((userChoices.enabledConsentVendors.contains(vendor) ||
                !shouldHandleConsentState(vendor)) &&
            (!userChoices.disabledLegIntVendors.contains(vendor) ||
                !shouldHandleLegitimateInterestState(vendor))
        ) {
            2
        } else if ((userChoices.disabledConsentVendors.contains(vendor) ||
                !shouldHandleConsentState(vendor)) &&
            (userChoices.disabledLegIntVendors.contains(vendor) ||
                !shouldHandleLegitimateInterestState(vendor))
        ) {
            0
        } else {
            1
        }
    }

    /**
     * Legitimate interest exists only in v2, and only for vendors that have legitimate-interest
     * purposes.
     */
    fun shouldHandleLegitimateInterestState(vendor: Vendor): Boolean {
        return shouldUseV2 && vendor.legIntPurposeIds.isNotEmpty()
    }

    /**
     * Outside v2 consent is always handled. In v2 it is handled only when the vendor has consent
     * purposes.
     */
    fun shouldHandleConsentState(vendor: Vendor): Boolean {
        return !shouldUseV2 || vendor.purposeIds.isNotEmpty()
    }

    fun shouldHandleState(vendor: Vendor): Boolean {
        return shouldHandleConsentState(vendor) || shouldHandleLegitimateInterestState(vendor)
    }

    /**
     * State 1 fires no click event, but the vendor-changed API event is still sent.
     */
    fun onBulkVendorSwitchWasToggled(state: Int) {
        when (state) {
            0 -> triggerEvent(PreferencesClickDisagreeToAllVendorsEvent())
            2 -> triggerEvent(PreferencesClickAgreeToAllVendorsEvent())
        }
        onVendorSwitchWasToggled()
    }

    fun onVendorSwitchWasToggled() {
        apiEvents.triggerUIActionVendorChangedEvent()
    }

    fun onVendorWasShown() {
        apiEvents.triggerUIActionShownVendorsEvent()
    }

    /**
     * States 0 and 2 update every applicable state and fire one click event. Any other value is
     * ignored.
     */
    fun onGlobalVendorSwitchChanged(vendor: Vendor, state: Int) {
        when (state) {
            0 -> {
                if (shouldHandleConsentState(vendor)) {
                    disableConsent(vendor)
                }
                if (shouldHandleLegitimateInterestState(vendor)) {
                    disableLegInt(vendor)
                }
                triggerEvent(PreferencesClickVendorDisagreeEvent(vendor.id))
            }
            2 -> {
                if (shouldHandleConsentState(vendor)) {
                    enableConsent(vendor)
                }
                if (shouldHandleLegitimateInterestState(vendor)) {
                    enableLegInt(vendor)
                }
                triggerEvent(PreferencesClickVendorAgreeEvent(vendor.id))
            }
            // For undecided, consent is unset and legitimate interest is enabled. An agree event
            // fires only when the vendor has legitimate interest but no consent state, since the
            // switch then acts as a plain enable.
            1 -> {
                val isShouldHandleConsentState = shouldHandleConsentState(vendor)
                if (isShouldHandleConsentState) {
                    unsetConsent(vendor)
                }
                if (shouldHandleLegitimateInterestState(vendor)) {
                    enableLegInt(vendor)
                    if (!isShouldHandleConsentState) {
                        triggerEvent(PreferencesClickVendorAgreeEvent(vendor.id))
                    }
                }
            }
        }
    }

    /**
     * Undecided unsets consent without any click event. This method does not send the
     * vendor-changed API event; onVendorSwitchWasToggled does that.
     */
    fun handleVendorConsentSwitchChanged(vendor: Vendor, consentStatus: Int) {
        when (consentStatus) {
            0 -> {
                disableConsent(vendor)
                triggerEvent(PreferencesClickVendorDisagreeEvent(vendor.id))
            }
            2 -> {
                enableConsent(vendor)
                triggerEvent(PreferencesClickVendorAgreeEvent(vendor.id))
            }
            1 -> unsetConsent(vendor)
        }
    }

    /**
     * The legitimate-interest switch has no undecided value, so any state other than 0 or 2 leaves
     * the choices unchanged.
     */
    fun handleVendorLegIntSwitchChanged(vendor: Vendor, legIntState: Int) {
        when (legIntState) {
            0 -> {
                disableLegInt(vendor)
                triggerEvent(PreferencesClickVendorDisagreeEvent(vendor.id))
            }
            2 -> {
                enableLegInt(vendor)
                triggerEvent(PreferencesClickVendorAgreeEvent(vendor.id))
            }
        }
    }

    /**
     * A null result for an unknown id is what lets the mapNotNull calls skip missing purposes.
     */
    private fun findPurpose(purposeId: String): Purpose? {
        return vendors.getPurpose(purposeId)
    }

    // region user choices

    private fun enableConsent(vendor: Vendor) {
        userChoices.enableConsentVendor(vendor)
    }

    private fun disableConsent(vendor: Vendor) {
        userChoices.disableConsentVendor(vendor)
    }

    private fun enableLegInt(vendor: Vendor) {
        userChoices.enableLegIntVendor(vendor)
    }

    private fun disableLegInt(vendor: Vendor) {
        userChoices.disableLegIntVendor(vendor)
    }

    private fun unsetConsent(vendor: Vendor) {
        userChoices.unsetConsentVendor(vendor)
    }
    // endregion
}
