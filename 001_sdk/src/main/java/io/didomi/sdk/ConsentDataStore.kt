/*
 * Builds, on first use, the consent notice's purposes, vendors, publisher restrictions, features,
 * special purposes and data categories from the configuration repository, then serves them as
 * derived id sets, counts and lookups. The lazy initializedData block calls the VendorConfigHelper
 * steps in a fixed order: purposes, the vendor map, vendor selection, restrictions, the required
 * vendor set, the sets filtered by it, then translations and partner counts. Getters of the
 * required sets recompute on each read, while the by-lazy caches and counts freeze at their first
 * read. markEssentialPurposes mutates the shared purpose and vendor objects in place.
 */
package io.didomi.sdk

import io.didomi.sdk.models.DataCategory
import io.didomi.sdk.models.Feature
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.PublisherRestriction
import io.didomi.sdk.models.PurposeCategory
import io.didomi.sdk.models.SpecialPurpose

internal class ConsentDataStore(
    private val configurationRepository: ConfigurationRepository,
    private val languagesHelper: LanguagesHelper,
    private val purposesTranslationsRepository: PurposesTranslationsLoader
) {
    /**
     * Holds everything the initializer builds; the collections stay for the life of the store, but
     * the objects inside them are changed later by markEssentialPurposes and by the translation
     * steps.
     */
    private data class InitializedData(
        val purposes: Map<String, InternalPurpose>,
        val vendors: Map<String, InternalVendor>,
        val publisherRestrictions: List<PublisherRestriction>,
        val requiredVendors: Set<InternalVendor>,
        val requiredPurposes: Set<InternalPurpose>,
        val requiredFeatures: Set<Feature>,
        val specialPurposes: Set<SpecialPurpose>,
        val requiredSpecialPurposes: Set<SpecialPurpose>,
        val dataCategories: Set<DataCategory>
    )

    /**
     * Runs on the first read of any getter backed by it and reflects the configuration as it
     * stands then; later configuration changes do not rebuild it.
     */
    private val initializedData: InitializedData by lazy {
        val allPurposes = VendorConfigHelper.buildPurposesMap(configurationRepository, languagesHelper)

        /**
         * Each master-config vendor is replaced by the result of its copy() before the helpers
         * below work on it.
         */
        val allVendors = configurationRepository.getMasterConfig().vendors
            .map { it.copy(id = it.id) } // work on copies of the configured vendors

        val appConfig = configurationRepository.getAppConfig()
        val vendorSettings = appConfig.settings.vendorSettings
        val consentedThirdPartyIds = vendorSettings.toVendorSet()
        /**
         * Despite the variable name, this is the vendor map built from all purposes, the TCF flag,
         * the IAB vendor list, the master vendors and the vendor-set ids; it becomes data.vendors,
         * so vendorsMap and getVendorById see the map as it was before selection.
         */
        val googlePurposes = VendorConfigHelper.buildVendorsMap(
            allPurposes,
            appConfig.isGdprWithTcf(),
            configurationRepository.getIabConfig().vendors.values,
            allVendors,
            consentedThirdPartyIds
        )

        // Apply vendor filters to the full list of vendors from the config
        val selectedVendors = VendorConfigHelper.selectVendors(
            googlePurposes,
            configurationRepository.isGdprEnabled(),
            vendorSettings.vendorIds,
            vendorSettings.excludedVendorIds,
            consentedThirdPartyIds
        )

        /**
         * Receives the selected vendors, so restrictions are resolved against that subset rather
         * than the whole vendor map.
         */
        val publisherRestrictions = VendorConfigHelper.resolveVendors(
            configurationRepository,
            allPurposes,
            selectedVendors
        )
        /**
         * Only selected vendors whose isEmptyVendor() is true become required; the required
         * purposes, features and special purposes below are all filtered through this set.
         */
        val requiredVendors = selectedVendors
            .filter { it.isEmptyVendor() }
            .toSet()
        VendorConfigHelper.copyGoogleMappingsToFacebook(requiredVendors, googlePurposes)

        val requiredPurposes = VendorConfigHelper.applyVendorPurposes(allPurposes, requiredVendors)
        val requiredFeatures = VendorConfigHelper.filterFeatures(configurationRepository, requiredVendors)
        val allSpecialPurposes = VendorConfigHelper.getConfigEntriesSet(configurationRepository)
        val requiredSpecialPurposes =
            VendorConfigHelper.filterSpecialPurposes(allSpecialPurposes, requiredVendors)
        /**
         * Data categories are taken whole from the IAB config, not per vendor; getDataCategoriesOf
         * narrows them for one vendor.
         */
        val dataCategories = configurationRepository.getIabConfig().dataCategories.values
            .map { it.toDataCategory() }
            .toSet()

        val initializedData = InitializedData(
            purposes = allPurposes,
            vendors = googlePurposes,
            publisherRestrictions = publisherRestrictions,
            requiredVendors = requiredVendors,
            requiredPurposes = requiredPurposes,
            requiredFeatures = requiredFeatures,
            specialPurposes = allSpecialPurposes,
            requiredSpecialPurposes = requiredSpecialPurposes,
            dataCategories = dataCategories
        )
        /**
         * Receives the data as a parameter because reading initializedData here would re-enter
         * this lazy block before it has a value.
         */
        getEssentialPurposes(initializedData)
        initializedData
    }

    val purposesMap: Map<String, InternalPurpose> get() = initializedData.purposes

    val vendorsMap: Map<String, InternalVendor> get() = initializedData.vendors

    val publisherRestrictions get() = initializedData.publisherRestrictions

    private val requiredVendors get() = initializedData.requiredVendors
    val requiredPurposes get() = initializedData.requiredPurposes

    val requiredFeatures get() = initializedData.requiredFeatures
    val specialPurposes get() = initializedData.specialPurposes
    val requiredSpecialPurposes get() = initializedData.requiredSpecialPurposes
    /**
     * Joins two differently typed sets into one, with the special purposes first.
     */
    val requiredFeaturesAndSpecialPurposes get() = requiredSpecialPurposes + requiredFeatures

    val requiredPurposeIds
        get() = requiredPurposes
            .map { it.id }
            .toSet()
    val consentPurposes
        get() = requiredPurposes
            .filter { it.isConsentNotEssential }
            .toSet()
    val consentPurposeIds
        get() = consentPurposes
            .map { it.id }
            .toSet()
    val legIntPurposes
        get() = requiredPurposes
            .filter { it.isLegitimateInterestNotEssential }
            .toSet()
    val legIntPurposeIds
        get() = legIntPurposes
            .map { it.id }
            .toSet()

    /**
     * Frozen at first read: purposes later removed from requiredPurposes stay in the categories.
     */
    val purposeCategories: List<PurposeCategory> by lazy {
        configurationRepository.getAppConfig().preferences.purposeCategories
            .filterByPurposeIds(requiredPurposeIds)
    }

    val requiredVendorIds
        get() = requiredVendors
            .map { it.id }
            .toSet()
    val vendorsWithPurposes
        get() = requiredVendors
            .filter { it.purposeIds.isNotEmpty() }
            .toSet()
    val vendorWithPurposeIds
        get() = vendorsWithPurposes
            .map { it.id }
            .toSet()
    val vendorsWithLegInt
        get() = requiredVendors
            .filter { it.legIntPurposeIds.isNotEmpty() }
            .toSet()
    val vendorWithLegIntIds
        get() = vendorsWithLegInt
            .map { it.id }
            .toSet()
    /**
     * Selects by isEssentialOnly, not by non-empty purposeIds; vendorWithPurposeIds is the set
     * keyed on purposeIds.
     */
    val consentVendorIds
        get() = requiredVendors
            .filter { it.isEssentialOnly }
            .map { it.id }
            .toSet()
    /**
     * Selects by hasNoPurposes, not by non-empty legIntPurposeIds; vendorWithLegIntIds is the set
     * keyed on those.
     */
    val legIntVendorIds
        get() = requiredVendors
            .filter { it.hasNoPurposes }
            .map { it.id }
            .toSet()

    /**
     * Backs getVendors(false) and the three vendor counts; computed once, with the same filter
     * updateVendorCounts uses.
     */
    private val nonFirstPartyVendors by lazy {
        requiredVendors
            .filterNot { it.isFirstParty }
            .toSet()
    }

    /**
     * Listed vendors among vendorsWithPurposes at first read; if markEssentialPurposes later
     * empties a vendor's purposeIds, it stays in this cache.
     */
    val vendorsWithPurposesCache by lazy {
        vendorsWithPurposes
            .filter { vendor -> vendor.isListed() }
            .toSet()
    }

    val vendorsWithLegIntCache by lazy {
        vendorsWithLegInt
            .filter { vendor -> vendor.isListed() }
            .toSet()
    }

    /**
     * Checks only for non-empty specialPurposeIds and empty legIntPurposeIds; a vendor with
     * consent purposeIds can still be included.
     */
    val vendorsWithSpecialPurposesOnlyCache by lazy {
        requiredVendors
            .filter { vendor ->
                vendor.specialPurposeIds.isNotEmpty() &&
                    vendor.legIntPurposeIds.isEmpty()
            }
            .toSet()
    }

    /**
     * The default returns every required vendor; passing false drops the first-party ones.
     */
    fun getVendors(includeAll: Boolean = true) =
        if (includeAll) {
            requiredVendors
        } else {
            nonFirstPartyVendors
        }

    /**
     * Captures the consent and legitimate-interest purpose ids and the matching vendor ids once,
     * at first read.
     */
    val vendorStats by lazy {
        RequiredIds(
            consentPurposeIds, legIntPurposeIds,
            vendorsWithPurposes.map { it.id }.toSet(),
            vendorsWithLegInt.map { it.id }.toSet()
        )
    }

    /**
     * These counts match what updateVendorCounts reports at build time, but unlike that step they
     * are not refreshed by reload().
     */
    val vendorCount: Int by lazy {
        nonFirstPartyVendors.size
    }

    val iabVendorCount: Int by lazy {
        nonFirstPartyVendors.count { it.isIabVendor }
    }

    val nonIabVendorCount: Int by lazy {
        nonFirstPartyVendors.count { !it.isIabVendor }
    }

    private val dataCategories get() = initializedData.dataCategories
    /**
     * Linear scan; returns null when no category has that id.
     */
    fun getDataCategoryById(id: String): DataCategory? =
        dataCategories.firstOrNull { it.id == id }

    fun getFeatureById(id: String): Feature? =
        requiredFeatures.firstOrNull { it.id == id }

    fun getPurposeById(id: String): InternalPurpose? =
        purposesMap[id]

    /**
     * Skips special features, so an iabId shared with a special feature resolves to the purpose;
     * getSpecialFeatureById covers the other case.
     */
    fun getPurposeByIabId(iabId: String): InternalPurpose? =
        purposesMap.values.filterNot { it.isSpecialFeature }.firstOrNull { it.iabId == iabId }

    /**
     * Unknown ids are dropped silently, so the result can be smaller than the input.
     */
    fun getPurposesByIds(purposeIds: Set<String>): Set<InternalPurpose> =
        purposeIds.mapNotNull { getPurposeById(it) }.toSet()

    fun getEssentialPurposesOf(vendor: InternalVendor): Set<InternalPurpose> =
        vendor.essentialPurposeIds.mapNotNull { getPurposeById(it) }.toSet()

    fun getSpecialPurposeById(id: String): SpecialPurpose? =
        specialPurposes.firstOrNull { it.id == id }

    fun getSpecialFeatureById(id: String): InternalPurpose? =
        purposesMap.values.firstOrNull { it.isSpecialFeature && it.iabId == id }

    fun getVendorById(id: String): InternalVendor? =
        vendorsMap.findVendor(id)

    fun getVendorsByIds(vendorIds: Set<String>): Set<InternalVendor> =
        vendorIds.mapNotNull { getVendorById(it) }.toSet()

    /**
     * LinkedHashSet keeps the order features, special features, special purposes; ids with no
     * match are left out.
     */
    fun getVendorFeatures(vendor: InternalVendor): Set<Any> =
        LinkedHashSet<Any>()
            .apply {
                addAll(vendor.featureIds.mapNotNull { getFeatureById(it) })
                addAll(vendor.specialFeatureIds.mapNotNull { getSpecialFeatureById(it) })
                addAll(vendor.specialPurposeIds.mapNotNull { getSpecialPurposeById(it) })
            }

    /**
     * A vendor with a null dataDeclaration gets an empty set; ids sort as strings, so "1", "10",
     * "2" come out in that order.
     */
    fun getDataCategoriesOf(vendor: InternalVendor): Set<DataCategory> =
        dataCategories
            .filter { vendor.dataDeclaration?.contains(it.id) == true }
            .sortedWith(DataCategoryIdComparator())
            .toSet()

    /**
     * For each purpose, every required vendor loses the id from both its consent and
     * legitimate-interest lists and gains it as essential if it had it in either; a vendor with
     * purposeIds {a, b} and legIntPurposeIds {b}, marked with b, ends with {a}, {} and essential
     * {b}.
     */
    fun markEssentialPurposes(essentialPurposes: MutableSet<InternalPurpose>) {
        essentialPurposes.forEach { purpose ->
            purpose.isEssential = true
            val purposeId = purpose.id
            requiredVendors.forEach { vendor ->
                val wasConsent = vendor.purposeIds.remove(purposeId)
                val wasLegInt = vendor.legIntPurposeIds.remove(purposeId)
                if (wasConsent || wasLegInt) {
                    vendor.essentialPurposeIds.add(purposeId)
                }
            }
        }
    }

    /**
     * Re-runs translations and partner counts on the existing data without rebuilding any vendor
     * or purpose set; called before any getter, the lazy build runs the same step first, so it
     * runs twice.
     */
    fun reload() {
        getEssentialPurposes(initializedData)
    }

    /**
     * Applies IAB translations before custom labels, so a purpose reached by both keeps the custom
     * name and description.
     */
    private fun getEssentialPurposes(data: InitializedData) {
        applyIabDefinitions(data)

        // Update custom purposes translations
        for (customPurpose in configurationRepository.getAppConfig().settings.customPurposes) {
            val id = customPurpose.id
            val purpose = data.purposes[id]
            // Custom purposes with no entry in the purposes map are skipped.
            if (purpose != null) {
                purpose.name = languagesHelper.getCustomTranslation(customPurpose.labels)
                purpose.description = languagesHelper.getCustomTranslation(customPurpose.descriptions)
            }
        }

        // Get vendor statistics
        updateVendorCounts(data)
    }

    /**
     * With 5 required vendors, 1 first-party and 3 of the rest IAB, this reports 4, 3 and 1.
     */
    private fun updateVendorCounts(data: InitializedData) {
        val vendors = data.requiredVendors
            .filterNot { it.isFirstParty }
        val vendorCount = vendors.size
        val iabVendorCount = vendors.count { it.isIabVendor }
        val nonIabVendorCount = vendors.count { !it.isIabVendor }
        languagesHelper.setPartnerCounts(vendorCount, iabVendorCount, nonIabVendorCount)
    }

    private fun applyIabDefinitions(data: InitializedData) {
        // Apply IAB translations
        val iabTranslations = purposesTranslationsRepository.getTranslations() ?: return
        for (purpose in data.purposes.values) {
            val iabId = purpose.iabId
            // Purposes without an IAB id keep their configured text.
            if (iabId.isNullOrEmpty()) {
                continue
            }

            // Special features use their own table under the same IAB id; a missing entry leaves
            // the purpose unchanged.
            val translation = if (purpose.isSpecialFeature) {
                iabTranslations.specialFeatures[iabId]
            } else {
                iabTranslations.purposes[iabId]
            }
            translation?.let {
                purpose.applyTranslation(it)
            }
        }

        // Only the required features are translated, while all special purposes and all data
        // categories are.
        data.requiredFeatures.applyTranslations(iabTranslations.features)
        data.specialPurposes.applyTranslations(iabTranslations.specialPurposes)
        data.dataCategories.applyTranslations(iabTranslations.dataCategories)
    }

    /**
     * Compares ids as strings, so the order is lexicographic, not numeric.
     */
    class DataCategoryIdComparator : Comparator<DataCategory> {
        override fun compare(o1: DataCategory, o2: DataCategory): Int =
            compareValues(o1.id, o2.id)
    }

    companion object
}
