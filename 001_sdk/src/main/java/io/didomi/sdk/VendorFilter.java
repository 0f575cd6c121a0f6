package io.didomi.sdk;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VendorFilter {
    Vendors,
    None;

    /**
     * Built once, because values() copies the array on every call.
     */
    private static final EnumEntries<VendorFilter> entries = EnumEntriesKt.enumEntries(values());
}
