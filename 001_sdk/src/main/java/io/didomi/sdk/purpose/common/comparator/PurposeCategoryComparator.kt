/*
 * Orders purposes by the position of their id in the category list, and purposes not listed sort
 * after all listed ones.
 */
package io.didomi.sdk.purpose.common.comparator

import io.didomi.sdk.Purpose
import io.didomi.sdk.purpose.common.model.PurposeCategory
import java.util.Comparator

internal class PurposeCategoryComparator(private val categories: List<PurposeCategory>) :
    Comparator<Purpose> {
    override fun compare(purpose1: Purpose, purpose2: Purpose): Int {
        // Int.MAX_VALUE marks an unlisted purpose: with categories [A, B], purpose B gets index 1
        // and purpose X keeps MAX_VALUE, so B comes first.
        var index1 = Int.MAX_VALUE
        var index2 = Int.MAX_VALUE
        categories.forEachIndexed { index, purposeCategory ->
            if (purpose1.id == purposeCategory.purposeId) {
                index1 = index
                return@forEachIndexed
            }
            if (purpose2.id == purposeCategory.purposeId) {
                index2 = index
            }
        }
        return index1.compareTo(index2)
    }
}
