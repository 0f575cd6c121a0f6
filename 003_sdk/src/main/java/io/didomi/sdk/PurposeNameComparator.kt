package io.didomi.sdk

/**
 * A comparator for [ConsentItem]s that orders the list by name.
 */
class PurposeNameComparator : Comparator<ConsentItem> {
    /**
     * Natural String order, which is case-sensitive: "Zeta" sorts before "alpha".
     */
    override fun compare(o1: ConsentItem, o2: ConsentItem): Int {
        return compareValues(o1.name, o2.name)
    }
}
