/*
 * Builds the purposes, vendors, features, special purposes and data categories the SDK works with
 * from its configuration, then answers lookups and derived sets over them. Vendors go through
 * availability checks into vendorsById, then regulation selection into enabledVendors, then the
 * isEnabled filter into filteredVendors. Purposes, features and special purposes are derived from
 * filteredVendors. Property initializers run top to bottom, and the init block at the end calls
 * initPurposes only after all of them are set. Purpose and vendor objects are mutable and shared:
 * changes made by markEssentialPurposes show up in plain getters, but by-lazy values keep whatever
 * they held when first read.
 */
package io.didomi.sdk

import io.didomi.sdk.models.DataCategory
import io.didomi.sdk.models.Feature
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.SpecialPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory

/**
 * Purposes, vendors, features and data categories built from the SDK configuration.
 */
internal class ConsentDataRepository(
    private val configurationRepository: SdkConfig,
    private val languagesHelper: LanguagesHelper,
    private val purposesTranslationsRepository: PurposeTranslationsLoader
) {

    // Immutable, public
    val purposesById: Map<String, InternalPurpose> = PurposeVendorMapper
        .getAvailablePurposes(configurationRepository, languagesHelper)

    private val vendors: List<InternalVendor> = configurationRepository.sdkConfig.vendors.map {
        it.copy(id = it.id)
    }

    private val allVendorsSet: Set<InternalVendor> = ModelMappers
        .toInternalVendors(configurationRepository.appConfig.config.vendorLists)

    /**
     * Built from the purposes map above, so it must stay declared after purposesById;
     * allVendorsSet is passed both here and to selectVendors.
     */
    val vendorsById: Map<String, InternalVendor> = PurposeVendorMapper
        .getAvailableVendors(
            purposesById,
            isGdprApplicable(configurationRepository.appConfig),
            configurationRepository.iabConfig.vendors.values,
            vendors,
            allVendorsSet
        )

    /**
     * Narrows vendorsById to the vendors selected for the app's regulation, using the configured
     * consent and legitimate-interest purpose id lists.
     */
    private val enabledVendors: Set<InternalVendor> = PurposeVendorMapper
        .selectVendors(
            vendorsById,
            getRegulationOf(configurationRepository),
            configurationRepository.appConfig.config.vendorLists.consentPurposeIds,
            configurationRepository.appConfig.config.vendorLists.legIntPurposeIds,
            allVendorsSet
        )

    val dataDeclarations = PurposeVendorMapper
        .getDataDeclarations(configurationRepository, purposesById, enabledVendors)

    /**
     * mergeGoogleVendorPurposes receives the filtered set before purposes, features and special
     * purposes are derived from it below.
     */
    private val filteredVendors: Set<InternalVendor> = enabledVendors
        .filter {
            it.isEnabled()
        }.toSet()
        .also {
            mergeGoogleVendorPurposes(it)
        }

    /**
     * Lazy, so membership is fixed at first read; the vendor counts further down all read this
     * set.
     */
    private val nonFirstPartyVendors: Set<InternalVendor> by lazy {
        filteredVendors.filter { !it.isFirstParty }.toSet()
    }

    fun getVendors(includeFirstParty: Boolean = true): Set<InternalVendor> {
        return if (includeFirstParty) {
            filteredVendors
        } else {
            nonFirstPartyVendors
        }
    }

    /**
     * Only purposes that the filtered vendors reference, as chosen by getPurposesFor, end up here;
     * purposesById can hold more.
     */
    val purposes: Set<InternalPurpose> = PurposeVendorMapper.getPurposesFor(purposesById, filteredVendors)

    val purposeCategories: List<PurposeCategory> by lazy {
        PurposeCategoryMapper.map(
            appPurposeCategories = configurationRepository.appConfig.preferences.purposeCategories,
            purposeIds = purposeIds
        )
    }

    val features: Set<Feature> = PurposeVendorMapper
        .getFeatures(configurationRepository, filteredVendors)

    fun getFeatureById(id: String): Feature? {
        return features.firstOrNull { it.id == id }
    }

    fun getPurposeById(id: String): InternalPurpose? {
        return purposesById[id]
    }

    fun getPurposeByIabId(iabId: String): InternalPurpose? {
        // Special features are skipped here and matched by IAB id in getSpecialFeaturePurposeById
        // instead.
        return purposesById.values.filterNot { it.isSpecialFeature }.firstOrNull { it.iabId == iabId }
    }

    fun getPurposesByIds(purposeIds: Set<String>): Set<InternalPurpose> {
        // Unknown ids are dropped, so the result can be smaller than the input, down to empty.
        return purposeIds.mapNotNull {
            getPurposeById(it)
        }.toSet()
    }

    fun getEssentialPurposesOf(vendor: InternalVendor): Set<InternalPurpose> {
        return vendor.essentialPurposeIds.mapNotNull { getPurposeById(it) }.toSet()
    }

    private val specialPurposes: Set<SpecialPurpose> = PurposeVendorMapper
        .getSpecialPurposes(configurationRepository, filteredVendors)

    fun getSpecialPurposeById(id: String): SpecialPurpose? {
        return specialPurposes.firstOrNull { it.id == id }
    }

    fun getVendorById(id: String): InternalVendor? {
        return vendorsById.findVendor(id)
    }

    fun getVendorsByIds(vendorIds: Set<String>): Set<InternalVendor> {
        return vendorIds.mapNotNull { getVendorById(it) }.toSet()
    }

    /**
     * Collects the vendor's features, special features and special purposes into one set; ids with
     * no match are silently left out.
     */
    fun getVendorFeatures(vendor: InternalVendor): Set<ConsentItem> =
        mutableSetOf<ConsentItem>().apply {
            addAll(vendor.featureIds.mapNotNull { getFeatureById(it) })
            addAll(vendor.specialFeatureIds.mapNotNull { getSpecialFeaturePurposeById(it) })
            addAll(vendor.specialPurposeIds.mapNotNull { getSpecialPurposeById(it) })
        }

    /**
     * Mutates shared state. Each essential purpose is flagged, and every filtered vendor that
     * lists it moves it out of its consent and legitimate-interest lists into essentialPurposeIds.
     */
    fun markEssentialPurposes(essentialPurposes: Set<InternalPurpose>) {
        for (purpose in essentialPurposes) {
            purpose.isEssential = true
            val purposeId = purpose.id
            for (vendor in filteredVendors) {
                // Both removals are stored before the check so that each one always runs. For
                // example, a vendor with "p1" in both lists loses it from both and gains it once
                // as essential.
                val isVendorConsentPurpose = vendor.purposeIds.remove(purposeId)
                val isVendorLegitimateInterestPurpose = vendor.legIntPurposeIds.remove(purposeId)

                if (isVendorConsentPurpose || isVendorLegitimateInterestPurpose) {
                    vendor.essentialPurposeIds.add(purposeId)
                }
            }
        }
    }

    /**
     * Runs from init after every initializer above, so purposesById, features and specialPurposes
     * are already set when it fills in names and translations.
     */
    fun initPurposes() {
        // Custom purposes that are not in purposesById are ignored.
        configurationRepository.appConfig.config.customPurposes.forEach { (id, nameTranslations, descriptionTranslations) ->
            purposesById[id]?.apply {
                name = languagesHelper.getCustomContent(nameTranslations)
                description = languagesHelper.getCustomContent(descriptionTranslations)
            }
        }
        applyPurposeDetails()
        updateVendorCounts()
    }

    val vendorsWithOnlySpecialPurposes: Set<InternalVendor>
        get() = lazyVendorsWithOnlySpecialPurposes

    fun getSpecialFeaturePurposeById(id: String): InternalPurpose? =
        purposesById.values.firstOrNull {
            it.isSpecialFeature && it.iabId == id
        }

    private fun applyPurposeDetails() {
        // With no translations loaded, nothing is translated, but vendor counts are still updated
        // afterwards.
        val translations = purposesTranslationsRepository.getTranslations() ?: return

        purposesById.values
            .filterNot { it.iabId.isNullOrEmpty() }
            .forEach { internalPurpose ->
                val iabId = internalPurpose.iabId!!
                val translation =
                    if (internalPurpose.isSpecialFeature) {
                        translations.specialFeaturesTranslations[iabId]
                    } else {
                        translations.purposesTranslations[iabId]
                    }

                translation?.let {
                    internalPurpose.applyTranslation(it)
                }
            }

        features.applyTranslations(translations.featuresTranslations)
        specialPurposes.applyTranslations(translations.specialPurposesTranslations)
        dataCategories.applyTranslations(translations.dataCategoriesTranslations)
    }

    private fun updateVendorCounts() {
        // This is the first read of the three lazy counts, so their values are fixed at
        // construction.
        languagesHelper.updateVendorMacros(vendorsCount, iabVendorsCount, nonIabVendorsCount)
    }

    /**
     * Computed once at first read, so later markEssentialPurposes calls do not change its members,
     * unlike vendorsWithPurposes.
     */
    val lazyVendorsWithPurposes: Set<InternalVendor> by lazy {
        vendorsWithPurposes.filter { it.isDisplayable() }.toSet()
    }

    val lazyVendorsWithLegIntPurposes: Set<InternalVendor> by lazy {
        vendorsWithLegIntPurposes.filter { it.isDisplayable() }.toSet()
    }

    /**
     * Keeps vendors that have special purposes and no legitimate-interest purposes; their consent
     * purposes are not checked.
     */
    private val lazyVendorsWithOnlySpecialPurposes: Set<InternalVendor> by lazy {
        filteredVendors.filter {
            it.specialPurposeIds.isNotEmpty() && it.legIntPurposeIds.isEmpty()
        }.toSet()
    }

    /**
     * Rebuilt on every read from the current purposes and vendors, so later changes such as
     * markEssentialPurposes are reflected in it.
     */
    private val consentSnapshot: RequiredIds
        get() = RequiredIds(
        consentPurposeIds = consentNotEssentialPurposeIds,
        legIntPurposeIds = legIntNotEssentialPurposeIds,
        consentVendorIds = vendorsWithPurposeIds,
        legIntVendorIds = vendorsWithLegIntPurposeIds
    )

    /**
     * Returns a new RequiredIds on each call.
     */
    fun getConsentState(): RequiredIds {
        return consentSnapshot
    }

    /**
     * Special purposes are added first, so with a linked set they come before features when
     * iterating.
     */
    val featuresAndSpecialPurposes: Set<ConsentItem>
        get() = specialPurposes + features

    val purposeIds: Set<String>
        get() = purposes.map { it.id }.toSet()

    /**
     * Recomputed on every read, so purposes flagged essential later are reflected.
     */
    val consentNotEssentialPurposes: Set<InternalPurpose>
        get() = purposes.filter {
            it.isConsentNotEssential
        }.toSet()

    val consentNotEssentialPurposeIds: Set<String>
        get() = consentNotEssentialPurposes.map { it.id }.toSet()

    val legIntNotEssentialPurposes: Set<InternalPurpose>
        get() = purposes.filter {
            it.isLegitimateInterestNotEssential
        }.toSet()

    val legIntNotEssentialPurposeIds: Set<String>
        get() = legIntNotEssentialPurposes.map { it.id }.toSet()

    /**
     * Counts only vendors that are not first party.
     */
    val vendorsCount: Int by lazy {
        nonFirstPartyVendors.size
    }

    val vendorIds: Set<String>
        get() = filteredVendors.map { it.id }.toSet()

    /**
     * Recomputed on every read, so vendors whose consent purposes all became essential drop out.
     */
    val vendorsWithPurposes: Set<InternalVendor>
        get() = filteredVendors.filter { it.purposeIds.isNotEmpty() }.toSet()

    val vendorsWithPurposeIds: Set<String>
        get() = vendorsWithPurposes.map { it.id }.toSet()

    val vendorsWithLegIntPurposes: Set<InternalVendor>
        get() = filteredVendors.filter { it.legIntPurposeIds.isNotEmpty() }.toSet()

    val vendorsWithLegIntPurposeIds: Set<String>
        get() = vendorsWithLegIntPurposes.map { it.id }.toSet()

    /**
     * The IAB and non-IAB counts together always add up to vendorsCount.
     */
    val iabVendorsCount: Int by lazy { nonFirstPartyVendors.count { vendor -> vendor.isIabVendor } }
    val nonIabVendorsCount: Int by lazy { nonFirstPartyVendors.count { vendor -> !vendor.isIabVendor } }

    /**
     * Lazy and read first by applyPurposeDetails during construction, which translates the same
     * instances that later lookups return.
     */
    private val dataCategories: Set<DataCategory> by lazy {
        configurationRepository.iabConfig.dataCategories.values.map { dataCategory ->
            dataCategory.toDataCategory()
        }.toSet()
    }

    /**
     * Keeps only the categories whose id appears in the vendor's data declaration; a vendor with
     * no declaration gets an empty set. The result is sorted by id and kept in that order.
     */
    fun getDataCategoriesOf(vendor: InternalVendor): Set<DataCategory> {
        return dataCategories.filter {
            vendor.dataDeclaration?.contains(it.id) ?: false
        }.sortedWith(DataCategoryComparator()).toSet()
    }

    fun getDataCategoryById(id: String): DataCategory? {
        return dataCategories.firstOrNull {
            it.id == id
        }
    }

    val consentEnabledVendorIds: Set<String>
        get() = filteredVendors.filter { it.isConsentEnabled() }.map { it.id }.toSet()

    val legIntEnabledVendorIds: Set<String>
        get() = filteredVendors.filter { it.isLegIntEnabled() }.map { it.id }.toSet()

    init {
        initPurposes()
    }

    internal companion object
}

internal class DataCategoryComparator : Comparator<DataCategory> {
    override fun compare(first: DataCategory, second: DataCategory): Int {
        // Ids compare as strings, so "10" sorts before "2".
        return compareValues(first.id, second.id)
    }
}
