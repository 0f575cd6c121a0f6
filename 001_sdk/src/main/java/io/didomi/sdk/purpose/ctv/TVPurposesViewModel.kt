/*
 * A TV variant of the shared purposes view model. It turns list, detail and bulk switch toggles
 * into consent changes through inherited enable and disable methods, and each toggle ends with
 * onPurposeSwitchWasToggled. Tab selections and bulk actions fire preference-click events, and
 * every label getter asks languagesHelper again on each read. It also holds a focus position and
 * an index into the sorted additional data processing list, and the two move methods shift these
 * together within the list's bounds.
 */
package io.didomi.sdk.purpose.ctv

import io.didomi.sdk.ContextHelper
import io.didomi.sdk.Purpose
import io.didomi.sdk.VendorRepository
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.consent.ConsentRepository
import io.didomi.sdk.events.EventsRepository
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.models.DataProcessing
import io.didomi.sdk.purpose.common.comparator.PurposeCategoryComparator
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.purpose.mobile.PurposesViewModel
import io.didomi.sdk.resources.LanguagesHelper
import io.didomi.sdk.resources.ResourcesHelper
import io.didomi.sdk.resources.StringTransformation
import io.didomi.sdk.ui.UIProvider
import io.didomi.sdk.utils.UserChoicesInfoProvider

import java.util.Collections

import javax.inject.Inject
import javax.inject.Singleton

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
     * The move methods change this by one step, in step with currentDataProcessingIndex, and only
     * after their bounds check passes.
     */
    var focusedPosition = 0
    /**
     * -1 means no data processing item is current. From -1, moveDataProcessingNext reaches 0 if
     * the list has any items, and moveDataProcessingPrevious never takes the index below 0.
     */
    var currentDataProcessingIndex = -1
    var canGoToDetails: Boolean = false

    /**
     * If enabling throws DidomiNotReadyException, no event is fired and the exception is only
     * printed. onBulkSwitchToggled still calls onPurposeSwitchWasToggled afterwards.
     */
    private fun agreeToAllPurposes() {
        try {
            // When agreeing to all, we only want to enable the non-essential purposes.
            enableAllConsentPurposesExceptEssentials()
            triggerEvent(PreferencesClickAgreeToAllPurposesEvent())
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    /**
     * Same shape as agreeToAllPurposes: a DidomiNotReadyException skips the event and is only
     * printed.
     */
    private fun disagreeToAllPurposes() {
        try {
            // When disagreeing to all, we only want to disable the non-essential purposes.
            disableAllConsentPurposesExceptEssentials()
            triggerEvent(PreferencesClickDisagreeToAllPurposesEvent())
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    /**
     * The configured purposesTitleLabel is used when set. Otherwise the "view_all_purposes" key
     * supplies the text, upper-cased either way.
     */
    val dataUsageInfoLabel: String
        get() =
            languagesHelper.getCustomTranslationWithDefault(
                configurationRepository.appConfiguration.preferences.content.purposesTitleLabel,
                "view_all_purposes",
                StringTransformation.UPPER_CASE
        )

    val quickActionTitleLabel: String
        get() = languagesHelper.getTranslatedText(
            "bulk_action_section_title",
            StringTransformation.UPPER_CASE
        )

    /**
     * The configured bulkActionLabel takes precedence over the "bulk_action_on_purposes" default,
     * and its case is left unchanged.
     */
    val quickActionTextLabel: String
        get() = languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.appConfiguration.preferences.content.bulkActionLabel,
            "bulk_action_on_purposes"
        )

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

    val purposesSectionTitleLabel: String
        get() = languagesHelper.getTranslatedText(
            "section_title_on_purposes",
            StringTransformation.UPPER_CASE
        )

    /**
     * Overrides the parent's essential-purpose text, using getTranslation rather than
     * getTranslatedText.
     */
    override val essentialPurposeText: String
        get() = languagesHelper.getTranslation("essential_purpose_label")

    val purposeSettingsLabel: String
        get() =
            languagesHelper.getTranslatedText(
                "settings",
                StringTransformation.UPPER_CASE
            )

    val purposeReadMoreLabel: String
        get() =
            languagesHelper.getTranslatedText(
                "read_more"
            )

    val purposeLegIntLabel: String
        get() =
            languagesHelper.getTranslatedText(
                "object_to_legitimate_interest"
            )

    val purposeLegalDescriptionLabel: String
        get() =
            languagesHelper.getTranslatedText(
                "purpose_legal_description",
                StringTransformation.UPPER_CASE
            )

    val purposeLegIntOnLabel: String
        get() =
            languagesHelper.getTranslatedText(
                "object_to_legitimate_interest_status_on"
            )

    val purposeLegIntOffLabel: String
        get() =
            languagesHelper.getTranslatedText(
                "object_to_legitimate_interest_status_off"
            )

    val additionalDataProcessingSubtitleLabel: String
        get() = languagesHelper.getTranslation("list_of_additional_data_processing_on_purposes")

    val additionalDataProcessingSectionLabel: String
        get() = languagesHelper.getTranslation(
            "additional_data_processing",
            StringTransformation.UPPER_CASE
        )

    /**
     * Checked agrees and unchecked disagrees for all non-essential purposes. The toggle
     * notification runs even when the bulk change threw.
     */
    fun onBulkSwitchToggled(isChecked: Boolean) {
        if (isChecked) agreeToAllPurposes() else disagreeToAllPurposes()
        onPurposeSwitchWasToggled()
    }

    /**
     * Unlike the detail switch, this leaves the selected purpose's state to the inherited click
     * handlers.
     */
    fun onPurposeSwitchToggled(purpose: Purpose, isChecked: Boolean) {
        if (isChecked) onEnablePurposeClicked(purpose)
        else onDisablePurposeClicked(purpose)
        onPurposeSwitchWasToggled()
    }

    fun onDetailPurposeSwitchToggled(isChecked: Boolean) {
        // Does nothing when no purpose is selected, so no notification is sent either.
        val purpose = this.selectedPurpose.value ?: return
        if (isChecked) {
            enablePurpose(purpose)
            // The detail state is set to 2 after enabling and to 0 after disabling, matching the
            // branch just taken.
            setSelectedPurposeConsentState(2)
        } else {
            disablePurpose(purpose)
            setSelectedPurposeConsentState(0)
        }
        onPurposeSwitchWasToggled()
    }

    /**
     * This switch is inverted, because its label is the objection to legitimate interest. Checked
     * sets state 0 and unchecked sets state 2, the reverse of the consent switch.
     */
    fun onLegIntSwitchToggled(isChecked: Boolean) {
        val purpose = this.selectedPurpose.value ?: return
        if (isChecked) {
            // It's enabled -> We want to disable it
            disableLegitimatePurpose(purpose)
            setSelectedPurposeLegIntState(0)
        } else {
            // It's disabled -> We want to enable it
            enableLegitimatePurpose(purpose)
            setSelectedPurposeLegIntState(2)
        }
        onPurposeSwitchWasToggled()
    }

    /**
     * In v2 the switch shows as checked for any purpose whose consent state isn't handled and that
     * is not in disabledPurposes, even when it is not in enabledPurposes. v1 goes only by
     * enabledPurposes.
     */
    fun isPurposeSwitchChecked(purpose: Purpose): Boolean {
        return if (configurationRepository.shouldUseV2()) {
            // Membership in enabledPurposes wins even if the purpose is also in disabledPurposes.
            // For example, in v2 a purpose in neither set whose consent state isn't handled shows
            // checked, while v1 shows it unchecked.
            enabledPurposes.contains(purpose) ||
                (!disabledPurposes.contains(purpose) && !shouldHandleConsentState(purpose))
        } else {
            enabledPurposes.contains(purpose)
        }
    }

    fun onPartnersTabSelected() {
        triggerEvent(PreferencesClickViewVendorsEvent())
    }

    fun onDataUsageInfoTabSelected() {
        triggerEvent(PreferencesClickViewPurposesEvent())
    }

    /**
     * On TV the list is always sorted in place by category, whatever the "IfNeeded" name suggests.
     */
    override fun sortByCategoriesIfNeeded(purposes: MutableList<Purpose>, categories: List<PurposeCategory>) {
        Collections.sort(purposes, PurposeCategoryComparator(categories))
    }

    /**
     * Stores a mutable copy of newPurposes as requiredPurposes, then delegates to the no-argument
     * overload.
     */
    override fun preparePurposesForPresentation(newPurposes: Set<Purpose>): List<Purpose> {
        requiredPurposes = newPurposes.toMutableSet()
        return preparePurposesForPresentation()
    }

    /**
     * Returns one translated string per required additional data processing, keyed by the item.
     */
    internal fun getAdditionalDataProcessingTranslations(): Map<DataProcessing, String> {
        val dataProcessingList: Set<DataProcessing> =
            vendorRepository.getRequiredAdditionalDataProcessing()
        return getDataProcessingTranslations(dataProcessingList)
    }

    /**
     * Reads the required set from vendorRepository, and reads it again inside the translations
     * call. The translations are then used to order the list.
     */
    fun getAdditionalDataProcessingList(): List<DataProcessing> {
        val dataProcessingList: Set<DataProcessing> =
            vendorRepository.getRequiredAdditionalDataProcessing()
        val dataProcessingTranslations = getAdditionalDataProcessingTranslations()
        return getSortedDataProcessingList(dataProcessingList, dataProcessingTranslations)
    }

    fun moveDataProcessingNext(): Boolean {
        // The list is rebuilt on every call just to get its size. With 3 items and index 2, the
        // check 2 >= 2 blocks the move. With an empty list, -1 >= -1 also blocks it.
        val size = getAdditionalDataProcessingList().size
        if (currentDataProcessingIndex >= size - 1) {
            return false
        }
        // Focus and index move together, so their offset stays constant across next and previous
        // calls.
        focusedPosition++
        currentDataProcessingIndex += 1

        return true
    }

    fun moveDataProcessingPrevious(): Boolean {
        // Stops at 0, so going back can never reset the index to -1, the value meaning no item.
        if (currentDataProcessingIndex <= 0) {
            return false
        }
        currentDataProcessingIndex -= 1
        focusedPosition--
        return true
    }
}
