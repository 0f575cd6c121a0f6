/*
 * Adapts a Kotlin Set<Int> to the IntIterable type from the IAB TCF library. The set given to
 * fromSet is wrapped in a SetIntIterable, which keeps its own copy. Each intIterator call walks a
 * fresh list copy of that set, so remove on an iterator leaves the iterable unchanged. Equality
 * compares contents with any IntIterable.
 */
package io.didomi.sdk

import com.iabtcf.utils.IntIterable
import com.iabtcf.utils.IntIterator

internal object IntIterableFactory {

    fun fromSet(intSet: Set<Int>): IntIterable {
        return SetIntIterable(intSet)
    }

    class SetIntIterable(intSet: Set<Int>) : IntIterable() {
        // Own copy of the given set
        private val set: Set<Int> = intSet.toMutableSet()

        override fun intIterator(): SetIntIterator {
            return SetIntIterator(set)
        }

        override fun contains(element: Int): Boolean {
            return set.contains(element)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true
            // Any IntIterable holding the same ints is equal, whatever its class.
            return other is IntIterable
                    && set == other.toSet()
        }

        override fun hashCode(): Int {
            return set.hashCode()
        }
    }

    class SetIntIterator(intSet: Set<Int>) : IntIterator {
        private val iterator = intSet.toMutableList().iterator()

        override fun next(): Int {
            return iterator.next()
        }

        override fun nextInt(): Int {
            return iterator.next()
        }

        /**
         * This removes only from the iterator's private list copy.
         */
        override fun remove() {
            iterator.remove()
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }
}
