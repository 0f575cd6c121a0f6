/*
 * Models the rows of a list as a sealed hierarchy. Each subclass carries an integer type id that
 * defaults to the constant in its own companion.
 */
package io.didomi.sdk

internal sealed class ContentItem {

    abstract val typeId: Int
    /**
     * Widens typeId to a Long, so TYPE_FOOTER 100 becomes 100L.
     */
    val typeIdLong: Long get() = typeId.toLong()

    data class Header(
        override val typeId: Int = TYPE_HEADER
    ) : ContentItem() {
        companion object {
            const val TYPE_HEADER = 0
        }
    }

    data class Content(
        val list: CharSequence,
        override val typeId: Int = TYPE_CONTENT
    ) : ContentItem() {
        companion object {
            const val TYPE_CONTENT = 2
        }
    }

    data class Title(
        val title: String,
        val listDescription: String,
        val vendorsCount: String,
        override val typeId: Int = TYPE_TITLE
    ) : ContentItem() {
        companion object {
            const val TYPE_TITLE = 1
        }
    }

    data class Footer(
        override val typeId: Int = TYPE_FOOTER
    ) : ContentItem() {
        companion object {
            const val TYPE_FOOTER = 100
        }
    }
}
