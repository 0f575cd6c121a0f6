package io.didomi.sdk;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TextCaseMode {
    /**
     * No specific case mode.
     */
    NONE,

    /**
     * String in upper case.
     */
    UPPER_CASE,

    /**
     * String in lower case.
     */
    LOWER_CASE;

    /**
     * Immutable list of the constants in declaration order, built once from values().
     */
    private static final EnumEntries<TextCaseMode> entries = EnumEntriesKt.enumEntries(TextCaseMode.values());
}
