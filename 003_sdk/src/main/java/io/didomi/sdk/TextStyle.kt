/*
 * Names the text roles that applyTextStyle maps to theme colors, sizes, fonts and alignment.
 */
package io.didomi.sdk

@Suppress("EnumEntryName")
internal enum class TextStyle {
    NOTICE_DESCRIPTION,
    NOTICE_TITLE,
    PREFERENCES_DESCRIPTION,
    PREFERENCES_TITLE,
    PRIMARY,
    SECONDARY,
}
