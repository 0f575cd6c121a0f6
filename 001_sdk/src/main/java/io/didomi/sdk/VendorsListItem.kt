/*
 * Models the rows of a vendors list. Each subclass carries a typeId that tells the row kinds
 * apart, and id gives each row a Long key. Rows without their own id use typeId, so any two of
 * them of the same kind share a key. Section and vendor rows build their key from the hash of
 * their text.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalVendor

internal sealed class VendorsListItem {
    abstract val typeId: Int
    /**
     * Defaults: Header 1, Title 2, Description 3, UserInformation 5, Bulk 6 and Footer 8 each use
     * their typeId as id.
     */
    open val id: Long
        get() = typeId.toLong()

    data class HeaderItem(
        override var typeId: Int = 1
    ) : VendorsListItem() {
        override fun toString(): String {
            return "Header(typeId=$typeId)"
        }

        companion object
    }

    data class FooterItem(
        override var typeId: Int = 8
    ) : VendorsListItem() {
        override fun toString(): String {
            return "Footer(typeId=$typeId)"
        }

        companion object
    }

    data class TitleItem(
        val text: String,
        override var typeId: Int = 2
    ) : VendorsListItem() {
        override fun toString(): String {
            return "Title(text=$text, typeId=$typeId)"
        }

        companion object
    }

    data class DescriptionItem(
        val text: String,
        override var typeId: Int = 3
    ) : VendorsListItem() {
        override fun toString(): String {
            return "Description(text=$text, typeId=$typeId)"
        }

        companion object
    }

    data class UserInformationItem(
        val accessibility: Accessibility,
        val text: String,
        override var typeId: Int = 5
    ) : VendorsListItem() {
        override fun toString(): String {
            return "UserInformation(accessibility=$accessibility, text=$text, typeId=$typeId)"
        }

        companion object
    }

    data class SectionItem(
        val text: String,
        override var typeId: Int = 4
    ) : VendorsListItem() {
        override val id: Long
            get() = (text.hashCode() + 4).toLong()

        override fun toString(): String {
            return "Section(text=$text, typeId=$typeId)"
        }

        companion object
    }

    data class VendorItem(
        val accessibility: Accessibility,
        val vendor: InternalVendor,
        var hasState: Boolean,
        val title: String,
        val status: String,
        var isChecked: Boolean,
        var isIAB: Boolean,
        override var typeId: Int = 7
    ) : VendorsListItem() {
        override val id: Long
            get() = (title.hashCode() + 7).toLong()

        override fun toString(): String {
            // Lists every constructor field, with the short name Vendor in place of the class
            // name.
            return "Vendor(accessibility=$accessibility, vendor=$vendor, hasState=$hasState, title=$title, status=$status, isChecked=$isChecked, isIAB=$isIAB, typeId=$typeId)"
        }

        companion object
    }

    data class BulkItem(
        val accessibility: Accessibility,
        val title: String,
        val status: String,
        var isChecked: Boolean,
        override var typeId: Int = 6
    ) : VendorsListItem() {
        override fun toString(): String {
            return "Bulk(accessibility=$accessibility, title=$title, status=$status, isChecked=$isChecked, typeId=$typeId)"
        }

        companion object
    }
}
