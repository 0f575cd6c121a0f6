/*
 * Lists four item kinds and exposes them through a Kotlin EnumEntries built from values(), in
 * declaration order.
 */
package io.didomi.sdk;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConsentItemType {
    Purpose,
    Category,
    PurposeConsent,
    PurposeLI;

    private static final EnumEntries<ConsentItemType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ConsentItemType> getEntries() {
        return entries;
    }
}
