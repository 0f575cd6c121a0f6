/*
 * Sealed row models for a TV-style recycler list, one subclass per kind of row, each holding the
 * data that row shows. Every item exposes an id that defaults to a fresh random UUID. Purpose,
 * vendor and additional data-processing items override it with their model's id, so their ids stay
 * the same when the list is rebuilt. The companion holds negative integer view-type constants.
 */
package io.didomi.sdk.adapters

import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.DataProcessing
import io.didomi.sdk.models.DeviceStorageDisclosure
import java.util.UUID

internal sealed class TVRecyclerItem {

    /**
     * A new UUID is made for each instance, so two items built from the same text still get
     * different ids unless a subclass overrides this.
     */
    internal open var id: String = UUID.randomUUID().toString()

    // One data per item viewholder
    internal data class PurposeItem(val purpose: Purpose) : TVRecyclerItem() {
        // This id is declared in the class body, so the data-class equals and hashCode compare
        // only purpose and ignore it.
        override var id: String = purpose.id
    }

    internal data class VendorItem(val vendor: Vendor) : TVRecyclerItem() {
        override var id = vendor.id
    }

    /**
     * The fully qualified type is needed because this nested BulkItem shadows the top-level
     * BulkItem of the same package.
     */
    internal data class BulkItem(val bulkItem: io.didomi.sdk.adapters.BulkItem) : TVRecyclerItem()

    internal data class SectionItem(val sectionTitle: String) : TVRecyclerItem()

    internal data class TitleItem(val title: String) : TVRecyclerItem()

    internal data class TextItem(val text: String) : TVRecyclerItem()

    /**
     * Data-class equality compares callback by reference, so two items with the same title but
     * separate lambdas are not equal.
     */
    internal data class TitleArrowItem(
        val title: String,
        val callback: () -> Unit
    ) : TVRecyclerItem()

    internal data class TitleDescriptionItem(
        val title: String,
        val description: String
    ) : TVRecyclerItem()

    internal data class CheckboxItem(val checkboxItem: io.didomi.sdk.adapters.CheckboxItem) : TVRecyclerItem()

    internal data class SwitchItem(val checkboxItem: io.didomi.sdk.adapters.CheckboxItem) : TVRecyclerItem()

    /**
     * Here id is a constructor property, so it counts in equals. With the random default, two
     * dividers are equal only if the same id is passed.
     */
    internal data class DividerItemSmall(override var id: String = UUID.randomUUID().toString()) : TVRecyclerItem()

    internal data class DividerItemMedium(override var id: String = UUID.randomUUID().toString()) : TVRecyclerItem()

    internal data class TextItemSmall(
        val text: String
    ) : TVRecyclerItem()

    internal data class AdditionalArrowItem(
        val title: String,
        val dataProcessing: DataProcessing
    ) : TVRecyclerItem() {
        override var id = dataProcessing.id
    }

    internal data class DisclosureArrowItem(
        val disclosure: DeviceStorageDisclosure
    ) : TVRecyclerItem()

    internal data class BottomSpaceFillerItem(override var id: String = UUID.randomUUID().toString()) : TVRecyclerItem()

    internal data class TopSpaceFillerItem(override var id: String = UUID.randomUUID().toString()) : TVRecyclerItem()

    companion object {
        /**
         * The seventeen values run from -1 to -17 without repeats.
         */
        val ITEM_VIEW_TYPE_PURPOSE = -1
        val ITEM_VIEW_TYPE_BULK = -2
        val ITEM_VIEW_TYPE_TITLE = -3
        val ITEM_VIEW_TYPE_SECTION = -4
        val ITEM_VIEW_TYPE_TEXT = -5
        val ITEM_VIEW_TYPE_VENDOR = -6
        val ITEM_VIEW_TYPE_TITLE_DESCRIPTION = -7
        val ITEM_VIEW_TYPE_TITLE_ARROW = -8
        val ITEM_VIEW_TYPE_CHECKBOX = -9
        val ITEM_VIEW_TYPE_DIVIDER_SMALL = -10
        val ITEM_VIEW_TYPE_SWITCH = -11
        val ITEM_VIEW_TYPE_BOTTOM_SPACE_FILLER = -12
        val ITEM_VIEW_TYPE_TOP_SPACE_FILLER = -13
        val ITEM_VIEW_TYPE_DIVIDER_MEDIUM = -14
        val ITEM_VIEW_TYPE_TEXT_SMALL = -15
        val ITEM_VIEW_TYPE_ADDITIONAL_DATA_PROCESSING = -16
        val ITEM_VIEW_TYPE_DATA_STORAGE_DISCLOSURE = -17
    }
}
