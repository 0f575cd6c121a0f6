/*
 * Adapts a Kotlin set of ints to the IAB TCF IntIterable type, so set data can be passed where
 * that library expects its own iterable. The iterable keeps a private copy of the set and answers
 * membership, iteration, equality and hashing from that copy.
 */
package io.didomi.sdk

import com.iabtcf.utils.IntIterable
import com.iabtcf.utils.IntIterator

internal object IntIterables {
    fun toIntIterable(intSet: Set<Int>): IntIterable = SetIntIterable(intSet)

    internal class SetIntIterable(intSet: Set<Int>) : IntIterable() {
        private val set = intSet.toMutableSet()

        override operator fun contains(value: Int): Boolean {
            return set.contains(value)
        }

        override fun intIterator(): SetIntIterator {
            return SetIntIterator(set)
        }

        override fun equals(other: Any?): Boolean {
            return if (this === other) {
                true
            } else {
                if (other is IntIterable) {
                    // Equality is by element set, so any IntIterable with the same values matches,
                    // whatever its concrete class.
                    set.equals(other.toSet())
                } else {
                    false
                }
            }
        }

        override fun hashCode(): Int {
            return set.hashCode()
        }
    }

    internal class SetIntIterator(intSet: Set<Int>) : IntIterator {
        /**
         * Iterates over a list copy, so remove() only drops from that list and leaves the
         * iterable's set unchanged.
         */
        private val iterator = intSet.toMutableList().iterator()
        override fun next(): Int = iterator.next()
        override fun nextInt(): Int = iterator.next()

        override fun remove() = iterator.remove()

        override fun hasNext(): Boolean = iterator.hasNext()
    }
}
