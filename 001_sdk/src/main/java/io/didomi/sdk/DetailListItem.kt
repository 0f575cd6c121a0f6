package io.didomi.sdk

internal sealed class DetailListItem {
    abstract val typeId: Int
    /**
     * By default the id equals typeId, so items of the same type share an id.
     */
    open val id: Long
        get() = typeId.toLong()

    /**
     * Header item
     */
    data class Header(override var typeId: Int = 1) : DetailListItem()

    /**
     * Title item with a subtitle and an IAB flag
     */
    data class Title(
        val title: String,
        val subtitle: String,
        val isIAB: Boolean,
        override var typeId: Int = 2
    ) : DetailListItem()

    /**
     * Item with a title and an optional description; its id also depends on the title.
     */
    data class Description(
        val title: String,
        val description: String?,
        override var typeId: Int = 3
    ) : DetailListItem() {
        // The title hash is added so descriptions differ. Example: with typeId 3 and a title hash
        // of 100, the id is 103. Equal titles give equal ids.
        override val id: Long
            get() = super.id + title.hashCode()
    }

    /**
     * Footer item
     */
    data class Footer(override var typeId: Int = 4) : DetailListItem()
}
