package io.didomi.sdk

import io.didomi.sdk.models.Feature
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.SpecialPurpose
import java.util.regex.Pattern

/**
 * Purpose IDs must match ^[A-Za-z\d-_]+$ and custom vendor IDs may carry an optional "c:" prefix.
 */
internal object PurposeVendorMapper {

    private const val VENDOR_CUSTOM_ID_PREFIX = "c:"

    /**
     * Build the available purposes from the SDK configuration purposes and the valid custom purposes
     * of the app configuration, keyed by purpose ID
     */
    fun getAvailablePurposes(
        configurationRepository: SdkConfigLoader,
        languagesHelper: TranslationManager
    ): Map<String, InternalPurpose> {
        // Start with the purposes of the SDK configuration
        val purposes = configurationRepository.sdkConfig.purposes.associateBy { it.id }.toMutableMap()

        // Now, augment with the custom purposes
        val customPurposePattern = Pattern.compile("^[A-Za-z\\d-_]+$")
        // Invalid custom purposes are added as null and removed by filterNotNull below.
        val customPurposes = mutableListOf<InternalPurpose?>()
        configurationRepository.appConfig.app.customPurposes.forEach { item ->
            customPurposes.add(
                if (customPurposePattern.matcher(item.id).matches()) {
                    InternalPurpose(
                        item.id,
                        null,
                        languagesHelper.getTranslationWithMacros(item.name),
                        languagesHelper.getTranslationWithMacros(item.description),
                        type = item.type,
                        namespaces = item.namespaces
                    )
                } else {
                    // A custom purpose without a valid ID is not kept
                    Log.e(
                        "The custom purpose ID ${item.id} is invalid. It must be a lowercase string with only alphabetical characters, numbers, - or _ ([a-z0-9-_)])"
                    )
                    null
                }
            )
        }
        // Custom purposes go in after the SDK ones, so a custom purpose with an existing ID
        // replaces it. Among duplicate custom IDs the last one wins.
        purposes += customPurposes.filterNotNull().associateBy { it.id }

        // Finally, we apply the "translations" to the purposes
        return PurposeMerger.translatePurposes(purposes, configurationRepository.sdkConfig.translations)
    }

    /**
     * Enrich the IAB vendors with the purposes details
     */
    fun getAvailableVendors(
        availablePurposes: Map<String, InternalPurpose>,
        isTcfEnabled: Boolean,
        iabVendors: Collection<InternalVendor>,
        didomiVendors: Collection<InternalVendor>,
        customVendors: Collection<InternalVendor>
    ): Map<String, InternalVendor> {
        return iabVendors
            .filterNot {
                // Vendors with a deleted date are dropped only when TCF is enabled. Otherwise they
                // stay available.
                it.deletedDate != null && isTcfEnabled
            }.associate { vendor -> // Remove purposes that are not available
            vendor.retainAvailablePurposes(availablePurposes)
            // Duplicate vendor IDs collapse to the last vendor in iteration order.
            vendor.id to vendor
        }.let { mergeVendors(it, availablePurposes, didomiVendors, true).toMutableMap() }
            .let { vendors ->
                // We then add the custom vendors after checking their format
                val vendorCustomPattern =
                    Pattern.compile("^(?:$VENDOR_CUSTOM_ID_PREFIX)?[A-Za-z\\d_-]+$")
                // Custom vendors are merged last, after IAB and Didomi vendors. For example
                // "c:my-vendor" and "my_vendor" pass, while "c:my vendor" is silently dropped.
                mergeVendors(
                    vendors,
                    availablePurposes,
                    customVendors.filter { vendorCustomPattern.matcher(it.id).matches() },
                    false
                ).toMutableMap()
            }
    }

    fun resolveVendorPurposes(
        configurationRepository: SdkConfigLoader,
        availablePurposes: Map<String, InternalPurpose>,
        requiredVendors: Set<InternalVendor>
    ): List<DataDeclaration> {
        return PublisherRestrictions(
            configurationRepository.appConfig.app.vendors.iab.restrictions,
            configurationRepository.iabConfig,
            availablePurposes,
            requiredVendors
        ).apply {
            // The restrictions are applied to the vendors before the resulting list is read.
            applyToVendors()
        }.restrictions
    }

    /**
     * Mark the available purposes that the required vendors use (consent, legitimate interest
     * or essential) and return them as a set
     */
    fun markRequiredPurposes(
        availablePurposes: Map<String, InternalPurpose>,
        requiredVendors: Set<InternalVendor>
    ): Set<InternalPurpose> {
        // This is a var because mergeVendorPurposes replaces the set after each vendor.
        var keptPurposes = mutableSetOf<InternalPurpose>()
        requiredVendors.forEach { vendor ->
            val isIabVendor = vendor.isIabVendor
            val isFirstPartyVendor = vendor.isFirstParty

            // Marking purposes that the vendor uses with consent as required
            keptPurposes.addAll(
                vendor.purposeIds
                    .filter { availablePurposes.containsKey(it) }
                    .mapNotNull {
                        // This mutates the shared InternalPurpose objects in availablePurposes.
                        // Flags are only ever set to true, so repeated calls accumulate them. IDs
                        // that are not available are ignored.
                        availablePurposes[it]?.apply {
                            this.consent = true
                            if (isIabVendor) {
                                this.iabConsentRequired = true
                            }
                            if (isFirstPartyVendor) {
                                this.firstPartyConsent = true
                            }
                        }
                    }
            )

            // Marking purposes that the vendor uses with LI as required
            keptPurposes.addAll(
                vendor.legIntPurposeIds
                    .filter { availablePurposes.containsKey(it) }
                    .mapNotNull {
                        availablePurposes[it]?.apply {
                            this.legitimateInterest = true
                            if (isIabVendor) {
                                this.iabLiRequired = true
                            }
                            if (isFirstPartyVendor) {
                                this.firstPartyLi = true
                            }
                        }
                    }
            )

            // Marking purposes that the vendor declares as essential as required
            keptPurposes.addAll(
                vendor.essentialPurposeIds
                    .filter { availablePurposes.containsKey(it) }
                    .mapNotNull {
                        availablePurposes[it]?.apply {
                            this.essential = true
                        }
                    }
            )

            // Update the kept purposes for this vendor
            keptPurposes = PurposeMerger.mergeVendorPurposes(
                keptPurposes,
                availablePurposes,
                vendor
            )
        }
        return keptPurposes
    }

    /**
     * Return the special purposes declared by the required vendors
     */
    fun getSpecialPurposes(
        configurationRepository: SdkConfigLoader,
        requiredVendors: Set<InternalVendor>
    ): Set<SpecialPurpose> {
        // The set removes special purpose IDs shared by several vendors. IDs missing from the IAB
        // config are dropped.
        val keptPurposes = mutableSetOf<String>()
        requiredVendors.forEach { vendor ->
            keptPurposes += vendor.specialPurposeIds
        }

        return keptPurposes.mapNotNull { purposeID ->
            configurationRepository.iabConfig.specialPurposes[purposeID]?.toSpecialPurpose()
        }.toSet()
    }

    /**
     * Return the features declared by the required vendors
     */
    fun getFeatures(
        configurationRepository: SdkConfigLoader,
        requiredVendors: Set<InternalVendor>
    ): Set<Feature> {
        val keptFeatures = mutableSetOf<String>()
        requiredVendors.forEach { vendor ->
            keptFeatures += vendor.featureIds
        }

        // Feature IDs unknown to the IAB config are dropped.
        return keptFeatures.mapNotNull { purposeID ->
            configurationRepository.iabConfig.features[purposeID]?.toFeature()
        }.toSet()
    }

    fun selectVendors(
        availableVendors: Map<String, InternalVendor>,
        allIABVendorsByDefault: Boolean,
        iabVendors: UserStatus.UserStatusConfig.VendorSource.IabVendorsConfig,
        didomiVendorsID: Set<String>,
        customVendors: Set<InternalVendor>
    ): Set<InternalVendor> {
        // Insertion order is kept (IAB, then Didomi, then custom vendors), and a vendor added
        // twice appears once.
        val resultingVendors = linkedSetOf<InternalVendor>()

        // Start adding the IAB vendors
        var allIABVendorCurrent = allIABVendorsByDefault
        // A non-null "all" setting overrides the default.
        iabVendors.all?.let {
            allIABVendorCurrent = it
        }
        if (allIABVendorCurrent) {
            // Add all the IAB vendors to the result by default, except the excluded ones
            resultingVendors += availableVendors.values.filter { it.isIabVendor }
                .filterNot {
                    // An exclusion matches either the vendor ID or its IAB ID.
                    iabVendors.exclude.contains(it.id) || iabVendors.exclude.contains(it.iabId)
                }

        } else {
            // Included IDs that findVendor cannot resolve are skipped.
            resultingVendors += iabVendors.include
                .mapNotNull { vendorId -> findVendor(availableVendors, vendorId) }
                .filterNot {
                    // Remove vendors that have been excluded by their ID
                    iabVendors.exclude.contains(it.id)
                }
        }

        // Add all the Didomi vendors
        resultingVendors += didomiVendorsID.mapNotNull { vendorId -> availableVendors[vendorId] }

        // Add all the Custom vendors
        resultingVendors += customVendors.mapNotNull { vendor -> availableVendors[vendor.id] }

        return resultingVendors.toSet()
    }
}
