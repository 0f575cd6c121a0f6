/*
 * Models the rows of a list as a closed set of item types, each carrying its display data plus an
 * integer type code from its companion constant. The type code defaults to that constant, and
 * stableId is derived from it. Section and Vendor instead derive stableId from a text hash plus
 * their type constant, so rows of those kinds can be told apart.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalVendor

internal sealed class ListItem2 {
    abstract val typeId: Int
    /**
     * By default every instance of one type shares a single id, so any Title gives 2 and any
     * Footer gives 8.
     */
    open val stableId: Long get() = typeId.toLong()

    data class Header(override val typeId: Int = TYPE_HEADER) : ListItem2() {
        companion object {
            const val TYPE_HEADER = 1
        }
    }

    data class Title(val text: String, override val typeId: Int = TYPE_TITLE) : ListItem2() {
        companion object {
            const val TYPE_TITLE = 2
        }
    }

    data class Description(val text: String, override val typeId: Int = TYPE_DESCRIPTION) : ListItem2() {
        companion object {
            const val TYPE_DESCRIPTION = 3
        }
    }

    data class Section(val text: String, override val typeId: Int = TYPE_SECTION) : ListItem2() {
        /**
         * The addition is done in Int before widening, so it wraps on overflow. A text hashing to
         * 100 gives 104, and texts with equal hashes share an id.
         */
        override val stableId: Long
            get() = (text.hashCode() + TYPE_SECTION).toLong()

        companion object {
            const val TYPE_SECTION = 4
        }
    }

    data class UserInformation(val text: String, override val typeId: Int = TYPE_TEXT) : ListItem2() {
        companion object {
            const val TYPE_TEXT = 5
        }
    }

    data class Bulk(val title: String, val status: String, val isChecked: Boolean, override val typeId: Int = TYPE_BULK) : ListItem2() {
        companion object {
            const val TYPE_BULK = 6
        }
    }

    data class Vendor(
        val vendor: InternalVendor,
        val hasState: Boolean,
        val title: String,
        val status: String,
        val isChecked: Boolean,
        val isIAB: Boolean,
        override val typeId: Int = TYPE_VENDOR
    ) : ListItem2() {
        /**
         * Keyed on title alone, not on the vendor object, so vendors with the same title share an
         * id. A title hashing to 10 gives 17.
         */
        override val stableId: Long
            get() = (title.hashCode() + TYPE_VENDOR).toLong()

        companion object {
            const val TYPE_VENDOR = 7
        }
    }

    data class Footer(override val typeId: Int = TYPE_FOOTER) : ListItem2() {
        companion object {
            const val TYPE_FOOTER = 8
        }
    }
}
