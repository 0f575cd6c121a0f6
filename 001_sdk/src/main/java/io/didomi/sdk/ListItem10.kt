/*
 * Sealed set of list rows (header, title, item, footer), each with an overridable typeId that
 * defaults to 0, 1, 2 and 100; getTypeIdAsLong turns it into a Long.
 */
package io.didomi.sdk

internal sealed class ListItem10 {

    abstract val typeId: Int

    open fun getTypeIdAsLong(): Long = typeId.toLong()

    data class Title(
        val title: String,
        val subtitle: String,
        override val typeId: Int = 1
    ) : ListItem10() {
        companion object
    }

    data class Item(
        val label: String,
        val description: String,
        val accessibilityDescription: String? = null,
        val showDivider: Boolean = true,
        override val typeId: Int = 2,
    ) : ListItem10() {
        /**
         * Adds the label and description hash codes to the typeId in Long arithmetic, so items
         * with different text usually get different values and items with equal text get equal
         * ones.
         */
        override fun getTypeIdAsLong(): Long {
            return typeId.toLong() + label.hashCode() + description.hashCode()
        }

        companion object
    }

    data class Footer(
        override val typeId: Int = 100
    ) : ListItem10() {
        companion object
    }
    data class Header(
        override val typeId: Int = 0
    ) : ListItem10() {
        companion object
    }
}
