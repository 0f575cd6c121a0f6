/*
 * Orders purposes by the index of the category whose purposeId matches their id, with a later
 * match overwriting an earlier one; a purpose with no matching category keeps Int.MAX_VALUE and so
 * sorts after every matched one.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory

internal class PurposeCategoryComparator(private val categories: List<PurposeCategory>) :
  Comparator<InternalPurpose> {

  fun compareByCategoryIndex(purpose1: InternalPurpose, purpose2: InternalPurpose): Int {
    var itemIndex1 = Int.MAX_VALUE
    var itemIndex2 = Int.MAX_VALUE
    for ((index, category) in categories.withIndex()) {
      when (purpose1.id) {
            category.purposeId -> {
          itemIndex1 = index
        }
            else -> {
                when (purpose2.id) {
                  category.purposeId -> {
                  itemIndex2 = index
                }}
            }
      }
    }
    // Example: with categories for ids [a, b], comparing purpose b with purpose a compares 1 to 0,
    // giving a positive result.
    return itemIndex1.compareTo(itemIndex2)
  }

  override fun compare(item1: InternalPurpose, item2: InternalPurpose): Int {
    return compareByCategoryIndex(item1, item2)
  }

}
