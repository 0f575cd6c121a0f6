/*
 * Closed set of read-more list entries (title with description, plain text, or a bare header),
 * each tagged with a string id that defaults to a random UUID.
 */
package io.didomi.sdk.adapters

import java.util.UUID

/**
 * Data class for items of Read More
 */
sealed class TVReadMoreRecyclerItem {
    data class TitleDescriptionItem(
            val title: String,
            val description: String,
            internal override var id: String = UUID.randomUUID().toString()
    ) : TVReadMoreRecyclerItem()

    data class TextItem(
            val text: String,
            internal override var id: String = UUID.randomUUID().toString()
    ) : TVReadMoreRecyclerItem()

    data class HeaderItem(
            internal override var id: String = UUID.randomUUID().toString()
    ) : TVReadMoreRecyclerItem()

    /**
     * Each subclass takes id as a constructor property, so it counts in equals and hashCode: two
     * items with equal content but different generated ids compare unequal.
     */
    internal open var id: String = UUID.randomUUID().toString()

    companion object {
        /**
         * Negative view-type codes, one per item kind.
         */
        val ITEM_VIEW_TYPE_TITLE_DESCRIPTION = -1
        val ITEM_VIEW_TYPE_TEXT = -2
        val ITEM_VIEW_TYPE_HEADER = -3
    }
}
