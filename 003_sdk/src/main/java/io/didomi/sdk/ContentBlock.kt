/*
 * Models the kinds of block a list can show. Each block has a fixed Int typeId and a Long
 * typeIdLong, which defaults to typeId. Blocks whose content varies mix a hash of their text into
 * typeIdLong, so blocks of one kind with different texts usually get different Long ids.
 */
package io.didomi.sdk

internal sealed class ContentBlock {
    abstract val typeId: Int
    open val typeIdLong: Long
        get() = typeId.toLong()

    data class AdditionalDescription(
        val text: String,
        override val typeId: Int = TYPE_ID
    ) : ContentBlock()
    {
        // Text hash plus TYPE_ID: for the text "a" (hash 97) this gives 97 + 3 = 100.
        override val typeIdLong: Long
            get() = (text.hashCode() + TYPE_ID).toLong()

        companion object {
            internal const val TYPE_ID = 3
        }
    }

    data class Footer(override val typeId: Int = TYPE_ID) : ContentBlock() {
        companion object {
            internal const val TYPE_ID = 100
        }
    }

    data class Header(override val typeId: Int = TYPE_ID) : ContentBlock() {
        companion object {
            internal const val TYPE_ID = 0
        }
    }

    data class Subtitle(
        val label: String,
        override val typeId: Int = TYPE_ID
    ) : ContentBlock() {
        /**
         * Adds one more than TYPE_ID to the label hash, so a label hash of 10 gives 10 + 2 + 1 =
         * 13.
         */
        override val typeIdLong: Long
            get() = (label.hashCode() + TYPE_ID + 1).toLong()

        companion object {
            internal const val TYPE_ID = 2
        }
    }

    data class Title(
        val title: String,
        override val typeId: Int = TYPE_ID
    ) : ContentBlock() {
        companion object {
            internal const val TYPE_ID = 1
        }
    }

    data class VendorsCount(
        /**
         * The main text.
         */
        val title: String,
        /**
         * Some additional text.
         */
        val text: String,
        val type: ItemType,
        override val typeId: Int = TYPE_ID
    ) : ContentBlock() {
        /**
         * Sums the ItemType ordinal, TYPE_ID + 1 and the text hash: ordinal 0 with text hash 5
         * gives 0 + 5 + 5 = 10.
         */
        override val typeIdLong: Long
            get() = (type.ordinal + TYPE_ID + 1 + text.hashCode()).toLong()

        companion object {
            internal const val TYPE_ID = 4
        }
    }
}
