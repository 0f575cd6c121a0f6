/*
 * Builds the data behind the vendor list and vendor detail screens: translated labels, spans, list
 * items and accessibility text. It reads vendors, purposes and configuration from injected
 * repositories, and it writes the user's consent and legitimate-interest choices into the shared
 * ConsentStore2 sets. Most derived values are lazy, so they are fixed at first access. The detail
 * flow calls selectVendor and refreshToggleStates to fill the LiveData fields, and the
 * accessibility builders and the target-name macro then read those fields. Toggle handlers change
 * the store and publish preference events, and a bulk change also triggers the vendor-changed API
 * event.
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
import androidx.lifecycle.viewModelScope
import io.didomi.sdk.apiEvents.ApiEventsManager
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.PreferencesClickAgreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickVendorAgreeEvent
import io.didomi.sdk.events.PreferencesClickVendorDisagreeEvent
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.SpecialPurpose
import io.didomi.sdk.view.mobile.DidomiToggle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * The class is open, and selectVendor and the two accessibility builders are open, so subclasses
 * can replace them. logoProvider is the only constructor property left public, so views can reach
 * it.
 */
internal open class VendorsViewModel(
    private val apiEventsRepository: ApiEventsManager,
    private val configurationRepository: ConfigurationRepository,
    private val eventsRepository: EventDispatcher,
    private val languagesHelper: LanguagesHelper,
    private val themeProvider: ThemeStyleProvider,
    private val userChoicesInfoProvider: ConsentStore2,
    private val vendorRepository: ConsentDataStore,
    val logoProvider: VendorLogoLoader,
    private val coroutineDispatcher: CoroutineDispatcher
) : ViewModel() {

    companion object

    /**
     * Computed once from the app config. isIabTcfVendor, and through it the vendor titles,
     * subtitles and disclaimer keys, treat a vendor as TCF only when this is true and the vendor's
     * own flag is set.
     */
    private val tcfEnabled by lazy { IabUtils.isGdprWithTcf(configurationRepository.appConfig) }

    /**
     * This is true only while refreshToggleStates writes the two toggle LiveData fields. Observers
     * notified during those writes can read it to tell those writes apart from user input.
     */
    var selectionInProgress = false

    /**
     * The list is sorted by name once. buildVendorList groups it by first letter, and groupBy
     * keeps first-occurrence order, so letter groups appear in this sorted order.
     */
    val vendors: List<InternalVendor> by lazy {
        vendorRepository.getVendors(false).toList().sortedByName()
    }

    // Bulk selection is offered only when there is more than one vendor and at least one has purposes
    val bulkAllowed by lazy { vendors.any { hasAnyPurpose(it) } && vendors.size > 1 }

    /**
     * Decides whether vendor items allow consent toggles and whether they carry the open-details
     * label.
     */
    private val consentRequired by lazy { configurationRepository.isNotMixed }

    /**
     * The isNotEmpty check matters: all() on an empty list returns true, so without it an empty
     * vendor list would count as essential-only.
     */
    private val legIntOnly by lazy { vendors.isNotEmpty() && vendors.all { isEssentialOnly(it) } }

    /**
     * The preferences content block. It supplies the consent text, the legitimate interest text
     * and the configured save button label.
     */
    private val themeConfig by lazy {
        configurationRepository.appConfig.preferences.content
    }

    val lockedFlag by lazy { IabUtils.isLocked(configurationRepository.appConfig) }

    /**
     * The vendor shown in the detail view. While it is unset, labels and macros use an empty
     * string in place of its name.
     */
    val selectedVendor = MutableLiveData<InternalVendor>()

    /**
     * The consent toggle state for the selected vendor. buildConsentActionItem treats null as
     * UNKNOWN.
     */
    val selectedVendorConsentState = MutableLiveData<DidomiToggle.State>()

    /**
     * The legitimate interest toggle state for the selected vendor. buildLegIntActionItem treats
     * null as ENABLED.
     */
    val selectedVendorLegIntState = MutableLiveData<DidomiToggle.State>()

    /**
     * selectVendor seeds this from the vendor's own completeness flag, and
     * fetchDeviceStorageDisclosures posts true once loading returns.
     */
    val deviceStorageComplete = MutableLiveData<Boolean>()

    val deviceStorageEnabled by lazy { configurationRepository.appConfig.app.deviceStorageEnabled }

    fun buildBackToPurposesAccessibility() = Accessibility(
        label = languagesHelper.getTranslation("close"),
        actionDescription = languagesHelper.getTranslation("go_back_to_purposes_list")
    )

    fun buildBackToPartnersAccessibility() = Accessibility(
        label = languagesHelper.getTranslation("close"),
        actionDescription = languagesHelper.getTranslation("go_back_to_partners_list")
    )

    /**
     * Returns null whenever bulkAllowed is false. buildItems depends on this and checks
     * bulkAllowed before its cast.
     */
    fun buildBulkItem(): ListItem3.BulkItem? {
        if (!bulkAllowed) {
            return null
        }
        val allPartnersLabel = buildAllPartnersLabel()
        // The label goes either to the action or to the content description depending on the API level
        val isApi30OrAbove = Build.VERSION.SDK_INT >= 30
        // consentRequired is false only when every vendor is essential-only. The initial toggle
        // state comes from the current store through bulkSelectionState.
        return ListItem3.BulkItem(
            label = allPartnersLabel,
            action = if (isApi30OrAbove) allPartnersLabel else null,
            actionLabels = buildResetAllLabels(),
            selectionLabels = buildConsentStateLabels(),
            contentDescription = if (isApi30OrAbove) null else allPartnersLabel,
            consentRequired = !legIntOnly,
            initialSelectionState = bulkSelectionState()
        )
    }

    /**
     * Used by the consent and legitimate-interest action labels. With no selected vendor,
     * {targetName} becomes an empty string instead of failing.
     */
    protected fun buildTargetNameMacros(): Map<String, String> {
        return mapOf("{targetName}" to (selectedVendor.value?.name ?: ""))
    }

    /**
     * Returns null when the configuration has no consent text. This text goes through toSpanned,
     * while the legitimate interest text below goes through htmlToSpanned.
     */
    fun buildConsentText(): Spanned? {
        return themeConfig.text?.let { content ->
            languagesHelper.getTranslationFromMap(content).toSpanned()
        }
    }

    fun buildLegIntText(): Spanned? {
        return themeConfig.legitimateInterestText?.let { content ->
            languagesHelper.getTranslationFromMap(content).htmlToSpanned()
        }
    }

    /**
     * Example: with 12 vendors the result is the translated all_partners text followed by " (12)".
     */
    fun buildAllPartnersLabel(): String {
        return languagesHelper.getTranslation("all_partners") + " (" + vendors.size + ")"
    }

    fun buildPartnersTitle(): String {
        return LanguageTextResolver.resolveText(configurationRepository, languagesHelper)
    }

    fun buildSelectPartnersLabel() = languagesHelper.getTranslation("select_partners")

    /**
     * Passes the configured label map along with a fallback translation key.
     */
    fun buildSaveLabel() =
        languagesHelper.getTranslationForLanguage(themeConfig.saveButtonLabel, "save_11a80ec3")

    fun buildSaveAndBackItem() = Accessibility(
        label = buildSaveLabel(),
        actionDescription = languagesHelper.getTranslation("save_vendor_and_back_to_purpose")
    )

    fun buildAdditionalProcessingLabel() = languagesHelper.getTranslation("additional_data_processing")

    fun buildConsentBasedLabel() = languagesHelper.getTranslation("data_processing_based_consent")

    fun buildRequiredProcessingLabel() = languagesHelper.getTranslation("required_data_processing")

    fun buildDeviceStorageLabel() = languagesHelper.getTranslation("device_storage")

    fun buildLegIntLabel() = languagesHelper.getTranslation("data_processing_based_legitimate_interest")

    fun buildUserInformationItem() = Accessibility(
        label = buildUserInformationTitle(),
        actionDescription = languagesHelper.getTranslation("access_user_information")
    )

    fun buildUserInformationTitle() = languagesHelper.getTranslation("user_information_title")

    fun buildPrivacyPolicyLabel() = languagesHelper.getTranslation("link_privacy_policy")

    fun buildIabTcfLinkLabel() = languagesHelper.getTranslation("link_iab_tcf_website")

    protected fun buildDataCategoriesLabel() = languagesHelper.getTranslation("categories_of_data")

    protected fun buildLegitimateInterestLabel() = languagesHelper.getTranslation("legitimate_interest")

    /**
     * ENABLED is tested first. With an empty vendor list both all() checks are true, and the
     * result is ENABLED. A mix of enabled and disabled vendors gives UNKNOWN.
     */
    fun bulkSelectionState(): DidomiToggle.State {
        return when {
            areAllVendorsConsented() -> DidomiToggle.State.ENABLED
            areAllVendorsDisabled() -> DidomiToggle.State.DISABLED
            else -> DidomiToggle.State.UNKNOWN
        }
    }

    fun setSelectedVendorConsentStateValue(selectedVendorConsentState: DidomiToggle.State) {
        this.selectedVendorConsentState.value = selectedVendorConsentState
    }

    /**
     * Derives both toggles from the store. Legitimate interest is ENABLED unless the vendor is in
     * the disabled set. Consent is UNKNOWN unless the vendor is in one of the two consent sets,
     * and the disabled set is checked first.
     */
    fun refreshToggleStates(vendor: InternalVendor) {
        // Setting value on MutableLiveData delivers to active observers synchronously on the main
        // thread, so those observers see this flag raised.
        selectionInProgress = true
        selectedVendorLegIntState.value = if (userChoicesInfoProvider.disabledLegIntVendors.contains(vendor)) {
            DidomiToggle.State.DISABLED
        } else {
            DidomiToggle.State.ENABLED
        }
        selectedVendorConsentState.value = when {
            userChoicesInfoProvider.disabledConsentVendors.contains(vendor) -> DidomiToggle.State.DISABLED
            userChoicesInfoProvider.enabledConsentVendors.contains(vendor) -> DidomiToggle.State.ENABLED
            else -> DidomiToggle.State.UNKNOWN
        }
        selectionInProgress = false
    }

    fun setSelectedVendorLegIntStateValue(selectedVendorLegIntState: DidomiToggle.State) {
        this.selectedVendorLegIntState.value = selectedVendorLegIntState
    }

    /**
     * The vendor is set before the completeness flag, so an observer of deviceStorageComplete can
     * already read the new vendor.
     */
    open fun selectVendor(vendor: InternalVendor) {
        selectedVendor.value = vendor
        deviceStorageComplete.value = vendor.isDeviceStorageDisclosureComplete()
    }

    /**
     * An unset LiveData reads as false.
     */
    fun getDeviceStorageComplete() = deviceStorageComplete.value ?: false

    /**
     * Runs on the injected dispatcher inside viewModelScope, so the job is cancelled with the
     * ViewModel. postValue is used because the coroutine may be off the main thread. If the load
     * throws, true is never posted.
     */
    fun fetchDeviceStorageDisclosures(vendor: InternalVendor) {
        viewModelScope.launch(coroutineDispatcher) {
            configurationRepository.loadDeviceStorageDisclosures(vendor)
            deviceStorageComplete.postValue(true)
        }
    }

    fun publishEvent(event: Event) {
        eventsRepository.triggerEvent(event)
    }

    fun isIabTcfVendor(vendor: InternalVendor): Boolean {
        return tcfEnabled && vendor.isIabVendor
    }

    /**
     * TCF vendors get the badge text after a tab gap, and only the badge is coloured with the
     * secondary text colour and made bold. Other vendors get their decoded name without spans.
     */
    fun buildVendorTitle(vendor: InternalVendor): CharSequence {
        if (isIabTcfVendor(vendor)) {
            val nameUnescaped = vendor.name.decodeAmpersands()
            // The non-breaking space keeps both words of the badge together when the title wraps.
            val titleString = String.format("%s \t\t %s", nameUnescaped, "IAB\u00A0TCF")
            return SpannableString(titleString).also { spannable: SpannableString ->
                val start = titleString.length - "IAB\u00A0TCF".length
                val end = titleString.length
                // Inclusive flags let the spans extend over text inserted at either edge.
                val flags = Spanned.SPAN_INCLUSIVE_INCLUSIVE
                spannable.setSpan(
                    ForegroundColorSpan(themeProvider.getSecondaryTextColorValue()),
                    start,
                    end,
                    flags
                )
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    end,
                    flags
                )
            }
        } else {
            return vendor.name.decodeAmpersands()
        }
    }

    /**
     * Returns null when none of the vendor's purpose ids resolve, so callers can omit the section.
     */
    fun buildPurposesRow(vendor: InternalVendor): Pair<String, List<ConfigItem>>? {
        val purposes = getVendorPurposes(vendor)
        if (purposes.isEmpty()) {
            return null
        }
        return buildConsentBasedLabel() to buildRetentionItems(purposes, vendor.dataRetention)
    }

    fun getVendorPurposes(vendor: InternalVendor): List<InternalPurpose> {
        // Ids with no matching purpose in the repository are skipped.
        return vendor.purposeIds.mapNotNull { id -> findPurpose(id) }
    }

    fun hasDeviceStorageDisclosures(vendor: InternalVendor): Boolean {
        // A vendor with no disclosures object, or with both lists null or empty, is reported as
        // having none.
        val disclosures = vendor.deviceStorageDisclosures ?: return false
        return !disclosures.disclosuresList.isNullOrEmpty() || !disclosures.sdksList.isNullOrEmpty()
    }

    fun hasValidDeviceStorageDisclosureUrl(vendor: InternalVendor): Boolean {
        val deviceStorageDisclosureUrl = vendor.deviceStorageDisclosureUrl
        return deviceStorageDisclosureUrl.isValidUrl() && !deviceStorageDisclosureUrl.isExcludedUrl()
    }

    /**
     * A null URL is replaced by an empty string before the link is created.
     */
    fun buildDeviceStorageLinkText(vendor: InternalVendor) = createLink(
        buildDeviceStorageLinkLabel(), vendor.deviceStorageDisclosureUrl ?: ""
    )

    /**
     * Returns null when the repository reports no additional data processing for this vendor.
     * Otherwise the items are sorted and annotated with retention like the other purpose rows.
     */
    fun buildFeatureSetRow(vendor: InternalVendor): Pair<String, List<ConfigItem>>? {
        val features = vendorRepository.getAdditionalDataProcessing(vendor)
        if (features.isEmpty()) {
            return null
        }
        return buildAdditionalProcessingLabel() to buildRetentionItems(features, vendor.dataRetention)
    }

    /**
     * Same shape as buildFeatureSetRow, but uses the repository's required data processing and the
     * required-processing header.
     */
    fun buildPurposeSetRow(vendor: InternalVendor): Pair<String, List<ConfigItem>>? {
        val purposes = vendorRepository.getRequiredDataProcessing(vendor)
        if (purposes.isEmpty()) {
            return null
        }
        return buildRequiredProcessingLabel() to buildRetentionItems(purposes, vendor.dataRetention)
    }

    /**
     * Returns null when no legitimate interest purpose id resolves.
     */
    fun buildLegIntPurposesRow(vendor: InternalVendor): Pair<String, List<ConfigItem>>? {
        val purposes = getLegIntPurposes(vendor)
        if (purposes.isEmpty()) {
            return null
        }
        return buildLegIntLabel() to buildRetentionItems(purposes, vendor.dataRetention)
    }

    /**
     * Returns null when the vendor has no data categories. Descriptions are trimmed and names are
     * kept as they are.
     */
    fun buildDataCategoriesRow(vendor: InternalVendor): Pair<String, List<DataCategoryItem>>? {
        val dataCategories = vendorRepository.getDataCategoriesOf(vendor)
        if (dataCategories.isEmpty()) {
            return null
        }
        val header = buildDataCategoriesLabel()
        val bullets = dataCategories.map { dataCategory ->
            DataCategoryItem(
                dataCategory.name,
                dataCategory.description.trim()
            )
        }
        return header to bullets
    }

    fun getLegIntPurposes(vendor: InternalVendor): List<InternalPurpose> {
        return vendor.legIntPurposeIds.mapNotNull { id -> findPurpose(id) }
    }

    /**
     * The translation key depends on TCF membership and on whether the vendor declares a
     * legitimate interest claim. The vendor name fills {name}, and the result passes through
     * sanitizeHtml.
     */
    fun buildDisclaimer(vendor: InternalVendor): String {
        val key = getDisclaimerKey(vendor)
        val macros = mapOf("{name}" to vendor.name)
        return languagesHelper.getTranslation(key, macros = macros).sanitizeHtml()
    }

    /**
     * Appends a fixed suffix to the label and underlines the whole string, suffix included.
     */
    fun buildIabTransparencyLink() =
        SpannableString(buildVendorIabTransparencyLabel() + "[\u00A7]").apply {
            setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    fun getIabPolicyUrl(): String {
        return "https://iabeurope.eu/iab-europe-transparency-consent-framework-policies/"
    }

    /**
     * A non-blank vendor URL is returned directly. Otherwise it passes the current language tag,
     * the default language code and "en" to findUrlForLanguage, and returns the privacy entry or
     * null.
     */
    fun getVendorPrivacyPolicyUrl(vendor: InternalVendor): String? {
        if (vendor.privacyPolicyUrl.isNullOrBlank().not()) {
            return vendor.privacyPolicyUrl
        }
        val languageTag = languagesHelper.getLanguageTag()
        val defaultLanguageCode = languagesHelper.getDefaultLanguageCode()
        val urls = findUrlForLanguage(vendor, languageTag, defaultLanguageCode, "en")
        return urls?.privacy
    }

    fun buildPrivacyPolicyButtonTitle(vendor: InternalVendor): String {
        return languagesHelper.getTranslation(
            "vendor_privacy_policy_button_title",
            macros = mapOf("{vendorName}" to vendor.name)
        )
    }

    fun buildPrivacyPolicyLinkText(vendor: InternalVendor) =
        SpannableString(buildPrivacyPolicyButtonTitle(vendor) + "[\u00A7]").apply {
            setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    /**
     * Uses the same language lookup as getVendorPrivacyPolicyUrl, but has no vendor-level URL that
     * takes precedence.
     */
    fun getLegIntClaimUrl(vendor: InternalVendor): String? {
        val languageTag = languagesHelper.getLanguageTag()
        val defaultLanguageCode = languagesHelper.getDefaultLanguageCode()
        val urls = findUrlForLanguage(vendor, languageTag, defaultLanguageCode, "en")
        return urls?.legIntClaim
    }

    fun buildLegitimateInterestLink() =
        SpannableString(buildLegitimateInterestLabel() + "[\u00A7]").apply {
            setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    /**
     * Returns null when the vendor has no cookie max age and does not use non-cookie access.
     * Example: 3600 seconds with non-cookie access gives the humanized duration sentence, a
     * period, a space, then the other-means text. Zero or negative ages use the browsing-session
     * text and add no period.
     */
    fun buildStorageInfo(vendor: InternalVendor): String? {
        // Mutable because the humanized duration macro is added only for positive ages.
        val macros = mutableMapOf("{vendorName}" to vendor.name)
        val cookieMaxAgeSeconds = vendor.cookieMaxAgeSeconds
        val nonCookieText = if (vendor.usesNonCookieAccess) {
            languagesHelper.getTextOrNull("other_means_of_storage")
        } else {
            null
        }
        if (cookieMaxAgeSeconds == null) {
            return nonCookieText
        }
        val durationText = if (cookieMaxAgeSeconds > 0L) {
            macros["{humanizedStorageDuration}"] =
                StorageDurationFormatter.humanizeSeconds(languagesHelper, cookieMaxAgeSeconds)
            languagesHelper.getTranslationWithOptions("vendor_storage_duration", LangOptions.NONE, macros) + "."
        } else {
            languagesHelper.getTranslationWithOptions("browsing_session_storage_duration", LangOptions.NONE, macros)
        }
        if (nonCookieText != null) {
            return String.format("%s %s", durationText, nonCookieText)
        }
        return durationText
    }

    /**
     * All four store sets are cleared first, so vendors outside every branch end up with no
     * recorded choice. Consent is recorded only for ENABLED or DISABLED, so UNKNOWN leaves it
     * cleared. Legitimate interest treats every status except DISABLED, UNKNOWN included, as
     * enabled.
     */
    fun setAllVendorsState(status: DidomiToggle.State) {
        userChoicesInfoProvider.enabledConsentVendors.clear()
        userChoicesInfoProvider.disabledConsentVendors.clear()
        userChoicesInfoProvider.enabledLegIntVendors.clear()
        userChoicesInfoProvider.disabledLegIntVendors.clear()
        vendors.forEach { vendor ->
            if (hasPurposes(vendor)) {
                if (status == DidomiToggle.State.DISABLED) {
                    userChoicesInfoProvider.disabledConsentVendors.add(vendor)
                } else if (status == DidomiToggle.State.ENABLED) {
                    userChoicesInfoProvider.enabledConsentVendors.add(vendor)
                }
            }
            if (hasLegIntPurposes(vendor)) {
                if (status == DidomiToggle.State.DISABLED) {
                    userChoicesInfoProvider.disabledLegIntVendors.add(vendor)
                } else {
                    userChoicesInfoProvider.enabledLegIntVendors.add(vendor)
                }
            }
        }
    }

    /**
     * Returns true for an empty vendor list.
     */
    fun areAllVendorsConsented(): Boolean {
        return vendors.all { vendor -> isVendorEnabled(vendor) }
    }

    fun areAllVendorsDisabled(): Boolean {
        return vendors.all { vendor -> isVendorDisabled(vendor) }
    }

    /**
     * Enabled is tested before disabled. A vendor with neither kind of purpose passes both tests
     * and so reports ENABLED.
     */
    fun getVendorState(vendor: InternalVendor): DidomiToggle.State {
        return when {
            isVendorEnabled(vendor) -> DidomiToggle.State.ENABLED
            isVendorDisabled(vendor) -> DidomiToggle.State.DISABLED
            else -> DidomiToggle.State.UNKNOWN
        }
    }

    fun hasLegIntPurposes(vendor: InternalVendor) = vendor.legIntPurposeIds.isNotEmpty()

    fun hasPurposes(vendor: InternalVendor) = vendor.purposeIds.isNotEmpty()

    fun hasLegIntOnly(vendor: InternalVendor) =
        hasLegIntPurposes(vendor) && !hasPurposes(vendor)

    fun hasAnyPurpose(vendor: InternalVendor) =
        hasPurposes(vendor) || hasLegIntPurposes(vendor)

    /**
     * The action and state label lists are indexed by the state's ordinal, so their order must
     * follow the declaration order of DidomiToggle.State. With no state set, UNKNOWN is used.
     */
    open fun buildConsentActionItem(): Accessibility {
        val consentStateIndex = (selectedVendorConsentState.value ?: DidomiToggle.State.UNKNOWN).ordinal
        return Accessibility(
            label = "${buildConsentBasedLabel()}, ${selectedVendor.value?.name ?: ""}",
            actionDescription = buildConsentActionLabels()[consentStateIndex],
            stateDescription = buildConsentStateLabels()[consentStateIndex]
        )
    }

    /**
     * The state defaults to ENABLED. Any other state selects the action label at UNKNOWN's
     * ordinal, while the state description is indexed by the actual state.
     */
    open fun buildLegIntActionItem(): Accessibility {
        val state = selectedVendorLegIntState.value ?: DidomiToggle.State.ENABLED
        val stateIndex = if (state == DidomiToggle.State.ENABLED) state.ordinal else DidomiToggle.State.UNKNOWN.ordinal
        return Accessibility(
            label = "${buildLegIntLabel()}, ${selectedVendor.value?.name ?: ""}",
            actionDescription = buildLegIntActionLabels()[stateIndex],
            stateDescription = buildConsentStateLabels()[state.ordinal]
        )
    }

    /**
     * Publishes only the click event and does not touch the store. UNKNOWN publishes no click
     * event, but every call still triggers the vendor-changed API event.
     */
    fun onBulkStateChanged(state: DidomiToggle.State) {
        when (state) {
            DidomiToggle.State.DISABLED -> publishEvent(PreferencesClickDisagreeToAllVendorsEvent())
            DidomiToggle.State.ENABLED -> publishEvent(PreferencesClickAgreeToAllVendorsEvent())
            else -> Unit
        }
        sendVendorChangedEvent()
    }

    fun sendVendorChangedEvent() {
        apiEventsRepository.triggerVendorChangedEvent()
    }

    fun sendVendorsViewedEvent() {
        apiEventsRepository.triggerVendorsViewedEvent()
    }

    /**
     * Applies a whole-row toggle to both legal bases. Each basis is changed only when the vendor
     * has purposes of that kind.
     */
    fun onVendorStateChanged(vendor: InternalVendor, state: DidomiToggle.State) {
        when (state) {
            DidomiToggle.State.DISABLED -> {
                if (hasPurposes(vendor)) {
                    markVendorDisagreed(vendor)
                }
                if (hasLegIntPurposes(vendor)) {
                    markLegIntDisagreed(vendor)
                }
                publishEvent(PreferencesClickVendorDisagreeEvent(vendor.id))
            }
            DidomiToggle.State.ENABLED -> {
                if (hasPurposes(vendor)) {
                    markVendorAgreed(vendor)
                }
                if (hasLegIntPurposes(vendor)) {
                    markLegIntAgreed(vendor)
                }
                publishEvent(PreferencesClickVendorAgreeEvent(vendor.id))
            }
            // A reset clears consent but re-enables legitimate interest. The agree event is sent
            // only when the vendor has legitimate interest purposes and no consent purposes,
            // because in that case the reset leaves the vendor fully enabled.
            DidomiToggle.State.UNKNOWN -> {
                val hasPurposes = hasPurposes(vendor)
                if (hasPurposes) {
                    clearVendorState(vendor)
                }
                if (hasLegIntPurposes(vendor)) {
                    markLegIntAgreed(vendor)
                    if (hasPurposes.not()) {
                        publishEvent(PreferencesClickVendorAgreeEvent(vendor.id))
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * Unlike onVendorStateChanged, this changes consent only and publishes no event on reset.
     */
    fun onConsentStateChanged(vendor: InternalVendor, consentStatus: DidomiToggle.State) {
        when (consentStatus) {
            DidomiToggle.State.DISABLED -> {
                markVendorDisagreed(vendor)
                publishEvent(PreferencesClickVendorDisagreeEvent(vendor.id))
            }
            DidomiToggle.State.ENABLED -> {
                markVendorAgreed(vendor)
                publishEvent(PreferencesClickVendorAgreeEvent(vendor.id))
            }
            DidomiToggle.State.UNKNOWN -> clearVendorState(vendor)
            else -> Unit
        }
    }

    /**
     * UNKNOWN and any other state leave the store unchanged and publish nothing.
     */
    fun onLegIntStateChanged(vendor: InternalVendor, legIntState: DidomiToggle.State) {
        when (legIntState) {
            DidomiToggle.State.DISABLED -> {
                markLegIntDisagreed(vendor)
                publishEvent(PreferencesClickVendorDisagreeEvent(vendor.id))
            }
            DidomiToggle.State.ENABLED -> {
                markLegIntAgreed(vendor)
                publishEvent(PreferencesClickVendorAgreeEvent(vendor.id))
            }
            else -> Unit
        }
    }

    /**
     * Vendors without any purposes get a null consentState. Details are allowed unless the vendor
     * itself or the whole list is essential-only.
     */
    fun buildVendorToggleItem(vendor: InternalVendor) =
        ListItem3.VendorItem.DetailedInfo(
            title = buildVendorTitle(vendor),
            info = buildVendorSubtitle(vendor),
            consentState = if (hasAnyPurpose(vendor)) getVendorState(vendor) else null,
            allowDetails = isEssentialOnly(vendor).not() && legIntOnly.not()
        )

    fun buildVendorItem(vendor: InternalVendor) = ListItem3.VendorItem(
        vendor = vendor,
        showMoreLabel = if (consentRequired) buildOpenDetailsLabel() else null,
        actionLabels = buildResetVendorLabels(),
        selectionLabels = buildConsentStateLabels(),
        allowBulk = bulkAllowed,
        allowConsent = consentRequired,
        allowLegInt = legIntOnly,
        info = buildVendorToggleItem(vendor)
    )

    /**
     * Builds the header first, then the bulk row when allowed, then the indexed vendor list.
     * buildBulkItem returns null only when bulkAllowed is false, and the surrounding check
     * excludes that case.
     */
    fun buildItems(): List<ListItem3> {
        return buildList {
            add(
                ListItem3.HeaderItem(
                    title = buildSelectPartnersLabel(),
                    sections = buildConsentText(),
                    callToAction = buildUserInformationItem(),
                    ctaLabel = buildUserInformationTitle()
                )
            )
            if (bulkAllowed) {
                add(buildBulkItem() as ListItem3.BulkItem)
            }
            addAll(buildVendorList())
        }
    }

    /**
     * The order is reset, disable, enable, the same as in buildResetVendorLabels and
     * buildConsentActionLabels.
     */
    private fun buildResetAllLabels(): List<String> {
        return listOf(
            languagesHelper.getTranslation("reset_all_partners"),
            languagesHelper.getTranslation("disable_all_partners"),
            languagesHelper.getTranslation("enable_all_partners")
        )
    }

    private fun buildResetVendorLabels(): List<String> {
        return listOf(
            languagesHelper.getTranslation("reset_this_partner"),
            languagesHelper.getTranslation("disable_this_partner"),
            languagesHelper.getTranslation("enable_this_partner")
        )
    }

    private fun buildOpenDetailsLabel(): String {
        return languagesHelper.getTranslation("open_partner_details")
    }

    /**
     * The order is disabled, enabled, unspecified. The accessibility builders index this list by
     * state ordinal.
     */
    private fun buildConsentStateLabels(): List<String> {
        return listOf(
            languagesHelper.getTranslation("disabled"),
            languagesHelper.getTranslation("enabled"),
            languagesHelper.getTranslation("unspecified")
        )
    }

    private fun buildConsentActionLabels(): List<String> {
        return listOf(
            languagesHelper.getTranslation("reset_consent_action", macros = buildTargetNameMacros()),
            languagesHelper.getTranslation("disable_consent_action", macros = buildTargetNameMacros()),
            languagesHelper.getTranslation("enable_consent_action", macros = buildTargetNameMacros())
        )
    }

    private fun buildLegIntActionLabels(): List<String> {
        return listOf(
            languagesHelper.getTranslation("enable_li_action", macros = buildTargetNameMacros()),
            languagesHelper.getTranslation("disable_li_action", macros = buildTargetNameMacros()),
            languagesHelper.getTranslation("enable_li_action", macros = buildTargetNameMacros())
        )
    }

    private fun buildDeviceStorageLinkLabel() = languagesHelper.getTranslation("device_storage_link")

    private fun buildVendorIabTransparencyLabel() =
        languagesHelper.getTranslation("vendor_iab_transparency_button_title")

    private fun findPurpose(id: String): InternalPurpose? {
        return vendorRepository.getPurposeById(id)
    }

    /**
     * A stricter form of isIabTcfVendor that also requires the vendor's legitimate interest claim
     * flag.
     */
    private fun isLegIntClaimAvailable(vendor: InternalVendor): Boolean {
        return tcfEnabled && vendor.isIabVendor && vendor.hasLegIntClaim
    }

    /**
     * Example: a TCF vendor named "Ab" gives "Ab, " followed by the badge text, with no spans.
     * Other vendors get only the decoded name.
     */
    private fun buildVendorSubtitle(vendor: InternalVendor): String {
        if (!isIabTcfVendor(vendor)) return vendor.name.decodeAmpersands()
        val name = vendor.name.decodeAmpersands()
        return String.format("%s, %s", name, "IAB\u00A0TCF")
    }

    /**
     * The claim check comes first because any vendor that passes it would also pass the plain TCF
     * check.
     */
    private fun getDisclaimerKey(vendor: InternalVendor): String {
        return when {
            isLegIntClaimAvailable(vendor) -> "iab_vendor_disclaimer_li"
            isIabTcfVendor(vendor) -> "iab_vendor_disclaimer"
            else -> "non_iab_vendor_disclaimer"
        }
    }

    private fun markVendorAgreed(vendor: InternalVendor) {
        userChoicesInfoProvider.enableVendorConsent(vendor)
    }

    private fun markVendorDisagreed(vendor: InternalVendor) {
        userChoicesInfoProvider.disableVendorConsent(vendor)
    }

    private fun markLegIntAgreed(vendor: InternalVendor) {
        userChoicesInfoProvider.enableVendorLegInt(vendor)
    }

    private fun markLegIntDisagreed(vendor: InternalVendor) {
        userChoicesInfoProvider.disableVendorLegInt(vendor)
    }

    /**
     * Calls only the store's consent reset. Callers handle legitimate interest separately.
     */
    private fun clearVendorState(vendor: InternalVendor) {
        userChoicesInfoProvider.resetVendorConsent(vendor)
    }

    /**
     * A vendor is enabled when consent is given or not applicable, and its legitimate interest is
     * not in the disabled set or not applicable. Example: a consent-only vendor in
     * enabledConsentVendors gives true. A legitimate-interest-only vendor absent from
     * disabledLegIntVendors also gives true. The legIntOnly clause adds the whole-list
     * essential-only case.
     */
    private fun isVendorEnabled(vendor: InternalVendor): Boolean {
        val hasExplicitPurposes = hasPurposes(vendor)
        val hasLegIntPurposes = hasLegIntPurposes(vendor)

        val explicitlyConsented = userChoicesInfoProvider.enabledConsentVendors.contains(vendor)
        val explicitlyRejected = userChoicesInfoProvider.disabledLegIntVendors.contains(vendor)

        val hasExplicitConsentOrNonLegIntOnly = explicitlyConsented || !hasExplicitPurposes
        val legIntNotRejectedOrNoLegInt = !explicitlyRejected || !hasLegIntPurposes

        val hasAnyEnabledState = (hasExplicitConsentOrNonLegIntOnly && legIntNotRejectedOrNoLegInt)
        val hasOnlyLegInt = (legIntOnly && legIntNotRejectedOrNoLegInt)

        return (hasAnyEnabledState || hasOnlyLegInt)
    }

    /**
     * A vendor is disabled only when each applicable basis is explicitly rejected. A vendor with
     * neither kind of purpose passes this test trivially.
     */
    private fun isVendorDisabled(vendor: InternalVendor): Boolean {
        val hasExplicitPurposes = hasPurposes(vendor)
        val hasLegIntPurposes = hasLegIntPurposes(vendor)

        val explicitlyDisabledConsent = userChoicesInfoProvider.disabledConsentVendors.contains(vendor)
        val explicitlyRejected = userChoicesInfoProvider.disabledLegIntVendors.contains(vendor)

        val consentDisabledOrIfAllowed = explicitlyDisabledConsent || !hasExplicitPurposes
        val legIntRejectedOrNoLegInt = explicitlyRejected || !hasLegIntPurposes

        return (consentDisabledOrIfAllowed && legIntRejectedOrNoLegInt)
    }

    // Vendors are grouped under their uppercase initial ('#' for anything outside A-Z),
    // each group preceded by an index item; positions are assigned over the whole list
    private fun buildVendorList(): List<ListItem3> {
        // Built once and shared by every vendor item, instead of being translated again for each
        // vendor.
        val actionLabels = buildResetVendorLabels()
        val selectionLabels = buildConsentStateLabels()
        val openLabel = if (consentRequired) buildOpenDetailsLabel() else null
        val all = vendors.map { vendor ->
            ListItem3.VendorItem(
                vendor = vendor,
                showMoreLabel = openLabel,
                actionLabels = actionLabels,
                selectionLabels = selectionLabels,
                allowBulk = bulkAllowed,
                allowConsent = consentRequired,
                allowLegInt = legIntOnly
            )
        }
        // Example: "zeta" goes under 'Z', while "9lives" and an empty name go under '#'.
        val grouped = all.groupBy { item ->
            item.vendor.name.firstOrNull()?.uppercaseChar()
                .takeIf { it in 'A'..'Z' } ?: '#'
        }
        val items = grouped.flatMap { (ch, groupItems) ->
            listOf<ListItem3>(ListItem3.IndexItem(ch)) + groupItems
        }
        // Index rows and vendor rows share one position sequence. The first index row gets 0 and
        // the first vendor under it gets 1.
        items.forEachIndexed { index, item ->
            (item as ListItem3.PositionedItem).position = index
        }
        return items
    }

    /**
     * Orders by name using compareValues, the natural string order.
     */
    private class NameComparator : Comparator<DataProcessing> {
        override fun compare(o1: DataProcessing, o2: DataProcessing): Int {
            return compareValues(o1.name, o2.name)
        }
    }

    /**
     * Items are sorted by name. Without retention data, each item gets only its trimmed name.
     */
    private fun buildRetentionItems(
        collection: Collection<DataProcessing>,
        retentionPeriod: InternalVendor.DataRetention?
    ): List<ConfigItem> {
        return collection.sortedWith(NameComparator()).map { item ->
            if (retentionPeriod == null) {
                ConfigItem(item.name.trim())
            } else {
                // Looks up the day count by the item's id, then by its iabId, then falls back to
                // stdRetention. DataProcessing types other than these two get no count.
                val daysCount = when (item) {
                    is InternalPurpose -> {
                        retentionPeriod.purposes?.get(item.id)
                            ?: retentionPeriod.purposes?.get(item.iabId)
                            ?: retentionPeriod.stdRetention
                    }
                    is SpecialPurpose -> {
                        retentionPeriod.specialPurposes?.get(item.id)
                            ?: retentionPeriod.specialPurposes?.get(item.iabId)
                            ?: retentionPeriod.stdRetention
                    }
                    else -> {
                        null
                    }
                }
                // Example: 1 selects day_singular with {nb}=1, and 30 selects day_plural with
                // {nb}=30. Zero also takes the plural branch.
                val retentionTime = when (daysCount) {
                    null -> {
                        null
                    }
                    1 -> {
                        languagesHelper.getTranslation(
                            "day_singular",
                            macros = mapOf("{nb}" to daysCount.toString())
                        )
                    }
                    else -> {
                        languagesHelper.getTranslation(
                            "day_plural",
                            macros = mapOf("{nb}" to daysCount.toString())
                        )
                    }
                }
                // The prefix is set only when a retention time exists, so items with no duration
                // show neither.
                val retentionPrefix = retentionTime?.let {
                    languagesHelper.getTranslation("retention_time")
                }
                ConfigItem(item.name.trim(), retentionTime, retentionPrefix)
            }
        }
    }
}
