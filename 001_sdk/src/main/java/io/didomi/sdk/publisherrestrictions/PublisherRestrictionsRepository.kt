/*
 * Turns the publisher restriction entries of the app configuration into PublisherRestriction
 * objects and then edits the purpose lists of the required vendors to match them. Building happens
 * eagerly at construction: each entry passes through a chain of checks on its purpose, restriction
 * type and vendor block, and any entry that fails is logged and dropped. Each restriction keeps
 * two id sets: vendorIds, the string ids of required vendors it acts on, and tcStringVendorIds,
 * numeric ids in 1..maxVendorId. applyRestrictions later mutates the shared Vendor objects from
 * requiredVendors, so the TC string ids, worked out from the vendors' lists at construction,
 * reflect the lists before any restriction was applied.
 */
package io.didomi.sdk.publisherrestrictions

import androidx.annotation.VisibleForTesting
import com.iabtcf.v2.RestrictionType
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.config.AppConfiguration
import io.didomi.sdk.config.IABConfiguration
import io.didomi.sdk.config.extension.type
import io.didomi.sdk.utils.VendorHelper

/**
 * Builds publisher restrictions from the configuration and applies them to the required vendors
 */
internal class PublisherRestrictionsRepository(
    configRestrictions: List<AppConfiguration.App.Vendors.IABVendors.PublisherRestriction>?,
    private val iabConfiguration: IABConfiguration,
    private val availablePurposes: Map<String, Purpose>,
    private val requiredVendors: Set<Vendor>
) {

    /**
     * A null configuration list gives an empty list, and mapNotNull drops every entry for which
     * buildRestriction returns null.
     */
    val publisherRestrictions: List<PublisherRestriction> = configRestrictions?.mapNotNull {
        buildRestriction(iabConfiguration.maxVendorId, availablePurposes, requiredVendors, it)
    } ?: emptyList()

    /**
     * Each restriction id is looked up among requiredVendors by id or IAB id, and ids without a
     * match are skipped. Restrictions run in list order, so two restrictions on one purpose for
     * one vendor act one after the other on the already edited lists.
     */
    fun applyRestrictions() {
        publisherRestrictions.forEach { restriction ->
            restriction.vendorIds?.forEach { vendorId ->
                VendorHelper.getVendorByIdOrIabId(requiredVendors, vendorId)?.let { vendor ->
                    applyRestrictionToVendor(vendor, restriction)
                }
            }
        }
    }

    companion object {

        /**
         * Checks run in a fixed order: the purpose exists, has an integer IAB id, allows the type,
         * has a vendors block, the type maps, and at least one required vendor resolves. The first
         * failing step returns null.
         */
        private fun buildRestriction(
            maxVendorId: Int,
            availablePurposes: Map<String, Purpose>,
            requiredVendors: Set<Vendor>,
            restriction: AppConfiguration.App.Vendors.IABVendors.PublisherRestriction
        ): PublisherRestriction? {
            val purposeId = restriction.purposeId
            val purpose = availablePurposes[purposeId] ?: run {
                Log.e("Purpose id $purposeId specified in publisher restrictions is not an existing purpose")
                return null
            }
            // parsePurposeIabId logs its own error, so no message is added here.
            val purposeIabId = parsePurposeIabId(purpose) ?: return null
            if (!isTypeValidForPurpose(purpose, restriction.type())) return null

            val vendors = restriction.vendors ?: run {
                Log.e("No Vendor information for publisher restriction ${restriction.id}")
                return null
            }

            val publisherRestriction = mapRestrictionType(
                purposeId,
                purposeIabId,
                purpose.isSpecialFeature,
                restriction.type()
            ) ?: return null
            // The allow flag is passed separately because mapRestrictionType stores ALLOW as
            // NOT_ALLOWED, and only this flag tells configureVendors to invert the vendor list.
            return configureVendors(
                publisherRestriction,
                requiredVendors,
                maxVendorId,
                restriction.id,
                restriction.type() == AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.Type.ALLOW,
                purpose,
                vendors
            )
        }

        private fun mapRestrictionType(
            purposeId: String,
            purposeIabId: Int,
            specialFeature: Boolean,
            type: AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.Type
        ): PublisherRestriction? {
            // ALLOW and DISALLOW both become NOT_ALLOWED: a disallow restricts the listed vendors,
            // while an allow is turned into a NOT_ALLOWED on every vendor not listed. Any other
            // type gives null, and the elvis then returns null from the whole function.
            return PublisherRestriction(
            purposeId, purposeIabId, specialFeature,
            when (type) {
                AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.Type.ALLOW,
                AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.Type.DISALLOW -> RestrictionType.NOT_ALLOWED

                AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.Type.REQUIRE_CONSENT -> RestrictionType.REQUIRE_CONSENT

                AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.Type.REQUIRE_LI -> RestrictionType.REQUIRE_LEGITIMATE_INTEREST

                else -> null
            } ?: return null)
        }

        /**
         * Example: an iabId of "3" gives 3; a missing iabId (a non-TCF purpose) or one such as
         * "x1" gives null after logging.
         */
        private fun parsePurposeIabId(purpose: Purpose): Int? {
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
         * Special features accept only DISALLOW, and the cookies purpose only ALLOW or DISALLOW,
         * both with a logged error. UNKNOWN is refused for any purpose without a log.
         */
        private fun isTypeValidForPurpose(
            purpose: Purpose,
            type: AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.Type
        ): Boolean {
            if (purpose.isSpecialFeature &&
                type != AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.Type.DISALLOW
            ) {
                Log.e("Invalid restriction type $type for purpose ${purpose.id}: Only 'disallow' type is valid for special features")
                return false
            }
            if (purpose.id == "cookies" &&
                type != AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.Type.ALLOW &&
                type != AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.Type.DISALLOW
            ) {
                Log.e("Invalid restriction type $type for purpose cookies: Only 'allow' and 'disallow' type are valid for Cookies purpose")
                return false
            }
            if (type == AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.Type.UNKNOWN) return false
            return true
        }

        /**
         * Fills both id sets by vendors type. Example: maxVendorId 5 and an allow list ["2","4"]
         * give tcStringVendorIds {1, 3, 5} and vendorIds holding every required vendor id other
         * than "2" and "4".
         */
        private fun configureVendors(
            publisherRestriction: PublisherRestriction,
            requiredVendors: Set<Vendor>,
            maxVendorId: Int,
            restrictionId: String?,
            allowRestriction: Boolean,
            purpose: Purpose,
            vendors: AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionVendors?
        ): PublisherRestriction? {
            if (vendors == null) {
                Log.e("No Vendor information for publisher restriction $restrictionId")
                return null
            }

            val vendorsType = vendors.restrictionVendorsType

            // An allow for all vendors would leave no vendor restricted, so the entry is dropped
            // and logged only at debug level.
            if (allowRestriction &&
                vendorsType == AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionVendors.Type.ALL
            ) {
                Log.d("Ignored restriction of type 'allow' with vendors type 'all' for purpose ${purpose.id}")
                return null
            }

            // Special features accept only the ALL vendors type, matching the DISALLOW-only check
            // on their restriction type.
            if (purpose.isSpecialFeature && vendorsType != AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionVendors.Type.ALL
            ) {
                Log.e("Invalid restriction vendors type $vendorsType for purpose ${purpose.id}: Only vendor restriction 'all' is valid for special features")
                return null
            }

            when (vendorsType) {
                AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionVendors.Type.ALL -> {
                    // vendorIds takes each required vendor's iabId, or its id when iabId is null;
                    // the TC string covers every id from 1 to maxVendorId.
                    publisherRestriction.vendorIds = resolveVendorIds(requiredVendors)
                    publisherRestriction.tcStringVendorIds = allVendorIds(maxVendorId)
                }

                AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionVendors.Type.LIST -> {
                    if (allowRestriction) {
                        // an 'allow' list restricts every vendor that is not listed
                        publisherRestriction.vendorIds = resolveVendorIds(requiredVendors, vendors.ids)
                        // Listed ids that are not numeric are logged and skipped, so they are not
                        // left out of the TC string range below.
                        val tcStringVendorIds = vendors.ids.mapNotNull { id ->
                            try {
                                id.toInt()
                            } catch (e: NumberFormatException) {
                                Log.e("Invalid vendor id $id in publisher restriction for purpose ${purpose.id}")
                                null
                            }
                        }
                        publisherRestriction.tcStringVendorIds = rangeExcluding(maxVendorId, tcStringVendorIds)
                    } else {
                        // Used for disallow, require-consent and require-LI lists, where only the
                        // listed vendors are restricted.
                        applyVendorIds(publisherRestriction, requiredVendors, vendors.ids)
                    }
                }

                else -> {
                    Log.e("Invalid restriction vendors type: ${vendors.restrictionVendorsType}")
                    return null
                }
            }

            // A restriction that reaches no required vendor is dropped even when tcStringVendorIds
            // is filled, for example an ALL restriction with an empty requiredVendors or a list
            // naming only unknown vendors.
            if (publisherRestriction.vendorIds.isNullOrEmpty()) {
                Log.e("No valid vendor information for publisher restriction $restrictionId")
                return null
            }
            return publisherRestriction
        }

        /**
         * With a null filter, "null != true" keeps every id; with a filter, listed ids are the
         * ones removed.
         */
        private fun resolveVendorIds(requiredVendors: Set<Vendor>, vendorFilter: Set<String>? = null): Set<String> {
            // if a vendor filter is present, exclude its ids, if not, return all vendors
            return requiredVendors.mapNotNull {
                it.iabId ?: it.id
            }.filterNotNull().filter { vendorId ->
                vendorFilter?.contains(vendorId) != true
            }.toSet()
        }

        /**
         * A listed id is kept only when it matches a required vendor that is an IAB vendor; it is
         * stored as written in the configuration. Its numeric form goes into the TC string set
         * only when isVendorMandatoryInTCString agrees and the id parses as an Int.
         */
        private fun applyVendorIds(
            publisherRestriction: PublisherRestriction, requiredVendors: Set<Vendor>, vendorIds: Set<String>
        ) {
            val resolvedVendorIds = mutableSetOf<String>()
            val resolvedVendorIABIds = mutableSetOf<Int>()
            vendorIds.forEach { vendorId ->
                // vendor PublisherRestrictions can either be an id (regular vendor) or an iabId (iab vendor)
                VendorHelper.getVendorByIdOrIabId(requiredVendors, vendorId)?.let { iabVendor ->
                    // vendor PublisherRestrictions should match IAB vendors
                    if (!iabVendor.isIABVendor) {
                        Log.e("Vendor $vendorId specified in publisher restrictions is not a valid IAB vendor.")
                        return@let
                    }
                    resolvedVendorIds.add(vendorId)
                    if (isVendorMandatoryInTCString(iabVendor, publisherRestriction)) {
                        try {
                            resolvedVendorIABIds.add(vendorId.toInt())
                        } catch (e: NumberFormatException) {
                            Log.e("Vendor ids for publisher restrictions should be numerical values. Invalid value: $vendorId")
                        }
                    }
                }
            }
            publisherRestriction.vendorIds = resolvedVendorIds.toSet()
            publisherRestriction.tcStringVendorIds = resolvedVendorIABIds
        }

        /**
         * Example: maxVendorId 4 and exclusions [2] give {1, 3, 4}; a maxVendorId of 0 or less
         * gives an empty set.
         */
        private fun rangeExcluding(maxVendorId: Int, exclusions: List<Int>) =
            (1..maxVendorId).filter { exclusions.contains(it).not() }.toSet()

        private fun allVendorIds(maxVendorId: Int) = (1..maxVendorId).toSet()

        /**
         * Removes the purpose from both the consent and the legitimate interest lists; the lists
         * are replaced with filtered copies.
         */
        private fun removePurposeFromVendor(vendor: Vendor, purposeId: String) {
            if (vendor.purposeIds.contains(purposeId)) {
                vendor.purposeIds = vendor.purposeIds.filter { purposeId != it }
            }
            if (vendor.legIntPurposeIds.contains(purposeId)) {
                vendor.legIntPurposeIds = vendor.legIntPurposeIds.filter { purposeId != it }
            }
        }

        /**
         * Special feature ids are matched against the purpose's IAB id as a string, which
         * applyRestrictionToVendor passes in.
         */
        private fun removeSpecialFeatureFromVendor(vendor: Vendor, featureIabId: String) {
            vendor.specialFeatureIds = vendor.specialFeatureIds.filter { featureIabId != it }
        }

        /**
         * The purpose leaves the legitimate interest list and is added at the front of the consent
         * list only when it is flexible for this vendor and not already there; a non-flexible
         * purpose is simply dropped.
         */
        private fun switchLegIntToPurpose(vendor: Vendor, purposeId: String) {
            if (vendor.legIntPurposeIds.contains(purposeId)) {
                vendor.legIntPurposeIds = vendor.legIntPurposeIds.filter { purposeId != it }
                if (vendor.flexiblePurposeIds.contains(purposeId) && !vendor.purposeIds.contains(purposeId)) {
                    vendor.purposeIds = mutableListOf(purposeId).also { it.addAll(vendor.purposeIds) }
                }
            }
        }

        /**
         * Mirror of switchLegIntToPurpose: the purpose leaves the consent list and moves to the
         * legitimate interest list only if flexible for this vendor.
         */
        private fun switchPurposeToLegInt(vendor: Vendor, purposeId: String) {
            if (vendor.purposeIds.contains(purposeId)) {
                vendor.purposeIds = vendor.purposeIds.filter { purposeId != it }
                if (vendor.flexiblePurposeIds.contains(purposeId) && !vendor.legIntPurposeIds.contains(purposeId)) {
                    vendor.legIntPurposeIds = mutableListOf(purposeId).also { it.addAll(vendor.legIntPurposeIds) }
                }
            }
        }

        /**
         * Decides whether a listed vendor's numeric id goes into tcStringVendorIds. NOT_ALLOWED
         * counts when the vendor declares the purpose under consent or legitimate interest, and
         * never for special features. REQUIRE_CONSENT counts only for a flexible purpose held
         * under legitimate interest, REQUIRE_LEGITIMATE_INTEREST only for a flexible purpose held
         * under consent.
         */
        @VisibleForTesting
        fun isVendorMandatoryInTCString(vendor: Vendor, restriction: PublisherRestriction): Boolean {
            val purposeId = restriction.purposeId
            return when (restriction.restrictionType) {
                RestrictionType.NOT_ALLOWED -> {
                    if (restriction.specialFeature) {
                        return false
                    } else {
                        return (vendor.purposeIds.contains(purposeId) || vendor.legIntPurposeIds.contains(purposeId))
                    }
                }

                RestrictionType.REQUIRE_CONSENT -> {
                    // mandatory if flexible: either a LI or a consent vendor
                    return (vendor.legIntPurposeIds.contains(purposeId) && vendor.flexiblePurposeIds.contains(purposeId))
                }

                RestrictionType.REQUIRE_LEGITIMATE_INTEREST -> {
                    // mandatory if flexible: either a LI or a consent vendor
                    return (vendor.purposeIds.contains(purposeId) && vendor.flexiblePurposeIds.contains(purposeId))
                }

                else -> {
                    return false
                }
            }
        }

        /**
         * Dispatches on the restriction type: special features are removed by IAB id, other
         * purposes by purpose id, and the two require types switch the legal basis. Any other
         * restriction type leaves the vendor unchanged.
         */
        @VisibleForTesting
        fun applyRestrictionToVendor(vendor: Vendor, restriction: PublisherRestriction) {
            when (restriction.restrictionType) {
                RestrictionType.NOT_ALLOWED -> {
                    if (restriction.specialFeature) {
                        removeSpecialFeatureFromVendor(vendor, restriction.purposeIabId.toString())
                    } else {
                        removePurposeFromVendor(vendor, restriction.purposeId)
                    }
                }

                RestrictionType.REQUIRE_CONSENT -> {
                    switchLegIntToPurpose(vendor, restriction.purposeId)
                }

                RestrictionType.REQUIRE_LEGITIMATE_INTEREST -> {
                    switchPurposeToLegInt(vendor, restriction.purposeId)
                }

                else -> {}
            }
        }
    }

}
