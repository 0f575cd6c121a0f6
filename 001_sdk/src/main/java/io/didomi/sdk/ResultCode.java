package io.didomi.sdk;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * There are three outcomes, and declaration order fixes each constant's ordinal.
 */
public enum ResultCode {
    InvalidCode,
    NotEnabled,
    Success;

    private static final EnumEntries<ResultCode> entries = EnumEntriesKt.enumEntries(values());
}
