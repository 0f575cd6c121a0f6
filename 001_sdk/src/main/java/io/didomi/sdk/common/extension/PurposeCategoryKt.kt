package io.didomi.sdk.common.extension

import io.didomi.sdk.purpose.common.model.PurposeCategory

/**
 * Sanitizes the local list of Categories
 */
internal fun MutableList<PurposeCategory>.sanitize(): List<PurposeCategory> {
    // Tracking purpose ids and category ids already in use
    val iabPurposeIds = mutableSetOf<String>()
    val iabCategoryIds = mutableSetOf<String>()
    // Top-level removals are deferred until after the loop because this list is iterated below.
    val removalList = mutableListOf<PurposeCategory>()

    for (category in this) {
        val type = category.type()

        // Check for any removal first
        if (isRemovable(category, iabCategoryIds, iabPurposeIds)) {
            // Removable from the list
            removalList.add(category)
            // A removed item never registers its ids, so a later valid item with the same id is
            // still kept.
            continue
        }

        // Tracking purpose and category ids
        if (type == PurposeCategory.Type.Purpose) {
            // Add the top level purpose into the tracking list for reference
            iabPurposeIds.add(category.purposeId)
        } else if (type == PurposeCategory.Type.Category) {
            // The id stays tracked even if this category is dropped later for having no children,
            // so later categories with this id are removed.
            iabCategoryIds.add(category.id)
        }

        val childrenRemovalList = mutableListOf<PurposeCategory>()

        // Checking children
        for (child in category.children) {
            // Checked against purpose ids from every earlier top-level item and child, so only the
            // first occurrence of a purpose id survives.
            if (isRemovableChild(child, iabPurposeIds)) {
                // Child is invalid or its purpose ID is already used, we should remove it from here
                childrenRemovalList.add(child)
                continue
            }

            // Child is OK, purpose ID not found in tracking list - let's add it
            iabPurposeIds.add(child.purposeId)
        }

        // Remove any invalid children
        (category.children as MutableList<PurposeCategory>).removeAll(childrenRemovalList)

        // At any time - if there are no children in the list, remove any categories
        if (category.children.isEmpty()) {
            // Adding the empty parent to the removal list if it's not a Purpose
            if (type != PurposeCategory.Type.Purpose) {
                // A category left without children is dropped, but a purpose is kept with or
                // without children.
                removalList.add(category)
            }
        }
    }

    // Removing and returning all categories
    this.removeAll(removalList)
    // The receiver is also changed in place; the returned list is a separate copy.
    return toList()
}

internal fun PurposeCategory.type(): PurposeCategory.Type {
    return PurposeCategory.Type.fromValue(typeAsString)
}

/**
 * Determines whether or not an item is removable
 */
private fun isRemovable(itemToCheck: PurposeCategory, iabCategoryIds: Set<String>, iabPurposeIds: Set<String>): Boolean {
    val type = itemToCheck.type()

    return when (type) {
        PurposeCategory.Type.Purpose -> {
            // Remove if there is an id, if the purposeId is NOT set, or if the purposeId is already used
            itemToCheck.id.isNotEmpty() || itemToCheck.purposeId.isEmpty() || iabPurposeIds.contains(itemToCheck.purposeId)
        }
        PurposeCategory.Type.Category -> {
            // Remove if the id is NOT set, if there is a purposeId, or if the id is already used
            itemToCheck.id.isEmpty() || itemToCheck.purposeId.isNotEmpty() || iabCategoryIds.contains(itemToCheck.id)
        }
        // Unknown types are always dropped.
        PurposeCategory.Type.Unknown -> true
    }
}

/**
 * Checks to see if the child item is a removable category / tier / leaf
 */
private fun isRemovableChild(itemToCheck: PurposeCategory, usedIABPurposeIds: Set<String>): Boolean {
    val type = itemToCheck.type()

    return when (type) {
        PurposeCategory.Type.Purpose -> {
            // A child purpose is only kept if it has no id, has a purpose id, and the purpose id is NOT already used
            itemToCheck.id.isNotEmpty() || itemToCheck.purposeId.isEmpty() || usedIABPurposeIds.contains(itemToCheck.purposeId)
        }
        // A child category is always dropped, so only one level of nesting remains.
        PurposeCategory.Type.Category -> {
            // Nested categories are not supported
            true
        }
        // This category is unknown
        PurposeCategory.Type.Unknown -> true
    }
}
