/*
 * Models list rows as a sealed set of kinds, each tagged with a numeric type id from the companion
 * constants, with a stable id that by default equals that type id.
 */
package io.didomi.sdk

internal sealed class Attribute {

    abstract val typeId: Int

    open val stableId: Long
        get() = typeId.toLong()

    data class Header(override val typeId: Int = TYPE_HEADER) : Attribute() {

        companion object Companion
    }

    data class Title(
        val title: String,
        val subtitle: String,
        val isIAB: Boolean,
        override val typeId: Int = TYPE_TITLE
    ) : Attribute() {
        companion object Companion
    }

    data class Description(
        val title: String,
        val description: String? = null,
        override val typeId: Int = TYPE_DESCRIPTION
    ) : Attribute() {
        companion object Companion

        /**
         * Adds the title's hash to the type id, so a title hashing to 10 gives 3 + 10 = 13; two
         * descriptions with equal titles share an id.
         */
        override val stableId: Long
            get() = super.stableId + title.hashCode()
    }

    data class Footer(override val typeId: Int = TYPE_FOOTER) : Attribute() {
        companion object Companion
    }

    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_TITLE = 2
        const val TYPE_DESCRIPTION = 3
        const val TYPE_FOOTER = 4
    }
}
