/*
 * Sealed row model for header, title, content and footer rows, each with an overridable type id.
 */
package io.didomi.sdk

internal sealed class ListItem {

    abstract val typeId: Int

    /**
     * Same value widened to Long; for example, Content's default 2 gives 2L.
     */
    val typeIdLong: Long
        get() = typeId.toLong()

    data class Header(
        override val typeId: Int = 0
    ): ListItem() {

        companion object
    }

    data class Title(
        val title: String,
        val listDescription: String,
        val vendorsCount: String,
        override val typeId: Int = 1
    ): ListItem() {

        companion object
    }

    data class Content(
        val list: CharSequence,
        override val typeId: Int = 2
    ): ListItem() {

        companion object {
            const val DEFAULT_TYPE_ID = 8
        }
    }

    data class Footer(
        override val typeId: Int = 100
    ): ListItem() {

        companion object
    }
}
