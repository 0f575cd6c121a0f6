/*
 * Turns publisher restrictions from the app configuration into PublisherRestriction objects and
 * applies them to the required vendors. At construction, buildRestriction checks each configured
 * restriction in turn: the purpose, its numeric IAB id, the restriction kind and the vendor
 * selection. createRestriction then maps the kind to a RestrictionType, and applyVendorScope fills
 * the string vendor ids used by the SDK and the integer ids used for the TC string. A failed check
 * drops that restriction with a log line. applyToVendors runs as a separate step and mutates the
 * InternalVendor objects shared with the caller, moving or removing their purposes and special
 * features.
 */
package io.didomi.sdk

import com.iabtcf.v2.RestrictionType
import io.didomi.sdk.AppConfiguration.App.Vendors.IabVendorSelection
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor

/**
 * A null restrictions list is treated as empty. requiredVendors serves both as the lookup source
 * for vendor ids and as the set of objects that applyToVendors later changes.
 */
internal class PublisherRestrictions(
    restrictions: List<IabVendorSelection.PublisherRestriction>?,
    private val iabConfiguration: IabConfig,
    private val availablePurposes: Map<String, InternalPurpose>,
    private val requiredVendors: Set<InternalVendor>
) {

    /**
     * Holds no state. The building steps are private, while matchesVendor and applyRestriction are
     * public and work on a single vendor.
     */
    companion object RestrictionFactory {
        const val TCF_VERSION = 8

        /**
         * Returns null at the first failed check, in this order: known purpose, integer iabId,
         * kind valid for the purpose, vendor selection present. tcfVersion is only passed on to
         * applyVendorScope, where it bounds the integer id ranges.
         */
        private fun buildRestriction(
            tcfVersion: Int,
            availablePurposes: Map<String, InternalPurpose>,
            requiredVendors: Set<InternalVendor>,
            restriction: IabVendorSelection.PublisherRestriction
        ): PublisherRestriction? {
            // Get the purpose_id of the restriction
            val purposeId = restriction.purposeId

            // Ignore restriction if the purpose is invalid
            val purpose = purposeId?.let {
                availablePurposes[it]
            } ?: run {
                Log.e("Purpose id $purposeId specified in publisher restrictions is not an existing purpose")
                return null
            }

            // Ignore restriction if the purpose doesn't have an iabId
            val purposeIabId = parsePurposeId(purpose) ?: return null

            // Ignore restriction if the restrictionType is invalid or unknown
            val restrictionType = IabUtils.getRestrictionKind(restriction)
            if (!isRestrictionValid(purpose, restrictionType)) {
                return null
            }

            // Ignore restriction without vendor information
            val vendorSelection = restriction.vendorSelection ?: run {
                Log.e("No Vendor information for publisher restriction ${restriction.id}")
                return null
            }
            // ALLOW and DISALLOW both become NOT_ALLOWED after mapping, so this flag is the only
            // thing that tells applyVendorScope to invert the vendor list.
            val allowed = restrictionType == IabVendorSelection.PublisherRestriction.RestrictionKind.ALLOW
            val isSpecialFeature = purpose.isSpecialFeature

            // Create the restriction object
            val publisherRestriction =
                createRestriction(purposeId.orEmpty(), purposeIabId, isSpecialFeature, restrictionType) ?: return null

            // Apply vendorIds to the restriction && return it as result
            return applyVendorScope(
                publisherRestriction,
                requiredVendors,
                tcfVersion,
                restriction.id,
                allowed,
                purpose,
                vendorSelection
            )
        }

        /**
         * An allow restriction is stored as NOT_ALLOWED because it ends up covering every vendor
         * except the listed ones. UNKNOWN and any other kind give null.
         */
        private fun createRestriction(
            purposeId: String,
            purposeIabId: Int,
            isSpecialFeature: Boolean,
            restrictionType: IabVendorSelection.PublisherRestriction.RestrictionKind
        ): PublisherRestriction? {
            // Map restriction type.
            val restrictionRequestType = when (restrictionType) {
                IabVendorSelection.PublisherRestriction.RestrictionKind.REQUIRE_CONSENT ->
                    RestrictionType.REQUIRE_CONSENT
                IabVendorSelection.PublisherRestriction.RestrictionKind.REQUIRE_LI ->
                    RestrictionType.REQUIRE_LEGITIMATE_INTEREST
                IabVendorSelection.PublisherRestriction.RestrictionKind.ALLOW,
                IabVendorSelection.PublisherRestriction.RestrictionKind.DISALLOW ->
                    RestrictionType.NOT_ALLOWED
                else -> return null
            }
            val purposeRestriction = PublisherRestriction(
                purposeId, purposeIabId, isSpecialFeature, restrictionRequestType
            )
            return purposeRestriction
        }

        /**
         * Returns null with a log when the purpose has no iabId or when the iabId does not parse
         * as a decimal Int; for example 3 parses, but 3a does not.
         */
        private fun parsePurposeId(purpose: InternalPurpose): Int? {
            val iabId = purpose.iabId ?: run {
                Log.e("Purpose ${purpose.id} specified in publisher restrictions is not a TCF purpose")
                return null
            }
            return try {
                Integer.parseInt(iabId)
            } catch (e: NumberFormatException) {
                Log.e("Error: Purpose iabId $iabId is not an integer")
                null
            }
        }

        /**
         * Check if we should ignore the restriction
         */
        private fun isRestrictionValid(
            purpose: InternalPurpose,
            restrictionType: IabVendorSelection.PublisherRestriction.RestrictionKind
        ): Boolean {
            // Ignore restriction if the restrictionType is invalid or unknown
            if (purpose.isSpecialFeature &&
                restrictionType != IabVendorSelection.PublisherRestriction.RestrictionKind.DISALLOW
            ) {
                // Special features accept only DISALLOW, so ALLOW, REQUIRE_CONSENT, REQUIRE_LI and
                // UNKNOWN are all rejected here for them.
                Log.e(
                    "Invalid restriction type $restrictionType for purpose ${purpose.id}: " +
                        "Only 'disallow' type is valid for special features"
                )
                return false
            }
            // The cookies purpose is matched by its internal id and accepts only ALLOW or
            // DISALLOW, so both require kinds are refused for it.
            if (purpose.id == "cookies" &&
                restrictionType != IabVendorSelection.PublisherRestriction.RestrictionKind.ALLOW &&
                restrictionType != IabVendorSelection.PublisherRestriction.RestrictionKind.DISALLOW
            ) {
                Log.e(
                    "Invalid restriction type $restrictionType for purpose cookies: " +
                        "Only 'allow' and 'disallow' type are valid for Cookies purpose"
                )
                return false
            }
            // Other purposes reach this check; UNKNOWN is rejected without a log, while special
            // features and cookies already logged above.
            if (restrictionType == IabVendorSelection.PublisherRestriction.RestrictionKind.UNKNOWN) {
                return false
            }
            return true
        }

        /**
         * Sets vendorIds, the string ids applyToVendors uses to find vendors, and
         * tcStringVendorIds, the integer ids. It returns the same object, or null when the
         * selection is unusable or covers no vendor.
         */
        private fun applyVendorScope(
            publisherRestriction: PublisherRestriction,
            requiredVendors: Set<InternalVendor>,
            tcfVersion: Int,
            restrictionId: String,
            allowed: Boolean,
            purpose: InternalPurpose,
            vendorSelection: IabVendorSelection.PublisherRestriction.VendorSelection?
        ): PublisherRestriction? {
            if (vendorSelection == null) {
                Log.e("No Vendor information for publisher restriction $restrictionId")
                return null
            }
            val selectionType = vendorSelection.selectionType

            // Inverting an allow over all vendors would leave no vendor restricted, so the
            // restriction is dropped, logged at debug level rather than as an error.
            if (allowed && selectionType == IabVendorSelection.PublisherRestriction.VendorSelection.SelectionType.ALL) {
                // Ignore allow restriction with "all" vendors
                Log.d("Ignored restriction of type 'allow' with vendors type 'all' for purpose ${purpose.id}")
                return null
            }
            if (purpose.isSpecialFeature &&
                selectionType != IabVendorSelection.PublisherRestriction.VendorSelection.SelectionType.ALL
            ) {
                // If purpose is a special feature, only vendor restriction type "all" is valid
                Log.e(
                    "Invalid restriction vendors type $selectionType for purpose ${purpose.id}: " +
                        "Only vendor restriction 'all' is valid for special features"
                )
                return null
            }

            when (selectionType) {
                IabVendorSelection.PublisherRestriction.VendorSelection.SelectionType.ALL -> {
                    // At this point, we already ensured restriction type is not "allow", so vendorIds
                    // should contain all required vendors
                    publisherRestriction.vendorIds = collectVendorIds(requiredVendors)
                    // The integer ids are every value from 1 to tcfVersion, regardless of
                    // requiredVendors; for example, tcfVersion 4 gives 1, 2, 3 and 4.
                    publisherRestriction.tcStringVendorIds = allVendorIds(tcfVersion)
                }
                IabVendorSelection.PublisherRestriction.VendorSelection.SelectionType.LIST -> {
                    // Example: listed ids 1 and 3 with tcfVersion 4 give tcStringVendorIds 2 and
                    // 4, while vendorIds holds every required vendor id except 1 and 3.
                    if (allowed) {
                        // vendorIds should contain all required vendors except the allowed ones
                        publisherRestriction.vendorIds = collectVendorIds(requiredVendors, vendorSelection.ids)

                        // Compute the restriction list by inverting the list of vendor in the IABVendorSelection.
                        val ids = vendorSelection.ids.mapNotNull { vendorIdAsString ->
                            vendorIdAsString.toIntOrNull() ?: run {
                                // A non-numeric id is skipped only for the integer exclusion; it
                                // was still removed from vendorIds above, because that comparison
                                // is on strings.
                                Log.e(
                                    "Invalid vendor id $vendorIdAsString in publisher restriction " +
                                        "for purpose ${purpose.id}"
                                )
                                null
                            }
                        }
                        publisherRestriction.tcStringVendorIds = vendorIdsExcluding(tcfVersion, ids)
                    } else {
                        // Create the vendors ids and the id list
                        addVendors(publisherRestriction, requiredVendors, vendorSelection.ids)
                    }
                }
                else -> {
                    // Any selection type other than ALL or LIST yields no restriction.
                    Log.e("Invalid restriction vendors type: " + vendorSelection.selectionType)
                    return null
                }
            }

            // Abort if we did not find any vendor for this restriction.
            if (publisherRestriction.vendorIds.isNullOrEmpty()) {
                // Do not apply the restriction if no vendor was found impacted by this restriction.
                Log.e("No valid vendor information for publisher restriction $restrictionId")
                // Only vendorIds is checked here, so a restriction passes even with an empty
                // tcStringVendorIds, which addVendors produces when no listed vendor matches.
                return null
            }
            return publisherRestriction
        }

        private fun collectVendorIds(
            requiredVendors: Set<InternalVendor>,
            idsToIgnore: Set<String>? = null
        ): Set<String> {
            // Uses each vendor's iabId, falling back to its id, skips vendors where both are null,
            // and removes exact string matches from idsToIgnore.
            return requiredVendors.mapNotNull { vendor -> vendor.iabId ?: vendor.id }
                .filter { id -> idsToIgnore == null || !idsToIgnore.contains(id) }
                .toSet()
        }

        private fun allVendorIds(tcfVersion: Int): Set<Int> {
            return (1..tcfVersion).toSet()
        }

        /**
         * Example: tcfVersion 5 and idsToIgnore 2 and 9 give 1, 3, 4 and 5; ids outside the range
         * have no effect.
         */
        private fun vendorIdsExcluding(tcfVersion: Int, idsToIgnore: List<Int>): Set<Int> {
            return (1..tcfVersion).filterNot { id -> idsToIgnore.contains(id) }.toSet()
        }

        /**
         * Used for a non-allow LIST restriction. vendorIds gets every listed id that names a known
         * IAB vendor, while tcStringVendorIds gets only those whose current purposes the
         * restriction would change and whose id is numeric. LinkedHashSet keeps the listed order.
         */
        private fun addVendors(
            restriction: PublisherRestriction,
            inputVendors: Set<InternalVendor>,
            vendorIds: Set<String>
        ) {
            val ids = LinkedHashSet<String>()
            val tcfIds = LinkedHashSet<Int>()
            for (vendorId in vendorIds) {

                val vendor = inputVendors.findById(vendorId)
                if (vendor == null) {
                    // Unknown vendors are skipped without an error
                    continue
                }

                if (!vendor.isIabVendor) {
                    Log.e("Vendor $vendorId specified in publisher restrictions is not a valid IAB vendor.")
                    continue
                }

                // The id is added before the matchesVendor check, so applyToVendors still visits
                // listed vendors that matchesVendor rejected.
                ids.add(vendorId)

                // matchesVendor reads the vendor's purposes before applyToVendors has changed any
                // vendor, because every restriction is built in the constructor without mutating
                // vendors.
                if (matchesVendor(vendor, restriction)) {
                    vendorId.toIntOrNull()?.let { tcfIds.add(it) } ?: run {
                        Log.e("Vendor ids for publisher restrictions should be numerical values. Invalid value: $vendorId")
                    }
                }

            }
            restriction.vendorIds = ids
            restriction.tcStringVendorIds = tcfIds
        }

        /**
         * Removes the purpose from both the consent and legitimate-interest lists; each list is
         * replaced by a filtered copy instead of being edited in place.
         */
        private fun removePurpose(vendor: InternalVendor, purposeId: String) {
            if (vendor.purposeIds.contains(purposeId)) {
                vendor.purposeIds = vendor.purposeIds.filter { it != purposeId }.toMutableList()
            }
            if (vendor.legIntPurposeIds.contains(purposeId)) {
                vendor.legIntPurposeIds = vendor.legIntPurposeIds.filter { it != purposeId }.toMutableList()
            }
        }

        /**
         * Special features are matched by the purpose's IAB id as text, which applyRestriction
         * passes as purposeIabId.toString(), not by the internal purpose id.
         */
        private fun removeSpecialFeature(vendor: InternalVendor, featureId: String) {
            vendor.specialFeatureIds = vendor.specialFeatureIds.filter { it != featureId }
        }

        // Move a flexible purpose from legitimate interest to consent
        private fun requireConsent(vendor: InternalVendor, purposeId: String) {
            // The purpose always leaves legIntPurposeIds when present, but is prepended to
            // purposeIds only if flexible. Example: legInt 1,2, purposes 3, flexible 2 and
            // purposeId 2 give legInt 1 and purposes 2,3. With purposeId 1, legInt becomes 2 and
            // purposes stay 3.
            if (vendor.legIntPurposeIds.contains(purposeId)) {
                vendor.legIntPurposeIds = vendor.legIntPurposeIds.filter { it != purposeId }.toMutableList()
                if (vendor.flexiblePurposeIds.contains(purposeId) && !vendor.purposeIds.contains(purposeId)) {
                    val purposeIds = mutableListOf(purposeId)
                    purposeIds.addAll(vendor.purposeIds)
                    vendor.purposeIds = purposeIds
                }
            }
        }

        // Move a flexible purpose from consent to legitimate interest
        private fun requireLegitimateInterest(vendor: InternalVendor, purposeId: String) {
            // The purpose always leaves purposeIds when present, and is prepended to
            // legIntPurposeIds only when it is flexible and not already there.
            if (vendor.purposeIds.contains(purposeId)) {
                vendor.purposeIds = vendor.purposeIds.filter { it != purposeId }.toMutableList()
                if (vendor.flexiblePurposeIds.contains(purposeId) && !vendor.legIntPurposeIds.contains(purposeId)) {
                    val legIntPurposeIds = mutableListOf(purposeId)
                    legIntPurposeIds.addAll(vendor.legIntPurposeIds)
                    vendor.legIntPurposeIds = legIntPurposeIds
                }
            }
        }

        /**
         * Check if the restriction changes the purposes of the vendor
         */
        fun matchesVendor(vendor: InternalVendor, restriction: PublisherRestriction): Boolean {
            val purposeId = restriction.purposeId
            return when (restriction.restrictionType) {
                RestrictionType.NOT_ALLOWED -> !restriction.isSpecialFeature &&
                    (vendor.purposeIds.contains(purposeId) || vendor.legIntPurposeIds.contains(purposeId))
                RestrictionType.REQUIRE_CONSENT -> vendor.legIntPurposeIds.contains(purposeId) &&
                    vendor.flexiblePurposeIds.contains(purposeId)
                RestrictionType.REQUIRE_LEGITIMATE_INTEREST -> vendor.purposeIds.contains(purposeId) &&
                    vendor.flexiblePurposeIds.contains(purposeId)
                else -> false
            }
        }

        /**
         * Acts without calling matchesVendor first; flexibility is checked inside the helpers.
         * RestrictionType values other than the three handled change nothing.
         */
        fun applyRestriction(vendor: InternalVendor, restriction: PublisherRestriction) {
            when (restriction.restrictionType) {
                RestrictionType.NOT_ALLOWED -> if (restriction.isSpecialFeature) {
                    removeSpecialFeature(vendor, restriction.purposeIabId.toString())
                } else {
                    removePurpose(vendor, restriction.purposeId)
                }
                RestrictionType.REQUIRE_CONSENT -> requireConsent(vendor, restriction.purposeId)
                RestrictionType.REQUIRE_LEGITIMATE_INTEREST ->
                    requireLegitimateInterest(vendor, restriction.purposeId)
                else -> {}
            }
        }
    }

    /**
     * Built once at construction, with iabConfiguration.cmpId passed as the tcfVersion upper
     * bound. Invalid restrictions are dropped, and duplicates are removed by PublisherRestriction
     * equality, keeping the first occurrence.
     */
    val restrictions: List<PublisherRestriction> = restrictions?.mapNotNull {
        RestrictionFactory.buildRestriction(
            iabConfiguration.cmpId,
            availablePurposes,
            requiredVendors,
            it
        )
    }?.distinct() ?: listOf()

    /**
     * Apply the current restrictions to the vendor consents
     */
    fun applyToVendors() {
        // Applies restrictions in list order, so a later restriction on the same vendor and
        // purpose acts on the result of an earlier one. Ids with no vendor in requiredVendors are
        // skipped.
        restrictions.forEach { restriction ->
            restriction.vendorIds?.let { vendorIds ->
                vendorIds.forEach { vendorId ->
                    requiredVendors.findById(vendorId)?.let { vendor ->
                        RestrictionFactory.applyRestriction(vendor, restriction)
                    }
                }
            }
        }
    }
}
