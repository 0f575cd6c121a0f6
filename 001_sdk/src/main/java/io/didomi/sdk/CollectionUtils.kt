package io.didomi.sdk

/**
 * Matching uses Class.isInstance, so subclasses count and nulls never do.
 */
internal object CollectionUtils {
    /**
     * Return count of instances of the passed [clazz] inside the hosting list
     *
     * @param clazz class to search instances of inside list
     *
     * @return Number of instances in case they present, 0 if not present
     */
    internal fun List<*>.countInstances(clazz: Class<*>): Int = this.filterIsInstance(clazz).size
}
