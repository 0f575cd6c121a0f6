/*
 * Holds one publisher restriction: a purpose's string ID and IAB integer ID, a special-feature
 * flag, the restriction type, and two optional mutable sets of vendor IDs.
 */
package io.didomi.sdk

import com.iabtcf.v2.RestrictionType

data class PublisherRestriction(
    val purposeId: String,
    val purposeIabId: Int,
    val specialFeature: Boolean,
    val restrictionType: RestrictionType,
    var vendorIds: Set<String>? = null,
    var tcStringVendorIds: Set<Int>? = null
)
