/*
 * Filters a mutable list of purpose categories in place, in list order, and returns a copy of what
 * remains. Seen purpose ids and category ids are tracked so that later duplicates drop out.
 * Top-level purposes lose any children, categories keep only children that are valid purposes, and
 * categories left with no children are removed. For example, with available ids {p1, p2}, the list
 * [purpose p1, category c{p1, p2}] keeps p1 and keeps c with only p2, since p1 is already known.
 */
package io.didomi.sdk

import io.didomi.sdk.purpose.common.model.PurposeCategory

@JvmSynthetic
internal fun MutableList<PurposeCategory>.filterPurposeCategories(availablePurposeIds: Set<String>): List<PurposeCategory> {
    val knownPurposes = mutableSetOf<String>()
    val knownCategories = mutableSetOf<String>()
    // Removals are collected and applied after the loop, because removing from the list while
    // forEach iterates over it would disturb the iteration.
    val categoriesToRemove = mutableSetOf<PurposeCategory>()
    this.forEach {
        val categoryType = it.getPurposeCategoryType()
        // Remove disabled categories, purposes or features
        if (
            isCategoryUnavailable(it, knownCategories, knownPurposes, availablePurposeIds)
        ) {
            categoriesToRemove.add(it)
            return@forEach
        }

        when (categoryType) {
            PurposeCategory.Type.Purpose -> {
                knownPurposes.add(it.purposeId)
                if (it.children.isNotEmpty()) {
                    it.children.clear()
                }
            }
            PurposeCategory.Type.Category -> {
                knownCategories.add(it.id)

                val subCategoriesToRemove = mutableSetOf<PurposeCategory>()
                // Children that pass are added to knownPurposes at once, so a later sibling or
                // top-level entry with the same purposeId is dropped.
                it.children.forEach { subCategory ->
                    if (!isChildUnavailable(subCategory, knownPurposes, availablePurposeIds)) {
                        knownPurposes.add(subCategory.purposeId)
                    } else {
                        subCategoriesToRemove.add(subCategory)
                    }
                }
                it.children.removeAll(subCategoriesToRemove)

                if (it.children.isEmpty()) {
                    categoriesToRemove.add(it)
                }
            }

            PurposeCategory.Type.Unknown -> {
                // Do nothing
            }
        }
    }
    removeAll(categoriesToRemove)
    return this.toList()
}

@JvmSynthetic
internal fun PurposeCategory.getPurposeCategoryType(): PurposeCategory.Type {
    return PurposeCategory.Type.fromString(this.typeAsString)
}

/**
 * A category entry is kept only when it has a non-empty id, an empty purposeId and an id not seen
 * before.
 */
private fun isCategoryUnavailable(
    category: PurposeCategory,
    knownCategories: Set<String>,
    knownPurposes: Set<String>,
    availablePurposeIds: Set<String>
): Boolean {
    return when (category.getPurposeCategoryType()) {
        PurposeCategory.Type.Category -> {
            category.id.isEmpty() || category.purposeId.isNotEmpty() || knownCategories.contains(category.id)
        }
        PurposeCategory.Type.Purpose -> {
            isPurposeUnavailable(category, knownPurposes, availablePurposeIds)
        }
        else -> true
    }
}

/**
 * Nested categories are never kept as children; only purposes can be.
 */
private fun isChildUnavailable(
    category: PurposeCategory,
    knownPurposes: Set<String>,
    availablePurposeIds: Set<String>
): Boolean {
    return when (category.getPurposeCategoryType()) {
        PurposeCategory.Type.Category -> true
        PurposeCategory.Type.Purpose -> {
            isPurposeUnavailable(category, knownPurposes, availablePurposeIds)
        }
        else -> true
    }
}

/**
 * A purpose passes only when it has an empty id and a non-empty purposeId that has not been seen
 * yet and is listed in availablePurposeIds.
 */
private fun isPurposeUnavailable(
    category: PurposeCategory,
    knownPurposes: Set<String>,
    availablePurposeIds: Set<String>
): Boolean {
    return category.id.isNotEmpty() ||
            category.purposeId.isEmpty() ||
            knownPurposes.contains(category.purposeId) ||
            !availablePurposeIds.contains(category.purposeId)
}
