/*
 * Orders purposes by the position of their id in the category list, and puts purposes not found in
 * it last.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory

/**
 * Compares two purposes based on its preference in the Purpose categories list
 */
internal class PurposeCategoryComparator(
    private val categories: List<PurposeCategory>
) : Comparator<InternalPurpose> {
    override fun compare(purpose1: InternalPurpose, purpose2: InternalPurpose): Int {
        var p1 = Int.MAX_VALUE
        var p2 = Int.MAX_VALUE
        // Later matches overwrite earlier ones, and because of the else-if a category whose id
        // matches purpose1 is never tested against purpose2. Example: categories [A, B] with
        // purpose1 = B and purpose2 = X gives p1 = 1 and p2 = MAX_VALUE, so the result is
        // negative.
        for ((index, purposeCategory) in categories.withIndex()) {
            if (purpose1.id == purposeCategory.purposeId) {
                p1 = index
            } else if (purpose2.id == purposeCategory.purposeId) {
                p2 = index
            }
        }
        return p1.compareTo(p2)
    }
}
