/*
 * Holds the state and actions behind the purposes preference screens. It builds display items for
 * purposes and purpose categories, supplies labels and button colours, and records the user's
 * consent and legitimate-interest choices for purposes and vendors in the shared
 * userChoicesInfoProvider sets. Screens read its values and LiveData fields, then call the
 * on...Clicked and on...Toggled handlers, which turn a switch state of 0, 1 or 2 into changes to
 * those sets and fire events through eventsRepository and apiEventsRepository. Detail screens take
 * a snapshot of the purpose sets when they load and restore it when closed. Saving passes the
 * eight purpose and vendor sets to consentRepository, then hides the notice and the preferences.
 */
package io.didomi.sdk.purpose

import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.didomi.sdk.ConsentRepository
import io.didomi.sdk.ContextHelper
import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.VendorRepository
import io.didomi.sdk.adapters.DisplayItem
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.common.ButtonThemeHelper
import io.didomi.sdk.common.ColorHelper
import io.didomi.sdk.common.extension.type
import io.didomi.sdk.config.AppConfiguration
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.config.extension.purposeCategories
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
import io.didomi.sdk.resources.LanguagesHelper
import io.didomi.sdk.resources.ResourcesHelper
import io.didomi.sdk.resources.StringTransformation
import io.didomi.sdk.ui.UIProvider
import io.didomi.sdk.utils.PreferencesTitleUtil
import io.didomi.sdk.utils.UserChoicesInfoProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The injector keeps one instance, so the selection LiveData, the detail-screen snapshots and the
 * required sets persist across screens; every shouldUseV2 branch in the property initializers
 * below is evaluated once, at construction.
 */
@Singleton
open class PurposesViewModel @Inject constructor(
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
     * Receives taps on the entries of the sentence built by getAdditionalDataProcessingText; the
     * argument is the entry whose span was tapped.
     */
    interface ClickableDataProcessingCallback {
        fun additionalDataProcessingClicked(dataProcessing: DataProcessing?)
    }

    /**
     * The purposes currently presented. preparePurposesForPresentation(newPurposes) replaces it,
     * and it backs getPurposeById, filterRequiredPurposes, the bulk consent helpers outside the
     * shouldUseV2 branch and the size checks in areAllPurposesDisabled.
     */
    protected var requiredPurposes: Set<Purpose> = vendorRepository.requiredPurposes.toMutableSet()
    /**
     * Read once at construction and used only by getCategoryById; getConfigPurposeCategories reads
     * the configuration again on each call.
     */
    private var purposeCategories: List<PurposeCategory> =
        configurationRepository.appConfiguration.preferences.purposeCategories()
    /**
     * Vendors targeted by the vendor bulk helpers: consent vendors when shouldUseV2 is true,
     * otherwise every required vendor.
     */
    private val requiredVendors: Set<Vendor> = if (configurationRepository.shouldUseV2()) vendorRepository.requiredVendorsConsent else vendorRepository.getAllRequiredVendors()
    private val requiredPurposesConsent = vendorRepository.requiredPurposesConsent
    /**
     * Empty outside shouldUseV2, so legitimate-interest counts compare against zero and
     * enableLegitimatePurpose and disableLegitimatePurpose change nothing.
     */
    private val requiredPurposesLegInt = if (configurationRepository.shouldUseV2()) vendorRepository.requiredPurposesLegInt.toSet() else emptySet()
    /**
     * Null outside shouldUseV2, which turns enableAllVendorLegIntUnselected and
     * disableAllVendorLegIntUnselected into no-ops through their ?.forEach.
     */
    val requiredVendorsLegInt: Set<Vendor>? = if (configurationRepository.shouldUseV2()) vendorRepository.requiredVendorsLegInt else null

    val selectedPurpose = MutableLiveData<Purpose?>()
    val selectedCategory = MutableLiveData<PurposeCategory?>()

    private val theme = configurationRepository.appConfiguration.theme
    val disableButtonsUntilScroll = configurationRepository.appConfiguration.preferences.disableButtonsUntilScroll

    /**
     * Becomes true once any category linked during preparePurposesForPresentation has an icon that
     * resolves to a resource id other than 0; that method resets it before relinking.
     */
    var shouldAddRoomForIcon = false
        private set

    /**
     * All button colours are derived once from the theme at construction; getHighlightBackground
     * and getRegularBackground reuse the two background colours.
     */
    private val highlightBackgroundColor = calculateHighlightBackgroundColor(theme)
    private val regularBackgroundColor =
        ButtonThemeHelper.calculateRegularBackgroundColor(theme)
    val highlightTextColor = calculateHighlightTextColor(theme)
    val regularTextColor =
        ButtonThemeHelper.calculateRegularTextColor(theme)
    val linkColor =
        ButtonThemeHelper.calculateLinkColor(theme)
    val themeColor =
        ButtonThemeHelper.calculateThemeColor(theme)
    val isLinkColorSet =
        ButtonThemeHelper.isLinkColorSet(theme)

    /**
     * Written by the view when the list reaches its end; shouldSuggestScrolling reads it.
     */
    var hasScrolledToTheBottom = false
    /**
     * These hold 0, 1 or 2 for the detail switches, or null when nothing is selected, as set by
     * resetSelectedPurpose.
     */
    val selectedPurposeConsentState = MutableLiveData<Int?>()
    val selectedPurposeLegIntState = MutableLiveData<Int?>()
    val selectedCategoryState = MutableLiveData<Int?>()

    /**
     * Snapshots taken by the detail-screen load handlers and restored by the matching close
     * handlers; while null, a close restores nothing.
     */
    private var categoryDetailInitialPurposes: InitialPurposesHolder? = null
    private var purposeDetailInitialPurposes: InitialPurposesHolder? = null

    val canCloseWhenConsentIsMissing: Boolean = configurationRepository.appConfiguration.preferences.canCloseWhenConsentIsMissing
    val showWhenConsentIsMissing: Boolean = configurationRepository.appConfiguration.preferences.showWhenConsentIsMissing

    // Reads the categories from the current configuration
    private fun getConfigPurposeCategories(): List<PurposeCategory> =
        configurationRepository.appConfiguration.preferences.purposeCategories()

    /**
     * Gate used by enableLegitimatePurpose and disableLegitimatePurpose: only purposes in the
     * required legitimate-interest set can change state.
     */
    private fun isRequiredLegIntPurpose(purpose: Purpose) =
        requiredPurposesLegInt.contains(purpose)

    /**
     * The disabled set is checked first, so a purpose found in both sets reads 0; a purpose in
     * neither set reads 1.
     */
    private fun getPurposeConsentState(purpose: Purpose) = when {
        userChoicesInfoProvider.disabledConsentPurposes.contains(purpose) -> 0
        userChoicesInfoProvider.enabledConsentPurposes.contains(purpose) -> 2
        else -> 1
    }

    /**
     * If the SDK singleton is not ready, the exception is printed and the caller carries on, so
     * any consent already saved is kept.
     */
    private fun hideNoticeSafely() {
        try {
            Didomi.getInstance().hideNotice()
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    private fun hidePreferencesSafely() {
        try {
            Didomi.getInstance().hidePreferences()
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    /**
     * Which sides change depends on the purpose kind: a purpose that is both consent and
     * legitimate interest (under shouldUseV2) has both sides disabled.
     */
    private fun disablePurposeStates(purpose: Purpose) {
        if (shouldHandleConsentState(purpose)) disablePurpose(purpose)
        if (shouldHandleLegitimateInterestState(purpose)) disableLegitimatePurpose(purpose)
    }

    /**
     * Legitimate interest has no neutral state here: resetting clears the consent choice but
     * enables the legitimate-interest side, which matches case 1 of applyBulkState.
     */
    private fun unsetPurposeStates(purpose: Purpose) {
        if (shouldHandleConsentState(purpose)) unsetPurpose(purpose)
        if (shouldHandleLegitimateInterestState(purpose)) enableLegitimatePurpose(purpose)
    }

    private fun enablePurposeStates(purpose: Purpose) {
        if (shouldHandleConsentState(purpose)) enablePurpose(purpose)
        if (shouldHandleLegitimateInterestState(purpose)) enableLegitimatePurpose(purpose)
    }

    /**
     * Maps the bulk switch: 0 disables non-essential consent purposes and all legitimate interest;
     * 1 clears every consent choice and enables legitimate interest; 2 enables non-essential
     * consent purposes and legitimate interest; any other value is ignored.
     */
    private fun applyBulkState(state: Int) =
        when (state) {
            0 -> {
                disableAllConsentPurposesExceptEssentials()
                disableAllLegitimatePurposes()
            }
            1 -> {
                mixAllConsentPurposes()
                enableAllLegitimatePurposes()
            }
            2 -> {
                enableAllConsentPurposesExceptEssentials()
                enableAllLegitimatePurposes()
            }
            else -> {
                // No changes
            }
        }

    /**
     * Appends each translation to the caller's builder, separated by ", ", and records its start
     * and end offsets, so that afterwards the builder's length marks the end of the list. Spans
     * are attached after the SpannableString is made from the finished text. Example: builder
     * "Intro " (length 6) and entries "A" and "Bc" give "Intro A, Bc" with clickable ranges 6..7
     * and 9..11.
     */
    private fun getAdditionalProcessingListText(
        builder: StringBuilder,
        dpList: List<DataProcessing>,
        translations: Map<DataProcessing, String>,
        clickableDataProcessingCallback: ClickableDataProcessingCallback?
    ): Spannable {
        val clickableSpanRanges: MutableMap<ClickableSpan, Point> = HashMap()
        var isFirst = true
        for (processing in dpList) {
            if (isFirst) {
                isFirst = false
            } else {
                builder.append(", ")
            }
            val translation = translations[processing]
            // The offset is read before the append, so the range covers only this entry and not
            // the preceding separator.
            val clickableSpanStartPos = builder.length
            builder.append(translation)

            // If set, allow click listener
            if (clickableDataProcessingCallback != null) {
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        clickableDataProcessingCallback.additionalDataProcessingClicked(
                            processing
                        )
                    }
                }
                // The Point stores the start offset (inclusive) in x and the end offset
                // (exclusive) in y; a null callback produces plain text with no spans.
                clickableSpanRanges[clickableSpan] = Point(clickableSpanStartPos, builder.length)
            }
        }

        // Create spannable from simple string
        val spannable = SpannableString(builder.toString())

        // Add each clickable span to the created spannable
        for ((key, value) in clickableSpanRanges) {
            // Exclusive-exclusive spans do not grow when text is inserted at their edges.
            spannable.setSpan(key, value.x, value.y, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * Keeps only purposes present in requiredPurposes, so entries in the consent token for
     * purposes that are not presented do not enter the choice sets.
     */
    private fun filterRequiredPurposes(purposes: Collection<Purpose>) =
        purposes.filter { requiredPurposes.contains(it) }.toSet()

    /**
     * Resolves only direct children of type Purpose whose purpose is in requiredPurposes; other
     * nodes and unknown ids are dropped, and the set removes duplicate ids.
     */
    private fun getCategoryPurposeIds(category: PurposeCategory) =
        category.children
            .mapNotNull { getCategoryPurpose(it) }
            .mapNotNull { it.id }
            .toSet()

    /**
     * Any node that is not of type Purpose yields null, so callers skip it through mapNotNull.
     */
    private fun getCategoryPurpose(category: PurposeCategory) =
        if (category.type() == PurposeCategory.Type.Purpose) {
            getPurposeById(category.purposeId)
        } else {
            null
        }

    /**
     * iconName is empty until linkPurposeToCategory has attached a category to the purpose;
     * essential purposes get locked switches.
     */
    private fun createPurposeDisplayItem(purpose: Purpose?): DisplayItem.PurposeDisplayItem? {
        if (purpose == null) {
            return null
        }

        return DisplayItem.PurposeDisplayItem(
            id = purpose.id,
            iconName = purpose.category?.icon ?: "",
            name = getPurposeName(purpose),
            state = getPurposeSwitchStatus(purpose),
            type = DisplayItem.PurposeItemType.Purpose,
            areSwitchesLocked = purpose.isEssential
        )
    }

    /**
     * The state combines the children through getCategorySwitchStatus, and the switches are locked
     * only when isCategoryEssential holds.
     */
    private fun createCategoryDisplayItem(category: PurposeCategory?): DisplayItem.PurposeDisplayItem? {
        if (category == null) {
            return null
        }

        return DisplayItem.PurposeDisplayItem(
            id = category.id,
            iconName = category.icon,
            name = getCategoryName(category),
            state = getCategorySwitchStatus(category),
            type = DisplayItem.PurposeItemType.Category,
            areSwitchesLocked = isCategoryEssential(category)
        )
    }

    /**
     * Keeps the children in their configured order, skips children that do not resolve, and uses
     * distinct to drop items that are equal.
     */
    private fun getCategoryDisplayItems(category: PurposeCategory?): List<DisplayItem.PurposeDisplayItem> {
        if (category == null) {
            return emptyList()
        }

        return category.children
            .mapNotNull { getCategoryPurpose(it) }
            .mapNotNull { createPurposeDisplayItem(it) }
            .distinct()
    }

    /**
     * This changes the shared Purpose object. When a purpose matches several category nodes, the
     * last one visited stays attached.
     */
    private fun linkPurposeToCategory(purpose: Purpose, category: PurposeCategory) {
        // Keep a back reference from the purpose to the category, for easier access
        if (purpose.id == null || purpose.id.isNullOrBlank() || purpose.id != category.purposeId) {
            return
        }
        purpose.category = category
        updateShouldAddRoomForIcon(category)
    }

    /**
     * Once true, the flag stays true for the rest of the pass, so later categories without icons
     * cannot clear it; a resource id of 0 counts as no icon.
     */
    private fun updateShouldAddRoomForIcon(category: PurposeCategory) {
        if (shouldAddRoomForIcon) {
            return
        }

        shouldAddRoomForIcon = getImageResourceId(category.icon) != 0
    }

    /**
     * A missing translation compares as the empty string and sorts first; String.compareTo orders
     * by UTF-16 code units, so "Zeta" sorts before "alpha".
     */
    private fun compareDataProcessingNames(
        translations: Map<DataProcessing, String?>,
        dataProcessing: DataProcessing,
        dataProcessing2: DataProcessing
    ): Int {
        val name1 = translations[dataProcessing] ?: ""
        val name2 = translations[dataProcessing2] ?: ""

        return name1.compareTo(name2)
    }

    /**
     * Reads false when no purpose is selected.
     */
    val isSpecialFeature: Boolean
        get() = selectedPurpose.value?.isSpecialFeature ?: false

    /**
     * Passes the configured agree-to-all text together with a fallback translation key to
     * languagesHelper; the disagree, message and save labels below follow the same pattern.
     */
    val agreeButtonLabel: String
        get() {
            val translation = configurationRepository.appConfiguration.preferences.content.agreeToAll
            return languagesHelper.getCustomTranslationWithDefault(
                translation,
                "agree_to_all_5b7ca45d"
            )
        }

    /**
     * Special features use a different translation key for the consent toggle label.
     */
    val consentToggleText: String
        get() = if (isSpecialFeature) {
            languagesHelper.getTranslatedText("opt_in")
        } else {
            languagesHelper.getTranslatedText("consent")
        }

    val disagreeButtonLabel: String
        get() {
            val translation = configurationRepository.appConfiguration.preferences.content.disagreeToAll
            return languagesHelper.getCustomTranslationWithDefault(
                translation,
                "disagree_to_all_c0355616"
            )
        }

    open val essentialPurposeText: String
        get() = languagesHelper.getTranslation(
            "essential_purpose_label",
            StringTransformation.UPPER_CASE
        )

    fun getImageResourceId(imageName: String) = contextHelper.getImageResourceId(imageName)

    val legitimateInterestToggleText: String
        get() = languagesHelper.getTranslatedText("legitimate_interest")

    /**
     * Requires a selected purpose: the cast fails when selectedPurpose holds null, and
     * shouldShowDescriptionLegal inherits the same precondition.
     */
    val purposeDescriptionLegal: String
        get() = languagesHelper.getTranslation((selectedPurpose.value as Purpose).descriptionLegal)

    val purposesMessageText: String
        get() {
            val text = configurationRepository.appConfiguration.preferences.content.text
            return languagesHelper.getCustomTranslationWithDefault(
                text,
                "preferences_message"
            )
        }

    val scrollIndicatorText: String
        get() = languagesHelper.getTranslation("disable_buttons_until_scroll_indicator", StringTransformation.UPPER_CASE)

    val saveButtonLabel: String
        get() {
            val translation = configurationRepository.appConfiguration.preferences.content.save
            return languagesHelper.getCustomTranslationWithDefault(
                translation,
                "save_11a80ec3"
            )
        }

    val title: String
        get() = PreferencesTitleUtil.getPreferencesTitle(
            configurationRepository,
            languagesHelper
        )

    val vendorsViewLabel: String
        get() = languagesHelper.getTranslation("view_our_partners", StringTransformation.UPPER_CASE)

    /**
     * Adds an arrow after the upper-cased translation.
     */
    val viewAllText: String
        get() = languagesHelper.getTranslation("view_all_partners", StringTransformation.UPPER_CASE) + " →"

    val youAllowText: String
        get() = languagesHelper.getTranslation("you_allow")

    /**
     * Gives the stored consent token and the required consent and legitimate-interest purposes to
     * userChoicesInfoProvider so the shared sets can be seeded; run this before reading switch
     * states.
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
     * Additional data processing is shown only under shouldUseV2 and when the vendor repository
     * lists at least one entry.
     */
    fun shouldShowAdditionalDataProcessing(): Boolean {
        return (configurationRepository.shouldUseV2() &&
                vendorRepository.requiredAdditionalDataProcessing.isNotEmpty()
                )
    }

    /**
     * Builds the text "intro " followed by the alphabetically sorted entry names, then bolds the
     * span from the end of the intro to the end of the builder. That end offset is correct because
     * getAdditionalProcessingListText appended to this same builder. Example: an intro
     * "Processing:" gives a bold span starting at offset 12.
     */
    fun getAdditionalDataProcessingText(
        clickableDataProcessingCallback: ClickableDataProcessingCallback?
    ): Spannable {
        val htmlTextBuilder = StringBuilder()

        // Intro text
        htmlTextBuilder.append(languagesHelper.getTranslation("list_of_additional_data_processing_on_purposes")).append(" ")
        // Captured after the intro and its trailing space, so the bold span starts at the first
        // entry.
        val dataProcessingStartPos = htmlTextBuilder.length

        // DP list - we sort the data processing list alphabetically
        val requiredAdditionalDataProcessing = vendorRepository.requiredAdditionalDataProcessing
        val translations = getDataProcessingTranslations(requiredAdditionalDataProcessing)
        val dpList = getSortedDataProcessingList(requiredAdditionalDataProcessing, translations)

        val spannable = getAdditionalProcessingListText(htmlTextBuilder, dpList, translations, clickableDataProcessingCallback)

        // Add bold span for the data processing list
        spannable.setSpan(StyleSpan(Typeface.BOLD),
                dataProcessingStartPos,
        htmlTextBuilder.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    fun shouldBeCancelable(): Boolean {
        val preferences = configurationRepository.appConfiguration.preferences
        // False only when the screen is shown for missing consent and may not be closed in that
        // case.
        return !(preferences.showWhenConsentIsMissing && !preferences.canCloseWhenConsentIsMissing)
    }

    /**
     * Builds the rows of a category's detail screen; a null category gives an empty list.
     */
    fun createPurposesDisplayItemsForCategory(category: PurposeCategory?): List<DisplayItem.PurposeDisplayItem> {
        return getCategoryDisplayItems(category)
    }

    /**
     * First pass follows the configured order. A Purpose node adds one row if its purpose is in
     * requiredPurposes, and a category adds one row if at least one of its children resolves; both
     * mark their purpose ids as presented. The second pass appends every other required purpose.
     * Example: nodes [P1, category C holding P2 and P3] and required purposes {P1, P2, P3, P4}
     * give the rows P1, C, P4.
     */
    fun createPurposesDisplayItems(): List<DisplayItem.PurposeDisplayItem> {
        val items = mutableListOf<DisplayItem.PurposeDisplayItem?>()
        val purposesPresented = mutableSetOf<String?>()

        // First add all the categories, and the standalone purposes keeping the same ordering
        for (category in getConfigPurposeCategories()) {
            val item: DisplayItem.PurposeDisplayItem? = when (category.type()) {
                PurposeCategory.Type.Purpose -> {
                    // An id that is not in requiredPurposes produces no row and is not marked as
                    // presented.
                    getPurposeById(category.purposeId)?.let { purpose ->
                        purposesPresented.add(category.purposeId)
                        createPurposeDisplayItem(purpose)
                    }
                }
                else -> {
                    // Add the item only if at least 1 purpose is available
                    val categoryPurposesIds = getCategoryPurposeIds(category)
                    if (categoryPurposesIds.isNotEmpty()) {
                        purposesPresented.addAll(categoryPurposesIds)
                        createCategoryDisplayItem(category)
                    } else {
                        null
                    }
                }
            }

            item?.also { items.add(it) }
        }

        // Then add the purposes that were not part of any category
        val allPurposes = preparePurposesForPresentation()
        for (purpose in allPurposes) {
            if (!purposesPresented.contains(purpose.id)) {
                items.add(createPurposeDisplayItem(purpose))
            }
        }

        // The list is typed nullable because the first pass may produce null items; those are
        // dropped here.
        return items.filterNotNull()
    }

    /**
     * Receives a set of purposes to consider for the current presentation and process them.
     * This updates the enabled and disabled consent purposes from the consent token and returns
     * the list of the processed purposes.
     *
     * @param newPurposes - the purposes that should be considered for the current presentation
     */
    open fun preparePurposesForPresentation(newPurposes: Set<Purpose>): List<Purpose> {
        // requiredPurposes is replaced first so that filterRequiredPurposes below checks against
        // the new set. Only the two consent sets are overwritten from the token: unsaved consent
        // choices are lost, and the legitimate-interest sets are left as they are.
        requiredPurposes = newPurposes.toMutableSet()
        userChoicesInfoProvider.enabledConsentPurposes = filterRequiredPurposes(
            consentRepository.consentToken.enabledPurposes.values).toMutableSet()
        userChoicesInfoProvider.disabledConsentPurposes = filterRequiredPurposes(
            consentRepository.consentToken.disabledPurposes.values).toMutableSet()
        return preparePurposesForPresentation()
    }

    /**
     * Returns the required purposes sorted by name. When categories are configured, it also lets
     * subclasses reorder them and attaches each purpose to its matching category node.
     */
    fun preparePurposesForPresentation(): List<Purpose> {
        // first we get the list of data processing purpose
        val purposesList = requiredPurposes.toMutableList()

        // We then order them alphabetically
        purposesList.sortWith(DataProcessingNameComparator(languagesHelper))
        val categories = getConfigPurposeCategories()
        // Returning early here skips linking, so purpose.category links and shouldAddRoomForIcon
        // keep their previous values.
        if (categories.isEmpty()) {
            // No categories, return the alphabetically ordered purposes
            return purposesList
        }

        // Else, prepare according to the available categories
        sortByCategoriesIfNeeded(purposesList, categories)
        // Reset before relinking so that a configuration without usable icons clears a flag set by
        // an earlier pass.
        shouldAddRoomForIcon = false
        // Every purpose is checked against every category, which costs purposes times categories
        // calls.
        for (p in purposesList) {
            for (category in categories) {
                linkPurposeToCategory(p, category)
            }
        }
        return purposesList
    }

    fun calculateHighlightBackgroundColor(theme: AppConfiguration.Theme): Int =
        theme.buttonsThemeConfig.highlight.backgroundColor?.let {
            ColorHelper.parseColor(it)
        } ?: Color.alpha(1)

    /**
     * An unset highlight text colour falls back to black.
     */
    fun calculateHighlightTextColor(theme: AppConfiguration.Theme): Int =
        ColorHelper.parseColor(theme.buttonsThemeConfig.highlight.textColor ?: "#000000")

    fun getHighlightBackground(): GradientDrawable? {
        return ButtonThemeHelper.calculateHighlightBackground(
            resourcesHelper,
            theme,
            highlightBackgroundColor
        )
    }

    fun getRegularBackground(): GradientDrawable? {
        return ButtonThemeHelper.calculateRegularBackground(
            resourcesHelper,
            theme,
            regularBackgroundColor
        )
    }

    fun triggerEvent(event: Event) {
        eventsRepository.triggerEvent(event)
    }

    /**
     * Linear search of requiredPurposes; returns null for ids that are not presented.
     */
    fun getPurposeById(id: String) = requiredPurposes.firstOrNull { it.id == id }

    fun getCategoryById(id: String) = purposeCategories.firstOrNull { it.id == id }

    /**
     * Each getter returns a new set copied at call time, so callers such as saveConsent cannot
     * change the provider's sets through it.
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

    fun shouldShowDescriptionLegal(): Boolean {
        return !purposeDescriptionLegal.isBlank()
    }

    fun getDataProcessingName(dataProcessing: DataProcessing): String {
        return languagesHelper.getTranslation(dataProcessing.name)
    }

    fun getDataProcessingDescription(dataProcessing: DataProcessing): String {
        return languagesHelper.getTranslation(dataProcessing.description)
    }

    fun getDataProcessingDescriptionLegal(dataProcessing: DataProcessing): String {
        return languagesHelper.getTranslation(dataProcessing.descriptionLegal)
    }

    /**
     * Compares sizes only, not membership. Under shouldUseV2, both the consent and
     * legitimate-interest sides must be fully decided. Otherwise the essential purpose ids count
     * toward the total. Example: 5 required, 2 essential, 2 enabled and 1 disabled gives 2+1+2 =
     * 5, so true.
     */
    fun enabledPlusDisabledEqualRequired(): Boolean {
        return if (configurationRepository.shouldUseV2()) {
            enabledPurposes.size + disabledPurposes.size == requiredPurposesConsent.size &&
                    enabledLegitimatePurposes.size + disabledLegitimatePurposes.size == requiredPurposesLegInt.size
        } else {
            enabledPurposes.size + disabledPurposes.size + consentRepository.requiredEssentialPurposesIds.size == requiredPurposes.size
        }
    }

    /**
     * Under shouldUseV2, a legitimate-interest enabled set that is empty, or that has as many
     * entries as there are required legitimate-interest purposes, still counts as undefined; any
     * disabled legitimate-interest purpose makes the result false.
     */
    fun noPurposeIsDefined(): Boolean {
        return if (configurationRepository.shouldUseV2()) {
            enabledPurposes.isEmpty() && disabledPurposes.isEmpty() && (enabledLegitimatePurposes.isEmpty() || enabledLegitimatePurposes.size == requiredPurposesLegInt.size) && disabledLegitimatePurposes.isEmpty()
        } else {
            enabledPurposes.isEmpty() && disabledPurposes.isEmpty()
        }
    }

    /**
     * Returns false for null. An empty category gives 0 == 0 and so returns true.
     */
    fun areAllPurposesDefinedForCategory(category: PurposeCategory?): Boolean {
        if (category == null) {
            return false
        }

        // Example: ids {a, b}, with a enabled and b essential but never chosen, counts 2 of 2, so
        // true. With b non-essential, consent-required and unchosen, the count is 1 of 2, so
        // false.
        var definedCount = 0
        val ids = getCategoryPurposeIds(category)
        for (id in ids) {
            val purpose = getPurposeById(id)
            if (purpose == null ||
                !enabledPurposes.contains(purpose)
                && !disabledPurposes.contains(purpose)
                // The purpose is only defined if it has been disabled/enabled by the user.
                // In other words, we don't consider it as defined if it was just marked as essential
                // (only if it is part of the provided list of required purposes)
                && !purpose.isEssential && requiredPurposesConsent.contains(purpose)) {
                continue
            }
            definedCount++
        }

        return definedCount == ids.size
    }

    /**
     * Returns false for null.
     */
    fun isCategoryEssential(category: PurposeCategory?): Boolean {
        if (category == null) {
            return false
        }

        // Essential only if it holds at least one essential purpose and no non-essential one
        var hasEssentialPurpose = false
        // Children that do not resolve to a purpose are ignored. Example: [essential purpose,
        // nested category] gives true; [essential, non-essential] stops with false at the second
        // child; no resolvable child gives false.
        for (child in category.children) {
            when (getCategoryPurpose(child)?.isEssential) {
                true -> hasEssentialPurpose = true
                false -> return false
                null -> {
                }
            }
        }
        return hasEssentialPurpose
    }

    /**
     * Asks the user to scroll only while buttons are disabled until scrolling, the bottom has not
     * been reached, and the choices are neither complete nor started.
     */
    fun shouldSuggestScrolling(): Boolean {
        return disableButtonsUntilScroll &&
                !hasScrolledToTheBottom &&
                !enabledPlusDisabledEqualRequired() &&
                noPurposeIsDefined()
    }

    /**
     * Disabled legitimate-interest vendors are cleared first. Only vendors that declare
     * legitimate-interest purposes are added, and existing enabled entries are kept.
     */
    fun enableAllVendorLegInt() {
        userChoicesInfoProvider.disabledLegIntVendors.clear()
        for (vendor in requiredVendors) {
            if (vendor.legIntPurposeIds.isNotEmpty()) {
                userChoicesInfoProvider.enabledLegIntVendors.add(vendor)
            }
        }
    }

    /**
     * Outside shouldUseV2, legitimate interest is not tracked, so both sets are emptied.
     */
    fun disableAllLegitimatePurposes() {
        if (configurationRepository.shouldUseV2()) {
            userChoicesInfoProvider.enabledLegIntPurposes = mutableSetOf()
            userChoicesInfoProvider.disabledLegIntPurposes = requiredPurposesLegInt.toMutableSet()
        } else {
            userChoicesInfoProvider.enabledLegIntPurposes = mutableSetOf()
            userChoicesInfoProvider.disabledLegIntPurposes = mutableSetOf()
        }
    }

    /**
     * The source set depends on shouldUseV2. consentRepository removes the essentials, so
     * essential purposes end up in neither set.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun enableAllConsentPurposesExceptEssentials() {
        userChoicesInfoProvider.enabledConsentPurposes =
            consentRepository.removeEssentialPurposes(
                if (configurationRepository.shouldUseV2()) vendorRepository.requiredPurposesConsent else requiredPurposes
            ).toMutableSet()
        userChoicesInfoProvider.disabledConsentPurposes = mutableSetOf()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun disableAllConsentPurposesExceptEssentials() {
        userChoicesInfoProvider.enabledConsentPurposes = mutableSetOf()
        userChoicesInfoProvider.disabledConsentPurposes =
            consentRepository.removeEssentialPurposes(
                if (configurationRepository.shouldUseV2()) vendorRepository.requiredPurposesConsent else requiredPurposes
            ).toMutableSet()
    }

    /**
     * Clearing both sets makes every consent purpose read as state 1 in getPurposeSwitchStatus.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun mixAllConsentPurposes() {
        userChoicesInfoProvider.enabledConsentPurposes = mutableSetOf()
        userChoicesInfoProvider.disabledConsentPurposes = mutableSetOf()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun enableAllLegitimatePurposes() {
        if (configurationRepository.shouldUseV2()) {
            userChoicesInfoProvider.enabledLegIntPurposes = requiredPurposesLegInt.toMutableSet()
            userChoicesInfoProvider.disabledLegIntPurposes = mutableSetOf()
        } else {
            userChoicesInfoProvider.enabledLegIntPurposes = mutableSetOf()
            userChoicesInfoProvider.disabledLegIntPurposes = mutableSetOf()
        }
    }

    /**
     * Unlike disableAllConsentPurposesExceptEssentials, this keeps essential purposes in the
     * disabled set; onDisagreeAllButtonClicked uses it.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun disableAllConsentPurposes() {
        userChoicesInfoProvider.enabledConsentPurposes = mutableSetOf()
        userChoicesInfoProvider.disabledConsentPurposes =
            (if (configurationRepository.shouldUseV2()) vendorRepository.requiredPurposesConsent else requiredPurposes).toMutableSet()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun enableAllConsentPurposes() {
       userChoicesInfoProvider.enabledConsentPurposes =
            (if (configurationRepository.shouldUseV2()) vendorRepository.requiredPurposesConsent else requiredPurposes).toMutableSet()
       userChoicesInfoProvider.disabledConsentPurposes = mutableSetOf()
    }

    /**
     * Vendors already in the enabled set are removed from the new disabled set, so earlier
     * explicit enables survive; the enabled vendor set itself is not cleared.
     */
    fun disableAll() {
        userChoicesInfoProvider.disabledConsentPurposes = requiredPurposes.toMutableSet()
        userChoicesInfoProvider.enabledConsentPurposes = mutableSetOf()
        userChoicesInfoProvider.disabledConsentVendors = requiredVendors.toMutableSet()
        userChoicesInfoProvider.disabledConsentVendors.removeAll(userChoicesInfoProvider.enabledConsentVendors)
    }

    @VisibleForTesting
    fun enableAll() {
        userChoicesInfoProvider.enabledConsentPurposes = requiredPurposes.toMutableSet()
        userChoicesInfoProvider.disabledConsentPurposes = mutableSetOf()
        userChoicesInfoProvider.disabledConsentVendors = requiredVendors.toMutableSet()
        userChoicesInfoProvider.disabledConsentVendors.removeAll(userChoicesInfoProvider.enabledConsentVendors)
    }

    /**
     * Has no shouldUseV2 check, unlike enableLegitimatePurpose below.
     */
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
     * Adds the vendor to the enabled set only.
     */
    fun enableVendor(vendor: Vendor) {
        userChoicesInfoProvider.enabledConsentVendors.add(vendor)
    }

    fun disableVendor(vendor: Vendor) {
        userChoicesInfoProvider.disabledConsentVendors.add(vendor)
    }

    /**
     * Purposes outside shouldUseV2 or outside the required legitimate-interest set are ignored
     * without notice.
     */
    fun enableLegitimatePurpose(purpose: Purpose) {
        if (configurationRepository.shouldUseV2() && isRequiredLegIntPurpose(purpose)) {
            userChoicesInfoProvider.enableLegIntPurpose(purpose)
        }
    }

    fun disableLegitimatePurpose(purpose: Purpose) {
        if (configurationRepository.shouldUseV2() && isRequiredLegIntPurpose(purpose)) {
            userChoicesInfoProvider.disableLegIntPurpose(purpose)
        }
    }

    /**
     * Tests membership only; a purpose in neither set reads false.
     */
    fun isLegitimatePurposeEnabled(purpose: Purpose?): Boolean {
        return userChoicesInfoProvider.enabledLegIntPurposes.contains(purpose)
    }

    /**
     * Asks the SDK singleton for each required vendor. A null status, or a not-ready SDK, leaves
     * the vendor in neither set. Nothing is cleared first, so earlier entries remain.
     */
    fun loadEnabledVendors() {
        for (vendor in requiredVendors) {
            var enabled: Boolean?

            try {
                enabled = Didomi.getInstance().getUserConsentStatusForVendor(vendor.id)
            } catch (e: DidomiNotReadyException) {
                e.printStackTrace()
                enabled = null
            }

            if (enabled != null) {
                if (enabled) {
                    enableVendor(vendor)
                } else {
                    disableVendor(vendor)
                }
            }
        }
    }

    /**
     * The logo is hidden when the app configuration asks for it, or on the main screen when
     * preferences are shown because consent is missing.
     */
    fun shouldHideDidomiLogo(isMainScreen: Boolean): Boolean {
        return configurationRepository.appConfiguration.run {
            app.shouldHideDidomiLogo ||
                    (isMainScreen && preferences.showWhenConsentIsMissing)
        }
    }

    fun shouldShowDismissButton(isUserConsentStatusNotPartial: Boolean): Boolean {
        return configurationRepository.shouldShowDismissButton(isUserConsentStatusNotPartial)
    }

    /**
     * Compares sizes only. Outside shouldUseV2 the legitimate-interest side compares 0 with the
     * size of the disabled legitimate-interest set.
     */
    fun areAllPurposesDisabled(): Boolean {
        return requiredPurposes.size == userChoicesInfoProvider.disabledConsentPurposes.size &&
               requiredPurposesLegInt.size == userChoicesInfoProvider.disabledLegIntPurposes.size
    }

    /**
     * Essentials are removed from the required sets before counting, matching what
     * enableAllConsentPurposesExceptEssentials produces. Example: required consent {a, b, e} with
     * e essential expects 2, so an enabled set {a, b} returns true.
     */
    fun areAllPurposesEnabled(): Boolean {
        val enabledConsentPurposesWithoutEssentials = consentRepository.removeEssentialPurposes(HashSet(requiredPurposesConsent))
        val enabledLegitimatePurposesWithoutEssentials = consentRepository.removeEssentialPurposes(HashSet(requiredPurposesLegInt))

        return enabledConsentPurposesWithoutEssentials.size == userChoicesInfoProvider.enabledConsentPurposes.size &&
               enabledLegitimatePurposesWithoutEssentials.size == userChoicesInfoProvider.enabledLegIntPurposes.size
    }

    fun areAllPurposesDisabledWithoutEssentials(): Boolean {
        val disabledConsentPurposesWithoutEssentials = consentRepository.removeEssentialPurposes(HashSet(requiredPurposesConsent))
        val disabledLegitimatePurposesWithoutEssentials = consentRepository.removeEssentialPurposes(HashSet(requiredPurposesLegInt))

        return disabledConsentPurposesWithoutEssentials.size == userChoicesInfoProvider.disabledConsentPurposes.size &&
               disabledLegitimatePurposesWithoutEssentials.size == userChoicesInfoProvider.disabledLegIntPurposes.size
    }

    fun isAnyPurposeEnabled(): Boolean {
        return userChoicesInfoProvider.enabledConsentPurposes.isNotEmpty() ||
               userChoicesInfoProvider.enabledLegIntPurposes.isNotEmpty()
    }

    /**
     * If every purpose is disabled, vendors not explicitly enabled are disabled. Otherwise, if any
     * purpose is enabled, vendors not explicitly disabled are enabled; when neither holds, consent
     * vendors are left as they are. Legitimate-interest vendors not explicitly disabled are then
     * enabled, and the DidomiNotReadyException declared by saveConsent reaches the caller.
     */
    fun updateVendorsAndSaveConsent() {
        if (areAllPurposesDisabled()) {
            disableAllVendorUnselected()
        } else if (isAnyPurposeEnabled()) {
            enableAllVendorUnselected()
        }

        enableAllVendorLegIntUnselected()

        saveConsent()
    }

    fun shouldUseV2(): Boolean {
        return configurationRepository.shouldUseV2()
    }

    /**
     * Clears the purpose selection and both of its switch states; selectedCategory is left as it
     * is.
     */
    fun resetSelectedPurpose() {
        selectedPurpose.value = null
        selectedPurposeConsentState.value = null
        selectedPurposeLegIntState.value = null
    }

    fun setSelectedPurpose(item: Purpose) {
        selectedPurpose.value = item
    }

    fun setSelectedPurposeConsentState(value: Int) {
        selectedPurposeConsentState.value = value
    }

    fun setSelectedCategory(item: PurposeCategory) {
        selectedCategory.value = item
    }

    fun getCategorySwitchStatus(category: PurposeCategory) =
        getCategorySwitchStatus(category.id)

    /**
     * Combines the statuses of the non-essential children that resolve: if they share one value,
     * that value is returned, otherwise 1. Example: [2, 2] gives 2 and [2, 0] gives 1. An unknown
     * category id, or one with no non-essential children, also gives 1.
     */
    fun getCategorySwitchStatus(categoryId: String): Int {
        val category = getCategoryById(categoryId)
            ?: return 1

        return category.children
            .mapNotNull { getCategoryPurpose(it) }
            .filterNot { it.isEssential }
            .map { getPurposeSwitchStatus(it) }
            .distinct()
            .let { if (it.size == 1) it.first() else 1 }
    }

    // Switch states: 0 = disabled, 1 = not set / partially enabled, 2 = enabled
    fun getPurposeSwitchStatus(purpose: Purpose): Int {
        // A side the purpose does not handle counts as enabled for the first test and is ignored
        // by the second. Example: a purpose with both consent and legitimate interest, consent
        // enabled and legitimate interest disabled, fails the first test; its consent is not
        // disabled, so it returns 1. A consent-only purpose in the disabled set falls through to
        // 0.
        if (configurationRepository.shouldUseV2()) {
            if ((userChoicesInfoProvider.enabledConsentPurposes.contains(purpose) || !shouldHandleConsentState(purpose)) &&
                (userChoicesInfoProvider.enabledLegIntPurposes.contains(purpose) || !shouldHandleLegitimateInterestState(purpose))) {
                return 2
            } else if ((!userChoicesInfoProvider.disabledConsentPurposes.contains(purpose) && shouldHandleConsentState(purpose))
                || (!userChoicesInfoProvider.disabledLegIntPurposes.contains(purpose) && shouldHandleLegitimateInterestState(purpose))) {
                return 1
            }
        } else {
            if (userChoicesInfoProvider.enabledConsentPurposes.contains(purpose)) {
                return 2
            } else if (!userChoicesInfoProvider.disabledConsentPurposes.contains(purpose)) {
                return 1
            }
        }
        return 0
    }

    /**
     * An id that is not presented reads as 1, the same as an unknown category.
     */
    fun getPurposeSwitchStatus(purposeId: String): Int {
        val purpose = getPurposeById(purposeId)
            ?: return 1

        return getPurposeSwitchStatus(purpose)
    }

    fun setSelectedCategoryState(selectedCategoryState: Int) {
        this.selectedCategoryState.value = selectedCategoryState
    }

    fun setSelectedPurposeLegIntState(selectedPurposeLegIntState: Int?) {
        this.selectedPurposeLegIntState.value = selectedPurposeLegIntState
    }

    /**
     * Legitimate interest has no neutral detail state: it reads 0 only when explicitly disabled,
     * otherwise 2. Consent uses the three-way getPurposeConsentState.
     */
    fun initializeSelectedPurposeStates(selectedPurpose: Purpose) {
        setSelectedPurposeLegIntState(when {
            userChoicesInfoProvider.disabledLegIntPurposes.contains(selectedPurpose) -> 0
            else -> 2
        })

        selectedPurposeConsentState.value = getPurposeConsentState(selectedPurpose)
    }

    fun initializeSelectedCategoryState(selectedCategory: PurposeCategory) {
        setSelectedCategoryState(getCategorySwitchStatus(selectedCategory))
    }

    /**
     * Outside shouldUseV2 every purpose is handled as consent only, and legitimate interest is
     * never handled.
     */
    fun shouldHandleLegitimateInterestState(purpose: Purpose) =
        shouldUseV2() && purpose.isLegitimateInterest

    fun shouldHandleConsentState(purpose: Purpose) =
        !shouldUseV2() || purpose.isConsent

    /**
     * A separator is shown only when the purpose shows both switches.
     */
    fun shouldDisplaySwitchesSeparator(purpose: Purpose) =
        shouldHandleConsentState(purpose) && shouldHandleLegitimateInterestState(purpose)

    /**
     * Runs in this order: vendors, then purposes, including essentials, then save. If saveConsent
     * throws, the catch skips the event and both hide calls, so the screens stay open.
     */
    fun onAgreeAllButtonClicked() {
        try {
            enableAllVendorUnselected()
            enableAllVendorLegIntUnselected()
            enableAllConsentPurposes()
            enableAllLegitimatePurposes()
            saveConsent()
            triggerEvent(PreferencesClickAgreeToAllEvent())
            hideNoticeSafely()
            hidePreferencesSafely()
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    /**
     * denyAppliesToLI decides whether legitimate interest is refused along with consent or enabled
     * for both purposes and vendors.
     */
    fun onDisagreeAllButtonClicked() {
        try {
            disableAllVendorUnselected()
            disableAllConsentPurposes()
            if (configurationRepository.appConfiguration.preferences.denyAppliesToLI) {
                disableAllLegitimatePurposes()
                disableAllVendorLegIntUnselected()
            } else {
                enableAllLegitimatePurposes()
                enableAllVendorLegIntUnselected()
            }
            saveConsent()
            triggerEvent(PreferencesClickDisagreeToAllEvent())
            hideNoticeSafely()
            hidePreferencesSafely()
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    /**
     * Saves before firing the event and hiding; an exception from the save stops the steps after
     * it.
     */
    fun onSaveButtonClicked() {
        updateVendorsAndSaveConsent()
        triggerEvent(PreferencesClickSaveChoicesEvent())
        hideNoticeSafely()
        hidePreferencesSafely()
    }

    /**
     * Hides without saving; unsaved choices stay in userChoicesInfoProvider.
     */
    fun onDismissButtonClicked() {
        hidePreferencesSafely()
    }

    fun onViewCancelled() {
        hidePreferencesSafely()
    }

    /**
     * States 0 and 2 change the purpose and fire a purpose event; 1 resets it with no purpose
     * event. Any value fires the UI action event.
     */
    fun onPurposeSwitchToggled(purpose: Purpose, purposeState: Int) {
        when (purposeState) {
            0 -> {
                onDisablePurposeClicked(purpose)
            }

            1 -> {
                unsetPurposeStates(purpose)
            }

            2 -> {
                onEnablePurposeClicked(purpose)
            }
        }
        onPurposeSwitchWasToggled()
    }

    /**
     * Updates the sets before firing the event; state 1 fires no agree or disagree event.
     */
    fun onPurposeDetailConsentSwitchToggled(purpose: Purpose, consentState: Int) {
        onPurposeConsentChanged(purpose, consentState)

        when (consentState) {
            0 -> {
                triggerEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
            }

            2 -> {
                triggerEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
            }
        }

        // Update toggle state to switch between enabled and disabled toggles
        setSelectedPurposeConsentState(consentState)

        // Trigger UI action
        apiEventsRepository.triggerUIActionPurposeChangedEvent()
    }

    /**
     * The agree and disagree events for this switch are fired inside onPurposeLegIntChanged.
     */
    fun onPurposeDetailLegIntSwitchToggled(purpose: Purpose, legIntState: Int) {
        onPurposeLegIntChanged(purpose, legIntState)

        // Update toggle state to switch between enabled and disabled toggles
        setSelectedPurposeLegIntState(legIntState)

        // Trigger UI action
        apiEventsRepository.triggerUIActionPurposeChangedEvent()
    }

    /**
     * Fires one category event, then toggles each non-essential child. Each child fires its own
     * purpose event and UI action. Example: two children with state 2 give one category agree
     * event, two purpose agree events and two UI action events.
     */
    fun onCategorySwitchToggled(category: PurposeCategory, currentSwitchValue: Int) {
        when (currentSwitchValue) {
            0 -> {
                triggerEvent(PreferencesClickCategoryDisagreeEvent(category.id))
            }

            2 -> {
                triggerEvent(PreferencesClickCategoryAgreeEvent(category.id))
            }
        }

        category.children
            .mapNotNull { getCategoryPurpose(it) }
            .filterNot { it.isEssential }
            .forEach {
                onPurposeSwitchToggled(it, currentSwitchValue)
            }
    }

    /**
     * Has no shouldUseV2 or purpose-kind check; values other than 0, 1 and 2 are ignored.
     */
    fun onPurposeConsentChanged(purpose: Purpose, consentStatus: Int) {
        when (consentStatus) {
            0 -> disablePurpose(purpose)
            1 -> unsetPurpose(purpose)
            2 -> enablePurpose(purpose)
        }
    }

    /**
     * State 1 is ignored, because legitimate interest has no neutral state.
     */
    fun onPurposeLegIntChanged(purpose: Purpose, legIntState: Int) {
        when (legIntState) {
            0 -> {
                disableLegitimatePurpose(purpose)
                triggerEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
            }

            2 -> {
                enableLegitimatePurpose(purpose)
                triggerEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
            }
        }
    }

    val allPurposesText: String
        get() = languagesHelper.getTranslation("bulk_action_on_purposes_mobile")

    fun getSaveButtonDescriptionText(): String {
        return languagesHelper.getTranslation("disabled_save_button_description")
    }

    /**
     * The event fires before the sets change, so listeners see the state from before the change.
     */
    fun onBulkPurposesSwitchWasToggled(bulkSwitchState: Int) {
        when (bulkSwitchState) {
            0 -> triggerEvent(PreferencesClickDisagreeToAllPurposesEvent())
            1 -> triggerEvent(PreferencesClickResetAllPurposesEvent())
            2 -> triggerEvent(PreferencesClickAgreeToAllPurposesEvent())
        }

        applyBulkState(bulkSwitchState)
    }

    /**
     * The holder keeps copies, so later edits to the provider sets do not change the snapshot;
     * vendor sets are not captured.
     */
    fun onCategoryDetailScreenLoaded() {
        categoryDetailInitialPurposes = InitialPurposesHolder(
            userChoicesInfoProvider.enabledConsentPurposes.toSet(),
            userChoicesInfoProvider.disabledConsentPurposes.toSet(),
            userChoicesInfoProvider.enabledLegIntPurposes.toSet(),
            userChoicesInfoProvider.disabledLegIntPurposes.toSet()
        )
    }

    fun onPurposeDetailScreenLoaded() {
        purposeDetailInitialPurposes = InitialPurposesHolder(
            userChoicesInfoProvider.enabledConsentPurposes.toSet(),
            userChoicesInfoProvider.disabledConsentPurposes.toSet(),
            userChoicesInfoProvider.enabledLegIntPurposes.toSet(),
            userChoicesInfoProvider.disabledLegIntPurposes.toSet()
        )
    }

    /**
     * Inside apply, the holder's properties shadow this class's getters of the same name, so the
     * values restored come from the snapshot. The snapshot is not cleared, so a second close
     * restores it again.
     */
    fun onCategoryDetailScreenCloseClicked() {
        categoryDetailInitialPurposes?.apply {
            userChoicesInfoProvider.enabledConsentPurposes = enabledPurposes.toMutableSet()
            userChoicesInfoProvider.disabledConsentPurposes = disabledPurposes.toMutableSet()
            userChoicesInfoProvider.enabledLegIntPurposes = enabledLegitimatePurposes.toMutableSet()
            userChoicesInfoProvider.disabledLegIntPurposes = disabledLegitimatePurposes.toMutableSet()
        }

        resetSelectedPurpose()
    }

    /**
     * Restores the four purpose sets from the snapshot taken by onPurposeDetailScreenLoaded before
     * the selection is reset.
     */
    fun onPurposeDetailScreenCloseClicked() {
        purposeDetailInitialPurposes?.apply {
            userChoicesInfoProvider.enabledConsentPurposes = enabledPurposes.toMutableSet()
            userChoicesInfoProvider.disabledConsentPurposes = disabledPurposes.toMutableSet()
            userChoicesInfoProvider.enabledLegIntPurposes = enabledLegitimatePurposes.toMutableSet()
            userChoicesInfoProvider.disabledLegIntPurposes = disabledLegitimatePurposes.toMutableSet()
        }

        selectedPurpose.value?.let {
            setSelectedPurposeConsentState(getPurposeConsentState(it))
        }

        resetSelectedPurpose()
    }

    val isSelectedPurposeEssential: Boolean
        get() = selectedPurpose.value?.isEssential ?: false

    /**
     * A purpose counts as defined when the user has enabled or disabled it, or when it is not in
     * the required consent set; with no selection the result is false.
     */
    val isSelectedPurposeDefined: Boolean
        get() {
            selectedPurpose.value?.let { purpose ->
                return enabledPurposes.contains(purpose)
                        || disabledPurposes.contains(purpose)
                        // The purpose is only defined if it has been disabled/enabled by the user.
                        // In other words, we don't consider it as defined if it was just marked as essential
                        // (only if it is part of the provided list of required purposes)
                        || !requiredPurposesConsent.contains(purpose)
            } ?: return false
        }

    @VisibleForTesting
    @Throws(DidomiNotReadyException::class)
    fun saveConsent() {
        consentRepository.setUserStatusFromObjects(
            enabledPurposes, disabledPurposes, enabledLegitimatePurposes, disabledLegitimatePurposes,
            enabledVendorsConsent, disabledVendorsConsent, enabledVendorsLegInt, disabledVendorsLegInt,
            true, "click", apiEventsRepository, eventsRepository)
    }

    @VisibleForTesting
    fun updatePurposesStatus(enabledPurposes: Set<Purpose>, disabledPurposes: Set<Purpose>, enabledLegitimatePurposes: Set<Purpose>, disabledLegitimatePurposes: Set<Purpose>) {
        userChoicesInfoProvider.enabledConsentPurposes = enabledPurposes.toMutableSet()
        userChoicesInfoProvider.disabledConsentPurposes = disabledPurposes.toMutableSet()
        userChoicesInfoProvider.enabledLegIntPurposes = enabledLegitimatePurposes.toMutableSet()
        userChoicesInfoProvider.disabledLegIntPurposes = disabledLegitimatePurposes.toMutableSet()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun enableAllVendorUnselected() {
        val vendorsEnabled = requiredVendors.toMutableSet()
        vendorsEnabled.removeAll(userChoicesInfoProvider.disabledConsentVendors)
        userChoicesInfoProvider.enabledConsentVendors.addAll(vendorsEnabled)
    }

    @VisibleForTesting
    fun disableAllVendorUnselected() {
        val vendorsDisabled = requiredVendors.toMutableSet()
        vendorsDisabled.removeAll(userChoicesInfoProvider.enabledConsentVendors)
        userChoicesInfoProvider.disabledConsentVendors.addAll(vendorsDisabled)
    }

    @VisibleForTesting
    fun enableAllVendorLegIntUnselected() {
        requiredVendorsLegInt?.forEach {
            if (!userChoicesInfoProvider.disabledLegIntVendors.contains(it)) {
                userChoicesInfoProvider.enabledLegIntVendors.add(it)
            }
        }
    }

    @VisibleForTesting
    fun disableAllVendorLegIntUnselected() {
        requiredVendorsLegInt?.forEach {
            if (!userChoicesInfoProvider.enabledLegIntVendors.contains(it)) {
                userChoicesInfoProvider.disabledLegIntVendors.add(it)
            }
        }
    }

    /**
     * Subclass hook that reorders the list in place; empty by default, and called only when
     * categories are configured.
     */
    protected open fun sortByCategoriesIfNeeded(
        allPurposes: MutableList<Purpose>,
        categories: List<PurposeCategory>
    ) {
    }

    /**
     * Shared by onPurposeSwitchToggled: updates the handled sides, then fires one disagree event.
     */
    protected fun onDisablePurposeClicked(purpose: Purpose) {
        disablePurposeStates(purpose)
        triggerEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
    }

    protected fun onEnablePurposeClicked(purpose: Purpose) {
        enablePurposeStates(purpose)
        triggerEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
    }

    protected fun onPurposeSwitchWasToggled() {
        apiEventsRepository.triggerUIActionPurposeChangedEvent()
    }

    /**
     * Suppressed when preferences are configured to show for missing consent.
     */
    fun onPurposeWasShown() {
        if (showWhenConsentIsMissing) {
            return
        }

        apiEventsRepository.triggerUIActionShownPurposesEvent()
    }

    /**
     * Keys each entry by the object itself, so equal entries collapse to one translation.
     */
    protected fun getDataProcessingTranslations(dataProcessings: Collection<DataProcessing>): Map<DataProcessing, String> {
        val translations = HashMap<DataProcessing, String>()
        for (dataProcessing in dataProcessings) {
            translations[dataProcessing] = languagesHelper.getTranslation(
                dataProcessing.getTranslationKeyForName()
            )
        }
        return translations
    }

    protected fun getSortedDataProcessingList(
        dataProcessing: Set<DataProcessing>,
        dataProcessingTranslations: Map<DataProcessing, String>
    ): List<DataProcessing> {
        // sortedWith is stable, so entries with equal names keep the set's iteration order.
        return dataProcessing.toList().sortedWith { first, second ->
            compareDataProcessingNames(dataProcessingTranslations, first, second)
        }
    }
}
