/*
 * Wraps a Kotlin Set<Int> as an iabtcf IntIterable so it can be handed to the iabtcf encoder's
 * PublisherRestrictionEntry builder. The wrapper keeps its own copy of the set. Each intIterator
 * call returns a new IntSetIterator over a list copy of that set. Equality and hash code follow
 * the set's contents.
 */
package io.didomi.sdk.TCF

import com.iabtcf.utils.IntIterable
import com.iabtcf.utils.IntIterator

internal object IntIterableHelper {
    fun toIntIterable(intSet: Set<Int>): IntIterable = CustomIntIterable(intSet)

    class CustomIntIterable(intSet: Set<Int>) : IntIterable() {
        private val elements = intSet.toMutableSet()

        override fun intIterator(): IntSetIterator {
            return IntSetIterator(elements)
        }

        override fun contains(element: Int): Boolean {
            return elements.contains(element)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IntIterable) return false
            // Compares by element set, so the order and any duplicates in the other iterable do
            // not affect the result.
            if (elements != other.toSet()) return false
            return true
        }

        override fun hashCode(): Int {
            return elements.hashCode()
        }
    }

    class IntSetIterator(intSet: Set<Int>) : IntIterator {
        /**
         * Iterates a list snapshot, so remove() drops the element only from that snapshot, never
         * from the wrapped set.
         */
        private val iterator = intSet.toMutableList().iterator()

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }

        override fun nextInt(): Int {
            return iterator.next()
        }

        override fun next(): Int {
            return iterator.next()
        }

        override fun remove() {
            iterator.remove()
        }
    }
}
