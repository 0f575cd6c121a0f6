/*
 * Adapts a Kotlin List<Int> to the IAB TCF IntIterable type. Membership checks read the list
 * directly, while each iteration walks its own mutable copy of the list.
 */
package io.didomi.sdk

import com.iabtcf.utils.IntIterable
import com.iabtcf.utils.IntIterator

internal fun List<Int>.asIntIterable(): IntIterable {
    val list = this
    fun myIntIterator(): IntIterator = object : IntIterator {
        // Each iterator copies the list, so remove() through it leaves the source list and other
        // iterators untouched.
        private val intIterator = list.toMutableList().iterator()
        override fun remove() {
            intIterator.remove()
        }
        override fun hasNext(): Boolean {
            return intIterator.hasNext()
        }
        override fun next(): Int {
            return intIterator.next()
        }
        override fun nextInt(): Int {
            return intIterator.next()
        }
    }
    return object : IntIterable() {
        override fun contains(i: Int): Boolean {
            return list.contains(i)
        }

        override fun intIterator(): IntIterator {
            // A new iterator instance is returned every time, so each iteration starts
            // from the beginning.
            return myIntIterator()
        }
    }
}
