/*
 * Models each row of a purpose list as one subtype of a sealed class, so a `when` over the rows
 * can cover every kind. Each subtype has a default typeId and an itemId. Most reuse typeId as
 * itemId, so two rows of the same kind share an id. Section, Category, Purpose and
 * AdditionalDataProcessingItem instead add their type number to a hash of their content. Every
 * subtype declares a companion SIZE of 8.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory

sealed class PurposeListItem {

    /**
     * Subtypes override this as a var, so the default number can be replaced after construction,
     * and the inherited itemId follows the new value.
     */
    abstract val typeId: Int

    /**
     * For example, a Title with default typeId 2 gets id 2L, so two Title rows in one list have
     * equal ids.
     */
    open val itemId: Long
        get() = typeId.toLong()

    data class Divider(override var typeId: Int = 0) : PurposeListItem() {
        companion object {
            const val SIZE = 8
        }
    }

    data class Title(val text: String, override var typeId: Int = 2) : PurposeListItem() {
        companion object {
            const val SIZE = 8
        }
    }

    data class Description(val text: String, override var typeId: Int = 3) : PurposeListItem() {
        companion object {
            const val SIZE = 8
        }
    }

    data class Header(override var typeId: Int = 1) : PurposeListItem() {
        companion object {
            const val SIZE = 8
        }
    }

    data class Footer(override var typeId: Int = 12) : PurposeListItem() {
        companion object {
            const val SIZE = 8
        }
    }

    /**
     * Besides typeId, isChecked is the only mutable field, so the checked state can change while
     * title and status stay fixed.
     */
    data class Bulk(
        val accessibility: Accessibility,
        val title: String,
        val status: String,
        var isChecked: Boolean,
        override var typeId: Int = 6
    ) : PurposeListItem() {
        companion object {
            const val SIZE = 8
        }
    }

    data class Section(val text: String, override var typeId: Int = 5) : PurposeListItem() {
        /**
         * The addition happens in Int before widening, so a hash near Int.MAX_VALUE wraps to a
         * negative id; equal texts always give equal ids.
         */
        override val itemId: Long
            get() = (text.hashCode() + 5).toLong()

        companion object {
            const val SIZE = 8
        }
    }

    data class Category(
        val accessibility: Accessibility,
        val category: PurposeCategory,
        val title: String,
        val subtitle: String,
        val isEssential: Boolean,
        var isChecked: Boolean,
        override var typeId: Int = 7
    ) : PurposeListItem() {
        /**
         * Rows built from categories with equal hashCode share an id even when their titles
         * differ.
         */
        override val itemId: Long
            get() = (category.hashCode() + 7).toLong()

        companion object {
            const val SIZE = 8
        }
    }

    data class Purpose(
        val accessibility: Accessibility,
        val purpose: InternalPurpose,
        val title: String,
        val subtitle: String,
        var isChecked: Boolean,
        override var typeId: Int = 8
    ) : PurposeListItem() {
        override val itemId: Long
            get() = (purpose.hashCode() + 8).toLong()

        companion object {
            const val SIZE = 8
        }
    }

    data class AdditionalDataProcessingHeader(
        val text: String,
        override var typeId: Int = 9
    ) : PurposeListItem() {
        companion object {
            const val SIZE = 8
        }
    }

    data class AdditionalDataProcessingItem(
        val accessibility: Accessibility,
        val text: String,
        val index: Int,
        val dataProcessing: DataProcessing,
        override var typeId: Int = 10
    ) : PurposeListItem() {
        override val itemId: Long
            get() = (dataProcessing.hashCode() + 10).toLong()

        companion object {
            const val SIZE = 8
        }
    }

    data class SdkStorageDisclosureItem(
        val accessibility: Accessibility,
        val text: String,
        override var typeId: Int = 11
    ) : PurposeListItem() {
        /**
         * Stays 11L whatever the text or a reassigned typeId.
         */
        override val itemId: Long
            get() = 11L

        companion object {
            const val SIZE = 8
        }
    }
}
