/*
 * Converts a special feature into an InternalPurpose flagged as special, trimming its texts; a
 * null legal description stays null.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.SpecialFeature

internal fun SpecialFeature.toInternalPurpose(): InternalPurpose {
    return InternalPurpose(
        id = id,
        iabId = iabId,
        name = name.trim(),
        description = description.trim(),
        descriptionLegal = descriptionLegal?.trim(),
        isSpecialFeature = true
    )
}
