/*
 * Turns the publisher restrictions from the config into DataDeclaration records, then applies them
 * to the required vendors' purpose lists. At construction, each config entry goes through
 * buildRestriction. That step checks that the purpose exists and has a numeric IAB id, checks the
 * restriction type against the purpose, maps it to an IAB RestrictionType and fills in the covered
 * vendor ids. Invalid entries are logged and dropped, and equal ones are removed by distinct.
 * applyToVendors later resolves each covered vendor id among requiredVendors and edits that
 * vendor's purposeIds, legIntPurposeIds or specialFeatureIds in place.
 */
package io.didomi.sdk

import com.iabtcf.v2.RestrictionType
import io.didomi.sdk.UserStatus2.UserStatusConfig.VendorSource.IabVendorsConfig.LanguageSettings
import io.didomi.sdk.UserStatus2.UserStatusConfig.VendorSource.IabVendorsConfig.LanguageSettings.ConfigRestrictionType
import io.didomi.sdk.UserStatus2.UserStatusConfig.VendorSource.IabVendorsConfig.LanguageSettings.RestrictionVendors
import io.didomi.sdk.UserStatus2.UserStatusConfig.VendorSource.IabVendorsConfig.LanguageSettings.RestrictionVendors.VendorsScope
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor

/**
 * The restrictions list is built once, when the object is created. Calls to applyToVendors reuse
 * it and do not rebuild it from the config.
 */
internal class PublisherRestrictions(
    configRestrictions: List<LanguageSettings>?,
    private val iabConfiguration: DcsStorageModel,
    private val availablePurposes: Map<String, InternalPurpose>,
    private val requiredVendors: Set<InternalVendor>
) {

    companion object RestrictionBuilder {

        private fun buildRestriction(
            maxVendorId: Int,
            availablePurposes: Map<String, InternalPurpose>,
            requiredVendors: Set<InternalVendor>,
            configPublisherRestriction: LanguageSettings
        ): DataDeclaration? {

            // Do not apply restrictions for unknown purposes.
            val purposeId = configPublisherRestriction.purposeId
            // A purpose id that is not in availablePurposes drops the whole restriction; nothing
            // is applied for it.
            val purpose = availablePurposes[purposeId]
            if (purpose == null) {
                Log.e("Purpose id $purposeId specified in publisher restrictions is not an existing purpose")
                return null
            }

            // Do not apply restrictions for non-TCF purposes.
            val purposeIabId = parsePurposeIabId(purpose)
                ?: return null

            // Make sure restriction is valid for the purpose
            val restrictionType = configPublisherRestriction.toConsentLanguage()
            // The order of checks in isValidForPurpose matters: an UNKNOWN type on a special
            // feature is reported by the special-feature message, not silently by the UNKNOWN
            // branch.
            if (!isValidForPurpose(purpose, restrictionType)) {
                return null
            }

            val configRestrictionVendors = configPublisherRestriction.restrictionVendors
            if (configRestrictionVendors == null) {
                Log.e("No Vendor information for publisher restriction ${configPublisherRestriction.restrictionId}")
                return null
            }

            val restrictionDeclaration = toRestrictionType(
                purposeId = purposeId ?: "",
                purposeIabId = purposeIabId,
                specialFeature = purpose.isSpecialFeature,
                configRestrictionType = configPublisherRestriction.toConsentLanguage()
            ) ?: return null

            // ALLOW is stored as NOT_ALLOWED for every vendor outside the list. For example, with
            // maxVendorId 5 and listed ids ["2","4"], numericVendorIds becomes {1, 3, 5}.
            return fillVendors(
                restriction = restrictionDeclaration,
                requiredVendors = requiredVendors,
                maxVendorId = maxVendorId,
                restrictionId = configPublisherRestriction.restrictionId,
                excludeVendorsFromList = configPublisherRestriction.toConsentLanguage() == ConfigRestrictionType.ALLOW,
                forPurpose = purpose,
                restrictionVendors = configRestrictionVendors
            )
        }

        /**
         * Special features accept only DISALLOW, and the purpose with id "cookies" accepts only
         * ALLOW or DISALLOW. An UNKNOWN type is rejected for every purpose.
         */
        private fun isValidForPurpose(forPurpose: InternalPurpose, restrictionType: ConfigRestrictionType): Boolean {
            when {
                forPurpose.isSpecialFeature && restrictionType != ConfigRestrictionType.DISALLOW -> {
                    Log.e("Invalid restriction type $restrictionType for purpose ${forPurpose.id}: Only 'disallow' type is valid for special features")
                    return false
                }
                forPurpose.id == "cookies" && restrictionType != ConfigRestrictionType.ALLOW && restrictionType != ConfigRestrictionType.DISALLOW -> {
                    Log.e("Invalid restriction type $restrictionType for purpose cookies: Only 'allow' and 'disallow' type are valid for Cookies purpose")
                    return false
                }
                restrictionType == ConfigRestrictionType.UNKNOWN -> return false
                else -> return true
            }
        }

        private fun fillVendors(
            restriction: DataDeclaration,
            requiredVendors: Set<InternalVendor>,
            maxVendorId: Int,
            restrictionId: String,
            excludeVendorsFromList: Boolean,
            forPurpose: InternalPurpose,
            restrictionVendors: RestrictionVendors?,
        ): DataDeclaration? {
            if (restrictionVendors == null) {
                Log.e("No Vendor information for publisher restriction $restrictionId")
                return null
            }

            // An ALLOW restriction with scope ALL would exclude every vendor and leave nothing
            // restricted, so it is dropped with a debug log rather than an error.
            if (excludeVendorsFromList && restrictionVendors.scope == VendorsScope.ALL) {
                Log.d("Ignored restriction of type 'allow' with vendors type 'all' for purpose ${forPurpose.id}")
                return null
            }
            if (forPurpose.isSpecialFeature && restrictionVendors.scope != VendorsScope.ALL) {
                Log.e("Invalid restriction vendors type ${restrictionVendors.scope} for purpose ${forPurpose.id}: Only vendor restriction 'all' is valid for special features")
                return null
            }

            when (restrictionVendors.scope) {
                // With scope ALL, vendorIds holds the iabId (or id) of each required vendor.
                // numericVendorIds covers every id from 1 to maxVendorId, whether or not that
                // vendor declares the purpose.
                VendorsScope.ALL -> {
                    restriction.vendorIds = collectVendorIds(requiredVendors)
                    restriction.numericVendorIds = allVendorIds(maxVendorId)
                }
                VendorsScope.LIST -> {
                    if (excludeVendorsFromList) {
                        // The restriction applies to every vendor except the listed ones
                        restriction.vendorIds = collectVendorIds(requiredVendors, restrictionVendors.vendorIds)
                        // Listed ids that do not parse as integers are logged and skipped, so they
                        // stay inside the restricted range. For example, ["2","x"] with
                        // maxVendorId 3 gives {1, 3}.
                        restriction.numericVendorIds = restrictionVendors.vendorIds
                            .mapNotNull {
                                try {
                                    Integer.parseInt(it)
                                } catch (e: NumberFormatException) {
                                    Log.e("Invalid vendor id $it in publisher restriction for purpose ${forPurpose.id}")
                                    null
                                }
                            }
                            .let {
                                vendorIdsExcluding(maxVendorId, it)
                            }
                    } else {
                        // For DISALLOW, REQUIRE_CONSENT and REQUIRE_LI with an explicit list, only
                        // the listed vendors are covered, after filtering in addVendorIds.
                        addVendorIds(restriction, requiredVendors, restrictionVendors.vendorIds)
                    }
                }
                else -> {
                    Log.e("Invalid restriction vendors type: ${restrictionVendors.scope}")
                    return null
                }
            }

            // A restriction that ends up with no string vendor ids is dropped. This happens, for
            // example, when every listed vendor is unknown or non-IAB, or when there are no
            // required vendors at all. An empty numericVendorIds alone does not drop it.
            if (restriction.vendorIds.isNullOrEmpty()) {
                Log.e("No valid vendor information for publisher restriction $restrictionId")
                return null
            }

            return restriction
        }

        /**
         * Each vendor is identified by its iabId, or by its id when iabId is null. Exclusion
         * compares these strings exactly, so "07" does not exclude "7".
         */
        private fun collectVendorIds(
            requiredVendors: Set<InternalVendor>,
            excludedVendorIds: Set<String>? = null,
        ): Set<String> {
            return requiredVendors.mapNotNull { vendor ->
                (vendor.iabId ?: vendor.id).takeIf {
                    excludedVendorIds == null || !excludedVendorIds.contains(it)
                }
            }.toSet()
        }

        /**
         * A maxVendorId of 0 or less gives an empty range and so an empty set. Membership is
         * checked against the list for each id in 1..maxVendorId.
         */
        private fun vendorIdsExcluding(
            maxVendorId: Int,
            excludedVendorIds: List<Int>,
        ) = (1..maxVendorId).filter { id ->
            id !in excludedVendorIds
        }.toSet()

        /**
         * The set covers 1..maxVendorId inclusive; for example, 3 gives {1, 2, 3}.
         */
        private fun allVendorIds(maxVendorId: Int) = (1..maxVendorId).toSet()

        /**
         * vendorIds keeps every listed id that names a required IAB vendor. numericVendorIds keeps
         * only those whose current declarations match the restriction type, per
         * matchesRestriction. A non-numeric id is added to validVendors before the parse, so it
         * stays in vendorIds even when parsing fails. Linked sets keep the input order.
         */
        private fun addVendorIds(
            restriction: DataDeclaration,
            requiredVendors: Set<InternalVendor>,
            vendorIds: Set<String>,
        ) {
            val validVendors = linkedSetOf<String>()
            val numericVendors = linkedSetOf<Int>()

            vendorIds.forEach { vendorId ->
                val vendor = requiredVendors.findById(vendorId)
                if (vendor == null) {
                    // Not a required vendor
                    return@forEach
                }
                if (!vendor.isIabVendor) {
                    // Non-IAB vendor
                    Log.e("Vendor $vendorId specified in publisher restrictions is not a valid IAB vendor.")
                    return@forEach
                }

                validVendors.add(vendorId)
                if (matchesRestriction(vendor, restriction)) {
                    try {
                        numericVendors.add(Integer.parseInt(vendorId))
                    } catch (e: NumberFormatException) {
                        Log.e("Vendor ids for publisher restrictions should be numerical values. Invalid value: $vendorId")
                        return@forEach
                    }
                }
            }

            restriction.vendorIds = validVendors
            restriction.numericVendorIds = numericVendors
        }

        /**
         * Mutates the vendor in place and does nothing for restriction types other than the three
         * handled ones. NOT_ALLOWED on a special feature removes the IAB id as a string from
         * specialFeatureIds. On a normal purpose it removes the purpose id from both the consent
         * and the legitimate-interest lists.
         */
        fun applyRestriction(
            vendor: InternalVendor,
            restriction: DataDeclaration,
        ) {
            when (restriction.restrictionType) {
                RestrictionType.NOT_ALLOWED -> {
                    when {
                        restriction.specialFeature -> {
                            removeSpecialFeatureId(vendor, restriction.purposeIabId.toString())
                        }
                        else -> {
                            removePurposeId(vendor, restriction.purposeId)
                        }
                    }
                }
                RestrictionType.REQUIRE_CONSENT -> {
                    removeLegIntPurposeId(vendor, restriction.purposeId)
                }
                RestrictionType.REQUIRE_LEGITIMATE_INTEREST -> {
                    removeConsentPurposeId(vendor, restriction.purposeId)
                }
                else -> {}
            }
        }

        private fun toRestrictionType(
            purposeId: String,
            purposeIabId: Int,
            specialFeature: Boolean,
            configRestrictionType: ConfigRestrictionType,
        ): DataDeclaration? {
            // ALLOW and DISALLOW map to the same NOT_ALLOWED type. They differ only in which
            // vendors fillVendors covers, so the type alone does not show the configured choice.
            val type = when (configRestrictionType) {
                ConfigRestrictionType.DISALLOW,
                ConfigRestrictionType.ALLOW ->
                    RestrictionType.NOT_ALLOWED
                ConfigRestrictionType.REQUIRE_CONSENT ->
                    RestrictionType.REQUIRE_CONSENT
                ConfigRestrictionType.REQUIRE_LI ->
                    RestrictionType.REQUIRE_LEGITIMATE_INTEREST
                else -> null
            } ?: return null

            return DataDeclaration(
                purposeId = purposeId,
                purposeIabId = purposeIabId,
                specialFeature = specialFeature,
                restrictionType = type
            )
        }

        /**
         * A purpose is treated as TCF only if its iabId parses as an integer. For example, "3"
         * gives 3, while a null or non-numeric iabId is logged and gives null.
         */
        private fun parsePurposeIabId(purpose: InternalPurpose): Int? {
            val iabId = purpose.iabId
            if (iabId == null) {
                Log.e("Purpose ${purpose.id} specified in publisher restrictions is not a TCF purpose")
                return null
            }

            return try {
                iabId.toInt()
            } catch (e: NumberFormatException) {
                Log.e("Error: Purpose iabId $iabId is not an integer")
                null
            }
        }

        /**
         * NOT_ALLOWED matches a vendor that declares the purpose under consent or legitimate
         * interest, and never matches for special features. REQUIRE_CONSENT matches only if the
         * purpose is declared under legitimate interest and marked flexible.
         * REQUIRE_LEGITIMATE_INTEREST matches only if it is declared under consent and marked
         * flexible.
         */
        fun matchesRestriction(vendor: InternalVendor, restriction: DataDeclaration): Boolean {
            val id = restriction.purposeId
            return when (restriction.restrictionType) {
                RestrictionType.NOT_ALLOWED ->
                    !restriction.specialFeature && (vendor.purposeIds.contains(id) || vendor.legIntPurposeIds.contains(id))
                RestrictionType.REQUIRE_CONSENT ->
                    vendor.legIntPurposeIds.contains(id) && vendor.flexiblePurposeIds.contains(id)
                RestrictionType.REQUIRE_LEGITIMATE_INTEREST ->
                    vendor.purposeIds.contains(id) && vendor.flexiblePurposeIds.contains(id)
                else -> false
            }
        }

        /**
         * Each list is replaced by a new filtered list rather than edited, and only when it
         * contains the id. All copies of the id are removed.
         */
        private fun removePurposeId(vendor: InternalVendor, restrictedPurposeId: String) {
            if (vendor.purposeIds.contains(restrictedPurposeId)) {
                vendor.purposeIds = vendor.purposeIds.filterNot { it == restrictedPurposeId }.toMutableList()
            }
            if (vendor.legIntPurposeIds.contains(restrictedPurposeId)) {
                vendor.legIntPurposeIds = vendor.legIntPurposeIds.filterNot { it == restrictedPurposeId }.toMutableList()
            }
        }

        private fun removeSpecialFeatureId(
            vendor: InternalVendor,
            restrictedSpecialFeatureIabId: String
        ) {
            // Special feature ids are compared as strings, so the IAB id passed in must match the
            // stored text form exactly.
            vendor.specialFeatureIds =
                vendor.specialFeatureIds.filterNot { it == restrictedSpecialFeatureIabId }
        }

        /**
         * The purpose leaves the legitimate-interest list. If it is flexible and not yet a consent
         * purpose, it is moved to the front of purposeIds. For example, legInt [2,7], purposeIds
         * [1], flexible [7] and restricted 7 give legInt [2] and purposeIds [7,1].
         */
        private fun removeLegIntPurposeId(vendor: InternalVendor, restrictedPurposeId: String) {
            if (vendor.legIntPurposeIds.contains(restrictedPurposeId)) {
                vendor.legIntPurposeIds = vendor.legIntPurposeIds.filterNot { it == restrictedPurposeId }.toMutableList()
                if (vendor.flexiblePurposeIds.contains(restrictedPurposeId) && !vendor.purposeIds.contains(restrictedPurposeId)) {
                    vendor.purposeIds = mutableListOf(restrictedPurposeId).apply { addAll(vendor.purposeIds) }
                }
            }
        }

        /**
         * This mirrors removeLegIntPurposeId. A flexible consent purpose is moved to the front of
         * legIntPurposeIds; a purpose that is not flexible is simply removed from consent.
         */
        private fun removeConsentPurposeId(vendor: InternalVendor, restrictedPurposeId: String) {
            if (vendor.purposeIds.contains(restrictedPurposeId)) {
                vendor.purposeIds = vendor.purposeIds.filterNot { it == restrictedPurposeId }.toMutableList()
                if (vendor.flexiblePurposeIds.contains(restrictedPurposeId) && !vendor.legIntPurposeIds.contains(restrictedPurposeId)) {
                    vendor.legIntPurposeIds = mutableListOf(restrictedPurposeId).apply { addAll(vendor.legIntPurposeIds) }
                }
            }
        }
    }

    /**
     * vendorCount from the stored IAB configuration bounds the numeric vendor ids. A null config
     * list gives an empty list. Restrictions with equal content are merged through DataDeclaration
     * equality.
     */
    val restrictions: List<DataDeclaration> = configRestrictions
        ?.mapNotNull { restriction ->
            buildRestriction(
                iabConfiguration.vendorCount, availablePurposes, requiredVendors, restriction
            )
        }
        ?.distinct()
        .orEmpty()

    /**
     * Uses the string vendorIds, not numericVendorIds. Ids that no longer resolve among
     * requiredVendors are skipped. A second call makes no further change, because each removal
     * only acts when the purpose is still present.
     */
    fun applyToVendors() {
        restrictions.forEach { restriction ->
            restriction.vendorIds?.forEach { vendorId ->
                val vendor = requiredVendors.findById(vendorId)
                if (vendor != null) {
                    applyRestriction(vendor, restriction)
                }
            }
        }
    }
}
