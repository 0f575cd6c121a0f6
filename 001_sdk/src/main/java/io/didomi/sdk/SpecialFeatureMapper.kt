package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.SpecialFeature

/**
 * Maps a SpecialFeature to an internal purpose presentation
 */
internal fun SpecialFeature.toInternalPurpose(): InternalPurpose {
    // Text fields are trimmed, and partner count is always used for special features.
    return InternalPurpose(
        id,
        iabId,
        name.trim(),
        description.trim(),
        descriptionLegal?.trim(),
        isPartnerCountUsed = true
    )
}
