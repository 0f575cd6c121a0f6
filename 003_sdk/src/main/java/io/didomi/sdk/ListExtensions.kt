/*
 * Counts the list elements that are instances of the given class; null elements never match.
 */
package io.didomi.sdk

internal fun <T> List<Any?>.countInstancesOf(clazz: Class<T>): Int {
    return filterIsInstance(clazz).size
}
