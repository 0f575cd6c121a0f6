/*
 * Orders purposes by where their ids appear as purposeId in the given category list.
 */
package io.didomi.sdk.purpose

import io.didomi.sdk.Purpose

/**
 * Sort purposes based on the order of the categories matching each purpose
 */
class PurposeCategoryComparator(private val categories: List<PurposeCategory>) : Comparator<Purpose> {

    override fun compare(purpose1: Purpose, purpose2: Purpose): Int {
        var purpose1Index = Int.MAX_VALUE
        var purpose2Index = Int.MAX_VALUE
        // Later matches overwrite earlier ones. Purposes with no match keep Int.MAX_VALUE and sort
        // after all matched ones, so categories with purposeIds [a, b] give b index 1, placed
        // after a at 0.
        categories.forEachIndexed { idx, category ->
            if (purpose1.id == category.purposeId)
                purpose1Index = idx
            else if (purpose2.id == category.purposeId)
                purpose2Index = idx
        }
        return purpose1Index.compareTo(purpose2Index)
    }
}
