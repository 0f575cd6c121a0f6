/*
 * Backs the TV purposes screen. It exposes translated labels and turns switch toggles into consent
 * changes. It also steps a cursor through the additional data processing list. The bulk,
 * per-purpose, detail and legitimate-interest handlers each change consent and then call
 * onPurposeSwitchWasToggled. The detail handlers act on selectedPurpose. The next and previous
 * methods move focusedPosition and currentDataProcessingIndex together.
 */
package io.didomi.sdk.purpose

import io.didomi.sdk.ConsentRepository
import io.didomi.sdk.ContextHelper
import io.didomi.sdk.Purpose
import io.didomi.sdk.VendorRepository
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.events.EventsRepository
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.models.DataProcessing
import io.didomi.sdk.resources.LanguagesHelper
import io.didomi.sdk.resources.ResourcesHelper
import io.didomi.sdk.resources.StringTransformation
import io.didomi.sdk.ui.UIProvider
import io.didomi.sdk.utils.UserChoicesInfoProvider

import java.util.Collections

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Adds no dependencies of its own: every injected repository and helper is handed straight to
 * PurposesViewModel.
 */
@Singleton
internal class TVPurposesViewModel @Inject constructor(
        apiEventsRepository: ApiEventsRepository,
        configurationRepository: ConfigurationRepository,
        consentRepository: ConsentRepository,
        contextHelper: ContextHelper,
        eventsRepository: EventsRepository,
        languagesHelper: LanguagesHelper,
        resourcesHelper: ResourcesHelper,
        userChoicesInfoProvider: UserChoicesInfoProvider,
        uiProvider: UIProvider,
        vendorRepository: VendorRepository
) : PurposesViewModel(
        apiEventsRepository,
        configurationRepository,
        consentRepository,
        contextHelper,
        eventsRepository,
        languagesHelper,
        resourcesHelper,
        userChoicesInfoProvider,
        uiProvider,
        vendorRepository
) {

    /**
     * Each label getter asks languagesHelper again on every read, so no translated text is cached
     * in this class.
     */
    val purposeConsentOnLabel: String
        get() = languagesHelper.getTranslatedText("consent_on")

    val purposeConsentOffLabel: String
        get() = languagesHelper.getTranslatedText("consent_off")

    val purposeOnLabel: String
        get() = languagesHelper.getTranslatedText("purposes_on")

    val purposeOffLabel: String
        get() = languagesHelper.getTranslatedText("purposes_off")

    val purposeMixedLabel: String
        get() = languagesHelper.getTranslatedText("purposes_mixed")

    /**
     * Section titles and headings pass StringTransformation.UPPER_CASE, while status and action
     * labels are returned untransformed.
     */
    val quickActionTitleLabel: String
        get() = languagesHelper.getTranslatedText("bulk_action_section_title", StringTransformation.UPPER_CASE)

    val purposesSectionTitleLabel: String
        get() = languagesHelper.getTranslatedText("section_title_on_purposes", StringTransformation.UPPER_CASE)

    override val essentialPurposeText: String
        get() = languagesHelper.getTranslation("essential_purpose_label")

    val purposeSettingsLabel: String
        get() = languagesHelper.getTranslatedText("settings", StringTransformation.UPPER_CASE)

    val purposeReadMoreLabel: String
        get() = languagesHelper.getTranslatedText("read_more")

    val purposeLegIntLabel: String
        get() = languagesHelper.getTranslatedText("object_to_legitimate_interest")

    val purposeLegalDescriptionLabel: String
        get() = languagesHelper.getTranslatedText("purpose_legal_description", StringTransformation.UPPER_CASE)

    val purposeLegIntOnLabel: String
        get() = languagesHelper.getTranslatedText("object_to_legitimate_interest_status_on")

    val purposeLegIntOffLabel: String
        get() = languagesHelper.getTranslatedText("object_to_legitimate_interest_status_off")

    val additionalDataProcessingSubtitleLabel: String
        get() = languagesHelper.getTranslation("list_of_additional_data_processing_on_purposes")

    val additionalDataProcessingSectionLabel: String
        get() = languagesHelper.getTranslation("additional_data_processing", StringTransformation.UPPER_CASE)

    /**
     * Passes the configured purposesTitleLabel and names "view_all_purposes" as the default key.
     */
    val dataUsageInfoLabel: String
        get() = languagesHelper.getCustomTranslationWithDefault(
                configurationRepository.appConfiguration.preferences.content.purposesTitleLabel,
                "view_all_purposes", StringTransformation.UPPER_CASE)

    val quickActionTextLabel: String
        get() = languagesHelper.getCustomTranslationWithDefault(
                configurationRepository.appConfiguration.preferences.content.bulkActionLabel,
                "bulk_action_on_purposes",
        )

    /**
     * Moved by exactly one step alongside currentDataProcessingIndex in moveDataProcessingNext and
     * moveDataProcessingPrevious.
     */
    var focusedPosition: Int = 0
    /**
     * Starts at -1, before the first data processing entry, so the first successful
     * moveDataProcessingNext lands on index 0.
     */
    var currentDataProcessingIndex: Int = -1
    var canGoToDetails: Boolean = false

    /**
     * onPurposeSwitchWasToggled runs even when the bulk change fails with DidomiNotReadyException,
     * because that exception is caught inside the helpers.
     */
    fun onBulkSwitchToggled(isChecked: Boolean) {
        if (isChecked) {
            agreeToAllPurposes()
        } else {
            disagreeToAllPurposes()
        }
        onPurposeSwitchWasToggled()
    }

    /**
     * The event is sent only after the enable step returns; if that step throws
     * DidomiNotReadyException, no agree event is sent and the stack trace is printed.
     */
    private fun agreeToAllPurposes() {
        try {
            enableAllConsentPurposesExceptEssentials()
            triggerEvent(PreferencesClickAgreeToAllPurposesEvent())
        } catch (exception: DidomiNotReadyException) {
            exception.printStackTrace()
        }
    }

    private fun disagreeToAllPurposes() {
        try {
            disableAllConsentPurposesExceptEssentials()
            triggerEvent(PreferencesClickDisagreeToAllPurposesEvent())
        } catch (exception: DidomiNotReadyException) {
            exception.printStackTrace()
        }
    }

    /**
     * The individual list switch goes through the onEnable and onDisable click handlers, unlike
     * the detail switch below, which calls enablePurpose and disablePurpose directly.
     */
    fun onPurposeSwitchToggled(purpose: Purpose, isChecked: Boolean) {
        if (isChecked) {
            onEnablePurposeClicked(purpose)
        } else {
            onDisablePurposeClicked(purpose)
        }
        onPurposeSwitchWasToggled()
    }

    /**
     * Does nothing when no purpose is selected, not even the trailing onPurposeSwitchWasToggled.
     */
    fun onDetailPurposeSwitchToggled(isChecked: Boolean) {
        val purpose = selectedPurpose.value ?: return
        if (isChecked) {
            enablePurpose(purpose)
            // 2 = enabled
            setSelectedPurposeConsentState(2)
        } else {
            disablePurpose(purpose)
            // 0 = disabled
            setSelectedPurposeConsentState(0)
        }
        onPurposeSwitchWasToggled()
    }

    /**
     * The switch is inverted: checked means the user objects. So isChecked true disables
     * legitimate interest and stores state 0, and false enables it and stores 2.
     */
    fun onLegIntSwitchToggled(isChecked: Boolean) {
        val purpose = selectedPurpose.value ?: return
        if (isChecked) {
            disableLegitimatePurpose(purpose)
            setSelectedPurposeLegIntState(0)
        } else {
            enableLegitimatePurpose(purpose)
            setSelectedPurposeLegIntState(2)
        }
        onPurposeSwitchWasToggled()
    }

    /**
     * Returns true only if the purpose is in enabledPurposes or, under V2, if
     * shouldHandleConsentState is false. Every other case yields false. Under V2, a purpose in
     * disabledPurposes whose consent state is not handled still returns true, because the first
     * branch is checked first.
     */
    fun isPurposeSwitchChecked(purpose: Purpose): Boolean {
        return if (configurationRepository.shouldUseV2()) {
            when {
                enabledPurposes.contains(purpose) ||
                        !shouldHandleConsentState(purpose) -> true

                disabledPurposes.contains(purpose) -> false

                shouldHandleConsentState(purpose) -> false

                else -> false
            }
        } else {
            when {
                enabledPurposes.contains(purpose) -> true
                disabledPurposes.contains(purpose) -> false
                else -> false
            }
        }
    }

    fun onPartnersTabSelected() {
        triggerEvent(PreferencesClickViewVendorsEvent())
    }

    fun onDataUsageInfoTabSelected() {
        triggerEvent(PreferencesClickViewPurposesEvent())
    }

    /**
     * Always sorts the list in place by category order, whatever the caller's notion of "if
     * needed".
     */
    override fun sortByCategoriesIfNeeded(purposes: MutableList<Purpose>, categories: List<PurposeCategory>) {
        Collections.sort(purposes, PurposeCategoryComparator(categories))
    }

    /**
     * Stores the given set as the required purposes before delegating to the no-argument overload,
     * which builds the list from that stored state.
     */
    override fun preparePurposesForPresentation(newPurposes: Set<Purpose>): List<Purpose> {
        setRequiredPurposes(newPurposes.toMutableSet())
        return preparePurposesForPresentation()
    }

    internal fun getAdditionalDataProcessingTranslations(): Map<DataProcessing, String> {
        val dataProcessing = vendorRepository.requiredAdditionalDataProcessing

        return getDataProcessingTranslations(dataProcessing)
    }

    /**
     * Recomputed on every read: it fetches, translates and sorts the required additional data
     * processing again, and the move methods read its size each call.
     */
    val additionalDataProcessingList: List<DataProcessing>
        get() {
            val dataProcessing = vendorRepository.requiredAdditionalDataProcessing
            return getSortedDataProcessingList(dataProcessing, getAdditionalDataProcessingTranslations())
        }

    /**
     * With 3 entries and index 2, the check 2 >= 2 returns false and nothing moves. From index -1,
     * both counters advance and the index becomes 0. With an empty list, -1 >= -1 refuses any
     * move.
     */
    fun moveDataProcessingNext(): Boolean {
        if (currentDataProcessingIndex >= additionalDataProcessingList.size - 1) {
            return false
        }
        focusedPosition++
        currentDataProcessingIndex++
        return true
    }

    /**
     * Stops at index 0, so going back can never return the index to -1.
     */
    fun moveDataProcessingPrevious(): Boolean {
        if (currentDataProcessingIndex <= 0) {
            return false
        }
        currentDataProcessingIndex--
        focusedPosition--
        return true
    }
}
