package io.didomi.sdk;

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
}
