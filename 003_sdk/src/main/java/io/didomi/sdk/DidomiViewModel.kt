/*
 * Backs the preference screens. It turns the purposes, categories and vendors read from
 * vendorRepository into display item lists: header, bulk toggle, category and purpose rows,
 * additional data processing, storage disclosure and footer. It also turns toggle clicks into
 * edits of the shared enabled and disabled sets held by userChoicesInfoProvider. Every toggle
 * state is derived on demand from which of those sets contain a purpose, while LiveData fields
 * carry the current purpose or category selection and its toggle states to the views. Saving first
 * classifies vendors that have no choice yet, then pushes all eight sets to consentRepository
 * through notifyStatusChanged. saveSnapshot must run before restoreSnapshot can undo edits, and
 * several non-lazy properties are computed at construction in declaration order.
 */
package io.didomi.sdk

import android.os.Build
import android.text.SpannableString
import android.text.Spanned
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
import javax.inject.Inject
import javax.inject.Singleton

/**
 * ViewModel used for the preference screens
 */
@Singleton
open class DidomiViewModel @Inject constructor(
    private val apiEventsRepository: ApiEventsRepository,
    private val configurationRepository: SdkConfigLoader,
    private val consentRepository: ConsentManager,
    private val contextHelper: DidomiConfigProvider,
    private val eventsRepository: EventDispatcher,
    private val languagesHelper: TranslationManager,
    private val userChoicesInfoProvider: ConsentStateHolder,
    private val userStatusRepository: UserStatusManager,
    private val uiProvider: ScreenStateController,
    private val vendorRepository: ConsentDataRepository,
    private val logoProvider: LogoProvider,
    private val navigationManager: NoticeManager
) : ViewModel() {

    /**
     * Read from configuration on first access and cached for the life of the view model. When
     * true, isSaveEnabled returns true whatever the purpose sets hold, and vendorsListLayout picks
     * PurposesListLayout.
     */
    private val isPurposesConsentEnabled by lazy {
        configurationRepository.isPurposesConsentEnabled()
    }
    /**
     * Cached flag. When true it turns off both isBulkAction and hasPartners.
     */
    private val isLegitimateInterestEnabled by lazy {
        configurationRepository.isLegitimateInterestEnabled()
    }

    /**
     * Second choice in vendorsListLayout; it only matters when isPurposesConsentEnabled is false.
     */
    private val isVendorsLegitimateInterest by lazy {
        configurationRepository.isVendorsLegitimateInterestEnabled()
    }
    /**
     * Exact string comparison against "2.2". getConsentPartnersLink and getLegIntPartnersLink
     * return a label only when this holds and null otherwise.
     */
    private val isVersion22 by lazy {
        configurationRepository.getConfiguration().getTcfVersion() == "2.2"
    }
    /**
     * Taken from shouldSkipConsentNotice. It is exposed as isAllPurposesDisabled and negated
     * inside isBulkAction.
     */
    private val allPurposesDisabled by lazy {
        configurationRepository.getConfiguration().getPreferences().shouldSkipConsentNotice()
    }

    /**
     * True only when the skip flag and legitimate interest are both false. For example, skip false
     * and legitimate interest disabled gives true, while either flag set gives false.
     */
    private val isBulkAction by lazy {
        !isAllPurposesDisabled() && !isLegitimateInterestEnabled
    }

    /**
     * A copy of the repository's purpose list taken once at construction. findPurposeById,
     * getPurposesSorted and hasNonEssentialPurposesAtStart all search this copy, so purposes the
     * repository gains later are not seen here. The InternalPurpose objects themselves are shared
     * with the repository list.
     */
    private var purposesList = vendorRepository.getPurposes().toList()
    /**
     * Categories in repository order. That order drives the row order in buildMacros and the first
     * part of visiblePurposes.
     */
    private var purposeCategories = vendorRepository.getCategories()

    /**
     * Captured at construction. areAllPurposesSet, areAllCategoryPurposesConsented and
     * isSelectedPurposeConsentable compare user choices against this reference, while
     * enableAllPurposes and disableAllPurposes call the repository again.
     */
    private val enabledPurposesSet = vendorRepository.getEnabledPurposes()
    /**
     * addToConsentSet and addToLegIntSet do nothing for purposes outside this set.
     * enableAllLegIntPurposes and disableAllLegIntPurposes copy it whole into the holder.
     */
    private val legIntPurposesSet = vendorRepository.getLegIntPurposes()
    /**
     * Source for the leg-int vendor sets: enableAllLegIntVendors, disableAllLegIntVendors and the
     * second pass of updateVendorSets. getVendors, by contrast, feeds the consent vendor sets.
     */
    private val vendorsSet = vendorRepository.getVendors()

    /**
     * The purpose open in the detail view. It is null after clearSelections, and every reader of
     * it falls back to false, an empty string or an empty list when no purpose is selected.
     */
    private val selectedPurposeLiveData = MutableLiveData<InternalPurpose?>()

    /**
     * Read by getCloseWithCategoryAction to pick the back label. clearSelections does not reset
     * it.
     */
    private val selectedCategoryLiveData = MutableLiveData<PurposeCategory?>()

    /**
     * Exposed as isCategoryConsentEnabled; when true, getPurposeItemsForCategory leaves the
     * category name out of the header.
     */
    private val purposesListEnabled by lazy {
        configurationRepository.isPurposesListEnabled()
    }
    /**
     * The category bulk preference flag, exposed under the name isLegIntSomeEnabled and combined
     * with isBulkUpdating in isCategoryBulkEnabled.
     */
    private val categoryBulkEnabled by lazy {
        configurationRepository.getConfiguration().getPreferences().getIsCategoryBulkEnabled()
    }

    /**
     * Set through setBulkUpdating. While it is true, isCategoryBulkEnabled returns false, and so
     * does isLegIntOnlyPurposeBulk.
     */
    private var isBulkUpdating = false

    /**
     * Must be declared before visiblePurposes. That initializer calls getPurposesSorted, which
     * sets this flag through linkToCategory, and properties initialize in declaration order, so an
     * initializer placed after it would overwrite the computed value with false.
     */
    private var hasIcons: Boolean = false

    // The current toggle selection state on the Purposes Screen
    private val consentToggleStateLiveData = MutableLiveData<DidomiToggle.State?>()
    /**
     * Null means no purpose is selected; getLegIntDialogState then falls back to ENABLED.
     */
    private val legIntToggleStateLiveData = MutableLiveData<DidomiToggle.State?>()
    /**
     * Written only by selectCategoryState, from the derived state of the chosen category.
     */
    private val categoryToggleStateLiveData = MutableLiveData<DidomiToggle.State?>()

    /**
     * Categories to show in the list (categories without purposes are left out)
     */
    private val categoriesWithPurposes = purposeCategories.filter { category ->
        !(
            category.getCategoryType() == PurposeCategory.Type.Category &&
                getPurposeIdsForCategory(category).isEmpty()
            )
    }
    /**
     * IDs of every purpose that is a direct child of a shown category, with no repeats.
     * visiblePurposes drops these, so a child purpose is listed under its category and not again
     * at the top level.
     */
    private val categoryPurposeIds = categoriesWithPurposes
        .flatMap { category ->
            getPurposeIdsForCategory(category)
        }
        .distinct()

    /**
     * Built once at construction. It first takes the purposes referenced by Purpose-type
     * categories, in category order, then every purpose sorted by name; distinct keeps the first
     * occurrence, so the category order wins, and category children are then removed. For example,
     * categories [Purpose p2, Category c{p1}] and purposes p1, p2, p3 give p2, p1, p3, which
     * becomes p2, p3 after p1 is dropped. Calling getPurposesSorted here also links purposes to
     * their categories and sets hasIcons.
     */
    private val visiblePurposes = purposeCategories.asSequence()
        .filter(PurposeTypeFilter)
        .mapNotNull { category -> findPurposeById(category.purposeId) }
        .plus(getPurposesSorted())
        .distinct()
        .filterNot { purpose -> categoryPurposeIds.contains(purpose.id) }
        .toList()

    private val isSomeLegInt by lazy {
        configurationRepository.getConfiguration().getPreferences().getIsSomeLegInt()
    }

    /**
     * Exposed as isLegIntShown; when true, notifyAlternateScreen returns without notifying.
     */
    private val isShowLegInt by lazy {
        configurationRepository.getConfiguration().getPreferences().getIsShowLegInt()
    }

    /**
     * True only when legitimate interest is shown and the "some" flag is off. For example, show
     * true with some false gives true, while show true with some true gives false.
     */
    private val legIntOnly by lazy {
        val preferences = configurationRepository.getConfiguration().getPreferences()
        preferences.getIsShowLegInt() && !preferences.getIsSomeLegInt()
    }
    private val vendorsDisplay by lazy {
        configurationRepository.getConfiguration().getPreferences().getVendorsDisplay()
    }
    /**
     * Holds the partners map when hasPartners holds and the bulk save label otherwise.
     * getVendorsDisplayLabel passes it as the custom translation source, with the list layout
     * label as the fallback key.
     */
    private val partnersTranslations by lazy {
        if (hasPartners) getVendorsDisplayConfig().findPartnersMapForLanguage() else getVendorsDisplayConfig().getBulkActionLabelSave()
    }
    /**
     * Needs a non-null, non-empty map for the current language and legitimate interest disabled.
     * Any one of these failing gives false.
     */
    private val hasPartners by lazy {
        val partnersMap = getVendorsDisplayConfig().findPartnersMapForLanguage()
        partnersMap != null && partnersMap.isNotEmpty() && !isLegitimateInterestEnabled
    }
    /**
     * The first matching flag wins. With both purposes consent and vendor legitimate interest
     * enabled, the result is PurposesListLayout.
     */
    private val vendorsListLayout: ListLayout by lazy {
        when {
            isPurposesConsentEnabled -> PurposesListLayout
            isVendorsLegitimateInterest -> LegIntVendorsListLayout
            else -> VendorsListLayout
        }
    }
    /**
     * Evaluated once at construction and not updated afterwards. It gates both
     * isBulkActionsAvailable and the top bulk toggle in isLegIntBulkEnabled.
     */
    private val hasNonEssentialPurposesAtStart = purposesList.hasNonEssentialPurpose()

    private fun getVendorsDisplayConfig() = vendorsDisplay
    private fun getPartnersMap() = partnersTranslations
    private fun hasPartners() = hasPartners
    private fun getListLayout() = vendorsListLayout

    /**
     * When the bulk toggle can be switched, the label reads as an allow statement; otherwise it
     * uses the bulk action key.
     */
    private fun bulkActionLabel(): String =
        languagesHelper.getTranslationForLanguage(
            if (configurationRepository.isBulkActionToggleEnabled()) "you_allow" else "bulk_action_on_purposes_mobile"
        )

    /**
     * getConsentDialogState and getLegIntDialogState index this list by
     * DidomiToggle.State.ordinal, so its order must follow the declaration order of the enum
     * constants.
     */
    private fun legIntStateLabels(): List<String> = listOf(
        languagesHelper.getTranslationForLanguage("disabled"),
        languagesHelper.getTranslationForLanguage("enabled"),
        languagesHelper.getTranslationForLanguage("unspecified")
    )

    // Accessibility labels for the purpose item actions
    private fun purposeActionLabels(): List<String> = listOf(
        languagesHelper.getTranslationForLanguage("reset_this_purpose"),
        languagesHelper.getTranslationForLanguage("disable_this_purpose"),
        languagesHelper.getTranslationForLanguage("enable_this_purpose")
    )

    /**
     * Reset, disable, enable: the same three-action layout as the purpose labels, handed to both
     * bulk toggle builders.
     */
    private fun dataProcessingActionLabels(): List<String> = listOf(
        languagesHelper.getTranslationForLanguage("reset_all_data_processing"),
        languagesHelper.getTranslationForLanguage("disable_all_data_processing"),
        languagesHelper.getTranslationForLanguage("enable_all_data_processing")
    )

    /**
     * Used both as the toggle checkbox description of each row and as the subtitle of the
     * additional data processing item.
     */
    private fun knowMoreLabel(): String =
        languagesHelper.getTranslationForLanguage("know_more_about_this_purpose")

    /**
     * Supplies the selected purpose name to translation macros, or an empty string when nothing is
     * selected.
     */
    private fun targetNameMap() = mapOf(
        "{targetName}" to (selectedPurposeLiveData.value?.name ?: "")
    )

    /**
     * Indexed by the consent toggle ordinal in getConsentDialogState, so its order must match that
     * of legIntStateLabels.
     */
    private fun consentActionDescriptions() = listOf(
        languagesHelper.getTranslationForLanguage("reset_consent_action", macros = targetNameMap()),
        languagesHelper.getTranslationForLanguage("disable_consent_action", macros = targetNameMap()),
        languagesHelper.getTranslationForLanguage("enable_consent_action", macros = targetNameMap())
    )

    /**
     * getLegIntDialogState only indexes this list with the ordinal of ENABLED or UNKNOWN.
     */
    private fun legIntActionDescriptions() = listOf(
        languagesHelper.getTranslationForLanguage("enable_li_action", macros = targetNameMap()),
        languagesHelper.getTranslationForLanguage("disable_li_action", macros = targetNameMap()),
        languagesHelper.getTranslationForLanguage("enable_li_action", macros = targetNameMap())
    )

    /**
     * Checks if there are any non-essential purposes in the provided list.
     */
    private fun List<InternalPurpose>.hasNonEssentialPurpose(): Boolean =
        any { !it.isEssential }

    /**
     * Checks if the bulk toggle item should be shown for the provided purposes.
     */
    private fun isLegIntBulkEnabled(purposes: List<PurposeDisplayItem>): Boolean =
        configurationRepository.isTcfV2() &&
            hasNonEssentialPurposesAtStart &&
            purposes.size > 1

    /**
     * Create the bulk toggle item with the provided state and accessibility announcement state.
     */
    private fun createBulkToggleItemForState(
        state: DidomiToggle.State,
        shouldAnnounceStateDescription: Boolean
    ): PurposeDisplayBulkAction {
        // Uses the same label key logic as createBulkToggleItem, but the caller supplies the state
        // and canBeToggled is left at its default.
        val label = bulkActionLabel()
        // On Android 11 (API 30) and above the label is set as stateDescription and
        // contentDescription is null; below that it is the reverse, so the label is set in exactly
        // one of the two fields.
        val isAboveA11Y = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        return PurposeDisplayBulkAction(
            label = label,
            stateDescription = if (isAboveA11Y) label else null,
            state = state,
            actionLabels = dataProcessingActionLabels(),
            stateLabels = legIntStateLabels(),
            shouldAnnounceStateDescription = shouldAnnounceStateDescription,
            contentDescription = if (isAboveA11Y) null else label
        )
    }

    /**
     * Create an item to show in the list for the provided data processing.
     */
    private fun createDataProcessingItem(dataProcessing: ConsentItem): PurposeDisplayAdditionalDataProcessing.DataProcessingItem {
        // Trimmed, so leading or trailing spaces from configuration do not become underlined
        // blanks.
        val text = dataProcessing.name.trim()
        // The span covers the whole trimmed text; an empty name gives a zero-length span.
        val spannable = SpannableString(text).also {
            it.setSpan(
                UnderlineSpan(),
                0,
                it.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return PurposeDisplayAdditionalDataProcessing.DataProcessingItem(
            spannable,
            dataProcessing
        )
    }

    /**
     * Create the bulk toggle item to be shown at the top of the purposes list.
     */
    private fun createBulkToggleItem(shouldAnnounceStateDescription: Boolean): PurposeDisplayBulkAction {
        val label = bulkActionLabel()
        val isAboveA11Y = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        return PurposeDisplayBulkAction(
            label = label,
            stateDescription = if (isAboveA11Y) label else null,
            canBeToggled = configurationRepository.isBulkActionToggleEnabled(),
            state = getBulkToggleState(),
            actionLabels = dataProcessingActionLabels(),
            stateLabels = legIntStateLabels(),
            shouldAnnounceStateDescription = shouldAnnounceStateDescription,
            contentDescription = if (isAboveA11Y) null else label
        )
    }

    /**
     * Header row. The message has anchor tags stripped, and an underlined privacy policy link text
     * is added only when it would not duplicate a link already in the message.
     */
    private fun createPrivacyPolicyItem(): PurposeDisplayHeader {
        val message = getPreferencesMessage()
        // Passed on to the header even when no link text is built, for example when the message
        // already links to it.
        val privacyPolicyUrl = configurationRepository.getConfiguration().getApp().getPrivacyPolicyUrl()
        // we will display link description only if a non-empty link was provided and the message doesn't already link to it
        val privacyPolicyDescription =
            if (privacyPolicyUrl.isNotEmpty() && !getPreferencesMessage().matchesLinkHref(privacyPolicyUrl)) {
                // A translated label with a fixed suffix appended; the underline covers both
                // parts.
                SpannableString(languagesHelper.getTranslationForLanguage("our_privacy_policy") + "[§]").also {
                    it.setSpan(UnderlineSpan(), 0, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else null
        // An accessibility description exists only when link text was built, so the two stay null
        // together.
        val contentDescription = if (privacyPolicyDescription != null) {
            languagesHelper.getTranslationForLanguage("link_privacy_policy")
        } else null
        return PurposeDisplayHeader(
            message.stripAnchorTags().toSpannedAuto(),
            privacyPolicyDescription,
            contentDescription,
            privacyPolicyUrl
        )
    }

    /**
     * Compares only sizes: the number returned by getVendorsForPurposes for the consent purposes
     * against the disabled consent purposes, and the same for leg-int. Contents are not compared.
     * getBulkToggleState uses it to choose DISABLED after areAllVendorsConsented has failed.
     */
    private fun isAllVendorsConsentedSame(): Boolean {
        // Passes fresh HashSet copies, so the call gets its own set and does not receive the held
        // sets.
        val consentPurposes = consentRepository.getVendorsForPurposes(HashSet(enabledPurposesSet))
        val legIntPurposes =
            consentRepository.getVendorsForPurposes(HashSet(legIntPurposesSet))
        val purposesMatch = consentPurposes.size == userChoicesInfoProvider.getDisabledPurposes().size
        val legIntPurposesMatch =
            legIntPurposes.size == userChoicesInfoProvider.getDisabledLegIntPurposes().size
        return purposesMatch && legIntPurposesMatch
    }

    /**
     * Overwrites all four vendor and purpose sets. The vendors are enabled before the purposes,
     * and agreeToAll reads none of these sets before every step has finished.
     */
    private fun resetForAgreeToAll() {
        enableAllVendors()
        enableAllLegIntVendors()
        enableAllPurposes()
        enableAllLegIntPurposes()
    }

    /**
     * Consent purposes and vendors are always disabled. Leg-int purposes and vendors are disabled
     * only when the TCF preference flag is set and are enabled otherwise; the early return keeps
     * the two branches exclusive.
     */
    private fun resetForDisagreeToAll() {
        disableAllPurposes()
        disableAllVendors()
        if (configurationRepository.getConfiguration().getPreferences().getIsTcfEnabled()) {
            disableAllLegIntPurposes()
            disableAllLegIntVendors()
            return
        }
        enableAllLegIntPurposes()
        enableAllLegIntVendors()
    }

    /**
     * Maps each toggle state to one holder call, with UNKNOWN clearing any recorded consent choice
     * for the purpose.
     */
    private fun applyPurposeConsent(purpose: InternalPurpose, state: DidomiToggle.State) {
        when (state) {
            DidomiToggle.State.DISABLED -> userChoicesInfoProvider.disableConsentForPurpose(purpose)
            DidomiToggle.State.UNKNOWN -> userChoicesInfoProvider.resetConsentForPurpose(purpose)
            DidomiToggle.State.ENABLED -> userChoicesInfoProvider.enableConsentForPurpose(purpose)
        }
    }

    /**
     * Both active branches act only on purposes in legIntPurposesSet (see addToConsentSet and
     * addToLegIntSet), but the click event is sent either way. UNKNOWN leaves the sets unchanged
     * and sends no event.
     */
    private fun applyPurposeLegInt(purpose: InternalPurpose, state: DidomiToggle.State) {
        when (state) {
            DidomiToggle.State.DISABLED -> {
                addToLegIntSet(purpose)
                triggerEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
            }
            DidomiToggle.State.ENABLED -> {
                addToConsentSet(purpose)
                triggerEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
            }
            DidomiToggle.State.UNKNOWN -> {
                // no-op
            }
        }
    }

    /**
     * The disabled set returned by the holder is cleared in place, then the enabled set is
     * replaced with a new copy of vendorsSet, so the two sets stay separate objects.
     */
    private fun enableAllLegIntVendors() {
        userChoicesInfoProvider.getDisabledVendorsLegInt().clear()
        userChoicesInfoProvider.setEnabledVendorsLegInt(vendorsSet.toMutableSet())
    }

    /**
     * Mirror of enableAllLegIntVendors: it clears the enabled set in place and gives the disabled
     * set a fresh copy.
     */
    private fun disableAllLegIntVendors() {
        userChoicesInfoProvider.getEnabledVendorsLegInt().clear()
        userChoicesInfoProvider.setDisabledVendorsLegInt(vendorsSet.toMutableSet())
    }

    /**
     * With both sets empty, getPurposeConsentState reports UNKNOWN for every purpose.
     */
    private fun resetAllPurposes() {
        userChoicesInfoProvider.setEnabledPurposes(LinkedHashSet())
        userChoicesInfoProvider.setDisabledPurposes(LinkedHashSet())
    }

    private fun isPurposeInLegIntSet(purpose: InternalPurpose): Boolean {
        return legIntPurposesSet.contains(purpose)
    }

    /**
     * Find the consent state of a purpose in sets inside UserChoicesHolder
     */
    private fun getPurposeConsentState(internalPurpose: InternalPurpose): DidomiToggle.State {
        // The disabled set is checked first, so a purpose found in both sets reads as DISABLED.
        return when {
            userChoicesInfoProvider.getDisabledPurposes().containsPurpose(internalPurpose) -> DidomiToggle.State.DISABLED
            userChoicesInfoProvider.getEnabledPurposes().containsPurpose(internalPurpose) -> DidomiToggle.State.ENABLED
            else -> DidomiToggle.State.UNKNOWN
        }
    }

    /**
     * Only the disabled leg-int set is consulted, so the result is never UNKNOWN: any purpose not
     * in that set reads as ENABLED.
     */
    private fun getPurposeLegIntState(internalPurpose: InternalPurpose): DidomiToggle.State {
        return when {
            userChoicesInfoProvider.getDisabledLegIntPurposes().containsPurpose(internalPurpose) -> DidomiToggle.State.DISABLED

            else -> DidomiToggle.State.ENABLED
        }
    }

    /**
     * Used by the DISABLED paths (onPurposeDisagreed and the category DISABLED branch). It records
     * a consent refusal where consent is not essential, and moves the purpose into the leg-int set
     * where legitimate interest is not essential.
     */
    private fun enableConsentForPurpose(data: InternalPurpose) {
        if (isConsentNotEssential(data)) {
            userChoicesInfoProvider.disableConsentForPurpose(data)
        }
        if (isLegIntNotEssential(data)) {
            addToLegIntSet(data)
        }
    }

    /**
     * Used by the UNKNOWN paths. It clears the consent choice and, where legitimate interest is
     * not essential, calls addToConsentSet.
     */
    private fun enableLegIntForPurpose(data: InternalPurpose) {
        if (isConsentNotEssential(data)) {
            userChoicesInfoProvider.resetConsentForPurpose(data)
        }
        if (isLegIntNotEssential(data)) {
            addToConsentSet(data)
        }
    }

    /**
     * Used by the ENABLED paths (onPurposeAgreed and the category ENABLED branch). It grants
     * consent and, where legitimate interest is not essential, calls addToConsentSet.
     */
    private fun disableLegIntForPurpose(data: InternalPurpose) {
        if (isConsentNotEssential(data)) {
            userChoicesInfoProvider.enableConsentForPurpose(data)
        }
        if (isLegIntNotEssential(data)) {
            addToConsentSet(data)
        }
    }

    /**
     * DISABLED and ENABLED rewrite the consent sets from getVendorsForPurposes and set leg-int to
     * all disabled or all enabled. UNKNOWN empties both consent sets but leaves every leg-int
     * purpose enabled. Nothing is pushed to consentRepository here.
     */
    private fun applyAllPurposesState(state: DidomiToggle.State) {
        when (state) {
            DidomiToggle.State.DISABLED -> {
                disableAllFilteredPurposes()
                disableAllLegIntPurposes()
            }
            DidomiToggle.State.UNKNOWN -> {
                resetAllPurposes()
                enableAllLegIntPurposes()
            }
            DidomiToggle.State.ENABLED -> {
                enableAllFilteredPurposes()
                enableAllLegIntPurposes()
            }
        }
    }

    /**
     * The row id is the hash of the string id widened to Long, so two purpose ids with equal
     * hashes get equal row ids. The icon id is -1 unless some category icon was found.
     */
    private fun createPurposeItem(purpose: InternalPurpose?): PurposeDisplayItem? {
        // Lets callers pass the result of firstOrNull directly; mapNotNull then drops the missing
        // rows.
        purpose ?: return null
        val name = getPurposeName(purpose)
        val essentialString = getEssentialPurposeLabel()
        return PurposeDisplayItem(
            id = purpose.id.hashCode().toLong(),
            type = PurposeDisplay.ItemType.Purpose,
            internalId = purpose.id,
            purposeIconResId = if (hasIcons) contextHelper.getDrawableId(purpose.category?.icon) else -1,
            name = name,
            essentialString = essentialString,
            showEssentialLabel = purpose.isEssential,
            showLegitimateInterestLabel = purpose.isLegitimateInterestOnly,
            contentDescription = // Append "ESSENTIAL" indication if the purpose is essential.
                if (purpose.isEssential) String.format("%s, %s", name, essentialString)
                else name,
            toggleCheckboxContentDescription = knowMoreLabel(),
            state = getPurposeToggleState(purpose),
            actionLabels = purposeActionLabels(),
            stateLabels = legIntStateLabels(),
            false
        )
    }

    /**
     * A category row whose toggle state is derived from its non-essential children through
     * getCategoryToggleStateFor.
     */
    private fun createCategoryItem(category: PurposeCategory?): PurposeDisplayItem? {
        category ?: return null
        val name = getCategoryName(category)
        val essentialString = getEssentialPurposeLabel()
        // hasNoEssentialChildren returns true when no resolvable child is non-essential. For
        // example, children {p1 essential, p2 essential} give true and the ESSENTIAL label is
        // shown, while {p1 essential, p3 optional} give false.
        val allChildrenEssential = hasNoEssentialChildren(category)
        return PurposeDisplayItem(
            id = category.id.hashCode().toLong(),
            type = PurposeDisplay.ItemType.Category,
            internalId = category.id,
            purposeIconResId = if (hasIcons) contextHelper.getDrawableId(category.icon) else -1,
            name = name,
            essentialString = essentialString,
            showEssentialLabel = allChildrenEssential,
            showLegitimateInterestLabel = false,
            contentDescription = // Append "ESSENTIAL" indication if all purposes of the category are essential.
                if (allChildrenEssential) String.format("%s, %s", name, essentialString)
                else name,
            toggleCheckboxContentDescription = knowMoreLabel(),
            state = getCategoryToggleStateFor(category),
            actionLabels = purposeActionLabels(),
            stateLabels = legIntStateLabels(),
            false
        )
    }

    /**
     * Links only on an exact, non-blank id match.
     */
    private fun InternalPurpose.linkToCategory(category: PurposeCategory) {
        if (!id.isBlank() && id == category.purposeId) {
            // Mutates the shared InternalPurpose object, which is the same one held in
            // purposesList, so a later check on category == null in buildMacros sees this link.
            this.category = category
            updateCategoryIconFlag(category)
        }
    }

    /**
     * The flag is sticky: once any category icon resolves, later categories are not checked.
     */
    private fun updateCategoryIconFlag(category: PurposeCategory) {
        if (hasIcons) {
            return
        }
        // A drawable id of 0 is treated as no icon.
        hasIcons = contextHelper.getDrawableId(category.icon) != 0
    }

    // Configuration
    protected fun getConfigurationRepository() = configurationRepository
    protected fun getLanguagesHelper() = languagesHelper

    // User choices
    protected fun getUserChoicesInfoProvider() = userChoicesInfoProvider

    fun getUiProvider() = uiProvider
    fun getVendorRepository() = vendorRepository
    fun getLogoProvider() = logoProvider

    protected fun isTcfVersion22() = isVersion22

    /**
     * Cached value of the configuration skip flag.
     */
    fun isAllPurposesDisabled() = allPurposesDisabled

    /**
     * Cached once through the lazy isBulkAction, so configuration changes after the first call are
     * not reflected.
     */
    fun isBulkActionEnabled(): Boolean {
        return isBulkAction
    }

    protected fun getCategories() = purposeCategories
    /**
     * Unlike vendorsSet, this calls the repository on every use. It feeds the consent vendor sets
     * in enableAllVendors, disableAllVendors, updateVendorSets and restoreVendorConsent.
     */
    protected fun getVendors() = vendorRepository.getEnabledVendors()
    protected fun getEnabledPurposes() = enabledPurposesSet
    protected fun getLegIntPurposes() = legIntPurposesSet
    fun getVendorsSet() = vendorsSet

    fun getSelectedPurposeData() = selectedPurposeLiveData
    fun getSelectedCategoryData() = selectedCategoryLiveData

    /**
     * Returns the purposes list flag.
     */
    fun isCategoryConsentEnabled() = purposesListEnabled
    /**
     * Returns the category bulk preference flag.
     */
    fun isLegIntSomeEnabled() = categoryBulkEnabled
    fun isBulkConsentEnabled() = consentRepository.isBulkConsentEnabled()
    /**
     * Callers toggle this around bulk edits to turn off the category bulk check while they run.
     */
    fun setBulkUpdating(isUpdating: Boolean) {
        isBulkUpdating = isUpdating
    }

    fun getConsentToggleState() = consentToggleStateLiveData
    fun getLegIntToggleState() = legIntToggleStateLiveData
    fun getCategoryToggleState() = categoryToggleStateLiveData

    protected fun getVisiblePurposes() = visiblePurposes

    fun isLegIntShown() = isShowLegInt
    fun isLegIntOnly() = legIntOnly

    /**
     * False when no purpose is selected.
     */
    fun isSelectedPurposeSpecialFeature(): Boolean {
        return selectedPurposeLiveData.value?.isSpecialFeature ?: false
    }

    /**
     * Custom label from configuration, falling back to the translation key when none is set.
     */
    fun getAgreeToAllLabel() = languagesHelper.getCustomTranslation(
        configurationRepository
            .getConfiguration()
            .getPreferences()
            .getVendorsDisplay()
            .getBulkActionLabelAgree(),
        "agree_to_all_5b7ca45d"
    )

    fun getAcceptDataProcessingLabel() =
        languagesHelper.getTranslationForLanguage("accept_data_processing")

    /**
     * Special features show the opt-in wording in place of the consent wording.
     */
    fun getConsentLabel(): String {
        return if (isSelectedPurposeSpecialFeature()) {
            languagesHelper.getTranslationText("opt_in")
        } else
            languagesHelper.getTranslationText("consent")
    }

    fun getDisagreeToAllLabel() = languagesHelper.getCustomTranslation(
        configurationRepository
            .getConfiguration()
            .getPreferences()
            .getVendorsDisplay()
            .getBulkActionLabelDisagree(),
        "disagree_to_all_c0355616"
    )

    fun getRefuseDataProcessingLabel() =
        languagesHelper.getTranslationForLanguage("refuse_data_processing")

    /**
     * Upper-cased. The same string is appended after the name in the accessibility description of
     * essential rows.
     */
    open fun getEssentialPurposeLabel(): String {
        return languagesHelper.getTranslationForLanguage(
            "essential_purpose_label",
            textCase = TextCase.UPPER_CASE
        )
    }

    fun getLegitimateInterestLabel() = languagesHelper.getTranslationText("legitimate_interest")

    fun getSelectedDescriptionLegal() =
        selectedPurposeLiveData.value?.descriptionLegal.toSpannedText().toString()

    /**
     * Trims each entry; returns an empty list when nothing is selected or the purpose has no
     * illustrations.
     */
    fun getSelectedIllustrations(): List<String> {
        return selectedPurposeLiveData.value?.illustrations?.map { illustration ->
            illustration.trim()
        } ?: emptyList()
    }

    open fun getIllustrationExplanation(): String {
        return languagesHelper.getTranslationForLanguage("purpose_illustration_explanation")
    }

    /**
     * Custom subtitle, or the default preferences message key. createPrivacyPolicyItem calls it
     * twice.
     */
    fun getPreferencesMessage(): String =
        languagesHelper.getCustomTranslation(
            configurationRepository.getConfiguration().getPreferences().getVendorsDisplay().getSubtitle(),
            "preferences_message"
        )

    fun getDisableButtonsLabel() =
        languagesHelper.getTranslationForLanguage("disable_buttons_until_scroll_indicator", textCase = TextCase.UPPER_CASE)

    /**
     * Fallback key comes from the layout chosen in vendorsListLayout.
     */
    fun getVendorsDisplayLabel() = languagesHelper.getCustomTranslation(getPartnersMap(), getListLayout().label())

    /**
     * The back action names the selected category when there is one, for example a category named
     * Ads gives its category configuration label with that name substituted, and otherwise uses
     * the purposes list label.
     */
    fun getCloseWithCategoryAction(): AccessibilityInfo {
        val closeLabel = languagesHelper.getTranslationForLanguage("close")
        val secondaryActionLabel = selectedCategoryLiveData.value?.let { category ->
            languagesHelper.getTranslationForLanguage(
                "go_back_to_category_configuration_view",
                macros = mapOf("{categoryName}" to getCategoryName(category))
            )
        } ?: languagesHelper.getTranslationForLanguage("go_back_to_purposes_list")
        return AccessibilityInfo(closeLabel, secondaryActionLabel)
    }

    /**
     * Same primary close label as getCloseWithCategoryAction, with a fixed back label.
     */
    fun getCloseAction() = AccessibilityInfo(languagesHelper.getTranslationForLanguage("close"), languagesHelper.getTranslationForLanguage("go_back_to_purposes_list"))

    fun getClosePurposeAction() = AccessibilityInfo(languagesHelper.getTranslationForLanguage("close"), languagesHelper.getTranslationForLanguage("close_purpose_view"))

    fun getSaveVendorAction() = AccessibilityInfo(getSaveLabel(), languagesHelper.getTranslationForLanguage("save_vendor_and_back_to_purpose"))

    fun getSaveDataProcessingAction() = AccessibilityInfo(getSaveLabel(), languagesHelper.getTranslationForLanguage("save_data_processing_choices"))

    /**
     * Custom save label shared by getSaveVendorAction and getSaveDataProcessingAction.
     */
    fun getSaveLabel() = languagesHelper.getCustomTranslation(
        configurationRepository
            .getConfiguration()
            .getPreferences()
            .getVendorsDisplay()
            .getBulkActionLabelSave(),
        "save_11a80ec3"
    )

    fun getPartnersLabel() = ConfigurationNameResolver.resolveName(configurationRepository, languagesHelper)

    fun getConsentManagementLabel() = languagesHelper.getTranslationForLanguage("consent_management")

    fun getManagePartnersLabel() = languagesHelper.getTranslationForLanguage("manage_our_partners")

    /**
     * Returns an accessibility description to use when save is disabled (to inform the user)
     */
    fun getDisabledSaveDescription() = languagesHelper.getTranslationForLanguage("disabled_save_button_description")

    /**
     * Compute the initial state of the toggle based on the consent status
     */
    fun getBulkToggleState(): DidomiToggle.State {
        // Checks run in order: all enabled gives ENABLED, then a disabled size match gives
        // DISABLED, otherwise UNKNOWN. When both checks would pass, ENABLED wins.
        return if (areAllVendorsConsented()) {
            DidomiToggle.State.ENABLED
        } else if (isAllVendorsConsentedSame()) {
            DidomiToggle.State.DISABLED
        } else
            DidomiToggle.State.UNKNOWN
    }

    /**
     * For example, every purpose set with no leg-int-only bulk gives true, and
     * isPurposesConsentEnabled alone also gives true.
     */
    fun isSaveEnabled() = (areAllPurposesSet() && !isLegIntOnlyPurposeBulk()) || isPurposesConsentEnabled

    /**
     * Returns the construction-time flag, so later edits to the purposes do not change it.
     */
    fun isBulkActionsAvailable(): Boolean {
        return hasNonEssentialPurposesAtStart
    }

    /**
     * Needs the legitimate interest feature to be visible, at least one non-essential purpose and
     * more than one purpose. For example, [essential, optional] gives true, while a single
     * optional purpose gives false.
     */
    protected fun isBulkEnabledForPurposes(purposes: List<InternalPurpose>): Boolean {
        val isLegitimateInterestFeatureVisible = configurationRepository.isLegitimateInterestFeatureVisible()
        return isLegitimateInterestFeatureVisible && purposes.hasNonEssentialPurpose() && purposes.size > 1
    }

    /**
     * Helper function to check if all purposes in a category can be consented/denied.
     */
    fun isCategoryPurposesAllConsentable(
        category: PurposeCategory,
    ): Boolean {
        // Only direct Purpose-type children that resolve are counted; nested categories and
        // unknown ids drop out.
        return category.children.mapNotNull { item -> getPurposeForCategory(item) }
            .let { purposes -> isBulkEnabledForPurposes(purposes) }
    }

    /**
     * Syncs the user choices with the current consent state.
     */
    fun syncPurposeDetails() {
        // Overwrites the holder's sets from the stored consent state, so edits not yet saved are
        // replaced.
        userChoicesInfoProvider.updateFromConsent(
            consentState = consentRepository.consentState,
            purposeProvider = vendorRepository
        )
    }

    /**
     * Calls the repository on every use, so it follows changes to the extra purposes.
     */
    fun hasAdditionalDataProcessing() = vendorRepository.getExtraPurposes().isNotEmpty()
    fun hasSdkStorageDisclosures(): Boolean =
        configurationRepository.getConfiguration().hasSdkStorageDisclosures()

    /**
     * Has the same result as hasAdditionalDataProcessing.
     */
    fun showDataProcessing(): Boolean {
        return hasAdditionalDataProcessing()
    }
    fun getAdditionalDataProcessingTitle() = languagesHelper.getTranslationForLanguage("list_of_additional_data_processing_on_purposes")

    /**
     * Returns a new list sorted by name with PurposeNameComparator; the repository's list is left
     * as it is.
     */
    fun getSortedPartnerLinks(): List<ConsentItem> {
        return vendorRepository.getExtraPurposes().sortedWith(PurposeNameComparator())
    }

    /**
     * Detail list for one category: a header, an optional bulk toggle, then the child purpose
     * rows.
     */
    fun getPurposeItemsForCategory(category: PurposeCategory): List<PurposeDisplay> {
        val items = mutableListOf<PurposeDisplay>()
        // Only used for the bulk check below; the rows are built again from category.children.
        val children =
            category.children.mapNotNull { item -> getPurposeForCategory(item) }

        // Don't show the category name in the header
        if (isCategoryConsentEnabled()) {
            items.add(
                PurposeDisplayCategoryHeader(
                    name = "",
                    description = getCategoryDescription(category)
                )
            )
        } else {
            items.add(
                PurposeDisplayCategoryHeader(
                    name = getCategoryName(category),
                    description = getCategoryDescription(category)
                )
            )
        }
        // children is not de-duplicated here, so a purpose listed twice counts twice toward the
        // size > 1 rule. getCategoryItems de-duplicates first.
        if (isBulkEnabledForPurposes(children)) {
            // Announcement is off and the toggle state comes from the category's non-essential
            // children.
            items.add(
                createBulkToggleItemForState(
                    state = getCategoryToggleStateFor(category),
                    shouldAnnounceStateDescription = false
                )
            )
        }

        // distinct removes repeated rows after they are built.
        items.addAll(
            category.children
                .mapNotNull { item -> getPurposeForCategory(item) }
                .mapNotNull { item -> createPurposeItem(item) }
                .distinct()
        )

        return items
    }

    /**
     * Same rows as getPurposeItemsForCategory without the header, with the announcement flag
     * passed through, returned as a read-only copy.
     */
    fun getCategoryItems(category: PurposeCategory, shouldAnnounceStateDescription: Boolean): List<PurposeDisplay> {
        val items = mutableListOf<PurposeDisplay>()

        val children =
            category.children.mapNotNull { item -> getPurposeForCategory(item) }

        // De-duplicated before the size check, so a single purpose listed twice gives size 1 and
        // no bulk toggle.
        if (isBulkEnabledForPurposes(children.distinct())) {
            items.add(
                createBulkToggleItemForState(
                    state = getCategoryToggleStateFor(category),
                    shouldAnnounceStateDescription = shouldAnnounceStateDescription
                )
            )
        }
        items.addAll(
            category.children
                .mapNotNull { item -> getPurposeForCategory(item) }
                .mapNotNull { purpose -> createPurposeItem(purpose) }
                .distinct()
        )

        return items.toList()
    }

    /**
     * Builds the list of items of the purposes screen: header, bulk toggle item, purposes,
     * additional data processing, SDK storage disclosure and footer.
     */
    fun buildPurposesItems(): List<PurposeDisplay> {
        // Order is fixed: header, optional bulk toggle, rows, optional data processing, optional
        // storage disclosure, then the footer, which is always present.
        return mutableListOf<PurposeDisplay>().apply {
            add(createPrivacyPolicyItem())

            // Rows are built before the bulk check, because isLegIntBulkEnabled counts them.
            val purposeItems = buildMacros()
            // The count covers category rows as well as purpose rows. For example, one category
            // and one purpose give 2 rows, so the toggle appears if the other conditions hold.
            if (isLegIntBulkEnabled(purposeItems)) {
                add(createBulkToggleItem(shouldAnnounceStateDescription = false))
            }

            addAll(purposeItems)

            // The data processing entries are sorted by name and underlined through
            // createDataProcessingItem.
            if (hasAdditionalDataProcessing()) {
                add(
                    PurposeDisplayAdditionalDataProcessing(
                        title = getAdditionalDataProcessingTitle(),
                        subtitle = knowMoreLabel(),
                        dataProcessing = getSortedPartnerLinks().map { createDataProcessingItem(it) }
                    )
                )
            }

            // Shown only when the configuration declares storage disclosures.
            if (hasSdkStorageDisclosures()) {
                add(
                    PurposeDisplaySdkStorageDisclosure(
                        title = languagesHelper.getTranslationForLanguage("sdk_storage_disclosure_title"),
                        contentDescription = languagesHelper.getTranslationForLanguage("sdk_storage_disclosure_accessibility")
                    )
                )
            }

            // Added last in every case.
            add(PurposeDisplayFooterVendor(getManagePartnersLabel()))
        }
    }

    /**
     * Builds the list of purposes to display with the bulk toggle item.
     */
    fun buildPurposesItemsWithBulk(
        shouldAnnounceStateDescription: Boolean,
    ): List<PurposeDisplay> {
        // Same rows and bulk rule as buildPurposesItems, but without the header or the trailing
        // items, and with the caller choosing the announcement.
        val purposesWithMacros = buildMacros()
        return mutableListOf<PurposeDisplay>().apply {
            if (isLegIntBulkEnabled(purposesWithMacros)) {
                add(
                    createBulkToggleItem(
                        shouldAnnounceStateDescription = shouldAnnounceStateDescription
                    )
                )
            }

            addAll(purposesWithMacros)
        }.toList()
    }

    /**
     * Builds category and purpose rows in category order first, then appends purposes that are not
     * linked to any category.
     */
    fun buildMacros(): List<PurposeDisplayItem> {
        val purposesWithMacros = mutableListOf<PurposeDisplayItem>()

        purposesWithMacros.addAll(
            categoriesWithPurposes
                .mapNotNull { category ->
                    when (category.getCategoryType()) {
                        // Purpose-type entries are looked up in visiblePurposes, so children
                        // hidden there give null and mapNotNull drops them.
                        PurposeCategory.Type.Category -> createCategoryItem(category = category)
                        else -> createPurposeItem(visiblePurposes.firstOrNull { category.purposeId == it.id })
                    }
                }
        )

        // Uses the category field set by linkToCategory, so only purposes that matched no
        // Purpose-type category land here.
        purposesWithMacros.addAll(
            visiblePurposes
                .filter { it.category == null }
                .mapNotNull { purpose -> createPurposeItem(purpose) }
        )

        return purposesWithMacros
    }

    /**
     * Sorts a copy by name. When categories exist it calls the hook, then re-links every purpose
     * to every category. A purpose that matches several categories keeps the last match, and the
     * method mutates the shared purpose objects on every call.
     */
    fun getPurposesSorted(): List<InternalPurpose> {
        val purposes = purposesList.toMutableList()
        purposes.sortByName()
        if (purposeCategories.isNotEmpty()) {
            onPurposesSorted(purposes, purposeCategories)
            // Reset so the flag reflects only the categories linked in this pass.
            hasIcons = false
            for (purpose in purposes) {
                for (category in purposeCategories) {
                    purpose.linkToCategory(category)
                }
            }
        }
        return purposes
    }

    /**
     * Sends the given event
     */
    fun triggerEvent(event: Event) {
        // Forwards the event unchanged.
        eventsRepository.triggerEvent(event)
    }

    /**
     * Find purpose by its ID, no matter if it's a child purpose or not
     */
    fun findPurposeById(id: String): InternalPurpose? {
        // First purpose whose id matches in the construction-time list, or null.
        return purposesList.find { p -> p.id == id }
    }

    fun findCategoryById(id: String): PurposeCategory? {
        // First category whose id matches in the category list, or null.
        return purposeCategories.find { purposeCategory -> purposeCategory.id == id }
    }

    /**
     * The holder's enabled consent purposes; the first set passed to notifyStatusChanged.
     */
    fun getConsentedPurposes() = userChoicesInfoProvider.getEnabledPurposes()

    /**
     * Returns the holder's disabled consent purposes; areAllPurposesSet and notifyStatusChanged
     * use it as the second consent set.
     */
    fun getConsentedLegIntPurposes() = userChoicesInfoProvider.getDisabledPurposes()

    /**
     * Enabled leg-int purposes; the third set passed to notifyStatusChanged.
     */
    fun getEnabledLegIntPurposes() = userChoicesInfoProvider.getEnabledLegIntPurposes()

    /**
     * Returns the holder's disabled leg-int purposes; it is the fourth set passed to
     * notifyStatusChanged.
     */
    fun getDisabledPurposes() = userChoicesInfoProvider.getDisabledLegIntPurposes()

    fun getEnabledVendors() = userChoicesInfoProvider.getEnabledVendors()

    fun getDisabledVendors() = userChoicesInfoProvider.getDisabledVendors()

    fun getEnabledVendorsLegInt() = userChoicesInfoProvider.getEnabledVendorsLegInt()

    fun getDisabledVendorsLegInt() = userChoicesInfoProvider.getDisabledVendorsLegInt()

    /**
     * Get purpose name
     */
    fun getPurposeName(purpose: InternalPurpose): String {
        return purpose.name
    }

    /**
     * Get purpose description
     */
    fun getPurposeDescription(purpose: InternalPurpose): String {
        // Trimmed so that configuration whitespace is not shown.
        return purpose.description.trim()
    }

    /**
     * Is the consent of the selected purpose not essential
     */
    fun isConsentNotEssentialSelected(): Boolean {
        // False when no purpose is selected.
        return selectedPurposeLiveData.value?.isConsentNotEssential ?: false
    }

    /**
     * Is the legitimate interest of the selected purpose not essential (and not a special feature)
     */
    fun isLegIntNotEssentialSelected(): Boolean {
        // A special feature always gives false, whatever its legitimate interest flag.
        return selectedPurposeLiveData.value?.let {
            it.isLegitimateInterestNotEssential && !it.isSpecialFeature
        } ?: false
    }

    /**
     * Get category name
     */
    fun getCategoryName(category: PurposeCategory): String {
        // Resolves the localized map through the languages helper.
        return languagesHelper.getLocalizedText(category.name)
    }

    /**
     * Get purpose category description
     */
    fun getCategoryDescription(category: PurposeCategory): String {
        return languagesHelper.getLocalizedText(category.description)
    }

    /**
     * Return true if description legal is not blank
     */
    fun hasSelectedDescriptionLegal(): Boolean {
        // False for no selection, a null legal description or a blank one.
        return selectedPurposeLiveData.value?.descriptionLegal?.isNotBlank() ?: false
    }

    /**
     * Get the label for the partner's link
     */
    fun getConsentPartnersLink(purpose: InternalPurpose): Pair<String, AccessibilityInfo>? {
        // Counts every vendor linked to the purpose. A count of 0 makes the whole result null, as
        // does a version other than 2.2.
        return if (isTcfVersion22()) {
            val vendorsCountMessage =
                getRelatedPartnersCountString(vendorRepository.getAllVendors(purpose).size)
            vendorsCountMessage?.let {
                Pair(
                    vendorsCountMessage,
                    AccessibilityInfo(
                        primaryAction = vendorsCountMessage,
                        secondaryAction = languagesHelper.getTranslationForLanguage(
                            "view_partners_for_purpose_consent",
                            macros = mapOf("{targetName}" to (getPurposeName(purpose)))
                        )
                    )
                )
            }
        } else
            null
    }

    /**
     * Get the label for the partner's link
     */
    fun getLegIntPartnersLink(purpose: InternalPurpose): Pair<String, AccessibilityInfo>? {
        // Same as getConsentPartnersLink, but it counts leg-int vendors and uses the leg-int
        // accessibility key.
        return if (isTcfVersion22()) {
            val vendorsCountMessage =
                getRelatedPartnersCountString(vendorRepository.getLegIntVendors(purpose).size)
            vendorsCountMessage?.let {
                Pair(
                    vendorsCountMessage,
                    AccessibilityInfo(
                        primaryAction = vendorsCountMessage,
                        secondaryAction = languagesHelper.getTranslationForLanguage(
                            "view_partners_for_purpose_li",
                            macros = mapOf("{targetName}" to (getPurposeName(purpose)))
                        )
                    )
                )
            }
        } else
            null
    }

    /**
     * For example, 0 or less gives null, 1 uses the single key, and 3 uses the plural key with
     * {nb} replaced by "3".
     */
    fun getRelatedPartnersCountString(count: Int): String? {
        if (count <= 0) {
            return null
        }
        val macros = mapOf("{nb}" to count.toString())
        return languagesHelper.getTranslationForLanguage(
            if (count == 1) "single_partner_count" else "simple_partners_count",
            macros = macros
        )
    }

    /**
     * Compares sizes only. For example, 5 enabled purposes with 3 consented and 2 refused match;
     * the leg-int side does the same with the enabled and disabled leg-int sets.
     */
    fun areAllPurposesSet(): Boolean {
        val consentSetsMatch = getConsentedPurposes().size + getConsentedLegIntPurposes().size == enabledPurposesSet.size
        val legIntSetsMatch = getEnabledLegIntPurposes().size + getDisabledPurposes().size == legIntPurposesSet.size
        return consentSetsMatch && legIntSetsMatch
    }

    /**
     * Returns true if no choice was made yet
     * (all legitimate interest purposes being enabled counts as no choice)
     */
    fun areNoPurposesSelected(): Boolean {
        // Leg-int purposes count as untouched when none are enabled or when all of them are, so
        // the default all-enabled state still means no choice.
        return getConsentedPurposes().isEmpty() &&
            getConsentedLegIntPurposes().isEmpty() &&
            (getEnabledLegIntPurposes().isEmpty() || getEnabledLegIntPurposes().size == legIntPurposesSet.size) &&
            getDisabledPurposes().isEmpty()
    }

    /**
     * Check that all the purposes of a category have a choice or need no consent
     * @param category
     * @return true if all the category purposes were consented
     * false otherwise
     */
    fun areAllCategoryPurposesConsented(category: PurposeCategory?): Boolean {
        // A null category counts as not consented.
        if (category == null) {
            return false
        }
        val purposeIds = getPurposeIdsForCategory(category)
        // A purpose counts when it has a consent choice, is essential, or is outside
        // enabledPurposesSet. IDs that do not resolve never count, so one such id makes the result
        // false. An empty category gives 0 == 0, which is true.
        val purposesCount = purposeIds
            .count { id ->
                val purpose = findPurposeById(id)
                purpose != null &&
                    (
                        getConsentedPurposes().containsPurpose(purpose) ||
                            getConsentedLegIntPurposes().containsPurpose(purpose) ||
                            purpose.isEssential ||
                            !enabledPurposesSet.containsPurpose(purpose)
                        )
            }
        return purposesCount == purposeIds.size
    }

    /**
     * An empty child list gives false. Children that do not resolve to a purpose are ignored, for
     * example {essential p1, unknown id} gives true.
     */
    fun hasNoEssentialChildren(purposeCategory: PurposeCategory): Boolean {
        val children = purposeCategory.children
        if (children.isEmpty()) {
            return false
        }
        return children.none { item -> getPurposeForCategory(item)?.isEssential == false }
    }

    /**
     * True only when category bulk is active, the sets are incomplete and no choice has been made.
     * It makes isSaveEnabled false unless purposes consent is enabled.
     */
    fun isLegIntOnlyPurposeBulk(): Boolean {
        return isCategoryBulkEnabled() && !areAllPurposesSet() && areNoPurposesSelected()
    }

    /**
     * isBulkUpdating turns this off for the duration of a bulk edit.
     */
    fun isCategoryBulkEnabled(): Boolean {
        return isLegIntSomeEnabled() && !isBulkUpdating
    }

    /**
     * Leg-int is emptied of enabled purposes and every leg-int purpose is marked disabled.
     */
    protected fun disableAllLegIntPurposes() {
        userChoicesInfoProvider.setEnabledLegIntPurposes(LinkedHashSet())
        userChoicesInfoProvider.setDisabledLegIntPurposes(legIntPurposesSet.toMutableSet())
    }

    /**
     * Add a purpose to consent set
     * @param purpose
     */
    protected fun addToConsentSet(purpose: InternalPurpose) {
        // Ignored for purposes outside legIntPurposesSet.
        if (isPurposeInLegIntSet(purpose)) {
            userChoicesInfoProvider.consentPurpose(purpose)
        }
    }

    /**
     * Add a purpose to legInt set
     * @param purpose
     */
    protected fun addToLegIntSet(purpose: InternalPurpose) {
        // Ignored for purposes outside legIntPurposesSet.
        if (isPurposeInLegIntSet(purpose)) {
            userChoicesInfoProvider.setLegIntPurpose(purpose)
        }
    }

    fun isPurposeSelectedInLegInt(data: InternalPurpose?) =
        userChoicesInfoProvider.getEnabledLegIntPurposes().containsPurpose(data)

    /**
     * Restore the disabled and enabled vendors from the stored user status
     */
    fun restoreVendorConsent() {
        // The stored enabled list is checked first. Vendors in neither stored list keep their
        // current choice.
        val vendors: UserStatus.Vendors = userStatusRepository.getApiEvent().vendors
        for (vendor in getVendors()) {
            if (vendors.consent.enabled.contains(vendor.id)) {
                userChoicesInfoProvider.enableVendor(vendor)
            } else if (vendors.consent.disabled.contains(vendor.id)) {
                userChoicesInfoProvider.disableVendor(vendor)
            }
        }
    }

    /**
     * For example, displayOnAllScreens gives true on any screen; otherwise the result is true only
     * on the main screen with legitimate interest shown.
     */
    fun isBulkEnabledForScreen(isMainScreen: Boolean): Boolean {
        val configuration = configurationRepository.getConfiguration()
        if (!configuration.getApp().getDisplayOnAllScreens() &&
            (!isMainScreen || !configuration.getPreferences().getIsShowLegInt())
        ) {
            return false
        }
        return true
    }

    /**
     * False only when the "some" flag is off and consent was already given; every other
     * combination gives true.
     */
    fun isSaveDisabled(): Boolean {
        val preferences = configurationRepository.getConfiguration().getPreferences()
        if (!preferences.getIsSomeLegInt() && consentRepository.isConsentGiven()) {
            return false
        }
        return true
    }

    /**
     * Compute if the user has enabled all purposes (consent and legitimate interest)
     */
    fun areAllVendorsConsented(): Boolean {
        // Compares sizes only. All vendors count as consented when the count from
        // getVendorsForPurposes matches the enabled sets on both the consent and the leg-int side.
        val consentPurposes = consentRepository.getVendorsForPurposes(HashSet(enabledPurposesSet))
        val legIntPurposes = consentRepository.getVendorsForPurposes(HashSet(legIntPurposesSet))
        val enabledPurposes = userChoicesInfoProvider.getEnabledPurposes()
        val enabledLegIntPurposes = userChoicesInfoProvider.getEnabledLegIntPurposes()

        val purposesMatch = consentPurposes.size == enabledPurposes.size
        val legIntPurposesMatch = legIntPurposes.size == enabledLegIntPurposes.size

        return purposesMatch && legIntPurposesMatch
    }

    /**
     * Classifying vendors first means the status pushed next already contains them.
     */
    open fun saveAllChanges() {
        updateVendorSets()
        // Trigger status changed event
        notifyStatusChanged()
    }

    /**
     * Put the vendors that have no choice yet in the enabled or disabled sets
     */
    protected open fun updateVendorSets() {
        (getVendors()
            .minus(userChoicesInfoProvider.getEnabledVendors())
            .minus(userChoicesInfoProvider.getDisabledVendors())
            ).forEach { newVendor ->
            if (isVendorFullyConsented(newVendor)) {
                // Only vendors absent from both consent vendor sets reach this point, so choices
                // already recorded are kept.
                userChoicesInfoProvider.enableVendor(newVendor)
            } else
                userChoicesInfoProvider.disableVendor(newVendor)
        }
        (getVendorsSet()
            .minus(userChoicesInfoProvider.getEnabledVendorsLegInt())
            .minus(userChoicesInfoProvider.getDisabledVendorsLegInt())
            ).forEach { newVendor ->
            if (isVendorFullyConsented(newVendor)) {
                // Second pass over vendorsSet for the leg-int vendor sets, using the same test.
                userChoicesInfoProvider.enableLegintVendor(newVendor)
            } else
                userChoicesInfoProvider.disableLegintVendor(newVendor)
        }
    }

    /**
     * True when any one of the vendor's purposes, leg-int purposes or resolvable special features
     * is enabled. For example, purposes [1, 2] with only 2 enabled give true. Special feature ids
     * the repository cannot resolve are skipped.
     */
    protected fun isVendorFullyConsented(vendor: InternalVendor) = vendor.purposeIds.any { purposeId ->
        userChoicesInfoProvider.isPurposeIdEnabled(purposeId)
    } || vendor.legIntPurposeIds.any { purposeId ->
        userChoicesInfoProvider.isPurposeIdEnabled(purposeId)
    } || vendor.specialFeatureIds.any { specialFeatureId ->
        val specialFeature = vendorRepository.findSpecialFeatureById(specialFeatureId)
        specialFeature != null && userChoicesInfoProvider.isPurposeIdEnabled(specialFeature.id)
    }

    fun clearSelections() {
        // The category selection and the category toggle state are left unchanged.
        selectedPurposeLiveData.value = null
        consentToggleStateLiveData.value = null
        legIntToggleStateLiveData.value = null
    }


    /**
     * Show the purpose view when a purpose is selected
     */
    fun selectPurpose(item: InternalPurpose) {
        // Only sets the selection; the toggle states are set separately by selectLegIntPurpose or
        // selectPurposeState.
        selectedPurposeLiveData.value = item
    }

    /**
     * Set consent state according to the selected purpose
     */
    fun selectPurposeState(value: DidomiToggle.State) {
        // Overrides the consent toggle shown for the selected purpose without touching the sets.
        consentToggleStateLiveData.value = value
    }

    /**
     * Show the purpose list view when a category is selected
     */
    fun selectCategory(item: PurposeCategory) {
        selectedCategoryLiveData.value = item
    }

    /**
     * Collects the distinct states of the non-essential children. Exactly one distinct state is
     * returned as is. Zero states (for example, all children essential) or mixed states give
     * UNKNOWN.
     */
    fun getCategoryToggleStateFor(category: PurposeCategory): DidomiToggle.State {
        val purposeStates = category.children
            .mapNotNull { purpose -> getPurposeForCategory(purpose) }
            .filter { purpose -> !purpose.isEssential }
            .map { purpose -> getPurposeToggleState(purpose) }
            .distinct()

        return when (purposeStates.size) {
            1 -> purposeStates.first()
            else -> DidomiToggle.State.UNKNOWN
        }
    }

    /**
     * ENABLED when every non-essential part is in its enabled set; otherwise DISABLED when every
     * non-essential part is in its disabled set; otherwise UNKNOWN. For example, consent enabled
     * with leg-int disabled gives UNKNOWN. A purpose with both parts essential reads as ENABLED.
     */
    fun getPurposeToggleState(purpose: InternalPurpose): DidomiToggle.State {
        // Enabled when every non-essential part of the purpose is enabled
        if (!userChoicesInfoProvider.getEnabledPurposes().containsPurpose(purpose) && isConsentNotEssential(purpose) ||
            !userChoicesInfoProvider.getEnabledLegIntPurposes().containsPurpose(purpose) && isLegIntNotEssential(purpose)
        ) {
            // Disabled when every non-essential part of the purpose is disabled
            if (!userChoicesInfoProvider.getDisabledPurposes().containsPurpose(purpose) && isConsentNotEssential(purpose) ||
                !userChoicesInfoProvider.getDisabledLegIntPurposes().containsPurpose(purpose) && isLegIntNotEssential(purpose)
            ) {
                return DidomiToggle.State.UNKNOWN
            }
            return DidomiToggle.State.DISABLED
        }
        return DidomiToggle.State.ENABLED
    }

    fun setLegIntState(selectedPurposeLegIntState: DidomiToggle.State?) {
        // Null clears the leg-int toggle, and getLegIntDialogState then falls back to ENABLED.
        legIntToggleStateLiveData.value = selectedPurposeLegIntState
    }

    fun selectLegIntPurpose(selectedPurpose: InternalPurpose) {
        // Both toggles are derived from the sets, so a leg-int toggle read this way is never
        // UNKNOWN.
        legIntToggleStateLiveData.value = getPurposeLegIntState(selectedPurpose)
        consentToggleStateLiveData.value = getPurposeConsentState(selectedPurpose)
    }

    fun selectCategoryState(selectedCategory: PurposeCategory) {
        // Re-derived from the current sets every time a category is selected.
        categoryToggleStateLiveData.setValue(getCategoryToggleStateFor(selectedCategory))
    }

    fun isLegIntNotEssential(purpose: InternalPurpose) = purpose.isLegitimateInterestNotEssential

    fun isConsentNotEssential(purpose: InternalPurpose) = purpose.isConsentNotEssential

    fun isLegIntOnly(purpose: InternalPurpose) =
        purpose.isLegitimateInterestOnly

    /**
     * Agree to all
     */
    fun agreeToAll() {
        // The sets are replaced and pushed before the event is sent. The dismissed notification
        // comes before the shown notification, the same order as in disagreeToAll and saveChoices.
        resetForAgreeToAll()
        notifyStatusChanged()
        triggerEvent(PreferencesClickAgreeToAllEvent())
        navigationManager.notifyScreenDismissed()
        navigationManager.notifyScreenShown()
    }

    /**
     * Disagree to all
     */
    fun disagreeToAll() {
        // Same sequence as agreeToAll, with the disagree reset and the disagree event.
        resetForDisagreeToAll()
        notifyStatusChanged()
        triggerEvent(PreferencesClickDisagreeToAllEvent())
        navigationManager.notifyScreenDismissed()
        navigationManager.notifyScreenShown()
    }

    /**
     * Save choices
     */
    fun saveChoices() {
        // saveAllChanges already calls notifyStatusChanged, so no separate push is needed here.
        saveAllChanges()
        triggerEvent(PreferencesClickSaveChoicesEvent())
        navigationManager.notifyScreenDismissed()
        navigationManager.notifyScreenShown()
    }

    fun onSaveCompleted() {
        // Sends only the dismissed notification.
        navigationManager.notifyScreenDismissed()
    }

    fun onDismissed() {
        // Sends only the dismissed notification.
        navigationManager.notifyScreenDismissed()
    }

    fun updatePurposeState(
        purpose: InternalPurpose,
        state: DidomiToggle.State
    ) {
        // DISABLED and ENABLED go through the purpose helpers that also send click events. UNKNOWN
        // only resets the choice and sends no event. Nothing is pushed to consentRepository here.
        when (state) {
            DidomiToggle.State.DISABLED -> {
                onPurposeDisagreed(purpose)
            }
            DidomiToggle.State.UNKNOWN -> {
                enableLegIntForPurpose(purpose)
            }
            DidomiToggle.State.ENABLED -> {
                onPurposeAgreed(purpose)
            }
        }
        // Trigger update status
        notifyPurposeChanged()
    }

    /**
     * Save changes for the given purpose
     */
    fun onPurposeToggled(
        purpose: InternalPurpose,
        state: DidomiToggle.State
    ) {
        // Changes only the consent sets; the leg-int sets are left as they are.
        applyPurposeConsent(purpose, state)
        when (state) {
            DidomiToggle.State.DISABLED -> {
                triggerEvent(
                    PreferencesClickPurposeDisagreeEvent(purpose.id)
                )
            }
            DidomiToggle.State.UNKNOWN -> {
                //nothing
            }
            DidomiToggle.State.ENABLED -> {
                triggerEvent(
                    PreferencesClickPurposeAgreeEvent(purpose.id)
                )
            }
        }
        // The toggle is updated after the sets so that observers see state that is already
        // applied.
        consentToggleStateLiveData.value = state
        // Trigger update status
        notifyPurposeChanged()
    }

    fun onPurposeLegIntToggled(
        purpose: InternalPurpose,
        state: DidomiToggle.State
    ) {
        // The toggle is updated even when the purpose is outside legIntPurposesSet and the sets
        // stay unchanged.
        applyPurposeLegInt(purpose, state)
        setLegIntState(state)
        // Trigger update status
        notifyPurposeChanged()
    }

    fun onCategoryToggled(
        category: PurposeCategory,
        state: DidomiToggle.State
    ) {
        // Change the granted consent value for each non-essential purpose from the given category
        val optionalPurposes = category.children
            .mapNotNull { purpose -> getPurposeForCategory(purpose) }
            .filter { purpose -> !purpose.isEssential }
        // Essential children are excluded. UNKNOWN sends no event. This path notifies a data
        // change through apiEventsRepository, unlike the single-purpose paths, which notify a
        // purpose change.
        when (state) {
            DidomiToggle.State.DISABLED -> {
                triggerEvent(PreferencesClickCategoryDisagreeEvent(category.id))
                optionalPurposes.forEach { purpose -> enableConsentForPurpose(purpose) }
            }
            DidomiToggle.State.UNKNOWN -> {
                optionalPurposes.forEach { purpose ->
                    enableLegIntForPurpose(purpose)
                }
            }
            DidomiToggle.State.ENABLED -> {
                triggerEvent(PreferencesClickCategoryAgreeEvent(category.id))
                optionalPurposes.forEach { purpose ->
                    disableLegIntForPurpose(purpose)
                }
            }
        }
        apiEventsRepository.notifyDataChanged()
    }

    fun onAllPurposesToggled(
        state: DidomiToggle.State
    ) {
        // The event is sent before the sets change. The change is not pushed to consentRepository
        // here.
        when (state) {
            DidomiToggle.State.DISABLED -> {
                triggerEvent(PreferencesClickDisagreeToAllPurposesEvent())
            }
            DidomiToggle.State.UNKNOWN -> {
                triggerEvent(PreferencesClickResetAllPurposesEvent())
            }
            DidomiToggle.State.ENABLED -> {
                triggerEvent(PreferencesClickAgreeToAllPurposesEvent())
            }
        }

        applyAllPurposesState(state)
    }

    // Snapshot
    private var snapshot: InitialPurposesHolder? = null

    /**
     * Copies the current holder state; any earlier snapshot is replaced.
     */
    fun saveSnapshot() {
        snapshot = InitialPurposesHolder.create(userChoicesInfoProvider)
    }

    /**
     * Same as saveSnapshot; it overwrites the stored snapshot.
     */
    fun saveSnapshotAgain() {
        snapshot = InitialPurposesHolder.create(userChoicesInfoProvider)
    }

    /**
     * Restore preferences from the snapshot
     */
    fun restoreSnapshot() {
        // Without a saved snapshot the sets stay as they are, but the selections are still
        // cleared.
        snapshot?.let {
            it.copyToUserChoicesInfo(userChoicesInfoProvider)
        }
        // Reset selections
        clearSelections()
    }

    fun restoreSnapshotAndSelection() {
        snapshot?.let {
            it.copyToUserChoicesInfo(userChoicesInfoProvider)
        }
        // Read before clearSelections nulls it.
        val selectedPurpose = selectedPurposeLiveData.value

        // Reset selections
        clearSelections()

        // Restore the selected purpose and its toggle states
        selectedPurpose?.let {
            // The toggles are re-derived from the restored sets, not taken from the cleared
            // LiveData values.
            selectedPurposeLiveData.value = it
            legIntToggleStateLiveData.value = getPurposeLegIntState(it)
            consentToggleStateLiveData.value = getPurposeConsentState(it)
        }
    }

    /**
     * True if purpose selected is essential, false otherwise
     */
    fun isSelectedPurposeEssential(): Boolean {
        // False when no purpose is selected.
        return selectedPurposeLiveData.value?.isEssential ?: false
    }

    /**
     * True if the selected purpose has a consent choice or needs no consent, false otherwise
     */
    fun isSelectedPurposeConsentable(): Boolean {
        // True when the selected purpose has a consent choice or is outside enabledPurposesSet;
        // false when nothing is selected.
        return selectedPurposeLiveData.value?.let {
            getConsentedPurposes().containsPurpose(it) ||
                getConsentedLegIntPurposes().containsPurpose(it) ||
                !enabledPurposesSet.containsPurpose(it)
        } ?: false
    }

    /*
    * Accessibility
    * */

    fun getConsentDialogState(): AccessibilityInfo {
        // A null toggle is read as UNKNOWN. Its ordinal indexes both the action list and the state
        // label list.
        val newConsentState = consentToggleStateLiveData.value ?: DidomiToggle.State.UNKNOWN
        val index = newConsentState.ordinal

        return AccessibilityInfo(
            primaryAction = "${languagesHelper.getTranslationForLanguage("consent")}, ${selectedPurposeLiveData.value?.name ?: ""}",
            secondaryAction = consentActionDescriptions()[index],
            stateDescription = legIntStateLabels()[index]
        )
    }

    fun getLegIntDialogState(): AccessibilityInfo {
        // A null toggle is read as ENABLED. The action index uses ENABLED or UNKNOWN only, while
        // the state label uses the real state. For example, DISABLED takes the UNKNOWN action text
        // and the DISABLED label.
        val newLegIntState = legIntToggleStateLiveData.value ?: DidomiToggle.State.ENABLED
        val actionState =
            if (newLegIntState == DidomiToggle.State.ENABLED) newLegIntState else DidomiToggle.State.UNKNOWN

        return AccessibilityInfo(
            primaryAction = "${languagesHelper.getTranslationForLanguage("legitimate_interest")}, ${selectedPurposeLiveData.value?.name ?: ""}",
            secondaryAction = legIntActionDescriptions()[actionState.ordinal],
            stateDescription = legIntStateLabels()[newLegIntState.ordinal]
        )
    }

    /**
     * Saves the current user choices in the consent repository
     */
    fun notifyStatusChanged() {
        // The eight sets are passed in a fixed order. consentString is null with
        // isConsentStringChanged set to true, and the source is "click".
        consentRepository.updateWithStatus(
            getConsentedPurposes(),
            getConsentedLegIntPurposes(),
            getEnabledLegIntPurposes(),
            getDisabledPurposes(),
            getEnabledVendors(),
            getDisabledVendors(),
            getEnabledVendorsLegInt(),
            getDisabledVendorsLegInt(),
            consentString = null,
            isConsentStringChanged = true,
            source = "click"
        )
    }

    fun enableAllVendors() {
        // Cleared in place, then the enabled set gets a new copy of the repository's enabled
        // vendors.
        userChoicesInfoProvider.getDisabledVendors().clear()
        userChoicesInfoProvider.setEnabledVendors(getVendors().toMutableSet())
    }

    fun disableAllVendors() {
        // Mirror of enableAllVendors.
        userChoicesInfoProvider.getEnabledVendors().clear()
        userChoicesInfoProvider.setDisabledVendors(getVendors().toMutableSet())
    }

    fun enableAllPurposes() {
        // Calls the repository again instead of using enabledPurposesSet.
        userChoicesInfoProvider.setEnabledPurposes(vendorRepository.getEnabledPurposes().toMutableSet())
        userChoicesInfoProvider.setDisabledPurposes(LinkedHashSet())
    }

    /**
     * Stores what getVendorsForPurposes returns for the repository's enabled purposes, so the
     * result can differ from enableAllPurposes.
     */
    fun enableAllFilteredPurposes() {
        userChoicesInfoProvider.setEnabledPurposes(
            consentRepository.getVendorsForPurposes(vendorRepository.getEnabledPurposes()).toMutableSet()
        )
        userChoicesInfoProvider.setDisabledPurposes(LinkedHashSet())
    }

    fun disableAllPurposes() {
        userChoicesInfoProvider.setEnabledPurposes(LinkedHashSet())
        userChoicesInfoProvider.setDisabledPurposes(vendorRepository.getEnabledPurposes().toMutableSet())
    }

    fun disableAllFilteredPurposes() {
        // The disabled set receives the getVendorsForPurposes result for the repository's enabled
        // purposes.
        userChoicesInfoProvider.setEnabledPurposes(LinkedHashSet())
        val purposes = vendorRepository.getEnabledPurposes()
        userChoicesInfoProvider.setDisabledPurposes(
            consentRepository.getVendorsForPurposes(purposes).toMutableSet()
        )
    }

    /**
     * Every leg-int purpose is enabled and the disabled leg-int set is emptied.
     */
    fun enableAllLegIntPurposes() {
        userChoicesInfoProvider.setEnabledLegIntPurposes(legIntPurposesSet.toMutableSet())
        userChoicesInfoProvider.setDisabledLegIntPurposes(LinkedHashSet())
    }

    /**
     * Empty by default. It runs only when categories exist, after sorting and before category
     * linking, and it is reached during construction through visiblePurposes.
     */
    protected open fun onPurposesSorted(
        purposes: List<InternalPurpose>,
        categories: List<PurposeCategory>
    ) {
    }

    /**
     * The consent path runs first, then the disagree click event is sent.
     */
    protected fun onPurposeDisagreed(purpose: InternalPurpose) {
        enableConsentForPurpose(purpose)
        triggerEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
    }

    /**
     * The consent path runs first, then the agree click event is sent.
     */
    protected fun onPurposeAgreed(purpose: InternalPurpose) {
        disableLegIntForPurpose(purpose)
        triggerEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
    }

    protected fun notifyPurposeChanged() {
        apiEventsRepository.notifyPurposeChanged()
    }

    fun notifyAlternateScreen() {
        // Skipped when legitimate interest is shown.
        if (isLegIntShown()) {
            return
        }
        apiEventsRepository.notifyDataShown()
    }

    /**
     * Direct Purpose-type children that resolve. Nested categories and unknown ids are dropped,
     * and the set removes duplicates.
     */
    protected fun getPurposeIdsForCategory(category: PurposeCategory): Set<String> {
        val children =
            category.children.mapNotNull { item -> getPurposeForCategory(item)?.id }
        return children.toSet()
    }

    protected fun getPurposeForCategory(purposeCategory: PurposeCategory): InternalPurpose? {
        // Category-type entries give null, so callers using mapNotNull skip them.
        return if (purposeCategory.getCategoryType() == PurposeCategory.Type.Purpose) {
            findPurposeById(purposeCategory.purposeId)
        } else null
    }
}
