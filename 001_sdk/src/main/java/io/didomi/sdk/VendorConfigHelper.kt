package io.didomi.sdk

import io.didomi.sdk.appconfig.consent.vendors.IabVendorSelection
import io.didomi.sdk.models.Feature
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.SpecialPurpose
import java.util.regex.Pattern

/**
 * Vendor configuration helpers.
 * Builds the purposes and vendors from the configuration and selects the enabled ones.
 */
internal object VendorConfigHelper {

    fun buildPurposesMap(
        configurationRepository: ConfigurationRepository,
        languagesHelper: LanguagesHelper
    ): Map<String, InternalPurpose> {
        // Start by getting the purposes from the master config
        val purposesMap = configurationRepository.masterConfig.purposes.associate {
            it.id to it
        }.toMutableMap()

        // IDs may contain only letters, digits, - and _. Custom purposes that don't match are
        // logged and dropped.
        val regex = Pattern.compile("^[A-Za-z\\d-_]+\$")

        val customPurposesList = configurationRepository.appConfig.consent.customPurposes.mapNotNull {
            if (!regex.matcher(it.id).matches()) {
                Log.e("The custom purpose ID ${it.id} is invalid. It must be a lowercase string with only alphabetical characters, numbers, - or _ ([a-z0-9-_)])")
                return@mapNotNull null
            }

            val name = languagesHelper.getTextOrNull(it.name)
            val description = languagesHelper.getTextOrNull(it.description)

            val existingPurpose = purposesMap.get(it.id)
            // Overriding a master purpose keeps the fields not set here and replaces name,
            // description, type and namespaces.
            if (existingPurpose != null) {
                // Use a copy
                existingPurpose.copy(
                    id = it.id,
                    name = name,
                    description = description,
                    type = it.type,
                    namespaces = it.namespaces
                )
            } else {
                InternalPurpose(
                    it.id,
                    null,
                    name,
                    description,
                    type = it.type,
                    namespaces = it.namespaces
                )
            }
        }

        // And add or replace them by the ones from the app config
        purposesMap.plusAssign(
            customPurposesList.associate {
                it.id to it
            }
        )

        // Merge the special features with the purposes
        return purposesMap.mergeSpecialFeatures(
            configurationRepository.masterConfig.specialFeatures
        )
    }

    fun buildVendorsMap(
        availablePurposes: Map<String, InternalPurpose>,
        excludeDeleted: Boolean,
        iabVendors: Collection<InternalVendor>,
        didomiVendors: Collection<InternalVendor>,
        customVendors: Collection<InternalVendor>,
    ): Map<String, InternalVendor> {
        val initialVendorsList = mutableMapOf<String, InternalVendor>()
        // IDs may carry an optional "c:" prefix followed by letters, digits, _ or -.
        val regexDidomiId = Pattern.compile("^(?:c:)?[A-Za-z\\d_-]+\$")

        // First add the IAB vendors
        iabVendors
            .filter {
                // Drop deleted vendors if requested
                !(it.deletedDate != null && excludeDeleted)
            }
            .onEach {
                // Filter the vendor purposes using the available purposes
                it.filterPurposes(availablePurposes)
            }
            .associate {
                it.id to it
            }
            .let {
                initialVendorsList += it
            }
        // Merge the namespaces of the custom vendors into the Didomi vendors sharing their Didomi ID,
        // those custom vendors are removed from the list
        val customVendorsById = customVendors.mergeVendorNamespaces(didomiVendors)

        // Then merge the Didomi vendors
        val vendorsWithDidomi = initialVendorsList.mergeVendors(
            availablePurposes,
            didomiVendors,
            allowAdds = true
        ).toMutableMap()

        // Then merge the custom vendors
        return vendorsWithDidomi.mergeVendors(
            availablePurposes,
            customVendorsById.filter {
                // Only keep valid IDs
                regexDidomiId.matcher(it.id).matches()
            },
            allowAdds = false
        ).toMutableMap()
    }

    fun resolveVendors(
        configurationRepository: ConfigurationRepository,
        availablePurposes: Map<String, InternalPurpose>,
        requiredVendors: Set<InternalVendor>,
    ): List<InternalVendor> {
        // Apply the publisher restrictions
        val publisherRestrictions = PublisherRestrictions(
            configurationRepository.appConfig.consent.vendors.vendorSettings.restrictionsConfig,
            configurationRepository.iabConfig, availablePurposes, requiredVendors
        )
        // Must run before restrictions is read.
        publisherRestrictions.applyToVendors()
        return publisherRestrictions.restrictions
    }

    /**
     * Apply the list of vendors on the available purposes list.
     */
    fun applyVendorPurposes(
        availablePurposes: Map<String, InternalPurpose>,
        requiredVendors: Set<InternalVendor>
    ): Set<InternalPurpose> {
        var selectedPurposes = emptySet<InternalPurpose>()
        // Enable the purposes that are listed by the selected vendors
        // Only purposes listed in the configuration should be kept
        for (vendor in requiredVendors) {
            val isIab = vendor.isIabVendor
            val isFirstParty = vendor.isFirstParty
            selectedPurposes += vendor.purposeIds.filter {
                availablePurposes.containsKey(it)
            }.mapNotNull {
                // This sets flags on the shared purpose objects from availablePurposes. Flags only
                // ever turn on here, so the result accumulates over every vendor. A purpose in one
                // vendor's consent list and another's legitimate interest list ends up with both
                // flags set.
                availablePurposes[it]?.also { purpose ->
                    purpose.consent = true
                    if (isIab) {
                        purpose.iabConsentRequired = true
                    }
                    if (isFirstParty) {
                        purpose.firstPartyConsent = true
                    }
                }
            }
            selectedPurposes += vendor.legIntPurposeIds.filter {
                availablePurposes.containsKey(it)
            }.mapNotNull {
                availablePurposes[it]?.also { purpose ->
                    purpose.legitimateInterest = true
                    if (isIab) {
                        purpose.iabLiRequired = true
                    }
                    if (isFirstParty) {
                        purpose.firstPartyLi = true
                    }
                }
            }

            selectedPurposes += vendor.essentialPurposeIds.filter {
                availablePurposes.containsKey(it)
            }.mapNotNull {
                availablePurposes[it]?.also { purpose ->
                    purpose.essential = true
                }
            }

            // Apply the special features after collecting the others
            selectedPurposes = selectedPurposes.applySpecialFeatures(availablePurposes, vendor)
        }

        return selectedPurposes
    }

    fun getConfigEntriesSet(configurationRepository: ConfigurationRepository): Set<SpecialPurpose> {
        return configurationRepository.iabConfig.specialPurposes.values.map {
            it.toSpecialPurpose()
        }.toSet()
    }

    /**
     * Filter special purposes to keep only the ones that are in the current selected vendors (based on their special purpose ids)
     */
    fun filterSpecialPurposes(specialPurposes: Set<SpecialPurpose>, requiredVendors: Set<InternalVendor>): Set<SpecialPurpose> {
        // Duplicate IDs collapse, and IDs with no matching special purpose are dropped.
        val specialPurposeIds = requiredVendors.flatMap { it.specialPurposeIds }.toSet()
        return specialPurposeIds.mapNotNull { specialId ->
            specialPurposes.firstOrNull { it.id == specialId }
        }.toSet()
    }

    fun filterFeatures(configurationRepository: ConfigurationRepository, requiredVendors: Set<InternalVendor>): Set<Feature> {
        val featureIds = requiredVendors.flatMap { it.featureIds }.toSet()
        // Feature IDs missing from the IAB config are dropped.
        return featureIds.mapNotNull { featureId ->
            configurationRepository.iabConfig.features[featureId]?.toFeature()
        }.toSet()
    }

    /**
     * Select which vendors from the available ones will be enabled
     * @param availableVendors vendors to pick from (IAB + Didomi + custom)
     * @param useIabSelection whether all IAB vendors are selected when the IAB selection does not tell
     * @param iabVendors IAB vendor selection with the included and excluded IDs
     * @param didomiVendorsID IDs of the Didomi vendors to add
     * @param customVendors custom vendors to add
     */
    fun selectVendors(
        availableVendors: Map<String, InternalVendor>,
        useIabSelection: Boolean,
        iabVendors: IabVendorSelection,
        didomiVendorsID: Set<String>,
        customVendors: Set<InternalVendor>
    ): Set<InternalVendor> {
        val selectedVendors = mutableSetOf<InternalVendor>()

        // Select iab vendors
        if (iabVendors.enabled ?: useIabSelection) {
            // Get all iab vendors except the ones that were excluded
            availableVendors.values.filter {
                it.isIabVendor
            }.filter { vendor ->
                !iabVendors.excludedIds.contains(vendor.id)
                    &&
                    !iabVendors.excludedIds.contains(vendor.iabId)
            }.let { selectedVendors.addAll(it) }
        } else {
            // Take only the vendors that are specifically included
            iabVendors.includedIds.mapNotNull { id ->
                availableVendors.findVendor(id)
            }.filter { vendor ->
                !iabVendors.excludedIds.contains(vendor.id)
            }.let { selectedVendors.addAll(it) }
        }
        // Then add the Didomi vendors from their IDs
        didomiVendorsID.mapNotNull { id ->
            availableVendors[id]
        }.let { selectedVendors.addAll(it) }

        // Finish with the custom vendors
        customVendors.mapNotNull { vendor ->
            availableVendors[vendor.id]
        }.let { selectedVendors.addAll(it) }

        // Returns a read-only copy of the working set.
        return selectedVendors.toSet()
    }

    /**
     * Google/Facebook special mapping
     * Vendor Facebook to be consistent with vendor Google:
     * In Facebook’s configuration, copy the purposes mapped to the Google vendor
     * - Purpose IDs
     * - Legitimate purposes IDs
     */
    fun copyGoogleMappingsToFacebook(
        requiredVendors: Set<InternalVendor>,
        allVendors: Map<String, InternalVendor>
    ) {

        // First, check the Facebook vendor is enabled
        val facebook = allVendors.findVendor("facebook") ?: return
        // Only a Facebook vendor in the Didomi namespace that is also among the required vendors
        // gets the copy.
        if (!facebook.isDidomiNamespace || !requiredVendors.contains(facebook)) {
            return
        }

        // Then, check the Google vendor is present as an IAB vendor
        val google = allVendors.findVendor("google") ?: return
        // Google counts only when it is an IAB vendor.
        if (google.isIabVendor && allVendors.values.contains(google)) {
            // Then update Facebook mappings
            facebook.purposeIds = ArrayList(google.purposeIds)
            facebook.legIntPurposeIds = ArrayList(google.legIntPurposeIds)
        }
    }

    private fun Collection<InternalVendor>.mergeVendorNamespaces(
        targetVendors: Collection<InternalVendor>,
    ): List<InternalVendor> {
        // Returns the vendors that were not merged. A merged vendor is dropped from the result,
        // but its namespaces are written into the target.
        return filter { vendor ->
            val namespaces = vendor.namespaces
            val didomi = namespaces?.didomi

            if (namespaces == null || didomi == null) {
                // Keep the vendors without a Didomi ID
                return@filter true
            }
            // Both IDs must be non-null and equal, so vendors without a didomiId never match.
            val existing = targetVendors.firstOrNull { targetVendor ->
                targetVendor.didomiId != null && targetVendor.didomiId == didomi
            }

            if (existing != null) {
                // Fill in the missing namespaces of the existing vendor
                existing.namespaces?.let {
                    // Values already set on the Didomi vendor win. Only null iab2 or num fields
                    // are filled from the custom vendor.
                    it.iab2 = it.iab2 ?: vendor.namespaces?.iab2
                    it.num = it.num ?: vendor.namespaces?.num
                } ?: run {
                    // With no namespaces of its own, the Didomi vendor takes the custom vendor's
                    // namespaces object.
                    existing.namespaces = vendor.namespaces
                }

                // Remove the custom one from the list
                false
            } else {
                true
            }
        }
    }

}
