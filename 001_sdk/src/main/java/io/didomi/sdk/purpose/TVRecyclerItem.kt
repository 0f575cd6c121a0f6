/*
 * Models the rows of a TV purpose list as a sealed set of item kinds, each exposing a string id,
 * plus five negative integer view-type constants.
 */
package io.didomi.sdk.purpose

import io.didomi.sdk.Purpose

sealed class TVRecyclerItem {
    abstract val id: String

    data class PurposeItem(val purpose: Purpose) : TVRecyclerItem() {
        /**
         * The id is read through from the wrapped purpose on each access rather than stored.
         */
        override val id: String
            get() = purpose.id
    }

    data class BulkPurposeItem(val bulkPurpose: BulkPurpose) : TVRecyclerItem() {
        override val id: String
            get() = bulkPurpose.id
    }

    /**
     * Section, title and text items take their id from the caller, since their content is not
     * derived from a purpose.
     */
    data class SectionItem(val sectionTitle: String, override val id: String) : TVRecyclerItem()

    data class TitleItem(val title: String, override val id: String) : TVRecyclerItem()

    data class TextItem(val text: String, override val id: String) : TVRecyclerItem()

    companion object {

        val ITEM_VIEW_TYPE_PURPOSE = -1
        val ITEM_VIEW_TYPE_BULK_PURPOSE = -2
        val ITEM_VIEW_TYPE_TITLE = -3
        val ITEM_VIEW_TYPE_SECTION = -4
        val ITEM_VIEW_TYPE_TEXT = -5
    }
}
