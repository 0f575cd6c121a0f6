/*
 * Models the rows of a details list as a sealed hierarchy in which each variant carries a numeric
 * typeId and a derived itemId, and every variant declares a SPAN_SIZE of 8.
 */
package io.didomi.sdk

// Generic list item sealed class
internal sealed class DetailsListItem {
    abstract val typeId: Int
    /**
     * By default the typeId is used as the id, so a Header gets 0 and a Footer gets 100.
     */
    open val itemId: Long
        get() = typeId.toLong()

    /**
     * Header
     */
    data class Header(override val typeId: Int = 0) : DetailsListItem() {
        companion object {
            const val SPAN_SIZE = 8
        }
    }

    /**
     * Title
     */
    data class Title(val title: String, override val typeId: Int = 1) : DetailsListItem() {
        companion object {
            const val SPAN_SIZE = 8
        }
    }

    /**
     * SubTitle
     */
    data class Subtitle(val label: String, override val typeId: Int = 2) : DetailsListItem() {
        /**
         * The Int sum can wrap before it is widened. AdditionalDescription uses the same +3
         * offset, so it gets the same id as a Subtitle whose text is identical.
         */
        override val itemId: Long
            get() = (label.hashCode() + 3).toLong()

        companion object {
            const val SPAN_SIZE = 8
        }
    }

    /**
     * Additional description
     */
    data class AdditionalDescription(val text: String, override val typeId: Int = 3) : DetailsListItem() {
        override val itemId: Long
            get() = (text.hashCode() + 3).toLong()

        companion object {
            const val SPAN_SIZE = 8
        }
    }

    /**
     * Vendors Count
     */
    data class VendorsCount(
        val accessibility: Accessibility,
        val title: String,
        val text: String,
        val type: PurposeType,
        override val typeId: Int = 4
    ) : DetailsListItem() {
        /**
         * For example, an ordinal of 1 and a text hash of 10 give an id of 17.
         */
        override val itemId: Long
            get() = (type.ordinal + 6 + text.hashCode()).toLong()

        companion object {
            const val SPAN_SIZE = 8
        }
    }

    /**
     * Footer
     */
    data class Footer(override val typeId: Int = 100) : DetailsListItem() {
        companion object {
            const val SPAN_SIZE = 8
        }
    }
}
