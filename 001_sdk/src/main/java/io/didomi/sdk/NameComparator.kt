/*
 * Orders AdditionalDataProcessing entries by their name using compareValues, for sorted display.
 */
package io.didomi.sdk

class NameComparator : Comparator<AdditionalDataProcessing> {
    override fun compare(
        item1: AdditionalDataProcessing,
        item2: AdditionalDataProcessing
    ): Int = compareValues(item1.name, item2.name)
}
