package io.didomi.sdk

import com.iabtcf.v2.RestrictionType

// A publisher restriction from the TC string
internal data class PublisherRestriction(
    val purposeId: String,
    val purposeIabId: Int,
    val specialFeature: Boolean,
    val restrictionType: RestrictionType,

    // Will be calculated later
    var vendorIds: Set<String>? = null,

    var tcStringVendorIds: Set<Int>? = null
)
