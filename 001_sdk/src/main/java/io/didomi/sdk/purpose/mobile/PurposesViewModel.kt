/*
 * Backs the mobile preferences screens: it turns the configured purposes and purpose categories
 * into ordered lists of display rows, keeps the user's pending consent and legitimate-interest
 * choices in the shared UserChoicesInfoProvider, and writes them through ConsentRepository when
 * the user saves, agrees or disagrees. Switches use a three-value scale (0 disabled, 1 undefined,
 * 2 enabled) that flows from the display items into the toggle handlers and back into the choice
 * sets. Detail screens snapshot the choice sets on load so that closing can roll them back, and
 * the selected purpose and category are exposed as LiveData. Many branches split on shouldUseV2,
 * which decides whether legitimate interest and the consent-only purpose and vendor sets are used
 * at all.
 */
package io.didomi.sdk.purpose.mobile

import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.didomi.sdk.ContextHelper
import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.VendorRepository
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.common.ButtonThemeHelper
import io.didomi.sdk.common.ColorHelper
import io.didomi.sdk.common.extension.type
import io.didomi.sdk.config.AppConfiguration
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.config.extension.purposeCategories
import io.didomi.sdk.consent.ConsentRepository
import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.EventsRepository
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
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.models.DataProcessing
import io.didomi.sdk.models.extension.getTranslationKeyForName
import io.didomi.sdk.purpose.common.InitialPurposesHolder
import io.didomi.sdk.purpose.common.comparator.DataProcessingNameComparator
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.purpose.mobile.adapter.PurposeAdapter
import io.didomi.sdk.purpose.mobile.model.PurposeDisplay
import io.didomi.sdk.purpose.mobile.model.PurposeDisplayAdditionalDataProcessing
import io.didomi.sdk.purpose.mobile.model.PurposeDisplayBulkAction
import io.didomi.sdk.purpose.mobile.model.PurposeDisplayCategoryHeader
import io.didomi.sdk.purpose.mobile.model.PurposeDisplayFooter
import io.didomi.sdk.purpose.mobile.model.PurposeDisplayHeader
import io.didomi.sdk.purpose.mobile.model.PurposeDisplayItem
import io.didomi.sdk.resources.LanguagesHelper
import io.didomi.sdk.resources.ResourcesHelper
import io.didomi.sdk.resources.StringTransformation
import io.didomi.sdk.ui.UIProvider
import io.didomi.sdk.utils.PreferencesTitleUtil
import io.didomi.sdk.utils.UserChoicesInfoProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Scoped as a singleton for injection, so the selection LiveData, the scroll and icon flags and
 * the detail-screen snapshots are shared by every screen that receives this instance. The class is
 * open so that preparePurposesForPresentation(newPurposes), sortByCategoriesIfNeeded and
 * essentialPurposeText can be overridden.
 */
@Singleton
internal open class PurposesViewModel @Inject constructor(
    private val apiEventsRepository: ApiEventsRepository,
    protected val configurationRepository: ConfigurationRepository,
    private val consentRepository: ConsentRepository,
    private val contextHelper: ContextHelper,
    private val eventsRepository: EventsRepository,
    protected val languagesHelper: LanguagesHelper,
    private val resourcesHelper: ResourcesHelper,
    private val userChoicesInfoProvider: UserChoicesInfoProvider,
    val uiProvider: UIProvider,
    val vendorRepository: VendorRepository
) : ViewModel() {

    /**
     * Copied from the vendor repository at construction and replaced only by
     * preparePurposesForPresentation(newPurposes). getPurposeById, filterRequiredPurposes, the v1
     * bulk operations and the sorted presentation list all read this set rather than the
     * repository, so a purpose missing here cannot be displayed or looked up.
     */
    protected var requiredPurposes: Set<Purpose> = vendorRepository.requiredPurposes.toMutableSet()
    /**
     * Snapshot of the configured categories taken once at construction; only getCategoryById reads
     * it, while getPurposeCategories re-reads the configuration on every call.
     */
    private var purposeCategories: List<PurposeCategory> = configurationRepository.appConfiguration.preferences.purposeCategories()
    /**
     * Resolved on first access and then fixed for the life of the instance, unlike
     * enableAllConsentPurposes and the other bulk methods, which read requiredPurposesConsent from
     * the repository on every call.
     */
    private val consentPurposesLazy: Set<Purpose> by lazy { vendorRepository.requiredPurposesConsent }
    /**
     * Empty under v1, so every legitimate-interest count compares against zero there and
     * isLegIntRequired is always false.
     */
    private val requiredPurposesLegInt: Set<Purpose> = if (configurationRepository.shouldUseV2())
        vendorRepository.requiredPurposesLegInt.toSet()
    else setOf()

    /**
     * Null means no purpose detail is open; resetSelectedPurpose clears it together with both
     * purpose state LiveData values.
     */
    val selectedPurpose: MutableLiveData<Purpose?> = MutableLiveData()
    val selectedCategory: MutableLiveData<PurposeCategory?> = MutableLiveData()

    private val theme: AppConfiguration.Theme by lazy { configurationRepository.appConfiguration.theme }
    val disableButtonsUntilScroll: Boolean by lazy { configurationRepository.appConfiguration.preferences.disableButtonsUntilScroll }
    /**
     * Parsed from the highlight button theme when a background color is configured, with a
     * fallback from the else branch when it is not.
     */
    private val highlightBackgroundColor: Int by lazy { theme.calculateHighlightBackgroundColor() }
    private val regularBackgroundColor: Int by lazy { ButtonThemeHelper.calculateRegularBackgroundColor(theme) }
    private val themeColor: Int by lazy { ButtonThemeHelper.calculateThemeColor(theme) }

    val highlightBackground: GradientDrawable? by lazy {
        ButtonThemeHelper.calculateHighlightBackground(resourcesHelper, theme, highlightBackgroundColor)
    }
    val highlightTextColor: Int by lazy { theme.calculateHighlightTextColor() }
    val regularBackground: GradientDrawable? by lazy {
        ButtonThemeHelper.calculateRegularBackground(resourcesHelper, theme, regularBackgroundColor)
    }
    val regularTextColor: Int by lazy { ButtonThemeHelper.calculateRegularTextColor(theme) }
    val linkColor: Int by lazy { ButtonThemeHelper.calculateLinkColor(theme) }
    val isLinkColorSet: Boolean by lazy { ButtonThemeHelper.isLinkColorSet(theme) }
    /**
     * Written by the view once the list has been scrolled to its end; shouldSuggestScrolling reads
     * it to decide whether the action buttons stay disabled.
     */
    var hasScrolledToTheBottom = false
    /**
     * Reset to false in preparePurposesForPresentation and raised as soon as any linked category
     * resolves to an icon; while false, display items get an icon id of -1. In
     * createPurposeDisplayItemList the category rows are built before
     * preparePurposesForPresentation runs, so those rows read the value left by the previous call.
     */
    var shouldAddRoomForIcon = false
        private set

    /**
     * Each holds a value on the 0..2 switch scale for the open detail screen, or null when nothing
     * is selected.
     */
    val selectedPurposeConsentState: MutableLiveData<Int?> = MutableLiveData()
    val selectedPurposeLegIntState: MutableLiveData<Int?> = MutableLiveData()
    val selectedCategoryState: MutableLiveData<Int?> = MutableLiveData()

    /**
     * Filled by onCategoryDetailScreenLoaded and onPurposeDetailScreenLoaded and read back by the
     * matching close handlers; while still null, a close leaves the choice sets as they are.
     */
    private var initialCategoryPurposesHolder: InitialPurposesHolder? = null
    private var initialPurposePurposesHolder: InitialPurposesHolder? = null

    val canCloseWhenConsentIsMissing: Boolean by lazy {
        configurationRepository.appConfiguration.preferences.canCloseWhenConsentIsMissing
    }
    val showWhenConsentIsMissing: Boolean by lazy {
        configurationRepository.appConfiguration.preferences.showWhenConsentIsMissing
    }
    /**
     * Not cancelable only when the screen is forced for missing consent and closing it is not allowed.
     */
    val shouldBeCancelable: Boolean by lazy {
        with(configurationRepository.appConfiguration.preferences) {
            !(showWhenConsentIsMissing && !canCloseWhenConsentIsMissing)
        }
    }

    /**
     * Read from the SDK singleton once, when the view model is constructed.
     */
    val logoResourceId: Int = Didomi.getInstance().logoResourceId

    /**
     * Under v2 only vendors that need consent are bulk-enabled or disabled; under v1 every
     * required vendor is.
     */
    private fun getRequiredVendors(): Set<Vendor> {
        return if (configurationRepository.shouldUseV2()) vendorRepository.requiredVendorsConsent else vendorRepository.allRequiredVendors
    }

    private fun getConsentPurposes(): Set<Purpose> {
        return consentPurposesLazy
    }

    /**
     * The first argument only decides whether the row carries the essential label; category
     * screens pass isCategoryEssential, and the main list passes false through
     * createDefaultBulkActionDisplay.
     */
    private fun createBulkActionDisplay(isSelected: Boolean, state: Int): PurposeDisplayBulkAction {
        return PurposeDisplayBulkAction(
            if (isSelected) essentialPurposeText else null,
            allPurposesText,
            state
        )
    }

    private fun createDefaultBulkActionDisplay(): PurposeDisplayBulkAction {
        return createBulkActionDisplay(false, bulkActionState)
    }

    private fun AppConfiguration.Theme.calculateHighlightBackgroundColor(): Int = buttonsThemeConfig.highlight.backgroundColor
        ?.let { ColorHelper.parseColor(it) }
        ?: Color.alpha(1)

    /**
     * Falls back to black text when the highlight theme sets no text color.
     */
    private fun AppConfiguration.Theme.calculateHighlightTextColor(): Int =
        ColorHelper.parseColor(buttonsThemeConfig.highlight.textColor ?: "#000000")

    /**
     * Under v2 every required legitimate-interest purpose ends up in the disabled set, which is
     * how bulk state 0 and disagree-all (when denyAppliesToLI is set) record an objection; under
     * v1 both sets are simply emptied.
     */
    private fun resetLegIntPurposes() {
        if (configurationRepository.shouldUseV2()) {
            userChoicesInfoProvider.enabledLegIntPurposes = mutableSetOf()
            userChoicesInfoProvider.disabledLegIntPurposes = requiredPurposesLegInt.toMutableSet()
        } else {
            userChoicesInfoProvider.enabledLegIntPurposes = mutableSetOf()
            userChoicesInfoProvider.disabledLegIntPurposes = mutableSetOf()
        }
    }

    /**
     * Only adds to the enabled set; the vendor is not removed from the disabled set, so
     * loadEnabledVendors relies on each vendor reporting a single status.
     */
    private fun enableVendorConsent(vendor: Vendor) {
        userChoicesInfoProvider.enabledConsentVendors.add(vendor)
    }

    private fun disableVendorConsent(vendor: Vendor) {
        userChoicesInfoProvider.disabledConsentVendors.add(vendor)
    }

    /**
     * Compares set sizes, not membership. With 3 required purposes and 3 disabled consent
     * purposes, plus equal legitimate-interest counts, it returns true; it therefore assumes the
     * disabled sets hold only required purposes.
     */
    private fun areAllPurposesDisabled(): Boolean {
        return requiredPurposes.size == userChoicesInfoProvider.disabledConsentPurposes.size &&
            requiredPurposesLegInt.size == userChoicesInfoProvider.disabledLegIntPurposes.size
    }

    /**
     * Essentials are removed before counting. Example: consent purposes {A, B, E} with E essential
     * give 2 non-essential purposes; with disabled consent {A, B} and no legitimate-interest
     * purposes required or disabled, the result is true and bulkActionState becomes 0.
     */
    private fun areNonEssentialPurposesDisabled(): Boolean {
        val requiredNonEssentialConsentPurposes = consentRepository.removeEssentialPurposes(HashSet(getConsentPurposes()))
        val requiredNonEssentialLegIntPurposes = consentRepository.removeEssentialPurposes(HashSet(requiredPurposesLegInt))

        return requiredNonEssentialConsentPurposes.size == userChoicesInfoProvider.disabledConsentPurposes.size &&
            requiredNonEssentialLegIntPurposes.size == userChoicesInfoProvider.disabledLegIntPurposes.size
    }

    /**
     * Re-reads the configuration on each call instead of using the purposeCategories snapshot.
     */
    private fun getPurposeCategories(): List<PurposeCategory> = configurationRepository.appConfiguration.preferences.purposeCategories()

    private fun isLegIntRequired(purpose: Purpose) = requiredPurposesLegInt.contains(purpose)

    // States: 0 = disabled, 1 = undefined, 2 = enabled
    private fun getConsentState(purpose: Purpose): Int {
        // Disabled is checked before enabled, so a purpose present in both sets reads as 0.
        return when {
            userChoicesInfoProvider.disabledConsentPurposes.contains(purpose) -> 0
            userChoicesInfoProvider.enabledConsentPurposes.contains(purpose) -> 2
            else -> 1
        }
    }

    /**
     * A not-ready SDK only prints the stack trace, so the button handlers that call this still run
     * their remaining steps.
     */
    private fun hideNotice() {
        try {
            Didomi.getInstance().hideNotice()
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    private fun hidePreferences() {
        try {
            Didomi.getInstance().hidePreferences()
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    /**
     * Under v1 only consent is touched; under v2 consent and legitimate interest are each touched
     * only when the purpose declares that legal basis.
     */
    private fun disablePurposeStates(purpose: Purpose) {
        if (shouldHandleConsentState(purpose)) {
            disablePurpose(purpose)
        }
        if (shouldHandleLegitimateInterestState(purpose)) {
            disableLegitimatePurpose(purpose)
        }
    }

    /**
     * Legitimate interest has only an enabled/disabled pair here, so the middle state puts it back
     * to enabled while consent becomes undefined.
     */
    private fun unsetPurposeStates(purpose: Purpose) {
        if (shouldHandleConsentState(purpose)) {
            unsetPurpose(purpose)
        }
        if (shouldHandleLegitimateInterestState(purpose)) {
            enableLegitimatePurpose(purpose)
        }
    }

    private fun enablePurposeStates(purpose: Purpose) {
        if (shouldHandleConsentState(purpose)) {
            enablePurpose(purpose)
        }
        if (shouldHandleLegitimateInterestState(purpose)) {
            enableLegitimatePurpose(purpose)
        }
    }

    /**
     * State 0 disables non-essential consent and objects to all legitimate interest, 1 clears both
     * consent sets so every consent purpose is undefined and enables legitimate interest, 2
     * enables non-essential consent and legitimate interest; any other value changes nothing.
     */
    private fun applyBulkState(state: Int) {
        when (state) {
            0 -> {
                // Disable all purposes except for essential ones
                disableAllConsentPurposesExceptEssentials()
                resetLegIntPurposes()
            }
            1 -> {
                mixAllConsentPurposes()
                enableAllLegitimatePurposes()
            }
            2 -> {
                // Enable all purposes except for essential ones
                enableAllConsentPurposesExceptEssentials()
                enableAllLegitimatePurposes()
            }
        }
    }

    /**
     * Appends each name to the caller's builder, comma-separated, and records the start and end of
     * each name; spans are set only after the text is complete. Example: text "X " with names
     * "Ads" and "Geo" becomes "X Ads, Geo" with clickable ranges 2..5 and 7..10. The caller's
     * builder is left at its full length, which getAdditionalDataProcessingText uses as the end of
     * its bold span.
     */
    private fun getAdditionalProcessingListText(
        text: StringBuilder,
        list: List<DataProcessing>,
        map: Map<DataProcessing, String>,
        callback: PurposeAdapter.PurposeCallback
    ): Spannable {
        // Keyed by span in a hash map, so spans are applied in no set order; the ranges never
        // overlap, so order does not affect the result.
        val indexes = hashMapOf<ClickableSpan, Point>()
        var firstItem = true
        list.forEach { dataProcessing ->
            if (firstItem) firstItem = false else text.append(", ")
            val startingIndex = text.length
            val additionalDescription = map[dataProcessing]
            text.append(additionalDescription)
            // Each span captures its own dataProcessing, so a tap reports exactly the item whose
            // name was clicked.
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    callback.showAdditionalDataProcessing(dataProcessing)
                }
            }
            indexes[clickableSpan] = Point(startingIndex, text.length)
        }
        val spannable: Spannable = SpannableString(text.toString())
        indexes.forEach { (clickableSpan, point) ->
            spannable.setSpan(clickableSpan, point.x, point.y, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * Keeps only purposes that are in requiredPurposes; used to drop consent-token entries that
     * are not required any more.
     */
    private fun filterRequiredPurposes(purposes: Collection<Purpose>): Set<Purpose> = purposes.filter { purpose ->
        purpose in requiredPurposes
    }.toSet()

    /**
     * Looks only at direct children of type Purpose that resolve to a required purpose; nested
     * group children and unknown ids contribute nothing, and the set removes duplicate ids.
     */
    private fun getPurposeIdsForCategory(category: PurposeCategory): Set<String> = category.children
        .mapNotNull { child -> getPurposeForCategory(child) }
        .mapNotNull { purpose -> purpose.id }
        .toSet()

    /**
     * Returns null both for non-Purpose entries and for purpose ids that are not in
     * requiredPurposes.
     */
    private fun getPurposeForCategory(category: PurposeCategory): Purpose? = if (category.type() == PurposeCategory.Type.Purpose) {
        getPurposeById(category.purposeId)
    } else {
        null
    }

    /**
     * The row id is the hash code of the purpose id widened to Long, so rows with the same purpose
     * id share an id across rebuilds.
     */
    private fun createPurposeDisplayItem(purpose: Purpose?): PurposeDisplayItem? =
        purpose?.let {
            PurposeDisplayItem(
                id = purpose.id.hashCode().toLong(),
                type = PurposeDisplay.Type.Purpose,
                dataId = purpose.id,
                themeColor = themeColor,
                iconId = if (shouldAddRoomForIcon) contextHelper.getImageResourceId(it.category?.icon) else -1,
                label = getPurposeName(purpose),
                labelEssential = essentialPurposeText,
                isEssential = purpose.isEssential,
                state = getPurposeSwitchStatus(purpose)
            )
        }

    /**
     * Category rows are built like purpose rows, but their essential flag and switch state are
     * derived from the child purposes through isCategoryEssential and getCategoryState.
     */
    private fun createCategoryDisplayItem(category: PurposeCategory?): PurposeDisplayItem? =
        category?.let {
            PurposeDisplayItem(
                id = category.id.hashCode().toLong(),
                type = PurposeDisplay.Type.Category,
                dataId = category.id,
                themeColor = themeColor,
                iconId = if (shouldAddRoomForIcon) contextHelper.getImageResourceId(it.icon) else -1,
                label = getCategoryName(category),
                labelEssential = essentialPurposeText,
                isEssential = isCategoryEssential(it),
                state = getCategoryState(it)
            )
        }

    /**
     * Blank ids never match. On a match the category is stored on the Purpose object itself, so
     * every holder of that Purpose sees the link.
     */
    private fun linkPurposeToCategory(
        purpose: Purpose,
        category: PurposeCategory
    ) {
        if (purpose.id.isNotBlank() && purpose.id == category.purposeId) {
            purpose.also {
                it.category = category
            }

            updateShouldAddRoomForIcon(category)
        }
    }

    /**
     * A resource id of 0 is treated as no icon; once one icon is found the flag stays true until
     * preparePurposesForPresentation resets it.
     */
    private fun updateShouldAddRoomForIcon(category: PurposeCategory) {
        // Skip the lookup if we already know that the list contains an icon to show
        if (shouldAddRoomForIcon) {
            return
        }

        shouldAddRoomForIcon = contextHelper.getImageResourceId(category.icon) != 0
    }

    // region UiState Properties
    val title: String
        get() = PreferencesTitleUtil.getPreferencesTitle(configurationRepository, languagesHelper)

    val allPurposesText: String
        get() = languagesHelper.getTranslation("bulk_action_on_purposes_mobile")

    val saveButtonDescriptionText: String
        get() = languagesHelper.getTranslation("disabled_save_button_description")

    val youAllowText: String
        get() = languagesHelper.getTranslation("you_allow")

    /**
     * All-enabled is checked first. If no non-essential purposes are required and the enabled sets
     * are empty, both counts are 0, so areAllPurposesEnabled is true and the state is 2 rather
     * than 0.
     */
    val bulkActionState: Int
        get() = if (areAllPurposesEnabled()) {
            2
        } else if (
            areNonEssentialPurposesDisabled()
        ) {
            0
        } else {
            1
        }

    /**
     * Hands the current consent token and both required purpose sets to the choice provider; under
     * v1 the legitimate-interest set passed is empty.
     */
    fun updateConsentState() {
        userChoicesInfoProvider.initializeIfNeeded(
            consentRepository.consentToken,
            configurationRepository.shouldUseV2(),
            requiredPurposes,
            requiredPurposesLegInt
        )
    }

    /**
     * Always false under v1, whatever the repository holds.
     */
    fun shouldShowAdditionalDataProcessing(): Boolean = if (configurationRepository.shouldUseV2()) {
        val dataProcessing = vendorRepository.requiredAdditionalDataProcessing
        dataProcessing.isNotEmpty()
    } else {
        false
    }

    /**
     * The intro text and a space come first; everything from boldStart to the final builder
     * length, which covers the whole list of names, is set in bold.
     */
    fun getAdditionalDataProcessingText(callback: PurposeAdapter.PurposeCallback): Spannable {
        val text = StringBuilder(languagesHelper.getTranslation("list_of_additional_data_processing_on_purposes")).append(" ")
        val boldStart = text.length
        val dataProcessing = vendorRepository.requiredAdditionalDataProcessing
        val dataProcessingTranslations = getDataProcessingTranslations(dataProcessing)
        // Sorted by translated name; a missing translation compares as an empty string and so
        // sorts first.
        val sortedList = getSortedDataProcessingList(dataProcessing, dataProcessingTranslations)
        val spannable = getAdditionalProcessingListText(text, sortedList, dataProcessingTranslations, callback)
        spannable.setSpan(StyleSpan(Typeface.BOLD), boldStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannable
    }

    /**
     * Rows for a category screen, in order: header, bulk switch, then one row per direct child
     * purpose. The bulk switch starts from the category's current state, and distinct drops
     * repeated equal items.
     */
    fun createPurposeDisplayListForCategory(category: PurposeCategory): List<PurposeDisplay> = mutableListOf<PurposeDisplay>().apply {
        // Category Header
        add(
            PurposeDisplayCategoryHeader(
                titleLabel = getCategoryName(category),
                descriptionLabel = getCategoryDescription(category)
            )
        )

        // Bulk action switch
        add(
            createBulkActionDisplay(
                isCategoryEssential(category), getCategoryState(category)
            )
        )

        // Getting top level purpose of a category and adding it to result list
        category.children
            .mapNotNull { getPurposeForCategory(it) }
            .mapNotNull { createPurposeDisplayItem(it) }
            .distinct()
            .let { addAll(it) }
    }

    /**
     * Builds the bulk action and the purpose items for a particular category display
     */
    fun updatePurposeCategoryDisplayList(category: PurposeCategory): List<PurposeDisplay> = mutableListOf<PurposeDisplay>().apply {
        // Bulk action switch
        add(
            createBulkActionDisplay(
                isCategoryEssential(category), getCategoryState(category)
            )
        )

        // Getting top level purpose of a category and adding it to result list
        category.children
            .mapNotNull { getPurposeForCategory(it) }
            .mapNotNull { createPurposeDisplayItem(it) }
            .distinct()
            .let { addAll(it) }
    }.toList()

    /**
     * Main-screen rows in order: header, bulk switch, purpose and category rows, the optional
     * additional data processing paragraph, then the footer. The callback is only used by the
     * clickable spans in the additional data processing row.
     */
    fun createPurposeDisplayList(callback: PurposeAdapter.PurposeCallback): List<PurposeDisplay> = mutableListOf<PurposeDisplay>().apply {
        // Header
        PurposeDisplayHeader(purposesMessageText, linkColor).let { add(it) }

        // Bulk actions switch
        createDefaultBulkActionDisplay().let { add(it) }

        // Actual elements
        addAll(createPurposeDisplayItemList())

        // Additional data Processing
        if (shouldShowAdditionalDataProcessing()) {
            getAdditionalDataProcessingText(callback).let { PurposeDisplayAdditionalDataProcessing(it) }.let { add(it) }
        }

        // Footer
        PurposeDisplayFooter(vendorsViewLabel).let { add(it) }
    }

    /**
     * Same bulk row and item rows as createPurposeDisplayList without header, extra paragraph or
     * footer, so only the switch rows are refreshed.
     */
    fun updatePurposeDisplayList(): List<PurposeDisplay> = mutableListOf<PurposeDisplay>().apply {
        // Bulk actions switch
        createDefaultBulkActionDisplay().let { add(it) }

        // Actual elements
        addAll(createPurposeDisplayItemList())
    }.toList()

    /**
     * Walks the configured categories in order: a Purpose entry becomes a purpose row when the id
     * is required, and a group becomes a category row when it has at least one required child.
     * Required purposes not covered by either are appended afterwards in presentation order.
     * Example: categories [Purpose a, Group{b, c}] with required {a, b, c, d} give rows a, Group,
     * d.
     */
    fun createPurposeDisplayItemList(): List<PurposeDisplayItem> {
        val displayedCategoriesOrPurposes = mutableListOf<PurposeDisplayItem?>()
        val purposeCategories = getPurposeCategories()
        // Collects every purpose id already shown directly or inside a group, so no purpose
        // appears twice.
        val handledPurposeIds = mutableSetOf<String>()

        purposeCategories.forEach { category ->
            if (category.type() == PurposeCategory.Type.Purpose) {
                getPurposeById(category.purposeId)?.let {
                    displayedCategoriesOrPurposes.add(createPurposeDisplayItem(it))
                    handledPurposeIds.add(category.purposeId)
                }
            } else {
                val purposeIdsForCategory = getPurposeIdsForCategory(category)
                if (purposeIdsForCategory.isNotEmpty()) {
                    handledPurposeIds.addAll(purposeIdsForCategory)
                    displayedCategoriesOrPurposes.add(createCategoryDisplayItem(category))
                }
            }
        }

        // Besides the sorted list, this call re-links purposes to categories and recomputes
        // shouldAddRoomForIcon.
        preparePurposesForPresentation().forEach { purpose ->
            if (!handledPurposeIds.contains(purpose.id)) {
                displayedCategoriesOrPurposes.add(createPurposeDisplayItem(purpose))
            }
        }

        return displayedCategoriesOrPurposes.filterNotNull()
    }

    /**
     * Replaces requiredPurposes and rebuilds both consent choice sets from the stored token,
     * keeping only purposes in the new set; the legitimate-interest sets are left untouched.
     */
    open fun preparePurposesForPresentation(newPurposes: Set<Purpose>): List<Purpose> {
        this.requiredPurposes = newPurposes.toMutableSet()

        userChoicesInfoProvider.enabledConsentPurposes = filterRequiredPurposes(consentRepository.consentToken.enabledPurposes.values).toMutableSet()

        userChoicesInfoProvider.disabledConsentPurposes = filterRequiredPurposes(consentRepository.consentToken.disabledPurposes.values).toMutableSet()

        return preparePurposesForPresentation()
    }

    /**
     * Sorts by name, lets subclasses reorder by category, then links each purpose to matching
     * configured entries. Only the entries in the configured list are compared, not their
     * children. With no categories it returns right after sorting, so the icon flag and the
     * purpose links keep their earlier values.
     */
    fun preparePurposesForPresentation(): List<Purpose> {
        // Sorting purposes by name
        val purposes = requiredPurposes.toMutableList()
        purposes.sortWith(DataProcessingNameComparator(languagesHelper))

        // Getting categories
        val categories = getPurposeCategories()

        // Early exit if the SDK has no category defined
        if (categories.isEmpty()) {
            return purposes
        }

        sortByCategoriesIfNeeded(purposes, categories)

        shouldAddRoomForIcon = false

        purposes.forEach { purpose ->
            categories.forEach { category ->
                linkPurposeToCategory(purpose, category)
            }
        }

        return purposes
    }
    // endregion

    protected open fun sortByCategoriesIfNeeded(purposes: MutableList<Purpose>, categories: List<PurposeCategory>) {}

    protected fun onDisablePurposeClicked(purpose: Purpose) {
        disablePurposeStates(purpose)
        triggerEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
    }

    protected fun onEnablePurposeClicked(purpose: Purpose) {
        enablePurposeStates(purpose)
        triggerEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
    }

    /**
     * Reports a purpose change to the API events repository; onPurposeSwitchToggled calls it after
     * every switch change.
     */
    protected fun onPurposeSwitchWasToggled() {
        apiEventsRepository.triggerUIActionPurposeChangedEvent()
    }

    /**
     * No shown event is reported when the screen is configured to appear for missing consent.
     */
    fun onPurposeWasShown() {
        if (showWhenConsentIsMissing) {
            return
        }
        apiEventsRepository.triggerUIActionShownPurposesEvent()
    }

    fun triggerEvent(event: Event) {
        eventsRepository.triggerEvent(event)
    }

    /**
     * Searches requiredPurposes only, so ids of purposes that are not required return null.
     */
    fun getPurposeById(id: String): Purpose? {
        return requiredPurposes.firstOrNull { it.id == id }
    }

    /**
     * Reads the category snapshot taken at construction.
     */
    fun getCategoryById(id: String): PurposeCategory? {
        return purposeCategories.find { it.id == id }
    }

    /**
     * Each getter returns a new set copied from the choice provider, so callers cannot change the
     * provider's sets through it.
     */
    val enabledPurposes: Set<Purpose>
        get() = userChoicesInfoProvider.enabledConsentPurposes.toSet()

    val disabledPurposes: Set<Purpose>
        get() = userChoicesInfoProvider.disabledConsentPurposes.toSet()

    val enabledLegitimatePurposes: Set<Purpose>
        get() = userChoicesInfoProvider.enabledLegIntPurposes.toSet()

    val disabledLegitimatePurposes: Set<Purpose>
        get() = userChoicesInfoProvider.disabledLegIntPurposes.toSet()

    val enabledVendorsConsent: Set<Vendor>
        get() = userChoicesInfoProvider.enabledConsentVendors.toSet()

    val disabledVendorsConsent: Set<Vendor>
        get() = userChoicesInfoProvider.disabledConsentVendors.toSet()

    val enabledVendorsLegInt: Set<Vendor>
        get() = userChoicesInfoProvider.enabledLegIntVendors.toSet()

    val disabledVendorsLegInt: Set<Vendor>
        get() = userChoicesInfoProvider.disabledLegIntVendors.toSet()

    /**
     * Purpose texts go through getTranslation while category texts below use getCustomTranslation.
     */
    fun getPurposeName(purpose: Purpose): String {
        return languagesHelper.getTranslation(purpose.name)
    }

    fun getCategoryName(category: PurposeCategory): String {
        return languagesHelper.getCustomTranslation(category.name)
    }

    fun getPurposeDescription(purpose: Purpose): String {
        return languagesHelper.getTranslation(purpose.description)
    }

    fun getCategoryDescription(category: PurposeCategory): String {
        return languagesHelper.getCustomTranslation(category.description)
    }

    /**
     * Reads purposeDescriptionLegal, so it throws when no purpose is selected; call it only from
     * the detail screen.
     */
    fun shouldShowDescriptionLegal(): Boolean {
        return purposeDescriptionLegal.isNotBlank()
    }

    /**
     * Throws a NullPointerException when no purpose is selected instead of returning an empty
     * string.
     */
    val purposeDescriptionLegal: String
        get() {
            if (selectedPurpose.value != null) {
                return languagesHelper.getTranslation(
                    selectedPurpose.value!!.descriptionLegal
                )
            }
            throw kotlin.NullPointerException("null cannot be cast to non-null type io.didomi.sdk.Purpose")
        }

    fun getDataProcessingDescription(dataProcessing: DataProcessing): String {
        return languagesHelper.getTranslation(dataProcessing.description)
    }

    fun getDataProcessingDescriptionLegal(dataProcessing: DataProcessing): String {
        return languagesHelper.getTranslation(dataProcessing.descriptionLegal)
    }

    /**
     * Under v2 both consent and legitimate-interest counts must add up to their required sets.
     * Under v1 essentials count as decided: 5 required purposes, 2 essential ids, 2 enabled and 1
     * disabled give 2 + 1 + 2 = 5, so it returns true.
     */
    fun enabledPlusDisabledEqualRequired(): Boolean {
        return if (configurationRepository.shouldUseV2())
            enabledPurposes.size + disabledPurposes.size == getConsentPurposes().size &&
                enabledLegitimatePurposes.size + disabledLegitimatePurposes.size == requiredPurposesLegInt.size
        else
            enabledPurposes.size + disabledPurposes.size + consentRepository.requiredEssentialPurposesIds.size == requiredPurposes.size
    }

    /**
     * Under v2 legitimate interest counts as untouched when nothing is enabled or every required
     * one is enabled, and none are disabled. Example: 3 required legitimate-interest purposes all
     * enabled, with empty consent sets, returns true.
     */
    fun noPurposeIsDefined(): Boolean {
        return if (configurationRepository.shouldUseV2())
            enabledPurposes.isEmpty() &&
                disabledPurposes.isEmpty() &&
                (enabledLegitimatePurposes.isEmpty() || enabledLegitimatePurposes.size == requiredPurposesLegInt.size) &&
                disabledLegitimatePurposes.isEmpty()
        else
            enabledPurposes.isEmpty() && disabledPurposes.isEmpty()
    }

    /**
     * Counts a child as decided when it is enabled, disabled, essential or not a consent purpose.
     * A null category returns false; a category with no required children gives 0 == 0 and returns
     * true.
     */
    fun areAllPurposesDefinedForCategory(category: PurposeCategory?): Boolean {
        if (category != null) {
            val purposeIds: Set<String> = getPurposeIdsForCategory(category)
            var definedPurposes = 0

            for (purposeId in purposeIds) {
                getPurposeById(purposeId)?.let { purpose ->
                    if (enabledPurposes.contains(purpose) ||
                        disabledPurposes.contains(purpose) ||
                        purpose.isEssential ||
                        !getConsentPurposes().contains(purpose)
                    ) {
                        definedPurposes++
                    }
                }
            }

            return definedPurposes == purposeIds.size
        }
        return false
    }

    /**
     * True only when at least one child purpose is essential and none is non-essential; children
     * that are not required purposes are skipped. Example: [essential, group] gives true,
     * [essential, non-essential] gives false, and an empty list gives false.
     */
    fun isCategoryEssential(category: PurposeCategory): Boolean {
        var isEssential = false
        for (child in category.children) {
            val purpose = getPurposeForCategory(child)
            val isPurposeEssential = purpose?.isEssential

            when {
                isPurposeEssential == true -> {
                    isEssential = true
                }

                isPurposeEssential == false -> {
                    return false
                }
            }
        }
        return isEssential
    }

    /**
     * Buttons stay gated only while the option is on, the list has not reached its end, and the
     * user has not decided every purpose and has made no choice at all.
     */
    fun shouldSuggestScrolling(): Boolean {
        return disableButtonsUntilScroll &&
            !hasScrolledToTheBottom &&
            !enabledPlusDisabledEqualRequired() &&
            noPurposeIsDefined()
    }

    /**
     * All required purposes become disabled. The disabled vendor set is rebuilt as the required
     * vendors minus those currently enabled, and the enabled vendor set is left as it is.
     */
    fun disableAll() {
        userChoicesInfoProvider.disabledConsentPurposes = requiredPurposes.toMutableSet()
        userChoicesInfoProvider.enabledConsentPurposes = mutableSetOf()
        userChoicesInfoProvider.disabledConsentVendors = getRequiredVendors().toMutableSet()
        userChoicesInfoProvider.disabledConsentVendors.removeAll(userChoicesInfoProvider.enabledConsentVendors)
    }

    fun enablePurpose(purpose: Purpose) {
        userChoicesInfoProvider.enableConsentPurpose(purpose)
    }

    fun disablePurpose(purpose: Purpose) {
        userChoicesInfoProvider.disableConsentPurpose(purpose)
    }

    fun unsetPurpose(purpose: Purpose) {
        userChoicesInfoProvider.unsetConsentPurpose(purpose)
    }

    /**
     * Does nothing under v1 or when the purpose is not in the required legitimate-interest set;
     * disableLegitimatePurpose below applies the same check.
     */
    fun enableLegitimatePurpose(purpose: Purpose) {
        if (configurationRepository.shouldUseV2() && isLegIntRequired(purpose)) {
            userChoicesInfoProvider.enableLegIntPurpose(purpose)
        }
    }

    fun disableLegitimatePurpose(purpose: Purpose) {
        if (configurationRepository.shouldUseV2() && isLegIntRequired(purpose)) {
            userChoicesInfoProvider.disableLegIntPurpose(purpose)
        }
    }

    fun isLegitimatePurposeEnabled(purpose: Purpose?): Boolean {
        return userChoicesInfoProvider.enabledLegIntPurposes.contains(purpose)
    }

    /**
     * Asks the SDK for each required vendor's status: ENABLE adds it to the enabled set, DISABLE
     * to the disabled set, and any other status or a not-ready SDK leaves it untouched. Vendors
     * are only ever added here, never removed.
     */
    fun loadEnabledVendors() {
        for (vendor in getRequiredVendors()) {
            var status: Boolean? = null
            try {
                status = when (Didomi.getInstance().getUserConsentStatusForVendor(vendor.id)) {
                    ConsentStatus.ENABLE -> true
                    ConsentStatus.DISABLE -> false
                    else -> null
                }
            } catch (e: DidomiNotReadyException) {
                e.printStackTrace()
            }
            if (status != null) {
                if (status) {
                    enableVendorConsent(vendor)
                } else {
                    disableVendorConsent(vendor)
                }
            }
        }
    }

    /**
     * Hidden when the app configuration asks for it, or on the main screen when that screen is
     * shown because consent is missing.
     */
    fun shouldHideDidomiLogo(isMainScreen: Boolean): Boolean = with(configurationRepository.appConfiguration) {
        app.shouldHideDidomiLogo ||
            (isMainScreen && preferences.showWhenConsentIsMissing)
    }

    fun shouldShowDismissButton(): Boolean {
        // The dismiss decision is based on whether the user status is complete rather than
        // partial.
        val didomiInitialized = !Didomi.getInstance().isUserStatusPartial
        return configurationRepository.shouldShowDismissButton(didomiInitialized)
    }

    /**
     * Compares sizes only, so it assumes the enabled sets hold exactly the non-essential required
     * purposes. Example: consent purposes {A, E} with E essential leave 1; enabled {A} and no
     * legitimate-interest purposes required or enabled gives true.
     */
    fun areAllPurposesEnabled(): Boolean {
        // get the required consent purposes (excluding essential purposes)
        val requiredNonEssentialConsentPurposes = consentRepository.removeEssentialPurposes(HashSet(getConsentPurposes()))

        // get the required leg int purposes (excluding essential purposes)
        val requiredNonEssentialLegIntPurposes = consentRepository.removeEssentialPurposes(HashSet(requiredPurposesLegInt))

        return requiredNonEssentialConsentPurposes.size == userChoicesInfoProvider.enabledConsentPurposes.size &&
            requiredNonEssentialLegIntPurposes.size == userChoicesInfoProvider.enabledLegIntPurposes.size
    }

    fun isAnyPurposeEnabled(): Boolean {
        return userChoicesInfoProvider.enabledConsentPurposes.isNotEmpty() || userChoicesInfoProvider.enabledLegIntPurposes.isNotEmpty()
    }

    /**
     * Vendor sets are completed before saving, because saveConsent reads them: all purposes
     * disabled pushes unselected vendors to disabled, any enabled purpose pushes them to enabled.
     * Legitimate-interest vendors not explicitly disabled are always enabled.
     */
    fun updateVendorsAndSaveConsent() {
        when {
            areAllPurposesDisabled() -> {
                disableAllVendorUnselected()
            }
            isAnyPurposeEnabled() -> {
                enableAllVendorUnselected()
            }
            else -> {
                // if all purposes are undefined, do nothing
            }
        }
        enableAllVendorLegIntUnselected()
        saveConsent()
    }

    fun shouldUseV2(): Boolean {
        return configurationRepository.shouldUseV2()
    }

    /**
     * Clears the purpose and both of its state values, but not the selected category.
     */
    fun resetSelectedPurpose() {
        selectedPurpose.setValue(null)
        selectedPurposeConsentState.setValue(null)
        selectedPurposeLegIntState.setValue(null)
    }

    fun setSelectedPurpose(item: Purpose) {
        selectedPurpose.setValue(item)
    }

    fun setSelectedPurposeConsentState(value: Int) {
        selectedPurposeConsentState.setValue(value)
    }

    fun setSelectedCategory(item: PurposeCategory) {
        selectedCategory.setValue(item)
    }

    /**
     * Takes the switch status of each non-essential child purpose: one shared value is returned as
     * is, while mixed values or no such children give 1. Example: [2, 2] gives 2, [2, 0] gives 1,
     * and a category of only essential purposes gives 1.
     */
    fun getCategoryState(category: PurposeCategory) = category.children
        .mapNotNull { child -> getPurposeForCategory(child) }
        .filterNot { purpose -> purpose.isEssential }
        .map { purpose -> getPurposeSwitchStatus(purpose) }
        .distinct()
        .let {
            if (it.size == 1) {
                it.first()
            } else 1
        }

    /**
     * Each pair is (enabled, disabled) for one legal basis. Example: consent (true, false) with
     * legitimate interest (false, true) gives 1. An empty list makes all() true, so a purpose with
     * no handled basis reads 2.
     */
    private fun evaluatePurposeSwitchStatus(conditions: List<Pair<Boolean, Boolean>>): Int {
        val isDefinedEnabled = conditions.all { it.first }
        val isDefinedDisabled = conditions.all { it.second }

        return when {
            isDefinedEnabled -> 2
            isDefinedDisabled -> 0
            else -> 1
        }
    }

    /**
     * The v1 branch checks enabled first, then treats anything not disabled as undefined.
     */
    fun getPurposeSwitchStatus(purpose: Purpose): Int {
        return if (configurationRepository.shouldUseV2()) {
            val conditions = mutableListOf<Pair<Boolean, Boolean>>().apply {
                if (shouldHandleConsentState(purpose)) {
                    add(userChoicesInfoProvider.enabledConsentPurposes.contains(purpose) to userChoicesInfoProvider.disabledConsentPurposes.contains(purpose))
                }
                if (shouldHandleLegitimateInterestState(purpose)) {
                    add(userChoicesInfoProvider.enabledLegIntPurposes.contains(purpose) to userChoicesInfoProvider.disabledLegIntPurposes.contains(purpose))
                }
            }
            evaluatePurposeSwitchStatus(conditions)
        } else {
            when {
                userChoicesInfoProvider.enabledConsentPurposes.contains(purpose) -> 2

                !userChoicesInfoProvider.disabledConsentPurposes.contains(purpose) -> 1

                else -> 0
            }
        }
    }

    fun setSelectedCategoryState(selectedCategoryState: Int) {
        this.selectedCategoryState.setValue(selectedCategoryState)
    }

    fun setSelectedPurposeLegIntState(selectedPurposeLegIntState: Int?) {
        this.selectedPurposeLegIntState.setValue(selectedPurposeLegIntState)
    }

    /**
     * Legitimate interest has no undefined state here: it reads 0 only when explicitly disabled
     * and 2 otherwise, even under v1.
     */
    fun initializeSelectedPurposeStates(selectedPurpose: Purpose) {
        setSelectedPurposeLegIntState(
            if (userChoicesInfoProvider.disabledLegIntPurposes.contains(selectedPurpose)) {
                0
            } else {
                2
            }
        )

        setSelectedPurposeConsentState(getConsentState(selectedPurpose))
    }

    fun initializeSelectedCategoryState(selectedCategory: PurposeCategory) {
        setSelectedCategoryState(getCategoryState(selectedCategory))
    }

    /**
     * Under v1 legitimate interest is never handled and consent always is; under v2 the purpose's
     * own flags decide.
     */
    fun shouldHandleLegitimateInterestState(purpose: Purpose): Boolean {
        return shouldUseV2() && purpose.isLegitimateInterest
    }

    fun shouldHandleConsentState(purpose: Purpose): Boolean {
        return !shouldUseV2() || purpose.isConsent
    }

    fun shouldDisplaySwitchesSeparator(purpose: Purpose): Boolean {
        return shouldHandleConsentState(purpose) && shouldHandleLegitimateInterestState(purpose)
    }

    /**
     * Vendor sets are filled first, so vendors the user explicitly disabled stay disabled. Then
     * every consent purpose, essentials included, and every legitimate-interest purpose is enabled
     * before saving, sending the event and hiding both screens.
     */
    fun onAgreeAllButtonClicked() {
        enableAllVendorUnselected()
        enableAllVendorLegIntUnselected()
        enableAllConsentPurposes()
        enableAllLegitimatePurposes()
        saveConsent()
        triggerEvent(PreferencesClickAgreeToAllEvent())
        hidePreferences()
        hideNotice()
    }

    /**
     * denyAppliesToLI decides whether disagreeing also objects to legitimate interest; when it is
     * off, legitimate-interest purposes and vendors are enabled instead. Here the notice is hidden
     * before the preferences, the reverse of agree-all.
     */
    fun onDisagreeAllButtonClicked() {
        disableAllVendorUnselected()
        disableAllConsentPurposes()
        if (configurationRepository.appConfiguration.preferences.denyAppliesToLI) {
            resetLegIntPurposes()
            disableAllVendorLegIntUnselected()
        } else {
            enableAllLegitimatePurposes()
            enableAllVendorLegIntUnselected()
        }
        saveConsent()
        triggerEvent(PreferencesClickDisagreeToAllEvent())
        hideNotice()
        hidePreferences()
    }

    /**
     * Saves the current mix of choices, completing the vendor sets as updateVendorsAndSaveConsent
     * describes, then closes both screens.
     */
    fun onSaveButtonClicked() {
        updateVendorsAndSaveConsent()
        triggerEvent(PreferencesClickSaveChoicesEvent())
        hideNotice()
        hidePreferences()
    }

    fun onDismissButtonClicked() {
        hidePreferences()
    }

    fun onViewCancelled() {
        hidePreferences()
    }

    /**
     * States 2 and 0 also send a per-purpose click event; state 1 sends none. The API change event
     * fires for every call, including unknown states.
     */
    fun onPurposeSwitchToggled(purpose: Purpose, state: Int) {
        when (state) {
            2 -> {
                onEnablePurposeClicked(purpose)
            }
            1 -> {
                unsetPurposeStates(purpose)
            }
            0 -> {
                onDisablePurposeClicked(purpose)
            }
        }
        onPurposeSwitchWasToggled()
    }

    /**
     * Touches consent only, even for purposes without a consent basis; state 1 updates the sets
     * and LiveData but sends no click event.
     */
    fun onPurposeDetailConsentSwitchToggled(purpose: Purpose, state: Int) {
        onPurposeConsentChanged(purpose, state)

        when (state) {
            2 -> triggerEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
            0 -> triggerEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
        }
        selectedPurposeConsentState.setValue(state)
        apiEventsRepository.triggerUIActionPurposeChangedEvent()
    }

    /**
     * Click events are sent inside onPurposeLegIntChanged; state 1 changes no set but is still
     * written to the LiveData.
     */
    fun onPurposeDetailLegIntSwitchToggled(purpose: Purpose, state: Int) {
        onPurposeLegIntChanged(purpose, state)
        setSelectedPurposeLegIntState(state)
        apiEventsRepository.triggerUIActionPurposeChangedEvent()
    }

    /**
     * After the category event, each non-essential child goes through onPurposeSwitchToggled,
     * which sends its own purpose event and API change event. A category with no such children
     * sends only the category event.
     */
    fun onCategorySwitchToggled(category: PurposeCategory, state: Int) {
        when (state) {
            2 -> triggerEvent(PreferencesClickCategoryAgreeEvent(category.id))

            0 -> triggerEvent(PreferencesClickCategoryDisagreeEvent(category.id))
        }

        // Getting purpose of a category
        category.children
            // Mapping children PurposeCategory to their Purpose
            .mapNotNull { getPurposeForCategory(it) }
            // Removing essential purposes
            .filterNot { purpose -> purpose.isEssential }
            // Applying state to every single non essential purpose in the category
            .forEach { nonEssentialPurpose -> onPurposeSwitchToggled(nonEssentialPurpose, state) }
    }

    /**
     * Updates consent sets only; unknown values change nothing.
     */
    fun onPurposeConsentChanged(purpose: Purpose, consentStatus: Int) {
        when (consentStatus) {
            2 -> enablePurpose(purpose)
            1 -> unsetPurpose(purpose)
            0 -> disablePurpose(purpose)
        }
    }

    /**
     * Only 2 and 0 act; each also sends the matching purpose click event.
     */
    fun onPurposeLegIntChanged(purpose: Purpose, legIntState: Int) {
        when (legIntState) {
            2 -> {
                enableLegitimatePurpose(purpose)
                triggerEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
            }
            0 -> {
                disableLegitimatePurpose(purpose)
                triggerEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
            }
        }
    }

    /**
     * Events go out before the state is applied; values outside 0..2 send nothing and change
     * nothing.
     */
    fun onBulkPurposesSwitchWasToggled(state: Int) {
        when (state) {
            2 -> triggerEvent(PreferencesClickAgreeToAllPurposesEvent())

            0 -> triggerEvent(PreferencesClickDisagreeToAllPurposesEvent())

            1 -> triggerEvent(PreferencesClickResetAllPurposesEvent())
        }
        applyBulkState(state)
    }

    /**
     * Copies the four sets, so later toggles on the detail screen do not alter the snapshot.
     */
    fun onCategoryDetailScreenLoaded() {
        initialCategoryPurposesHolder = InitialPurposesHolder(
            userChoicesInfoProvider.enabledConsentPurposes.toSet(),
            userChoicesInfoProvider.disabledConsentPurposes.toSet(),
            userChoicesInfoProvider.enabledLegIntPurposes.toSet(),
            userChoicesInfoProvider.disabledLegIntPurposes.toSet()
        )
    }

    fun onPurposeDetailScreenLoaded() {
        initialPurposePurposesHolder = InitialPurposesHolder(
            userChoicesInfoProvider.enabledConsentPurposes.toSet(),
            userChoicesInfoProvider.disabledConsentPurposes.toSet(),
            userChoicesInfoProvider.enabledLegIntPurposes.toSet(),
            userChoicesInfoProvider.disabledLegIntPurposes.toSet()
        )
    }

    /**
     * The snapshot is not cleared, so closing again restores the same choices.
     */
    fun onCategoryDetailScreenCloseClicked() {
        initialCategoryPurposesHolder?.let {
            userChoicesInfoProvider.enabledConsentPurposes = it.enabledPurposes.toMutableSet()
            userChoicesInfoProvider.disabledConsentPurposes = it.disabledPurposes.toMutableSet()
            userChoicesInfoProvider.enabledLegIntPurposes = it.enabledLegitimatePurposes.toMutableSet()
            userChoicesInfoProvider.disabledLegIntPurposes = it.disabledLegitimatePurposes.toMutableSet()
        }
        resetSelectedPurpose()
    }

    fun onPurposeDetailScreenCloseClicked() {
        initialPurposePurposesHolder?.let {
            userChoicesInfoProvider.enabledConsentPurposes = it.enabledPurposes.toMutableSet()
            userChoicesInfoProvider.disabledConsentPurposes = it.disabledPurposes.toMutableSet()
            userChoicesInfoProvider.enabledLegIntPurposes = it.enabledLegitimatePurposes.toMutableSet()
            userChoicesInfoProvider.disabledLegIntPurposes = it.disabledLegitimatePurposes.toMutableSet()
        }
        selectedPurpose.value?.let { purpose ->
            selectedPurposeConsentState.setValue(getConsentState(purpose))
        }
        resetSelectedPurpose()
    }

    /**
     * False when nothing is selected.
     */
    fun isSelectedPurposeEssential(): Boolean {
        val purpose = selectedPurpose.value
        return purpose?.isEssential == true
    }

    /**
     * Counts a purpose as defined when enabled, disabled or outside the consent purposes; unlike
     * areAllPurposesDefinedForCategory, being essential does not count.
     */
    fun isSelectedPurposeDefined(): Boolean {
        val purpose = selectedPurpose.value ?: return false
        return enabledPurposes.contains(purpose) ||
            disabledPurposes.contains(purpose) ||
            !getConsentPurposes().contains(purpose)
    }

    @VisibleForTesting
    @Throws(DidomiNotReadyException::class)
    fun saveConsent() {
        consentRepository.setUserStatusFromObjects(
            enabledPurposes,
            disabledPurposes,
            enabledLegitimatePurposes,
            disabledLegitimatePurposes,
            enabledVendorsConsent,
            disabledVendorsConsent,
            enabledVendorsLegInt,
            disabledVendorsLegInt,
            true,
            "click",
            apiEventsRepository,
            eventsRepository
        )
    }

    @VisibleForTesting
    fun updatePurposesStatus(
        enabledPurposes: Set<Purpose>,
        disabledPurposes: Set<Purpose>,
        enabledLegitimatePurposes: Set<Purpose>,
        disabledLegitimatePurposes: Set<Purpose>
    ) {
        // Replaces each of the four provider sets with a new mutable copy of the given set.
        userChoicesInfoProvider.enabledConsentPurposes = enabledPurposes.toMutableSet()
        userChoicesInfoProvider.disabledConsentPurposes = disabledPurposes.toMutableSet()
        userChoicesInfoProvider.enabledLegIntPurposes = enabledLegitimatePurposes.toMutableSet()
        userChoicesInfoProvider.disabledLegIntPurposes = disabledLegitimatePurposes.toMutableSet()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun enableAllVendorUnselected() {
        // Required vendors minus explicit refusals are added to the enabled set. Example: required
        // {v1, v2, v3} with v2 disabled adds v1 and v3.
        val vendors = getRequiredVendors().toMutableSet()
        vendors.removeAll(userChoicesInfoProvider.disabledConsentVendors)
        userChoicesInfoProvider.enabledConsentVendors.addAll(vendors)
    }

    @VisibleForTesting
    fun disableAllVendorUnselected() {
        // Required vendors minus explicit acceptances are added to the disabled set, mirroring
        // enableAllVendorUnselected.
        val vendors = getRequiredVendors().toMutableSet()
        vendors.removeAll(userChoicesInfoProvider.enabledConsentVendors)
        userChoicesInfoProvider.disabledConsentVendors.addAll(vendors)
    }

    @VisibleForTesting
    fun enableAllVendorLegIntUnselected() {
        // Null under v1, so nothing happens there.
        requiredVendorsLegInt?.let { vendors ->
            vendors.forEach { vendor ->
                if (!userChoicesInfoProvider.disabledLegIntVendors.contains(vendor)) {
                    userChoicesInfoProvider.enabledLegIntVendors.add(vendor)
                }
            }
        }
    }

    @VisibleForTesting
    fun disableAllVendorLegIntUnselected() {
        // Vendors already enabled for legitimate interest are left as they are, and under v1 the
        // null set makes this a no-op.
        requiredVendorsLegInt?.let { vendors ->
            vendors.forEach { vendor ->
                if (!userChoicesInfoProvider.enabledLegIntVendors.contains(vendor)) {
                    userChoicesInfoProvider.disabledLegIntVendors.add(vendor)
                }
            }
        }
    }

    /**
     * Mirrors disableAll: the enabled vendor set becomes the required vendors minus those already
     * disabled.
     */
    @VisibleForTesting
    fun enableAll() {
        userChoicesInfoProvider.enabledConsentPurposes = requiredPurposes.toMutableSet()
        userChoicesInfoProvider.disabledConsentPurposes = mutableSetOf()
        userChoicesInfoProvider.enabledConsentVendors = getRequiredVendors().toMutableSet()
        userChoicesInfoProvider.enabledConsentVendors.removeAll(userChoicesInfoProvider.disabledConsentVendors)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun enableAllConsentPurposes() {
        // Unlike enableAllConsentPurposesExceptEssentials, essentials are kept, and under v2 the
        // consent set is read from the repository on each call.
        val enabledPurposes = if (configurationRepository.shouldUseV2())
            vendorRepository.requiredPurposesConsent
        else
            requiredPurposes
        userChoicesInfoProvider.enabledConsentPurposes = enabledPurposes.toMutableSet()
        userChoicesInfoProvider.disabledConsentPurposes = mutableSetOf()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun enableAllConsentPurposesExceptEssentials() {
        userChoicesInfoProvider.run {
            // Essentials are removed before enabling, so after bulk state 2 essential purposes are
            // in neither set.
            enabledConsentPurposes = consentRepository.removeEssentialPurposes(
                if (configurationRepository.shouldUseV2()) vendorRepository.requiredPurposesConsent
                else requiredPurposes
            ).toMutableSet()
        }
        userChoicesInfoProvider.disabledConsentPurposes = mutableSetOf()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun mixAllConsentPurposes() {
        // Emptying both sets leaves every consent purpose undefined.
        userChoicesInfoProvider.enabledConsentPurposes = mutableSetOf()
        userChoicesInfoProvider.disabledConsentPurposes = mutableSetOf()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun disableAllConsentPurposes() {
        userChoicesInfoProvider.enabledConsentPurposes = mutableSetOf()
        // Includes essentials, unlike disableAllConsentPurposesExceptEssentials.
        userChoicesInfoProvider.disabledConsentPurposes = if (configurationRepository.shouldUseV2())
            vendorRepository.requiredPurposesConsent.toMutableSet()
        else
            requiredPurposes.toMutableSet()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun disableAllConsentPurposesExceptEssentials() {
        userChoicesInfoProvider.enabledConsentPurposes = mutableSetOf()
        userChoicesInfoProvider.run {
            disabledConsentPurposes = consentRepository.removeEssentialPurposes(
                if (configurationRepository.shouldUseV2()) vendorRepository.requiredPurposesConsent
                else requiredPurposes
            ).toMutableSet()
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun enableAllLegitimatePurposes() {
        // Under v1 both legitimate-interest sets are simply cleared.
        if (configurationRepository.shouldUseV2()) {
            userChoicesInfoProvider.run {
                enabledLegIntPurposes = requiredPurposesLegInt.toMutableSet()
            }

            userChoicesInfoProvider.disabledLegIntPurposes = mutableSetOf()
        } else {
            userChoicesInfoProvider.enabledLegIntPurposes = mutableSetOf()
            userChoicesInfoProvider.disabledLegIntPurposes = mutableSetOf()
        }
    }

    protected fun getDataProcessingTranslations(dataProcessingList: Collection<DataProcessing>): Map<DataProcessing, String> {
        // Keyed by the DataProcessing object; getSortedDataProcessingList and
        // getAdditionalProcessingListText both look names up here.
        val translations = HashMap<DataProcessing, String>()
        for (dataProcessing in dataProcessingList) {
            translations[dataProcessing] = languagesHelper.getTranslation(dataProcessing.getTranslationKeyForName())
        }
        return translations
    }

    protected fun getSortedDataProcessingList(
        dataProcessing: Set<DataProcessing>,
        dataProcessingTranslations: Map<DataProcessing, String>
    ): List<DataProcessing> = dataProcessing.toList().sortedWith { first, second ->
        (dataProcessingTranslations[first] ?: "").compareTo(dataProcessingTranslations[second] ?: "")
    }

    /**
     * Null rather than empty under v1, which the legitimate-interest vendor bulk methods treat as
     * nothing to do.
     */
    val requiredVendorsLegInt: Set<Vendor>?
        get() = if (configurationRepository.shouldUseV2()) vendorRepository.requiredVendorsLegInt else null
    /**
     * Uses the configured custom text when present and otherwise the default translation key; the
     * button labels below follow the same pattern.
     */
    val purposesMessageText: String
        get() = languagesHelper.getCustomTranslationWithDefault(configurationRepository.appConfiguration.preferences.content.text, "preferences_message")
    val agreeButtonLabel: String
        get() = languagesHelper.getCustomTranslationWithDefault(configurationRepository.appConfiguration.preferences.content.agreeToAll, "agree_to_all_5b7ca45d")
    val disagreeButtonLabel: String
        get() = languagesHelper.getCustomTranslationWithDefault(configurationRepository.appConfiguration.preferences.content.disagreeToAll, "disagree_to_all_c0355616")
    val viewAllText: String
        get() = languagesHelper.getTranslation("view_all_partners", StringTransformation.UPPER_CASE) + " →"
    open val essentialPurposeText: String
        get() = languagesHelper.getTranslation("essential_purpose_label", StringTransformation.UPPER_CASE)
    val legitimateInterestToggleText: String
        get() = languagesHelper.getTranslatedText("legitimate_interest")
    val scrollIndicatorText: String
        get() = languagesHelper.getTranslation("disable_buttons_until_scroll_indicator", StringTransformation.UPPER_CASE)
    val vendorsViewLabel: String
        get() = languagesHelper.getTranslation("view_our_partners", StringTransformation.UPPER_CASE)
    val saveButtonLabel: String
        get() = languagesHelper.getCustomTranslationWithDefault(configurationRepository.appConfiguration.preferences.content.save, "save_11a80ec3")
    /**
     * The label depends on the currently selected purpose, so it is only meaningful while a
     * purpose detail is open.
     */
    val consentToggleText: String
        get() = if (isSpecialFeature) languagesHelper.getTranslatedText("opt_in") else languagesHelper.getTranslatedText("consent")
    val isSpecialFeature: Boolean
        get() = selectedPurpose.value?.isSpecialFeature == true
}
