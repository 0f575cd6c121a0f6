/*
 * Converts raw ConfigItem entries into typed models: data categories, purposes, special features,
 * special purposes and features. Each mapper turns a null id, label or description into an empty
 * string, so these models never receive null there. Illustration is passed on unchanged
 * everywhere, and so are legal text and navigation items outside the purpose mapper. The
 * collection helpers apply a single-item mapper to each entry.
 */
package io.didomi.sdk

import io.didomi.sdk.models.DataCategory
import io.didomi.sdk.models.Feature
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.SpecialFeature
import io.didomi.sdk.models.SpecialPurpose

fun ConfigItem.toDataCategory(): DataCategory {
    // The arguments are passed by position as id, labels and description. A missing id gives an
    // empty id rather than an error.
    return DataCategory(
        this.getId().orEmpty(),
        this.getLabels().orEmpty(),
        this.getDescription().orEmpty()
    )
}

/**
 * Unlike the other mappers, text is trimmed and a null descriptionLegal becomes empty.
 * isConsentPurpose is false only when getEssential() is exactly true, so null maps to true.
 */
fun ConfigItem.toInternalPurpose(): InternalPurpose {
    return InternalPurpose(
        id = this.getId().orEmpty(),
        illustration = this.getIllustration(),
        name = this.getLabels()?.trim().orEmpty(),
        description = this.getDescription()?.trim().orEmpty(),
        descriptionLegal = this.getDescriptionLegal()?.trim().orEmpty(),
        navigationItems = this.getNavigationItems()?.map { it.trim() },
        isConsentPurpose = this.getEssential() != true
    )
}

fun ConfigItem.toSpecialFeature(): SpecialFeature {
    return SpecialFeature(
        id = this.getId().orEmpty(),
        illustration = this.getIllustration(),
        name = this.getLabels().orEmpty(),
        description = this.getDescription().orEmpty(),
        descriptionLegal = this.getDescriptionLegal(),
        navigationItems = this.getNavigationItems()
    )
}

fun ConfigItem.toSpecialPurpose(): SpecialPurpose {
    return SpecialPurpose(
        id = this.getId().orEmpty(),
        illustration = this.getIllustration(),
        name = this.getLabels().orEmpty(),
        description = this.getDescription().orEmpty(),
        descriptionLegal = this.getDescriptionLegal(),
        navigationItems = this.getNavigationItems()
    )
}

fun ConfigItem.toFeature(): Feature {
    return Feature(
        id = this.getId().orEmpty(),
        illustration = this.getIllustration(),
        name = this.getLabels().orEmpty(),
        description = this.getDescription().orEmpty(),
        descriptionLegal = this.getDescriptionLegal(),
        navigationItems = this.getNavigationItems(),
    )
}

/**
 * An empty collection gives an empty list. The output follows the collection's iteration order.
 */
fun Collection<ConfigItem>.toInternalPurposes(): List<InternalPurpose> {
    return map { it.toInternalPurpose() }
}

fun Collection<ConfigItem>.toSpecialFeatures(): List<SpecialFeature> {
    return map { it.toSpecialFeature() }
}
