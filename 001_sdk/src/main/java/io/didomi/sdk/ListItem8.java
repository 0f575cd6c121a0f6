/*
 * Contract for list rows: each reports whether it is enabled, which of the eight ItemType kinds it
 * is, and a long id.
 */
package io.didomi.sdk;

public interface ListItem8 {
    enum ItemType {
        AdditionalDataProcessing,
        BulkAction,
        Category,
        CategoryHeader,
        Header,
        Purpose,
        VendorButton,
        SdkStorageDisclosure
    }

    boolean isEnabled();

    ItemType getItemType();

    long getId();
}
