/*
 * Backs the preferences screen: it turns the vendor repository's purposes and categories into list
 * items, records toggle changes in the enabled/disabled purpose and vendor sets held by
 * userChoicesInfoProvider, and hands those sets to consentRepository. The purpose and category
 * structure is computed once, during construction, and preparePurposesWithCategories writes each
 * purpose's category onto the shared InternalPurpose objects that later item building reads.
 * Toggle handlers only edit the sets; choices reach consentRepository only through
 * applyUserChoices, called directly or via saveUserChoices, onAgreeToAll or onDisagreeToAll.
 * LiveData fields carry the selected purpose or category and its toggle states to the UI, and two
 * snapshots let a screen roll its edits back.
 */
package io.didomi.sdk

import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickCategoryAgreeEvent
import io.didomi.sdk.events.PreferencesClickCategoryDisagreeEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickPurposeAgreeEvent
import io.didomi.sdk.events.PreferencesClickPurposeDisagreeEvent
import io.didomi.sdk.events.PreferencesClickResetAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.UserStatus
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * Property initializers run in declaration order during construction, and visiblePurposes calls
 * preparePurposesWithCategories, which reads allPurposes, allCategories, hasCategoryIcons and
 * contextHelper; those must stay declared or available above it.
 */
internal open class PreferencesViewModel(
    private val apiEventsRepository: ApiEventsRepository,
    protected val configurationRepository: ConfigurationRepository,
    private val consentRepository: ConsentRepository,
    private val contextHelper: ContextHelper,
    private val eventsRepository: EventsRepository,
    protected val languagesHelper: LanguagesHelper,
    protected val userChoicesInfoProvider: UserChoicesInfoProvider,
    private val userStatusRepository: UserStatusRepository,
    val uiProvider: UIProvider,
    val vendorRepository: VendorRepository,
    val logoProvider: LogoProvider,
    private val navigationManager: NavigationManager
) : ViewModel() {

    /**
     * Written only through setIsSavedStateChanged; while it is false and
     * allLegitimateInterestsOnly is configured, isLegIntOnlyModeActive reports true.
     */
    private var isSavedStateChanged = false

    // Becomes true as soon as one category declares an icon that can be resolved
    private var hasCategoryIcons = false

    /**
     * Each lazy flag in this class reads configuration once, on first access, and keeps that value
     * for the view model's lifetime, so later configuration changes are not seen here.
     */
    private val isConsentManagerEnabledLazy = lazy {
        configurationRepository.hasConsentManager()
    }
    private fun isConsentManagerEnabled() = isConsentManagerEnabledLazy.value

    private val isVendorsDisabledEnabledLazy = lazy {
        configurationRepository.hasVendorsDisabled()
    }
    /**
     * When true, it turns off both the single-vendor view and the alternative save label.
     */
    private fun isVendorsDisabledEnabled() = isVendorsDisabledEnabledLazy.value

    private val isPurposeSectionEnabledLazy = lazy {
        configurationRepository.hasPurposeSection()
    }
    private fun isPurposeSectionEnabled() = isPurposeSectionEnabledLazy.value

    /**
     * Reads isVendorsCountEnabled; when false, both vendor count actions return null.
     */
    private val isLegIntEnabledLazy = lazy {
        configurationRepository.appConfiguration.isVendorsCountEnabled()
    }
    protected fun isLegIntEnabled(): Boolean = isLegIntEnabledLazy.value

    /**
     * When true, it also turns off the single-vendor view.
     */
    private val isAllConsentsOnlyEnabledLazy = lazy {
        configurationRepository.appConfiguration.preferences.allConsentsOnly
    }
    fun isAllConsentsOnlyEnabled(): Boolean = isAllConsentsOnlyEnabledLazy.value

    /**
     * True only when neither allConsentsOnly nor vendors-disabled is configured.
     */
    private val isSingleVendorViewLazy = lazy {
        !isAllConsentsOnlyEnabled() && !isVendorsDisabledEnabled()
    }
    fun isSingleVendorView(): Boolean = isSingleVendorViewLazy.value

    /**
     * A new list, but holding the same InternalPurpose objects as the repository, so categories
     * assigned to them later are visible to every holder.
     */
    private var allPurposes: List<InternalPurpose> = vendorRepository.purposes.toList()
    protected var allCategories: List<PurposeCategory> = vendorRepository.purposeCategories
        private set
    /**
     * Purposes in this set act as the consent-basis universe: setConsentPurposesToAll copies them,
     * and hasEnabledAllPurposes and isSelectedPurposeAllowed check against them.
     */
    protected val enabledVendorIds: Set<InternalPurpose> = vendorRepository.enabledVendorIds
    /**
     * Purposes in this set act as the legitimate-interest universe; acceptLegIntPurpose and
     * refuseLegIntPurpose ignore any purpose outside it.
     */
    protected val legIntVendorIds: Set<InternalPurpose> = vendorRepository.legIntVendorIds
    /**
     * Vendor set used as the legitimate-interest vendor universe by setLegIntVendorsToAll,
     * setLegIntVendorsToNone and evaluateVendorChoices.
     */
    val specialFeatureVendorIds: Set<InternalVendor> = vendorRepository.specialFeatureVendorIds

    /**
     * A [MutableLiveData] that stores the currently selected purpose.
     */
    val selectedPurposeLiveData: MutableLiveData<InternalPurpose> = MutableLiveData<InternalPurpose>()

    /**
     * A [MutableLiveData] that stores the currently selected category.
     */
    val selectedCategoryLiveData: MutableLiveData<PurposeCategory> = MutableLiveData<PurposeCategory>()

    private val isAllPurposesEnabledLazy = lazy {
        configurationRepository.hasAllPurposes()
    }
    fun isAllPurposesEnabled(): Boolean = isAllPurposesEnabledLazy.value

    /**
     * Backs isLegIntOnlyModeActive, together with isSavedStateChanged.
     */
    private val isAllLegitimateInterestsOnlyEnabledLazy = lazy {
        configurationRepository.appConfiguration.preferences.allLegitimateInterestsOnly
    }
    fun isAllLegitimateInterestsOnlyEnabled(): Boolean = isAllLegitimateInterestsOnlyEnabledLazy.value

    /**
     * Decides whether getPreferencesItems appends the vendors link row.
     */
    private val isVendorsLinkVisibleLazy = lazy {
        configurationRepository.appConfiguration.isVendorsLinkEnabled()
    }
    private fun isVendorsLinkVisible() = isVendorsLinkVisibleLazy.value

    /**
     * Consent toggle state of the selected purpose; null after resetSelectedPurpose, which
     * getConsentToggleAccessibility reads as UNKNOWN.
     */
    val purposeStateLiveData =
        MutableLiveData<DidomiToggle.State>()
    /**
     * Legitimate-interest toggle state of the selected purpose; null is read as ENABLED by
     * getLegIntToggleAccessibility.
     */
    val purposeLegitimateInterestStateLiveData =
        MutableLiveData<DidomiToggle.State>()
    /**
     * Aggregate state of the selected category, written by refreshCategoryState.
     */
    val categoryStateLiveData =
        MutableLiveData<DidomiToggle.State>()

    /**
     * Screen-level snapshot of the choice sets, written by saveUserChoicesSnapshot; it stays null
     * until the first save, and restoring then leaves the sets unchanged.
     */
    private var savedState: UserChoicesSnapshot? = null

    /**
     * Separate slot for the purpose detail view, so rolling back one purpose does not overwrite
     * the screen-level snapshot.
     */
    private var savedPurposeState: UserChoicesSnapshot? = null

    // Categories without any resolvable purpose are not displayed
    private val internalFilteredPurposeCategories: List<PurposeCategory> = allCategories
        .filterNot { category ->
            category.toType() == PurposeCategory.Type.Category && getPurposeIdsForCategory(category).isEmpty()
        }

    /**
     * Ids of every purpose shown inside a kept category, each listed once; visiblePurposes
     * excludes them so that no purpose appears both inside a category and on its own.
     */
    private val internalPurposeCategoryPurposes: List<String> = internalFilteredPurposeCategories
        .flatMap { category ->
            getPurposeIdsForCategory(category)
        }
        .distinct()

    // Purposes that are not already displayed inside a category
    protected val visiblePurposes: List<InternalPurpose> = allCategories.asSequence()
        .filter { category ->
            category.toType() == PurposeCategory.Type.Purpose
        }
        .mapNotNull { category ->
            getPurposeById(category.purposeId)
        }
        .plus(preparePurposesWithCategories())
        .distinct()
        .filterNot { purpose ->
            internalPurposeCategoryPurposes.contains(purpose.id)
        }
        .toList()

    private val isConsentSectionVisibleLazy = lazy {
        configurationRepository.appConfiguration.preferences.consentSectionVisible
    }
    /**
     * Backs isLegIntSectionVisible; when true, trackPreferencesShown sends no event.
     */
    private val isLegIntSectionVisibleLazy = lazy {
        configurationRepository.appConfiguration.preferences.legIntSectionVisible
    }
    /**
     * True only when the legitimate-interest section is shown and the consent section is hidden.
     */
    private val isLegIntNotEssentialLazy = lazy {
        val preferences = configurationRepository.appConfiguration.preferences
        preferences.legIntSectionVisible && !preferences.consentSectionVisible
    }

    private val preferencesContentLazy = lazy {
        configurationRepository.appConfiguration.preferences.content
    }
    private fun getPreferencesContent() = preferencesContentLazy.value

    /**
     * Chooses the translation map for the save label: alternativeSaveButtonLabel when
     * hasLegitimateInterestMap holds, otherwise saveButtonLabel;
     * getConsentAndLegitimateInterestLabel then looks up getLabelType().key in it.
     */
    private val purposeMapLazy = lazy {
        if (hasLegitimateInterestMap()) {
            getPreferencesContent().alternativeSaveButtonLabel
        } else {
            getPreferencesContent().saveButtonLabel
        }
    }
    private fun getPurposeMap() = purposeMapLazy.value

    /**
     * Needs a non-null, non-empty alternativeSaveButtonLabel and vendors-disabled off.
     */
    private val hasLegitimateInterestMapLazy = lazy {
        !getPreferencesContent().alternativeSaveButtonLabel.isNullOrEmpty() && !isVendorsDisabledEnabled()
    }
    private fun hasLegitimateInterestMap(): Boolean = hasLegitimateInterestMapLazy.value

    /**
     * Priority order: consent manager first, then purpose section, otherwise the default label
     * type.
     */
    private val labelTypeLazy = lazy<LabelType> {
        when {
            isConsentManagerEnabled() -> ConsentManagerLabelType
            isPurposeSectionEnabled() -> PurposeSectionLabelType
            else -> DefaultLabelType
        }
    }
    private fun getLabelType(): LabelType = labelTypeLazy.value

    /**
     * hasEssentialPurpose is true when some purpose is not essential, so this flag holds exactly
     * when at least one non-essential purpose exists; it is computed once, from allPurposes, at
     * construction.
     */
    private val hasNonEssentialPurposes = hasEssentialPurpose(allPurposes)

    // Labels describing the DISABLED, ENABLED and UNKNOWN states, in ordinal order
    private fun getToggleStateDescriptions(): List<String> {
        // getConsentToggleAccessibility and getLegIntToggleAccessibility index this list by state
        // ordinal, so reordering it changes which description they announce.
        return listOf(
            languagesHelper.getText("disabled"),
            languagesHelper.getText("enabled"),
            languagesHelper.getText("unspecified")
        )
    }

    private fun getPurposeToggleActions(): List<String> {
        // Used as disclosureDisabledText on every purpose and category item, paired with the state
        // descriptions as disclosureEnabledText.
        return listOf(
            languagesHelper.getText("reset_this_purpose"),
            languagesHelper.getText("disable_this_purpose"),
            languagesHelper.getText("enable_this_purpose")
        )
    }

    private fun getAllPurposesToggleActions(): List<String> {
        return listOf(
            languagesHelper.getText("reset_all_data_processing"),
            languagesHelper.getText("disable_all_data_processing"),
            languagesHelper.getText("enable_all_data_processing")
        )
    }

    private fun getConsentToggleActions(): List<String> {
        // Indexed by the consent toggle ordinal in getConsentToggleAccessibility; the target name
        // is taken from the selected purpose.
        return listOf(
            languagesHelper.getText("reset_consent_action", replacements = getTargetNameReplacements()),
            languagesHelper.getText("disable_consent_action", replacements = getTargetNameReplacements()),
            languagesHelper.getText("enable_consent_action", replacements = getTargetNameReplacements())
        )
    }

    private fun getLegIntToggleActions(): List<String> {
        // Indexed by the ordinal chosen in getLegIntToggleAccessibility, which only ever picks
        // ENABLED or UNKNOWN.
        return listOf(
            languagesHelper.getText("enable_li_action", replacements = getTargetNameReplacements()),
            languagesHelper.getText("disable_li_action", replacements = getTargetNameReplacements()),
            languagesHelper.getText("enable_li_action", replacements = getTargetNameReplacements())
        )
    }

    private fun getBulkActionText(): String {
        // With simplified bulk action configured, both bulk toggles use the shorter label key.
        return languagesHelper.getText(
            if (configurationRepository.hasSimplifiedBulkAction()) "you_allow" else "bulk_action_on_purposes_mobile"
        )
    }

    private fun hasEssentialPurpose(filteredPurposes: List<InternalPurpose?>) =
        if (filteredPurposes.isEmpty()) false else filteredPurposes.any { purpose -> purpose?.isEssential == false }

    private fun shouldConcealUserChoicesInCategory(items: List<*>) =
        configurationRepository.hasPurposesBulkAction() && hasNonEssentialPurposes && items.size > 1

    private fun createCategoryBulkActionItem(
        state: DidomiToggle.State,
        hasUnsavedChanges: Boolean
    ): BulkActionItem {
        val text = getBulkActionText()
        // On API 30 and above the label is exposed as accessibilityText, below it as
        // contentDescription, never as both.
        val isAtLeastAndroid11 = Build.VERSION.SDK_INT >= 30
        return BulkActionItem(
            text = text,
            accessibilityText = if (isAtLeastAndroid11) text else null,
            state = state,
            accessibilityActions = getAllPurposesToggleActions(),
            accessibilityStates = getToggleStateDescriptions(),
            hasUnsavedChanges = hasUnsavedChanges,
            contentDescription = if (isAtLeastAndroid11) null else text
        )
    }

    private fun createAdditionalDataProcessingEntry(
        dataProcessing: AdditionalDataProcessing
    ): AdditionalDataProcessingItem.Entry {
        // The name is trimmed and then underlined over its full length, so the entry reads as a
        // link.
        val name = SpannableString(dataProcessing.name.trim())
        name.setSpan(UnderlineSpan(), 0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return AdditionalDataProcessingItem.Entry(name, dataProcessing)
    }

    private fun createPurposesBulkActionItem(hasUnsavedChanges: Boolean): BulkActionItem {
        val text = getBulkActionText()
        val isAtLeastAndroid11 = Build.VERSION.SDK_INT >= 30
        // Arguments are positional, so their order must match BulkActionItem's constructor; the
        // third is the simplified-bulk-action flag, which createCategoryBulkActionItem does not
        // pass.
        return BulkActionItem(
            text,
            if (isAtLeastAndroid11) text else null,
            configurationRepository.hasSimplifiedBulkAction(),
            getPurposesState(),
            getAllPurposesToggleActions(),
            getToggleStateDescriptions(),
            hasUnsavedChanges,
            if (isAtLeastAndroid11) null else text
        )
    }

    private fun createHeaderItem(): PurposesHeaderItem {
        val message = getPreferencesMessage()
        val privacyPolicyUrl = configurationRepository.appConfiguration.app.privacyPolicyURL
        // The link is only added when the message does not already contain it
        val showPrivacyPolicyLink = privacyPolicyUrl.isNotEmpty() && !getPreferencesMessage().containsLink(privacyPolicyUrl)
        val privacyPolicyText = if (showPrivacyPolicyLink) {
            // The underline covers the whole text, the appended suffix included.
            SpannableString(languagesHelper.getText("our_privacy_policy") + "[\u00a7]").apply {
                setSpan(UnderlineSpan(), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            null
        }
        val privacyPolicyDescription = if (showPrivacyPolicyLink) {
            languagesHelper.getText("link_privacy_policy")
        } else {
            null
        }
        // The privacy policy URL is passed even when no link text or description is shown.
        return PurposesHeaderItem(
            message.withLinks().toSpanned(),
            privacyPolicyText,
            privacyPolicyDescription,
            privacyPolicyUrl
        )
    }

    private fun areAllPurposesDisabled(): Boolean {
        // Sizes, not memberships, are compared: with 3 required consent purposes, 3 entries in the
        // disabled consent set and matching legitimate-interest counts, this returns true.
        val consentPurposes = consentRepository.filterRequiredPurposes(HashSet(enabledVendorIds))
        val legIntPurposes = consentRepository.filterRequiredPurposes(HashSet(legIntVendorIds))
        return consentPurposes.size == userChoicesInfoProvider.disabledConsentPurposes.size &&
            legIntPurposes.size == userChoicesInfoProvider.disabledLegIntPurposes.size
    }

    private fun enableAll() {
        // Consent and legitimate interest are both fully enabled, for vendors and for purposes;
        // nothing reaches consentRepository until applyUserChoices.
        setConsentVendorsToAll()
        setLegIntVendorsToAll()
        setConsentPurposesToAll()
        setLegIntPurposesToAll()
    }

    private fun disableAll() {
        setConsentPurposesToNone()
        setConsentVendorsToNone()

        // When denial does not extend to legitimate interest, that basis is set fully enabled
        // instead; the return keeps the two branches exclusive.
        if (configurationRepository.appConfiguration.preferences.denyAppliesToLegitimateInterest) {
            setLegIntPurposesToNone()
            setLegIntVendorsToNone()
            return
        }
        setLegIntPurposesToAll()
        setLegIntVendorsToAll()
    }

    private fun updateConsentChoice(purpose: InternalPurpose, state: DidomiToggle.State) {
        // Only edits the consent sets; onConsentToggleChanged sends the matching event.
        when (state) {
            DidomiToggle.State.DISABLED -> userChoicesInfoProvider.disableConsentPurpose(purpose)
            DidomiToggle.State.UNKNOWN -> userChoicesInfoProvider.resetConsentPurpose(purpose)
            DidomiToggle.State.ENABLED -> userChoicesInfoProvider.enableConsentPurpose(purpose)
        }
    }

    private fun updateLegIntChoice(purpose: InternalPurpose, state: DidomiToggle.State) {
        when (state) {
            // UNKNOWN is ignored, as legitimate interest has no reset; each applied change also
            // sends a purpose click event.
            DidomiToggle.State.DISABLED -> {
                refuseLegIntPurpose(purpose)
                sendEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
            }
            DidomiToggle.State.ENABLED -> {
                acceptLegIntPurpose(purpose)
                sendEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
            }
            else -> {}
        }
    }

    private fun setLegIntVendorsToAll() {
        // Clears the current disabled set in place, then replaces the enabled set with a fresh
        // copy of specialFeatureVendorIds.
        userChoicesInfoProvider.disabledLegIntVendors.clear()
        userChoicesInfoProvider.enabledLegIntVendors = specialFeatureVendorIds.toMutableSet()
    }

    private fun setLegIntVendorsToNone() {
        // Mirror of setLegIntVendorsToAll: the enabled set is emptied in place and the disabled
        // set replaced by a copy.
        userChoicesInfoProvider.enabledLegIntVendors.clear()
        userChoicesInfoProvider.disabledLegIntVendors = specialFeatureVendorIds.toMutableSet()
    }

    private fun resetConsentPurposes() {
        // Both consent sets are replaced with new empty sets, so every consent purpose reads as
        // UNKNOWN afterwards.
        userChoicesInfoProvider.enabledConsentPurposes = LinkedHashSet()
        userChoicesInfoProvider.disabledConsentPurposes = LinkedHashSet()
    }

    private fun isPurposeHasLegitimateInterest(purpose: InternalPurpose): Boolean {
        return legIntVendorIds.contains(purpose)
    }

    private fun generatePurposeConsentStateForPurpose(purpose: InternalPurpose): DidomiToggle.State {
        // Disabled is checked first, so a purpose present in both sets reads as DISABLED.
        if (userChoicesInfoProvider.disabledConsentPurposes.containsPurpose(purpose)) {
            return DidomiToggle.State.DISABLED
        }
        if (userChoicesInfoProvider.enabledConsentPurposes.containsPurpose(purpose)) {
            return DidomiToggle.State.ENABLED
        }
        return DidomiToggle.State.UNKNOWN
    }

    private fun getVendorStateForLegIntPurpose(purpose: InternalPurpose): DidomiToggle.State {
        // Anything not explicitly disabled, undecided included, reads as ENABLED for legitimate
        // interest.
        return if (userChoicesInfoProvider.disabledLegIntPurposes.containsPurpose(purpose)) {
            DidomiToggle.State.DISABLED
        } else {
            DidomiToggle.State.ENABLED
        }
    }

    private fun disablePurpose(purpose: InternalPurpose) {
        // Each basis is touched only when the purpose has a non-essential choice for it; an
        // essential basis stays as it is.
        if (hasConsentChoice(purpose)) {
            userChoicesInfoProvider.disableConsentPurpose(purpose)
        }
        if (hasLegIntChoice(purpose)) {
            refuseLegIntPurpose(purpose)
        }
    }

    private fun resetPurpose(purpose: InternalPurpose) {
        if (hasConsentChoice(purpose)) {
            userChoicesInfoProvider.resetConsentPurpose(purpose)
        }
        // Legitimate interest has no neutral state, it falls back to enabled
        if (hasLegIntChoice(purpose)) {
            acceptLegIntPurpose(purpose)
        }
    }

    private fun enablePurpose(purpose: InternalPurpose) {
        if (hasConsentChoice(purpose)) {
            userChoicesInfoProvider.enableConsentPurpose(purpose)
        }
        if (hasLegIntChoice(purpose)) {
            acceptLegIntPurpose(purpose)
        }
    }

    /**
     * Bulk purpose switch handler: DISABLED and ENABLED touch only the consent purposes that
     * filterRequiredPurposes keeps, UNKNOWN empties both consent sets, and UNKNOWN enables all
     * legitimate interest because that basis has no neutral state.
     */
    private fun applyUserChoicesForPurposes(state: DidomiToggle.State) {
        when (state) {
            DidomiToggle.State.DISABLED -> {
                setRequiredConsentPurposesToNone()
                setLegIntPurposesToNone()
            }
            DidomiToggle.State.UNKNOWN -> {
                resetConsentPurposes()
                setLegIntPurposesToAll()
            }
            DidomiToggle.State.ENABLED -> {
                setRequiredConsentPurposesToAll()
                setLegIntPurposesToAll()
            }
        }
    }

    private fun createPurposeItem(purpose: InternalPurpose?): PurposeItem? {
        // Null input gives null, so lookups that miss can be fed straight through mapNotNull.
        if (purpose == null) {
            return null
        }
        val purposeItemDescription = getSwitchText(purpose)
        val essentialLabel = getEssentialPurposeLabel()
        val switchState = getPurposeState(purpose)
        // itemPosition is the id's String hash, stable across rebuilds; drawableResId is -1 unless
        // some category icon resolved. An essential purpose's description becomes its name, a
        // comma and the upper-cased essential label.
        return PurposeItem(
            itemPosition = purpose.id.hashCode().toLong(),
            type = PreferencesItem.Type.Purpose,
            itemId = purpose.id,
            drawableResId = if (hasCategoryIcons) contextHelper.getDrawableResId(purpose.category?.icon) else -1,
            itemTitle = purposeItemDescription,
            hintSubtitle = essentialLabel,
            isEssential = purpose.isEssential,
            isLegitimateInterestOnly = purpose.isLegitimateInterestOnly,
            itemDescription = when {
                purpose.isEssential -> "$purposeItemDescription, $essentialLabel"
                else -> purposeItemDescription
            },
            hintContentDescription = getKnowMoreDescription(),
            switchState = switchState,
            disclosureDisabledText = getPurposeToggleActions(),
            disclosureEnabledText = getToggleStateDescriptions(),
            hasCategory = false
        )
    }

    private fun createCategoryItem(category: PurposeCategory?): PurposeItem? {
        if (category == null) {
            return null
        }
        val purposeItemDescription = getCategoryName(category)
        val essentialLabel = getEssentialPurposeLabel()
        // True when every resolvable child is essential; see mustDisablePurposeToggle for empty
        // and unresolvable children.
        val purposeAllEssential = mustDisablePurposeToggle(category)
        val switchState = getCategoryState(category)
        // isEssential comes from the children rather than from the category itself.
        return PurposeItem(
            itemPosition = category.id.hashCode().toLong(),
            type = PreferencesItem.Type.Category,
            itemId = category.id,
            drawableResId = if (hasCategoryIcons) contextHelper.getDrawableResId(category.icon) else -1,
            itemTitle = purposeItemDescription,
            hintSubtitle = essentialLabel,
            isEssential = purposeAllEssential,
            isLegitimateInterestOnly = false,
            itemDescription = when {
                purposeAllEssential -> "$purposeItemDescription, $essentialLabel"
                else -> purposeItemDescription
            },
            hintContentDescription = getKnowMoreDescription(),
            switchState = switchState,
            disclosureDisabledText = getPurposeToggleActions(),
            disclosureEnabledText = getToggleStateDescriptions(),
            hasCategory = false
        )
    }

    private fun assignCategory(purpose: InternalPurpose, category: PurposeCategory) {
        // A blank id never matches, and when several categories match, the last one in
        // allCategories wins because each match overwrites purpose.category.
        if (purpose.id.isNotBlank() && purpose.id == category.purposeId) {
            purpose.category = category
            checkCategoryIcon(category)
        }
    }

    /**
     * Icons are displayed as soon as one category provides an icon that can be resolved.
     */
    private fun checkCategoryIcon(category: PurposeCategory) {
        // Once an icon has resolved, later categories are not looked up; a resource id of 0 counts
        // as not found.
        if (hasCategoryIcons) {
            return
        }

        hasCategoryIcons = contextHelper.getDrawableResId(category.icon) != 0
    }

    protected fun getAllVendors(): Set<InternalVendor> = vendorRepository.vendors

    fun isConsentRequired(): Boolean = consentRepository.isConsentRequired()

    fun setIsSavedStateChanged(changed: Boolean) {
        this.isSavedStateChanged = changed
    }

    fun isLegIntSectionVisible(): Boolean = isLegIntSectionVisibleLazy.value

    /**
     * Falls back to an empty name when no purpose is selected, so the placeholder is still
     * replaced.
     */
    protected fun getTargetNameReplacements() = mapOf(
        "{targetName}" to (selectedPurposeLiveData.value?.name
            ?: "")
    )

    fun isLegIntNotEssential(): Boolean = isLegIntNotEssentialLazy.value

    fun isSelectedPurposeSpecialFeature(): Boolean {
        return selectedPurposeLiveData.value?.isSpecialFeature ?: false
    }

    protected fun getKnowMoreDescription(): String {
        return languagesHelper.getText("know_more_about_this_purpose")
    }

    fun getAgreeToAllButton(): String {
        return languagesHelper.getTextFromMap(
            configurationRepository.appConfiguration.preferences.content.agreeButtonLabel,
            "agree_to_all_5b7ca45d"
        )
    }

    fun getConsentSwitchLegend(): String {
        return languagesHelper.getText("accept_data_processing")
    }

    fun getPurposeConsentSwitchLabel(): String {
        return if (isSelectedPurposeSpecialFeature()) {
            languagesHelper.getLabel("opt_in")
        } else {
            languagesHelper.getLabel("consent")
        }
    }

    fun getDisagreeToAllButton(): String {
        return languagesHelper.getTextFromMap(
            configurationRepository.appConfiguration.preferences.content.disagreeButtonLabel,
            "disagree_to_all_c0355616"
        )
    }

    fun getDenyAllPurposesButton(): String {
        return languagesHelper.getText("refuse_data_processing")
    }

    open fun getEssentialPurposeLabel(): String {
        return languagesHelper.getText("essential_purpose_label", transform = TextTransform.UPPER_CASE)
    }

    fun getPurposeLegitimateInterestSwitchLabel(): String {
        return languagesHelper.getLabel("legitimate_interest")
    }

    fun getSelectedPurposeLegalDescription(): String {
        return selectedPurposeLiveData.value?.descriptionLegal.htmlToText().toString()
    }

    fun getSelectedPurposeIllustrations(): List<String> {
        // Each illustration is trimmed; no selection gives an empty list.
        return selectedPurposeLiveData.value?.illustrations
            ?.map { illustration ->
                illustration.trim()
            } ?: emptyList()
    }

    open fun getPurposeIllustrationDescription(): String {
        return languagesHelper.getText("purpose_illustration_explanation")
    }

    fun getPreferencesMessage(): String {
        return languagesHelper.getTextFromMap(
            configurationRepository.appConfiguration.preferences.content.text,
            "preferences_message"
        )
    }

    fun getCompanyText(): String {
        return languagesHelper.getText("disable_buttons_until_scroll_indicator", transform = TextTransform.UPPER_CASE)
    }

    fun getConsentAndLegitimateInterestLabel(): String {
        // Both the map and the key depend on configuration; see purposeMapLazy and labelTypeLazy.
        return languagesHelper.getTextFromMap(getPurposeMap(), getLabelType().key)
    }

    fun getSelectedPurposeCloseActionText(): AccessibilityInfo {
        val label = languagesHelper.getText("close")
        // Inside a category the back action names that category; otherwise it returns to the
        // purpose list.
        val actionDescription =
            selectedCategoryLiveData.value?.let { category ->
                languagesHelper.getText(
                    "go_back_to_category_configuration_view",
                    replacements = mapOf("{categoryName}" to getCategoryName(category))
                )
            } ?: languagesHelper.getText("go_back_to_purposes_list")
        return AccessibilityInfo(
            label, actionDescription
        )
    }

    fun getPurposesListCloseActionText(): AccessibilityInfo {
        return AccessibilityInfo(
            languagesHelper.getText("close"),
            languagesHelper.getText("go_back_to_purposes_list")
        )
    }

    fun getPurposeCloseActionText(): AccessibilityInfo {
        return AccessibilityInfo(
            languagesHelper.getText("close"),
            languagesHelper.getText("close_purpose_view")
        )
    }

    fun getSaveVendorActionText(): AccessibilityInfo {
        return AccessibilityInfo(
            getSaveButton(),
            languagesHelper.getText("save_vendor_and_back_to_purpose")
        )
    }

    fun getSaveActionText(): AccessibilityInfo {
        return AccessibilityInfo(
            getSaveButton(),
            languagesHelper.getText("save_data_processing_choices")
        )
    }

    fun getSaveButton(): String {
        return languagesHelper.getTextFromMap(
            configurationRepository.appConfiguration.preferences.content.saveButtonLabel,
            "save_11a80ec3"
        )
    }

    fun getPurposesTitle(): String {
        return PurposesTitleHelper.getTitle(configurationRepository, languagesHelper)
    }

    fun getConsentManagementTitle(): String {
        return languagesHelper.getText("consent_management")
    }

    fun getListOfVendorsTitle(): String {
        return languagesHelper.getText("manage_our_partners")
    }

    fun getSaveDisabledText(): String {
        return languagesHelper.getText("disabled_save_button_description")
    }

    /**
     * Returns the global state of the purposes toggle.
     */
    fun getPurposesState(): DidomiToggle.State {
        // ENABLED is tested first, so when both counts match, for example zero required purposes
        // and empty sets, the state is ENABLED.
        return when {
            areAllPurposesEnabled() -> DidomiToggle.State.ENABLED
            areAllPurposesDisabled() -> DidomiToggle.State.DISABLED
            else -> DidomiToggle.State.UNKNOWN
        }
    }

    fun isSaveButtonEnabled(): Boolean {
        // Parsed as (all decided and no leg-int-only choice pending) or consent manager enabled;
        // the consent manager alone is enough to enable saving.
        return hasEnabledAllPurposes() && !isLegIntOnlyChoicePending() || isConsentManagerEnabled()
    }

    fun hasNonEssentialPurposes(): Boolean {
        return hasNonEssentialPurposes
    }

    protected fun shouldDisplayCategoryToggle(purposes: List<InternalPurpose>): Boolean {
        // Needs category bulk action configured, at least one non-essential purpose among them and
        // more than one purpose.
        return configurationRepository.hasCategoryBulkAction() &&
            hasEssentialPurpose(purposes) &&
            purposes.size > 1
    }

    /**
     * Tells if the header toggle should be displayed next to a category
     */
    fun shouldHeaderToggleBeShownForCategory(category: PurposeCategory): Boolean {
        // Children that are not Purpose types or whose id is unknown are dropped before counting.
        val purposesInCategory = category.children
            .mapNotNull { purposeCategory ->
                getPurposeForCategory(purposeCategory)
            }
        // The header toggle is shown exactly when the category bulk toggle is not.
        return !shouldDisplayCategoryToggle(purposesInCategory)
    }

    fun restoreUserChoices() {
        // Reloads the choice sets from the stored consent status, replacing unsaved edits.
        userChoicesInfoProvider.restoreFrom(consentRepository.getConsentStatus(), vendorRepository)
    }

    fun hasLegitCustomizedPurpose(): Boolean = vendorRepository.additionalDataProcessing.isNotEmpty()

    fun isSdkStorageDisclosureVisible(): Boolean =
        configurationRepository.appConfiguration.isSdkStorageDisclosureEnabled()

    fun isAdditionalDataProcessingVisible(): Boolean = hasLegitCustomizedPurpose()

    fun getSelectedPurposeSpecialFeaturesLabel(): String {
        return languagesHelper.getText("list_of_additional_data_processing_on_purposes")
    }

    fun getSortedAdditionalDataProcessing(): List<AdditionalDataProcessing> {
        // Returns a sorted copy; the repository collection is not reordered.
        return vendorRepository.additionalDataProcessing
            .sortedWith(NameComparator())
    }

    /**
     * Items displayed for a category: its header, an optional bulk toggle and its purposes.
     */
    fun getCategoryItems(category: PurposeCategory): List<Any> {
        val purposeSwitches = mutableListOf<Any>()
        val purposes = category.children
            .mapNotNull { purposeCategory ->
                getPurposeForCategory(purposeCategory)
            }

        // In all-purposes mode the header title is left blank and only the description shows.
        if (isAllPurposesEnabled()) {
            purposeSwitches.add(CategoryHeaderItem("", getCategoryDescription(category)))
        } else {
            purposeSwitches.add(CategoryHeaderItem(getCategoryName(category), getCategoryDescription(category)))
        }
        // Bulk toggle state comes from getCategoryState; unsaved changes are always reported as
        // false here.
        if (shouldDisplayCategoryToggle(purposes)) {
            purposeSwitches.add(createCategoryBulkActionItem(getCategoryState(category), false))
        }
        // Children are resolved again rather than reusing purposes; distinct drops items that
        // compare equal.
        purposeSwitches.addAll(
            category.children
                .mapNotNull { purposeCategory ->
                    getPurposeForCategory(purposeCategory)
                }
                .mapNotNull { innerPurpose ->
                    createPurposeItem(innerPurpose)
                }
                .distinct()
        )

        return purposeSwitches
    }

    fun getCategoryPurposeItems(category: PurposeCategory, hasUnsavedChanges: Boolean): List<Any> {
        val items = mutableListOf<Any>()
        // Deduplicated before the toggle check, unlike getCategoryItems, so a repeated child
        // counts once toward the more-than-one rule.
        val purposes = category.children
            .mapNotNull { purposeCategory ->
                getPurposeForCategory(purposeCategory)
            }
            .distinct()
        if (shouldDisplayCategoryToggle(purposes)) {
            items.add(createCategoryBulkActionItem(getCategoryState(category), hasUnsavedChanges))
        }
        items.addAll(
            category.children
                .mapNotNull { purposeCategory ->
                    getPurposeForCategory(purposeCategory)
                }
                .mapNotNull { innerPurpose ->
                    createPurposeItem(innerPurpose)
                }
                .distinct()
        )
        // Returned as a read-only copy of the built list.
        return items.toList()
    }

    /**
     * This takes the view model state and generates the list of items of the preferences screen.
     */
    fun getPreferencesItems(): List<Any> {
        val items = mutableListOf<Any>()
        // Row order: header, optional purposes bulk switch, purposes and categories, additional
        // data processing, SDK storage disclosure, vendors link.
        items.add(createHeaderItem())

        val itemsPurposes = getPurposesAndCategoriesItems()
        // The bulk switch decision counts top-level rows, not the purposes inside categories.
        if (shouldConcealUserChoicesInCategory(itemsPurposes)) {
            items.add(createPurposesBulkActionItem(false))
        }
        items.addAll(itemsPurposes)

        if (hasLegitCustomizedPurpose()) {
            items.add(
                AdditionalDataProcessingItem(
                    getSelectedPurposeSpecialFeaturesLabel(),
                    getKnowMoreDescription(),
                    getSortedAdditionalDataProcessing().map { dataProcessing ->
                        createAdditionalDataProcessingEntry(dataProcessing)
                    }
                )
            )
        }
        if (isSdkStorageDisclosureVisible()) {
            items.add(
                SdkStorageDisclosureItem(
                    languagesHelper.getText("sdk_storage_disclosure_title"),
                    languagesHelper.getText("sdk_storage_disclosure_accessibility")
                )
            )
        }
        if (isVendorsLinkVisible()) {
            items.add(VendorsLinkItem(getListOfVendorsTitle()))
        }
        return items
    }

    /**
     * This returns the list of purpose items, optionally preceded by a "Purposes" bulk switch
     */
    fun getPurposeItems(showUnsavedChangesInformation: Boolean): List<Any> {
        val itemGroup = mutableListOf<Any>()
        val itemsPurposes = getPurposesAndCategoriesItems()
        if (shouldConcealUserChoicesInCategory(itemsPurposes)) {
            // Unlike getPreferencesItems, the caller supplies the unsaved-changes flag.
            itemGroup.add(createPurposesBulkActionItem(showUnsavedChangesInformation))
        }
        itemGroup.addAll(itemsPurposes)
        return itemGroup.toList()
    }

    /**
     * Items for the displayed categories and purposes, followed by the purposes without any category.
     */
    fun getPurposesAndCategoriesItems(): List<PurposeItem> {
        val items = mutableListOf<PurposeItem>()

        // 1. Add all purpose categories
        val purposeCategoryItems = internalFilteredPurposeCategories.mapNotNull { category ->
            if (category.toType() != PurposeCategory.Type.Category) {
                // A Purpose-type category shows its purpose only if it survived into
                // visiblePurposes; otherwise firstOrNull gives null and mapNotNull drops the row.
                createPurposeItem(visiblePurposes.firstOrNull { category.purposeId == it.id })
            } else {
                createCategoryItem(category)
            }
        }
        items.addAll(purposeCategoryItems)

        // 2. Add purposes
        val purposeItems = visiblePurposes
            .filter { purpose ->
                purpose.category == null
            }
            .mapNotNull { purpose ->
                createPurposeItem(purpose)
            }
        // Example: categories [Purpose(p1), Category(c1 with p2, p3)] and purposes p1 to p4: step
        // 1 yields p1 and c1; p1 got a category in preparePurposesWithCategories and p2, p3 are
        // not visible, so only p4 is added here.
        items.addAll(purposeItems)

        return items
    }

    /**
     * Assigns its category to each purpose that is referenced by a category.
     */
    fun preparePurposesWithCategories(): List<InternalPurpose> {
        // Sorts a copy, but the InternalPurpose objects are shared, so the category written by
        // assignCategory persists on them.
        val purposes = allPurposes.toMutableList()
        purposes.sortPurposes()

        if (allCategories.isNotEmpty()) {
            // Subclass hook; it runs during construction via visiblePurposes, before any subclass
            // property initializers have run.
            onCategoriesLoaded(purposes, allCategories)
            // Reset before the scan so the flag reflects only icons found among these categories.
            hasCategoryIcons = false

            for (purpose in purposes) {
                // Only top-level categories are scanned; children inside a Category type are never
                // assigned here.
                for (category in allCategories) {
                    assignCategory(purpose, category)
                }
            }
        }
        // visiblePurposes appends this sorted list after the purposes of Purpose-type categories.
        return purposes
    }

    fun sendEvent(eventItem: Event) {
        eventsRepository.triggerEvent(eventItem)
    }

    /**
     * Linear search returning the first match, or null when none.
     */
    fun getPurposeById(id: String): InternalPurpose? =
        allPurposes.firstOrNull { purpose -> purpose.id == id }

    fun getCategoryById(id: String): PurposeCategory? =
        allCategories.firstOrNull { category -> category.id == id }

    fun getEnabledConsentPurposes(): Set<InternalPurpose> = userChoicesInfoProvider.enabledConsentPurposes

    fun getDisabledConsentPurposes(): Set<InternalPurpose> = userChoicesInfoProvider.disabledConsentPurposes

    fun getEnabledLegIntPurposes(): Set<InternalPurpose> = userChoicesInfoProvider.enabledLegIntPurposes

    fun getDisabledLegIntPurposes(): Set<InternalPurpose> = userChoicesInfoProvider.disabledLegIntPurposes

    fun getEnabledConsentVendors(): Set<InternalVendor> = userChoicesInfoProvider.enabledConsentVendors

    fun getDisabledConsentVendors(): Set<InternalVendor> = userChoicesInfoProvider.disabledConsentVendors

    fun getEnabledLegIntVendors(): Set<InternalVendor> = userChoicesInfoProvider.enabledLegIntVendors

    fun getDisabledLegIntVendors(): Set<InternalVendor> = userChoicesInfoProvider.disabledLegIntVendors

    fun getSwitchText(purpose: InternalPurpose) = purpose.name

    fun getDescriptionText(purpose: InternalPurpose) = purpose.description.trim()

    fun isConsentNotEssential(): Boolean = selectedPurposeLiveData.value?.isConsentNotEssential == true

    fun isLegitimateInterestNotEssential(): Boolean = selectedPurposeLiveData.value?.let { selectedPurpose ->
        selectedPurpose.isLegitimateInterestNotEssential && !selectedPurpose.isSpecialFeature
    } ?: false

    fun getCategoryName(category: PurposeCategory) = languagesHelper.getTranslation(category.name)

    fun getCategoryDescription(category: PurposeCategory) = languagesHelper.getTranslation(category.description)

    /**
     * Tells if the selected purpose has a non-blank legal description
     */
    fun hasSpiWarning(): Boolean {
        return this.selectedPurposeLiveData.value
            ?.descriptionLegal
            ?.isNotBlank() == true
    }

    /**
     * Null when isLegIntEnabled is false or the purpose has no consent vendors.
     */
    fun getConsentVendorsCountAction(purpose: InternalPurpose): Pair<String, AccessibilityInfo>? {
        if (!isLegIntEnabled()) {
            return null
        }
        // getVendorsCountText gives null for zero vendors, which ends this method with null as
        // well.
        val countText = getVendorsCountText(vendorRepository.getConsentVendors(purpose).size) ?: return null
        return Pair(
            countText,
            AccessibilityInfo(
                countText,
                languagesHelper.getText(
                    "view_partners_for_purpose_consent",
                    replacements = mapOf("{targetName}" to getSwitchText(purpose))
                )
            )
        )
    }

    fun getLegIntVendorsCountAction(purpose: InternalPurpose): Pair<String, AccessibilityInfo>? {
        if (!isLegIntEnabled()) {
            return null
        }
        val countText = getVendorsCountText(vendorRepository.getLegIntVendors(purpose).size) ?: return null
        return Pair(
            countText,
            AccessibilityInfo(
                countText,
                languagesHelper.getText(
                    "view_partners_for_purpose_li",
                    replacements = mapOf("{targetName}" to getSwitchText(purpose))
                )
            )
        )
    }

    /**
     * Example: 0 or negative gives null; 1 uses single_partner_count; 3 uses simple_partners_count
     * with {nb} replaced by "3".
     */
    fun getVendorsCountText(count: Int): String? {
        if (count <= 0) {
            return null
        }
        val replacements = mapOf("{nb}" to count.toString())
        val key = if (count == 1) "single_partner_count" else "simple_partners_count"
        return languagesHelper.getText(key, replacements = replacements)
    }

    /**
     * Tells if a choice was made for all the disclosed purposes
     */
    fun hasEnabledAllPurposes(): Boolean {
        // Counts choices per basis: with 4 purposes in enabledVendorIds, 3 enabled plus 1 disabled
        // makes 4 and passes, while 3 in total fails. Only sizes are compared, not which purposes.
        val numberOfConsentAllowedVendors = getEnabledConsentPurposes().size + getDisabledConsentPurposes().size
        val numberOfLegIntAllowedVendors = getEnabledLegIntPurposes().size + getDisabledLegIntPurposes().size

        return numberOfConsentAllowedVendors == enabledVendorIds.size && numberOfLegIntAllowedVendors == legIntVendorIds.size
    }

    fun hasDisabledAllPurposes(): Boolean {
        // True when no consent choice exists, no legitimate interest is refused, and the enabled
        // legitimate-interest set is either empty or as large as legIntVendorIds, the size
        // setLegIntPurposesToAll gives it.
        return getEnabledConsentPurposes().isEmpty() &&
            getDisabledConsentPurposes().isEmpty() &&
            (getEnabledLegIntPurposes().isEmpty() || getEnabledLegIntPurposes().size == legIntVendorIds.size) &&
            getDisabledLegIntPurposes().isEmpty()
    }

    /**
     * Tells if every purpose of this [PurposeCategory] has a consent choice or does not need one
     */
    fun areAllCategoryPurposesDisabled(category: PurposeCategory?): Boolean {
        if (category == null) {
            return false
        }
        val selectedPurposeIds = getPurposeIdsForCategory(category)

        val decidedPurposesCount = selectedPurposeIds.count { purposeId ->
            val purpose = getPurposeById(purposeId)
            // A purpose counts as decided unless it is undecided for consent, non-essential and in
            // enabledVendorIds. Example: three purposes, one of them undecided and non-essential,
            // gives 2 of 3 and false.
            purpose != null && !(
                !getEnabledConsentPurposes().containsPurpose(purpose) &&
                    !getDisabledConsentPurposes().containsPurpose(purpose) &&
                    !purpose.isEssential &&
                    enabledVendorIds.containsPurpose(purpose)
                )
        }

        return decidedPurposesCount == selectedPurposeIds.size
    }

    /**
     * Tells if a [PurposeCategory] only contains essential purposes.
     */
    fun mustDisablePurposeToggle(purposeCategory: PurposeCategory): Boolean {
        val children = purposeCategory.children
        if (children.isEmpty()) {
            return false
        }

        // True when no child resolves to a non-essential purpose, which includes children that do
        // not resolve at all; an empty child list gives false.
        return !children.any { child ->
            getPurposeForCategory(child)?.isEssential == false
        }
    }

    fun isLegIntOnlyChoicePending(): Boolean {
        // True while leg-int-only mode is on and the user has made no choice at all.
        return isLegIntOnlyModeActive() && !hasEnabledAllPurposes() && hasDisabledAllPurposes()
    }

    fun isLegIntOnlyModeActive(): Boolean {
        // Once setIsSavedStateChanged(true) is called, the mode stays off for this view model
        // unless it is set back to false.
        return isAllLegitimateInterestsOnlyEnabled() && !this.isSavedStateChanged
    }

    protected fun setLegIntPurposesToNone() {
        // The disabled set becomes a fresh copy of legIntVendorIds, so every legitimate-interest
        // purpose is refused.
        userChoicesInfoProvider.enabledLegIntPurposes = LinkedHashSet()
        userChoicesInfoProvider.disabledLegIntPurposes = legIntVendorIds.toMutableSet()
    }

    protected fun acceptLegIntPurpose(purpose: InternalPurpose) {
        // Purposes outside legIntVendorIds are silently ignored.
        if (isPurposeHasLegitimateInterest(purpose)) {
            userChoicesInfoProvider.enableLegIntPurpose(purpose)
        }
    }

    protected fun refuseLegIntPurpose(purpose: InternalPurpose) {
        if (isPurposeHasLegitimateInterest(purpose)) {
            userChoicesInfoProvider.disableLegIntPurpose(purpose)
        }
    }

    fun isLegIntEnabledForPurpose(purpose: InternalPurpose): Boolean {
        // Only an explicit refusal disables it; undecided counts as enabled.
        return !userChoicesInfoProvider.disabledLegIntPurposes.containsPurpose(purpose)
    }

    fun restoreVendorChoicesFromUserStatus() {
        // Reads the stored user status, not the pending choice sets.
        val consentsVendorsState: UserStatus.Vendors = userStatusRepository.getUserStatus().vendors

        for (vendor in getAllVendors()) {
            // Both checks read the user's own consent lists; the enabled list wins.
            // Vendors in neither list keep their current choice, and nothing is cleared first.
            if (consentsVendorsState.consent.enabled.contains(vendor.id)) {
                userChoicesInfoProvider.enableConsentVendor(vendor)
                continue
            }
            if (consentsVendorsState.consent.disabled.contains(vendor.id)) {
                userChoicesInfoProvider.disableConsentVendor(vendor)
            }
        }
    }

    fun shouldDisplayNotice(includeLegIntSection: Boolean): Boolean {
        val configuration = configurationRepository.appConfiguration
        // Example: opt-outs off, includeLegIntSection true and leg-int section visible gives true;
        // opt-outs off with includeLegIntSection false gives false; opt-outs on always gives true.
        if (!configuration.app.optOutsEnabled &&
            (!includeLegIntSection || !configuration.preferences.legIntSectionVisible)
        ) {
            return false
        }
        return true
    }

    fun isConsentSectionShown(): Boolean {
        // Hidden only when the consent section is configured hidden and the user already has
        // choices.
        if (!configurationRepository.appConfiguration.preferences.consentSectionVisible &&
            consentRepository.hasUserChoices()
        ) {
            return false
        }
        return true
    }

    fun areAllPurposesEnabled(): Boolean {
        // Mirror of areAllPurposesDisabled using the enabled sets; sizes are compared, not
        // memberships.
        val consentPurposes = consentRepository.filterRequiredPurposes(HashSet(enabledVendorIds))
        val legIntPurposes = consentRepository.filterRequiredPurposes(HashSet(legIntVendorIds))
        return consentPurposes.size == userChoicesInfoProvider.enabledConsentPurposes.size &&
            legIntPurposes.size == userChoicesInfoProvider.enabledLegIntPurposes.size
    }

    open fun saveUserChoices() {
        // Order matters: undecided vendors are filled in from the purpose choices before
        // applyUserChoices hands the sets over.
        evaluateVendorChoices()
        applyUserChoices()
    }

    /**
     * Vendors without any choice yet are enabled when at least one of their purposes is enabled.
     */
    protected open fun evaluateVendorChoices() {
        // Only vendors absent from both consent vendor sets are evaluated, so existing vendor
        // choices are kept.
        getAllVendors()
            .minus(userChoicesInfoProvider.enabledConsentVendors)
            .minus(userChoicesInfoProvider.disabledConsentVendors)
            .forEach { vendor ->
                if (doesVendorHaveChoiceToGiveHimConsent(vendor)) {
                    userChoicesInfoProvider.enableConsentVendor(vendor)
                } else {
                    userChoicesInfoProvider.disableConsentVendor(vendor)
                }
            }

        // Same rule for legitimate-interest vendors, drawn from specialFeatureVendorIds and tested
        // with the same purpose check.
        specialFeatureVendorIds
            .minus(userChoicesInfoProvider.enabledLegIntVendors)
            .minus(userChoicesInfoProvider.disabledLegIntVendors)
            .forEach { vendor ->
                if (doesVendorHaveChoiceToGiveHimConsent(vendor)) {
                    userChoicesInfoProvider.enableLegIntVendor(vendor)
                } else {
                    userChoicesInfoProvider.disableLegIntVendor(vendor)
                }
            }
    }

    protected fun doesVendorHaveChoiceToGiveHimConsent(vendor: InternalVendor): Boolean {
        // Example: a vendor with purposeIds [a, b] where only b is enabled passes; a special
        // feature counts only when getSpecialFeature resolves its id.
        return vendor.purposeIds.any {
            userChoicesInfoProvider.isPurposeEnabled(it)
        }
            || vendor.legIntPurposeIds.any {
            userChoicesInfoProvider.isPurposeEnabled(it)
        }
            || vendor.specialFeatureIds.any { specialFeatureId ->
            val specialFeature = vendorRepository.getSpecialFeature(specialFeatureId)
            specialFeature != null && userChoicesInfoProvider.isPurposeEnabled(specialFeature.id)
        }
    }

    open fun resetSelectedPurpose() {
        // LiveData's value setter must be called on the main thread, which applies to every
        // assignment of this kind in the class.
        selectedPurposeLiveData.value = null
        purposeStateLiveData.value = null
        purposeLegitimateInterestStateLiveData.value = null
    }

    fun navigateToPurpose(item: InternalPurpose) {
        // Selecting a purpose does not refresh its toggle states; refreshPurposeStates does that.
        selectedPurposeLiveData.value = item
    }

    fun updatePurposeState(value: DidomiToggle.State) {
        purposeStateLiveData.value = value
    }

    fun navigateToCategory(item: PurposeCategory) {
        selectedCategoryLiveData.value = item
    }

    /**
     * The state of a category is the common state of its non-essential purposes, UNKNOWN if they differ.
     */
    fun getCategoryState(category: PurposeCategory): DidomiToggle.State {
        // Essential purposes are left out of the vote.
        val states = category.children
            .mapNotNull { purposeCategory ->
                getPurposeForCategory(purposeCategory)
            }
            .filter {
                !it.isEssential
            }
            .map { innerPurpose ->
                getPurposeState(innerPurpose)
            }
            .distinct()
        // Example: [ENABLED, ENABLED] gives ENABLED; [ENABLED, DISABLED], or no non-essential
        // purpose, gives UNKNOWN.
        return if (states.size == 1) {
            states.first()
        } else {
            DidomiToggle.State.UNKNOWN
        }
    }

    fun getPurposeState(purpose: InternalPurpose): DidomiToggle.State {
        // Example: consent enabled but legitimate interest refused enters the first branch and,
        // consent not being disabled, returns UNKNOWN; a purpose with neither choosable basis
        // returns ENABLED.
        val state = DidomiToggle.State.UNKNOWN
        // Not enabled for at least one of its legal bases
        if ((!userChoicesInfoProvider.enabledConsentPurposes.containsPurpose(purpose) && hasConsentChoice(purpose)) ||
            (!userChoicesInfoProvider.enabledLegIntPurposes.containsPurpose(purpose) && hasLegIntChoice(purpose))
        ) {
            // Not disabled for at least one of its legal bases either
            if ((!userChoicesInfoProvider.disabledConsentPurposes.containsPurpose(purpose) && hasConsentChoice(purpose)) ||
                (!userChoicesInfoProvider.disabledLegIntPurposes.containsPurpose(purpose) && hasLegIntChoice(purpose))
            ) {
                return state
            }
            return DidomiToggle.State.DISABLED
        }
        return DidomiToggle.State.ENABLED
    }

    fun updateLegIntState(state: DidomiToggle.State?) {
        purposeLegitimateInterestStateLiveData.value = state
    }

    fun refreshPurposeStates(selectedPurpose: InternalPurpose) {
        // Consent has three states here, legitimate interest only DISABLED or ENABLED.
        purposeLegitimateInterestStateLiveData.value = getVendorStateForLegIntPurpose(selectedPurpose)
        purposeStateLiveData.value = generatePurposeConsentStateForPurpose(selectedPurpose)
    }

    fun refreshCategoryState(selectedCategory: PurposeCategory) {
        categoryStateLiveData.value = getCategoryState(selectedCategory)
    }

    /**
     * A basis is choosable only when the purpose's flag marks it non-essential.
     */
    fun hasLegIntChoice(purpose: InternalPurpose) = purpose.isLegitimateInterestNotEssential

    fun hasConsentChoice(purpose: InternalPurpose) = purpose.isConsentNotEssential

    fun isLegIntOnly(purpose: InternalPurpose) = purpose.isLegitimateInterestOnly

    fun onAgreeToAll() {
        // Sets are filled before applyUserChoices hands them over; the event and navigation
        // follow.
        enableAll()
        applyUserChoices()
        sendEvent(PreferencesClickAgreeToAllEvent())
        navigationManager.collapseBottomSheet()
        navigationManager.setHasUserChangedSelection()
    }

    fun onDisagreeToAll() {
        disableAll()
        applyUserChoices()
        sendEvent(PreferencesClickDisagreeToAllEvent())
        navigationManager.collapseBottomSheet()
        navigationManager.setHasUserChangedSelection()
    }

    fun onSaveChoices() {
        // Goes through saveUserChoices, so undecided vendors are evaluated before the choices are
        // applied.
        saveUserChoices()
        sendEvent(PreferencesClickSaveChoicesEvent())
        navigationManager.collapseBottomSheet()
        navigationManager.setHasUserChangedSelection()
    }

    fun onCloseButtonClicked() {
        navigationManager.collapseBottomSheet()
    }

    fun onDialogDismissed() {
        navigationManager.collapseBottomSheet()
    }

    fun onPurposeToggleChanged(
        purpose: InternalPurpose,
        state: DidomiToggle.State
    ) {
        // refusePurpose and acceptPurpose send click events; a reset sends none.
        when (state) {
            DidomiToggle.State.DISABLED -> refusePurpose(purpose)
            DidomiToggle.State.UNKNOWN -> resetPurpose(purpose)
            DidomiToggle.State.ENABLED -> acceptPurpose(purpose)
        }
        notifyPurposeChanged()
    }

    fun onConsentToggleChanged(
        purpose: InternalPurpose,
        state: DidomiToggle.State
    ) {
        // UNKNOWN resets the consent choice without sending a click event.
        updateConsentChoice(purpose, state)
        when (state) {
            DidomiToggle.State.DISABLED -> sendEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
            DidomiToggle.State.ENABLED -> sendEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
            else -> {}
        }
        purposeStateLiveData.value = state
        notifyPurposeChanged()
    }

    fun onLegIntToggleChanged(
        purpose: InternalPurpose,
        state: DidomiToggle.State
    ) {
        // The state is stored even when UNKNOWN, although updateLegIntChoice leaves the sets
        // unchanged for it.
        updateLegIntChoice(purpose, state)
        updateLegIntState(state)
        notifyPurposeChanged()
    }

    fun onCategoryToggleChanged(category: PurposeCategory, state: DidomiToggle.State) {
        // Essential purposes are skipped, so a category toggle never changes them.
        val nonEssentialPurposes = category.children
            .mapNotNull { purposeCategory ->
                getPurposeForCategory(purposeCategory)
            }
            .filter {
                !it.isEssential
            }

        when (state) {
            DidomiToggle.State.DISABLED -> {
                sendEvent(PreferencesClickCategoryDisagreeEvent(category.id))
                nonEssentialPurposes.forEach {
                    disablePurpose(it)
                }
            }
            DidomiToggle.State.ENABLED -> {
                sendEvent(PreferencesClickCategoryAgreeEvent(category.id))
                nonEssentialPurposes.forEach {
                    enablePurpose(it)
                }
            }
            else -> {
                // Reset clears consent but accepts legitimate interest, through resetPurpose.
                nonEssentialPurposes.forEach {
                    resetPurpose(it)
                }
            }
        }

        // Sends the category-changed API event rather than the purpose-changed one.
        apiEventsRepository.triggerCategoryChangedEvent()
    }

    fun setUserChoicesForPurposes(state: DidomiToggle.State) {
        when (state) {
            // The event is sent before the sets change; nothing is handed to consentRepository
            // here.
            DidomiToggle.State.DISABLED -> sendEvent(PreferencesClickDisagreeToAllPurposesEvent())
            DidomiToggle.State.UNKNOWN -> sendEvent(PreferencesClickResetAllPurposesEvent())
            DidomiToggle.State.ENABLED -> sendEvent(PreferencesClickAgreeToAllPurposesEvent())
        }
        applyUserChoicesForPurposes(state)
    }

    fun saveUserChoicesSnapshot() {
        // The purpose snapshot is kept in its own slot, savedPurposeState.
        savedState = UserChoicesSnapshot.from(userChoicesInfoProvider)
    }

    fun savePurposeUserChoicesSnapshot() {
        savedPurposeState = UserChoicesSnapshot.from(userChoicesInfoProvider)
    }

    fun restoreUserChoicesSnapshot() {
        // Without a prior save the choice sets stay as they are, but the selection is still
        // cleared.
        savedState?.let { state -> state.restoreTo(userChoicesInfoProvider) }

        resetSelectedPurpose()
    }

    fun restorePurposeUserChoicesSnapshot() {
        savedPurposeState?.let { state -> state.restoreTo(userChoicesInfoProvider) }

        // Update selected purpose with correct data
        selectedPurposeLiveData.value?.let { selectedPurpose ->
            purposeLegitimateInterestStateLiveData.value = getVendorStateForLegIntPurpose(selectedPurpose)
            purposeStateLiveData.value = generatePurposeConsentStateForPurpose(selectedPurpose)
        }

        resetSelectedPurpose()
    }

    fun isSelectedPurposeEssential(): Boolean {
        return selectedPurposeLiveData.value?.isEssential ?: false
    }

    fun isSelectedPurposeAllowed(): Boolean {
        // No selection gives false; otherwise false only when the purpose is in enabledVendorIds
        // and has no consent choice yet.
        val selectedPurpose = selectedPurposeLiveData.value ?: return false
        if (!getEnabledConsentPurposes().containsPurpose(selectedPurpose) &&
            !getDisabledConsentPurposes().containsPurpose(selectedPurpose) &&
            enabledVendorIds.containsPurpose(selectedPurpose)
        ) {
            return false
        }
        return true
    }

    fun getConsentToggleAccessibility(): AccessibilityInfo {
        // A null state falls back to UNKNOWN, and the same ordinal indexes both the action list
        // and the state description list.
        val toggleState = purposeStateLiveData.value ?: DidomiToggle.State.UNKNOWN
        val toggleStateIndex = toggleState.ordinal
        val consentLabel = languagesHelper.getText("consent")
        val purposeName = selectedPurposeLiveData.value?.name.orEmpty()
        val toggleActionName = getConsentToggleActions()[toggleStateIndex]
        return AccessibilityInfo(
            "$consentLabel, $purposeName",
            toggleActionName,
            getToggleStateDescriptions()[toggleStateIndex]
        )
    }

    fun getLegIntToggleAccessibility(): AccessibilityInfo {
        // Example: DISABLED picks the action at UNKNOWN's ordinal but the description at
        // DISABLED's, so the offered action and the spoken state differ.
        val currentState = purposeLegitimateInterestStateLiveData.value ?: DidomiToggle.State.ENABLED
        // Legitimate interest has no neutral state, a disabled toggle offers to enable it again
        val toggleState = if (currentState == DidomiToggle.State.ENABLED) currentState else DidomiToggle.State.UNKNOWN
        val legitimateInterestLabel = languagesHelper.getText("legitimate_interest")
        val purposeName = selectedPurposeLiveData.value?.name.orEmpty()
        val toggleActionName = getLegIntToggleActions()[toggleState.ordinal]
        return AccessibilityInfo(
            "$legitimateInterestLabel, $purposeName",
            toggleActionName,
            getToggleStateDescriptions()[currentState.ordinal]
        )
    }

    fun applyUserChoices() {
        // Passes all eight choice sets with the CLICK choice source; this is the only place here
        // that hands choices to consentRepository.
        consentRepository.setUserChoices(
            getEnabledConsentPurposes(),
            getDisabledConsentPurposes(),
            getEnabledLegIntPurposes(),
            getDisabledLegIntPurposes(),
            getEnabledConsentVendors(),
            getDisabledConsentVendors(),
            getEnabledLegIntVendors(),
            getDisabledLegIntVendors(),
            null,
            true,
            ChoiceSource.CLICK
        )
    }

    fun setConsentVendorsToAll() {
        // The disabled set is cleared in place and the enabled set replaced by a copy of every
        // vendor.
        userChoicesInfoProvider.disabledConsentVendors.clear()
        userChoicesInfoProvider.enabledConsentVendors = getAllVendors().toMutableSet()
    }

    fun setConsentVendorsToNone() {
        userChoicesInfoProvider.enabledConsentVendors.clear()
        userChoicesInfoProvider.disabledConsentVendors = getAllVendors().toMutableSet()
    }

    fun setConsentPurposesToAll() {
        // Uses the full enabledVendorIds set, unlike setRequiredConsentPurposesToAll, which first
        // passes it through filterRequiredPurposes.
        userChoicesInfoProvider.enabledConsentPurposes = vendorRepository.enabledVendorIds.toMutableSet()
        userChoicesInfoProvider.disabledConsentPurposes = LinkedHashSet()
    }

    fun setRequiredConsentPurposesToAll() {
        userChoicesInfoProvider.enabledConsentPurposes =
            consentRepository.filterRequiredPurposes(vendorRepository.enabledVendorIds).toMutableSet()
        userChoicesInfoProvider.disabledConsentPurposes = LinkedHashSet()
    }

    fun setConsentPurposesToNone() {
        userChoicesInfoProvider.enabledConsentPurposes = LinkedHashSet()
        userChoicesInfoProvider.disabledConsentPurposes = vendorRepository.enabledVendorIds.toMutableSet()
    }

    fun setRequiredConsentPurposesToNone() {
        // Only the purposes filterRequiredPurposes keeps are refused; the rest are left undecided.
        userChoicesInfoProvider.enabledConsentPurposes = LinkedHashSet()
        val purposes = vendorRepository.enabledVendorIds
        userChoicesInfoProvider.disabledConsentPurposes =
            consentRepository.filterRequiredPurposes(purposes).toMutableSet()
    }

    fun setLegIntPurposesToAll() {
        userChoicesInfoProvider.enabledLegIntPurposes = legIntVendorIds.toMutableSet()
        userChoicesInfoProvider.disabledLegIntPurposes = LinkedHashSet()
    }

    /**
     * Empty by default; it runs during construction, so overrides must not rely on subclass
     * fields.
     */
    protected open fun onCategoriesLoaded(purposes: List<InternalPurpose>, categories: List<PurposeCategory>) {
    }

    protected fun refusePurpose(purpose: InternalPurpose) {
        // Both helpers change the sets before sending the click event.
        disablePurpose(purpose)
        sendEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
    }

    protected fun acceptPurpose(purpose: InternalPurpose) {
        enablePurpose(purpose)
        sendEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
    }

    protected fun notifyPurposeChanged() {
        apiEventsRepository.triggerPurposeChangedEvent()
    }

    fun trackPreferencesShown() {
        // When the legitimate-interest section is visible, no preferences-shown event is sent.
        if (isLegIntSectionVisible()) {
            return
        }
        apiEventsRepository.triggerPreferencesShownEvent()
    }

    protected fun getPurposeIdsForCategory(category: PurposeCategory): Set<String> {
        // Only Purpose-type children with known ids count, and the set removes repeats.
        return category.children
            .mapNotNull { getPurposeForCategory(it)?.id }
            .toSet()
    }

    protected fun getPurposeForCategory(purposeCategory: PurposeCategory): InternalPurpose? {
        // Category-type children and unknown ids both give null.
        if (purposeCategory.toType() == PurposeCategory.Type.Purpose) {
            return getPurposeById(purposeCategory.purposeId)
        }
        return null
    }
}
