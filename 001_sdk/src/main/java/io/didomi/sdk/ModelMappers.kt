/*
 * Converts ConfigPurpose entries from the configuration into the SDK's internal purpose, feature,
 * special feature, special purpose and data category models. Each mapper turns a null purposeId,
 * name or description into an empty string. Only the internal purpose and special purpose mappers
 * also trim name and description.
 */
package io.didomi.sdk

import io.didomi.sdk.models.DataCategory
import io.didomi.sdk.models.Feature
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.SpecialFeature
import io.didomi.sdk.models.SpecialPurpose

/**
 * Mappers to convert the configuration purposes into models
 */

fun Collection<ConfigPurpose>.toInternalPurposes() =
    map { it.toInternalPurpose() }

fun Collection<ConfigPurpose>.toSpecialFeatures() =
    map { it.toSpecialFeature() }

/**
 * isConsent is true only when specialFeature is exactly true; null or false give false. Unlike the
 * other mappers, this one trims descriptionLegal and each illustration URL, and turns a null
 * descriptionLegal into an empty string.
 */
fun ConfigPurpose.toInternalPurpose(): InternalPurpose {
    return InternalPurpose(
        id = purposeId.orEmpty(),
        iabId = iabId,
        name = name?.trim().orEmpty(),
        description = description?.trim().orEmpty(),
        descriptionLegal = descriptionLegal?.trim().orEmpty(),
        illustrationUrls = illustrations?.map { it.trim() },
        isConsent = specialFeature == true
    )
}

fun ConfigPurpose.toSpecialFeature() = SpecialFeature(
    id = purposeId.orEmpty(),
    iabId = iabId,
    name = name.orEmpty(),
    description = description.orEmpty(),
    descriptionLegal = descriptionLegal,
    illustrations = illustrations
)

fun ConfigPurpose.toSpecialPurpose() = SpecialPurpose(
    id = purposeId.orEmpty(),
    iabId = iabId,
    name = name?.trim().orEmpty(),
    description = description?.trim().orEmpty(),
    descriptionLegal = descriptionLegal,
    illustrations = illustrations
)

fun ConfigPurpose.toFeature() = Feature(
    id = purposeId.orEmpty(),
    iabId = iabId,
    name = name.orEmpty(),
    description = description.orEmpty(),
    descriptionLegal = descriptionLegal,
    illustrations = illustrations
)

/**
 * Only id, name and description are carried over; iabId, descriptionLegal and illustrations are
 * dropped.
 */
fun ConfigPurpose.toDataCategory() = DataCategory(
    id = purposeId.orEmpty(),
    name = name.orEmpty(),
    description = description.orEmpty()
)
