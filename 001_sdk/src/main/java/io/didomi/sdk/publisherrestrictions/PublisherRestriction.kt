package io.didomi.sdk.publisherrestrictions

import com.iabtcf.v2.RestrictionType

/**
 * Internal model to memory restrictions of the publisher vendor or purposes
 *
 * @property purposeId original purpose ID
 * @property purposeIabId IAB purpose ID
 * @property specialFeature is special feature
 * @property restrictionType restriction type
 * @property vendorIds set of vendor IDs
 * @property tcStringVendorIds set of vendor IDs, as used for the TCString encoding
 */
data class PublisherRestriction(
    val purposeId: String,
    val purposeIabId: Int,
    val specialFeature: Boolean,
    val restrictionType: RestrictionType,
    var vendorIds: Set<String>? = null,
    var tcStringVendorIds: Set<Int>? = null
)
