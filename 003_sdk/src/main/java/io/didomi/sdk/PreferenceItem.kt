package io.didomi.sdk

/**
 * Common shape of preference list entries: each has a Long id, one ItemType and an expandable
 * flag.
 */
internal interface PreferenceItem {

    /**
     * Preference Item Type
     */
    enum class ItemType {
        AdditionalDataProcessing,
        BulkAction,
        Category,
        CategoryHeader,
        Header,
        Purpose,
        VendorButton,
        SdkStorageDisclosure
    }

    /**
     * Item ID
     */
    val id: Long

    /**
     * Item Type
     */
    val type: ItemType

    /**
     * Whether the item is expandable or not.
     */
    val expandable: Boolean
}
