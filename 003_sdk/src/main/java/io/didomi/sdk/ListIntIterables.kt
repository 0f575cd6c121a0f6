package io.didomi.sdk

import com.iabtcf.utils.IntIterable
import com.iabtcf.utils.IntIterator

/**
 * An adapter that supports IabTcfDecoder List<Int> decoding for IAB TCF Strings
 * @receiver A List<Int> of ids to adapt
 */
internal fun List<Int>.asIntIterable(): IntIterable = object : IntIterable {
    override fun contains(element: Int) = this@asIntIterable.contains(element)

    // Created on each access, so every intIterator() call returns a new iterator that starts
    // from the first id.
    val iterator get() = object : IntIterator() {
        // Iterates over a mutable copy, so remove() never changes the receiver list.
        val delegate = this@asIntIterable.toMutableList().iterator()

        override fun remove() {
            delegate.remove()
        }

        override fun hasNext(): Boolean {
            return delegate.hasNext()
        }

        override fun next(): Int {
            return delegate.next()
        }

        override fun nextInt(): Int {
            return delegate.next()
        }
    }

    override fun intIterator(): IntIterator {
        return iterator
    }
}
