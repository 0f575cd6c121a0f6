/*
 * Builds the content of the purpose preference screens: the list of all purposes and categories,
 * the detail of one selected purpose, and the detail of one selected category. Each build method
 * returns a fresh list of typed items, starting with a header item. The purpose and category lists
 * also end with a footer item. Toggle handlers update the user's choices through the inherited
 * repositories and then call notifyPurposeChanged so observers can rebuild. Because the class is a
 * singleton, purposesPosition, categoriesPosition and currentIndex persist between builds. The
 * position fields are only assigned while they still hold 0, so the first build fixes them until
 * something resets them.
 */
package io.didomi.sdk

import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewPurposesEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.mobile.DidomiToggle
import java.util.Collections
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class PurposeDetailViewModel @Inject constructor(
    apiEventsRepository: ApiEventsRepository,
    configurationRepository: SdkConfigLoader,
    consentRepository: ConsentManager,
    contextHelper: DidomiConfigProvider,
    eventsRepository: EventDispatcher,
    languagesHelper: TranslationManager,
    userChoicesInfoProvider: ConsentStateHolder,
    userStatusRepository: UserStatusManager,
    uiProvider: ScreenStateController,
    vendorRepository: ConsentDataRepository,
    logoProvider: LogoProvider,
    navigationManager: NoticeManager,
) : DidomiViewModel(
    apiEventsRepository,
    configurationRepository,
    consentRepository,
    contextHelper,
    eventsRepository,
    languagesHelper,
    userChoicesInfoProvider,
    userStatusRepository,
    uiProvider,
    vendorRepository,
    logoProvider,
    navigationManager,
) {

    /**
     * Filled once, when the object is constructed, from getCategories(). It keeps only categories
     * whose mapped type is Category and that have at least one purpose item, so empty groups never
     * appear as rows in buildCategoryListItems.
     */
    private val purposeCategories2: List<PurposeCategory> = getCategories()
        .filter { category ->
            PurposeCategoryMapper.getType(category) == PurposeCategory.Type.Category
                && getPurposeItemsForCategory(category).isNotEmpty()
        }

    /**
     * Plain on/off text with no essential case, unlike getPurposeLabel;
     * formatLegitimateInterestSummary uses this one, so a legitimate interest line never shows the
     * essential label.
     */
    private fun toggleLabel(isEnabled: Boolean): String {
        return if (isEnabled)
            languagesHelper.getTranslatedText("purposes_on")
        else
            languagesHelper.getTranslatedText("purposes_off")
    }

    /**
     * Controls whether the vendor counts can show in the purpose detail. It needs the partner list
     * enabled and at least one of the consent or legitimate interest not-essential selections;
     * either flag alone is enough.
     */
    private fun isLegalBasisVisible(): Boolean {
        return isPartnerListEnabled() && (isConsentNotEssentialSelected() || isLegIntNotEssentialSelected())
    }

    /**
     * Used by updateVendorSets to decide each undecided vendor. It is true if any of the vendor's
     * purpose ids is enabled, or any special feature id resolves to a special feature purpose that
     * is enabled. An id that resolves to null counts as not selected, and a vendor with both lists
     * empty gives false.
     */
    private fun hasVendorPurposeSelected(vendor: InternalVendor): Boolean {
        return vendor.purposeIds.any { id ->
            userChoicesInfoProvider.isPurposeIdEnabled(id)
        } || vendor.specialFeatureIds.any { id ->
            val purpose = vendorRepository.getSpecialFeaturePurposeById(id)
            purpose != null && userChoicesInfoProvider.isSpecialFeaturePurposeEnabled(purpose.id)
        }
    }

    /**
     * The essential check comes first, so a category for which hasNoEssentialChildren is true
     * shows the essential label even when isChecked is true.
     */
    private fun getCategoryLabel(category: PurposeCategory, isChecked: Boolean): String {
        return if (hasNoEssentialChildren(category)) {
            getEssentialPurposeLabel()
        } else if (isChecked) {
            languagesHelper.getTranslatedText("purposes_on")
        } else {
            languagesHelper.getTranslatedText("purposes_off")
        }
    }

    /**
     * Order matters: an essential purpose gets the essential label whatever isChecked is. A
     * purpose that is neither essential, consent nor legitimate-interest-only always reads as off,
     * even when isChecked is true.
     */
    private fun getPurposeLabel(purpose: InternalPurpose, isChecked: Boolean): String {
        return when {
            purpose.isEssential -> getEssentialPurposeLabel()
            purpose.isConsent || purpose.isLegitimateInterestOnly -> {
                if (isChecked)
                    languagesHelper.getTranslatedText("purposes_on")
                else
                    languagesHelper.getTranslatedText("purposes_off")
            }
            else -> languagesHelper.getTranslatedText("purposes_off")
        }
    }

    /**
     * Order of steps: vendor sets first, then the consent and legitimate interest sets, then the
     * event. If any step throws DidomiNotReadyException, the later steps, including the event, are
     * skipped and the trace is printed instead of propagating.
     */
    private fun agreeToAllPurposes() {
        try {
            setEnabledVendorsFiltered()
            resetConsentSetsLegInt()
            sendEvent(PreferencesClickAgreeToAllPurposesEvent())
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    /**
     * Mirror of agreeToAllPurposes with the same exception handling. The disagree event is only
     * sent when both state updates finished without throwing.
     */
    private fun disagreeToAllPurposes() {
        try {
            setDisabledVendorsFiltered()
            setAllVendorsConsentState()
            sendEvent(PreferencesClickDisagreeToAllPurposesEvent())
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null when the partner list is disabled, so callers drop the count. Otherwise it is
     * the count text for all vendors of the purpose.
     */
    private fun consentVendorsLabel(purpose: InternalPurpose): String? {
        return if (isPartnerListEnabled()) {
            getPartnersCountText(getAllVendorsForPurpose(vendorRepository, purpose).size)
        } else null
    }

    /**
     * Same null rule as consentVendorsLabel, but it counts only the legitimate interest vendors of
     * the purpose.
     */
    private fun legitimateInterestVendorsLabel(purpose: InternalPurpose): String? {
        return if (isPartnerListEnabled()) {
            getPartnersCountText(getLegIntVendorsForPurpose(vendorRepository, purpose).size)
        } else null
    }

    override fun getEssentialPurposeLabel(): String {
        return languagesHelper.getTranslation("essential_purpose_label")
    }

    override fun getIllustrationExplanation(): String {
        return languagesHelper.getTranslation("purpose_illustration_explanation", TextCase.UPPER_CASE)
    }

    fun getViewAllPurposesLabel(): String {
        return languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.getAppConfig().preferences.content.viewAllPurposes, "view_all_purposes", TextCase.UPPER_CASE
        )
    }

    fun bulkActionSectionTitle(): String {
        return languagesHelper.getTranslatedText("bulk_action_section_title", TextCase.UPPER_CASE)
    }

    fun bulkActionOnPurposesLabel(): String {
        return languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.getAppConfig().preferences.content.bulkActionOnPurposes, "bulk_action_on_purposes"
        )
    }

    fun purposesOnLabel(): String {
        return languagesHelper.getTranslatedText("purposes_on")
    }

    fun purposesOffLabel(): String {
        return languagesHelper.getTranslatedText("purposes_off")
    }

    fun categoriesSectionTitle(): String {
        return languagesHelper.getTranslatedText("section_title_on_categories", TextCase.UPPER_CASE)
    }

    fun purposesSectionTitle(): String {
        return languagesHelper.getTranslatedText("section_title_on_purposes", TextCase.UPPER_CASE)
    }

    fun settingsLabel(): String {
        return languagesHelper.getTranslatedText("settings", TextCase.UPPER_CASE)
    }

    fun readMoreLabel(): String {
        return languagesHelper.getTranslatedText("read_more")
    }

    fun legitimateInterestLabel(): String {
        return languagesHelper.getTranslatedText("legitimate_interest")
    }

    fun purposeLegalDescriptionTitle(): String {
        return languagesHelper.getTranslatedText("purpose_legal_description", TextCase.UPPER_CASE)
    }

    fun additionalDataProcessingListLabel(): String {
        return languagesHelper.getTranslation("list_of_additional_data_processing_on_purposes")
    }

    fun additionalDataProcessingTitle(): String {
        return languagesHelper.getTranslation("additional_data_processing", TextCase.UPPER_CASE)
    }

    /**
     * Checks whether a detail screen has anything beyond its title. The selected purpose needs a
     * non-blank legal description or at least one illustration. Failing that, the legal basis
     * section must be visible. With no selected purpose, only the legal basis check can make it
     * true.
     */
    fun hasPurposeDetails(): Boolean {
        val purpose = selectedPurposeData.value
        val hasDescription = purpose != null
            && ((purpose.descriptionLegal?.isNotBlank() == true)
            || !purpose.illustrations.isNullOrEmpty())
        return hasDescription || isLegalBasisVisible()
    }

    /**
     * The header is added before the null check, so with no selected purpose the result is just
     * that one header, without a title or footer.
     */
    fun buildPurposeDetailItems(): List<ContentBlock> {
        val items = mutableListOf<ContentBlock>()
        items.add(ContentBlock.Header())

        val purpose = selectedPurposeData.value ?: return items
        items.add(ContentBlock.Title(getPurposeName(purpose)))

        // The text comes from selectedDescriptionLegal rather than the purpose object; blank text
        // is treated as absent, so neither its subtitle nor the description block is added.
        val descriptionLegal = selectedDescriptionLegal.takeIf { it.isNotBlank() }
        if (descriptionLegal != null) {
            items.add(ContentBlock.Subtitle(purposeLegalDescriptionTitle()))
            items.add(ContentBlock.AdditionalDescription(descriptionLegal))
        }

        val illustrations = selectedIllustrations
        if (illustrations.isNotEmpty()) {
            items.add(ContentBlock.Subtitle(getIllustrationExplanation()))
            // Every illustration but the last gets a trailing newline to space the blocks. With
            // three illustrations, the first two end in "\n" and the third is added as is.
            illustrations.forEachIndexed { index, illustration ->
                val text = if (index < illustrations.size - 1) {
                    "$illustration\n"
                } else {
                    illustration
                }
                items.add(ContentBlock.AdditionalDescription(text))
            }
        }

        // Each vendor count block needs two things: its not-essential selection flag, and a
        // non-null label from the partner list check. If either is missing, the block is skipped.
        if (isConsentNotEssentialSelected()) {
            consentVendorsLabel(purpose)?.let { vendorsLabel ->
                items.add(
                    ContentBlock.VendorsCount(
                        label = languagesHelper.getTranslatedText("consent", TextCase.UPPER_CASE),
                        vendorsCount = vendorsLabel,
                        type = ItemType.PurposeConsent,
                    )
                )
            }
        }

        if (isLegIntNotEssentialSelected()) {
            legitimateInterestVendorsLabel(purpose)?.let { vendorsLabel ->
                items.add(
                    ContentBlock.VendorsCount(
                        label = languagesHelper.getTranslatedText("legitimate_interest", TextCase.UPPER_CASE),
                        vendorsCount = vendorsLabel,
                        type = ItemType.PurposeLI,
                    )
                )
            }
        }

        items.add(ContentBlock.Footer())
        return items
    }

    /**
     * Builds the all-purposes list. After the header, title and optional description come the
     * optional bulk toggle, the category section, the purpose section, the additional data
     * processing section, the storage disclosure section, and the footer. It also records in
     * gdprIndex which position to scroll to first.
     */
    fun buildPurposeItems(): List<ConsentListItem> {
        val items = mutableListOf<ConsentListItem>()
        items.add(ConsentListItem.HeaderItem())
        items.add(ConsentListItem.TitleItem(getViewAllPurposesLabel()))

        // The preferences message may hold HTML. It is converted to plain text before the blank
        // check, so markup with no visible text adds no description item.
        val preferencesMessage = HtmlTextUtils.toSpannedAuto(preferencesMessage).toString()
        if (preferencesMessage.isNotBlank()) {
            items.add(ConsentListItem.DescriptionItem(preferencesMessage))
        }

        val categoryItems = buildCategoryListItems()
        val purposeItems = buildPurposeListItems2()

        // gdprIndex is the position of the global toggle when bulk actions apply under GDPR.
        // Example: header 0, title 1, description 2, section 3 gives gdprIndex 4, where
        // buildGlobalToggle lands. With no categories and no purposes it is 0. Otherwise it is
        // size + 1, the first row after the next section title. For example, with three items, the
        // section title goes to 3 and gdprIndex is 4.
        val gdprIndex: Int
        when {
            isBulkActionsAvailable && isRegulationGdpr(configurationRepository) -> {
                items.add(ConsentListItem.SectionItem(bulkActionSectionTitle()))
                gdprIndex = items.size
                items.add(buildGlobalToggle())
            }
            categoryItems.isEmpty() && purposeItems.isEmpty() -> {
                gdprIndex = 0
            }
            else -> {
                gdprIndex = items.size + 1
            }
        }

        if (categoryItems.isNotEmpty()) {
            items.add(ConsentListItem.SectionItem(categoriesSectionTitle()))
            items.addAll(categoryItems)
        }
        if (purposeItems.isNotEmpty()) {
            items.add(ConsentListItem.SectionItem(purposesSectionTitle()))
            items.addAll(purposeItems)
        }

        if (isAdditionalDataProcessingEnabled()) {
            items.add(ConsentListItem.DividerItem())
            items.add(ConsentListItem.AdditionalDataProcessingHeader(additionalDataProcessingListLabel()))
            items.add(ConsentListItem.SectionItem(additionalDataProcessingTitle()))
            getSortedPartnerLinks().forEachIndexed { index, link ->
                items.add(ConsentListItem.AdditionalDataProcessingItem(link.name.trim(), index, link))
            }
        }

        if (isSdkStorageDisclosureEnabled()) {
            items.add(ConsentListItem.DividerItem())
            items.add(ConsentListItem.SectionItem(languagesHelper.getTranslation("section_title_on_storage", TextCase.UPPER_CASE)))
            items.add(ConsentListItem.SdkStorageDisclosureItem(languagesHelper.getTranslation("sdk_storage_disclosure_title")))
            items.add(ConsentListItem.DividerItem())
        }

        items.add(ConsentListItem.FooterItem())

        // gdprIndex is never negative here, so this only stops an already non-zero
        // purposesPosition from being overwritten.
        if (purposesPosition == 0 && gdprIndex >= 0) {
            purposesPosition = gdprIndex
        }

        return items
    }

    /**
     * Builds the detail of the selected category. The header always comes first; with no selected
     * category it is the only item returned.
     */
    fun buildCategoryItems(): List<ConsentListItem> {
        val items = mutableListOf<ConsentListItem>()
        items.add(ConsentListItem.HeaderItem())

        val category = selectedCategoryData.value ?: return items
        items.add(ConsentListItem.TitleItem(getCategoryName(category)))

        val categoryDescription = getCategoryDescription(category)
        if (categoryDescription.isNotBlank()) {
            items.add(ConsentListItem.DescriptionItem(categoryDescription))
        }

        val purposeItems = getCategoryPurposeItems()
        if (purposeItems.isNotEmpty()) {
            if (isBulkEnabledForPurposes(purposeItems.map { it.purpose })) {
                items.add(ConsentListItem.SectionItem(bulkActionSectionTitle()))
                // While categoriesPosition is 0, it is set to the index the toggle takes next.
                // Example: header 0, title 1, description 2, section 3 gives 4. The later check
                // then sees a non-zero value and leaves it alone.
                if (categoriesPosition == 0) {
                    categoriesPosition = items.size
                }
                items.add(buildCategoryToggle())
            }
            items.add(ConsentListItem.SectionItem(purposesSectionTitle()))
            // Reached with categoriesPosition still 0 only when no bulk toggle was added, so the
            // position becomes the first purpose row.
            if (categoriesPosition == 0) {
                categoriesPosition = items.size
            }
            items.addAll(purposeItems)
        }

        items.add(ConsentListItem.FooterItem())
        return items
    }

    /**
     * With no selected category it returns an unchecked toggle showing the off label rather than
     * failing.
     */
    fun buildCategoryToggle(): ConsentListItem.BulkItem {
        val category = selectedCategoryData.value
            ?: return ConsentListItem.BulkItem(
                bulkActionOnPurposesLabel(),
                purposesOffLabel(),
                false
            )
        // Only State.ENABLED counts as checked; any other toggle state shows as off.
        val isChecked = getCategoryToggleStateFor(category) == DidomiToggle.State.ENABLED
        val label = if (isChecked) purposesOnLabel() else purposesOffLabel()
        return ConsentListItem.BulkItem(bulkActionOnPurposesLabel(), label, isChecked)
    }

    /**
     * Checked state comes from areAllVendorsConsented, not from the purposes on screen.
     */
    fun buildGlobalToggle(): ConsentListItem.BulkItem {
        val isChecked = areAllVendorsConsented()
        val label = if (isChecked) purposesOnLabel() else purposesOffLabel()
        return ConsentListItem.BulkItem(bulkActionOnPurposesLabel(), label, isChecked)
    }

    fun buildCategoryListItems(): List<ConsentListItem.CategoryItem> {
        return purposeCategories2.map { category: PurposeCategory ->
            buildCategoryItem(category)
        }
    }

    fun buildPurposeListItems2(): List<ConsentListItem.PurposeItem> {
        return getVisiblePurposes().map { purpose: InternalPurpose ->
            buildPurposeItem(purpose)
        }
    }

    /**
     * Resolves each child of the selected category to a purpose and drops children that give null.
     * distinct() removes items equal to an earlier one. The result is empty when no category is
     * selected.
     */
    fun getCategoryPurposeItems(): List<ConsentListItem.PurposeItem> {
        val category = selectedCategoryData.value?.children ?: return listOf()

        return category
            .mapNotNull { getPurposeForCategory(it) }
            .map { purpose -> buildPurposeItem(purpose) }
            .distinct()
    }

    fun buildCategoryItem(category: PurposeCategory): ConsentListItem.CategoryItem {
        val isChecked = getCategoryToggleStateFor(category) == DidomiToggle.State.ENABLED
        return ConsentListItem.CategoryItem(
            category = category,
            label = getCategoryName(category),
            value = getCategoryLabel(category, isChecked),
            noEssentialChildren = hasNoEssentialChildren(category),
            isChecked = isChecked
        )
    }

    fun buildPurposeItem(purpose: InternalPurpose): ConsentListItem.PurposeItem {
        val isChecked = isPurposeEnabled(purpose)
        return ConsentListItem.PurposeItem(
            purpose = purpose,
            title = getPurposeName(purpose),
            value = getPurposeLabel(purpose, isChecked),
            isChecked = isChecked
        )
    }

    /**
     * Joins the purpose label and the consent vendor count with " - ". When the partner list is
     * disabled, it returns only the label. Because it uses getPurposeLabel, an essential purpose
     * shows the essential label here.
     */
    fun formatConsentSummary(purpose: InternalPurpose, isEnabled: Boolean): String {
        val vendors = consentVendorsLabel(purpose)
        return if (vendors != null) "%s - %s".format(getPurposeLabel(purpose, isEnabled), vendors)
        else getPurposeLabel(purpose, isEnabled)
    }

    fun formatLegitimateInterestSummary(purpose: InternalPurpose, isEnabled: Boolean): String {
        val vendors = legitimateInterestVendorsLabel(purpose)
        return if (vendors != null) "%s - %s".format(toggleLabel(isEnabled), vendors)
        else toggleLabel(isEnabled)
    }

    /**
     * notifyPurposeChanged runs after either branch, even when the bulk action caught
     * DidomiNotReadyException and stopped early.
     */
    fun onBulkToggle(isChecked: Boolean) {
        if (isChecked) agreeToAllPurposes() else disagreeToAllPurposes()
        notifyPurposeChanged()
    }

    fun onPurposeToggle(purpose: InternalPurpose, isChecked: Boolean) {
        if (isChecked) onPurposeAgreed(purpose) else onPurposeDisagreed(purpose)
        notifyPurposeChanged()
    }

    /**
     * With no selected purpose it returns before notifying. Otherwise the user choice and the
     * toggle state are updated together, so the choice and the toggle shown cannot drift apart.
     */
    fun onConsentToggled(isChecked: Boolean) {
        val purpose = selectedPurposeData.value ?: return

        if (isChecked) {
            userChoicesInfoProvider.enablePurpose(purpose)
            selectPurposeState(DidomiToggle.State.ENABLED)
        } else {
            userChoicesInfoProvider.disablePurpose(purpose)
            selectPurposeState(DidomiToggle.State.DISABLED)
        }
        notifyPurposeChanged()
    }

    /**
     * The checked branch calls addToConsentSet and the unchecked branch calls addToLegIntSet. Each
     * branch then sets the matching toggle state before notifying.
     */
    fun onLegitimateInterestToggled(isChecked: Boolean) {
        val purpose = selectedPurposeData.value ?: return

        if (isChecked) {
            addToConsentSet(purpose)
            setLegIntState(DidomiToggle.State.ENABLED)
        } else {
            addToLegIntSet(purpose)
            setLegIntState(DidomiToggle.State.DISABLED)
        }
        notifyPurposeChanged()
    }

    fun onViewPurposesClicked() {
        sendEvent(PreferencesClickViewPurposesEvent())
    }

    /**
     * Sorts the list in place, ordering it with a comparator built from the given categories.
     */
    override fun onPurposesSorted(
        purposes: MutableList<InternalPurpose>,
        categories: MutableList<PurposeCategory>
    ) {
        Collections.sort(purposes, PurposeCategoryComparator(categories))
    }

    /**
     * Scroll targets written by buildPurposeItems and buildCategoryItems. A value of 0 means not
     * yet set.
     */
    var purposesPosition = 0
    var categoriesPosition = 0

    /**
     * Moves currentIndex and purposesPosition forward together. The bound is the size of the
     * sorted partner link list. Example: with three links, the move stops and returns false once
     * currentIndex is 2, and neither field changes.
     */
    fun moveToNextPurpose(): Boolean {
        if (currentIndex >= getSortedPartnerLinks().size - 1) return false
        purposesPosition++
        currentIndex++
        return true
    }

    /**
     * Returns false at index 0 or below, including the starting value of -1, leaving both fields
     * unchanged.
     */
    fun moveToPreviousPurpose(): Boolean {
        if (currentIndex <= 0) return false
        currentIndex--
        purposesPosition--
        return true
    }

    /**
     * The required consent and legitimate interest purposes are added before
     * super.saveAllChanges(), so they are already included when the inherited save runs.
     */
    override fun saveAllChanges() {
        userChoicesInfoProvider.addRequiredConsentPurposes(enabledPurposes)
        userChoicesInfoProvider.addRequiredLegitimatePurposes(legIntPurposes)
        super.saveAllChanges()
    }

    /**
     * Only vendors not yet in either the enabled or the disabled set are decided here, so choices
     * already recorded are never overwritten. A consent vendor is enabled when one of its purposes
     * or special features is selected, and disabled otherwise. A legitimate interest vendor is
     * enabled only when isVendorFullyConsented returns true.
     */
    override fun updateVendorSets() {
        var vendorsFromRepository = vendorsFromRepository
        vendorsFromRepository -= userChoicesInfoProvider.enabledVendors
        vendorsFromRepository -= userChoicesInfoProvider.disabledVendors

        vendorsFromRepository.forEach { vendor: InternalVendor ->
            if (hasVendorPurposeSelected(vendor)) userChoicesInfoProvider.enableVendor(vendor)
            else userChoicesInfoProvider.disableVendor(vendor)
        }

        var allLegIntVendors = vendors2
        allLegIntVendors -= userChoicesInfoProvider.enabledLegitimateVendors
        allLegIntVendors -= userChoicesInfoProvider.disabledLegitimateVendors

        allLegIntVendors.forEach { vendor: InternalVendor ->
            if (isVendorFullyConsented(vendor)) userChoicesInfoProvider.enableLegitimateVendor(vendor)
            else userChoicesInfoProvider.disableLegitimateVendor(vendor)
        }
    }

    /**
     * Starts at -1, before the first entry, so the first moveToNextPurpose call moves it to 0.
     */
    var currentIndex = -1

    /**
     * A purpose counts as enabled when it is among the consented purposes. A
     * legitimate-interest-only purpose also counts when it is among the enabled legitimate
     * interest purposes.
     */
    fun isPurposeEnabled(purpose: InternalPurpose): Boolean {
        return PurposeMerger.containsPurpose(consentedPurposes, purpose) ||
                (isLegIntOnly(purpose) &&
                        PurposeMerger.containsPurpose(enabledLegIntPurposes, purpose))
    }

    companion object
}
