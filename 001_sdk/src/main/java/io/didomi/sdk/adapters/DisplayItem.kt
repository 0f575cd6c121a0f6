/*
 * Sealed set of list items; each gets a random UUID id by default, and a purpose row adds icon,
 * text, toggle status and kind.
 */
package io.didomi.sdk.adapters

import java.util.UUID

internal sealed class DisplayItem {
    @Suppress("PropertyName")
    open var id: String = UUID.randomUUID().toString()

    enum class PurposeItemType {
        Purpose,
        Category
    }

    /**
     * The id parameter lets a caller set a fixed id in place of the random default.
     */
    data class PurposeDisplayItem(
        override var id: String = UUID.randomUUID().toString(),

        // Text and icon properties
        val iconName: String,
        val text: String,

        // Purpose specific properties
        var status: Int,
        val type: PurposeItemType,
        val isEssential: Boolean
    ) : DisplayItem()

    companion object {
        val ITEM_VIEW_TYPE_PURPOSE = -1
    }
}
