/*
 * Models the rows of a consent list as a closed set of item types, each tagged with a typeId
 * constant from the companion object. A row's id defaults to its typeId, so rows that keep the
 * default share one id per type; Title and Description are among these, whatever their text. Rows
 * tied to a category, purpose, section text or data processing add their type constant to that
 * object's hash code, so separate instances get separate ids. Bulk, Category and Purpose hold a
 * mutable isChecked flag, so a toggle can change an existing item.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory

internal sealed class ConsentListItem {

    /**
     * Each subclass defaults this to its own TYPE_ constant, but a caller may pass another value
     * to the constructor.
     */
    abstract val typeId: Int

    open val id: Long
        get() = typeId.toLong()

    companion object {
        const val TYPE_DIVIDER = 0
        const val TYPE_HEADER = 1
        const val TYPE_TITLE = 2
        const val TYPE_DESCRIPTION = 3
        const val TYPE_SECTION = 5
        const val TYPE_BULK = 6
        const val TYPE_CATEGORY = 7
        const val TYPE_PURPOSE = 8
        const val TYPE_ADDITIONAL_DATA_PROCESSING_HEADER = 9
        const val TYPE_ADDITIONAL_DATA_PROCESSING_ITEM = 10
        const val TYPE_SDK_STORAGE_DISCLOSURE = 11
        const val TYPE_FOOTER = 12
    }

    data class Divider(
        override val typeId: Int = TYPE_DIVIDER
    ) : ConsentListItem()

    data class Section(
        val text: String,
        override val typeId: Int = TYPE_SECTION
    ) : ConsentListItem() {
        /**
         * The addition is done on Int before widening, so a hash near the top wraps: Int.MAX_VALUE
         * + 5 becomes Int.MIN_VALUE + 4, giving a negative id.
         */
        override val id: Long
            get() = (text.hashCode() + TYPE_SECTION).toLong()
    }

    data class Header(
        override val typeId: Int = TYPE_HEADER
    ) : ConsentListItem()

    data class Title(
        val text: String,
        override val typeId: Int = TYPE_TITLE
    ) : ConsentListItem()

    data class Description(
        val text: String,
        override val typeId: Int = TYPE_DESCRIPTION
    ) : ConsentListItem()

    /**
     * isChecked is a constructor property, so flipping it also changes the data class's equals and
     * hashCode.
     */
    data class Bulk(
        val title: String,
        val status: String,
        var isChecked: Boolean,
        override val typeId: Int = TYPE_BULK
    ) : ConsentListItem()

    data class Category(
        val category: PurposeCategory,
        val title: String,
        val subtitle: String,
        val isEssential: Boolean,
        var isChecked: Boolean,
        override val typeId: Int = TYPE_CATEGORY
    ) : ConsentListItem() {
        override val id: Long
            get() = (category.hashCode() + TYPE_CATEGORY).toLong()
    }

    data class Purpose(
        val purpose: InternalPurpose,
        val title: String,
        val subtitle: String,
        var isChecked: Boolean,
        override val typeId: Int = TYPE_PURPOSE
    ) : ConsentListItem() {
        override val id: Long
            get() = (purpose.hashCode() + TYPE_PURPOSE).toLong()
    }

    data class AdditionalDataProcessingHeader(
        val text: String,
        override val typeId: Int = TYPE_ADDITIONAL_DATA_PROCESSING_HEADER
    ) : ConsentListItem()

    data class AdditionalDataProcessingItem(
        val text: String,
        val index: Int,
        val dataProcessing: DataProcessing,
        override val typeId: Int = TYPE_ADDITIONAL_DATA_PROCESSING_ITEM
    ) : ConsentListItem() {
        /**
         * Only dataProcessing feeds the id, so items that differ only in text or index get the
         * same id.
         */
        override val id: Long
            get() = (dataProcessing.hashCode() + TYPE_ADDITIONAL_DATA_PROCESSING_ITEM).toLong()
    }

    /**
     * Item that renders the SDK storage disclosure text.
     */
    data class SdkStorageDisclosureItem(
        val text: String,
        override val typeId: Int = TYPE_SDK_STORAGE_DISCLOSURE
    ) : ConsentListItem() {
        /**
         * Pinned to the constant rather than typeId, so the id stays 11 even if another typeId is
         * passed.
         */
        override val id: Long
            get() = TYPE_SDK_STORAGE_DISCLOSURE.toLong()
    }

    /**
     * Item that renders the view footer.
     */
    data class Footer(
        override val typeId: Int = TYPE_FOOTER
    ) : ConsentListItem()
}
