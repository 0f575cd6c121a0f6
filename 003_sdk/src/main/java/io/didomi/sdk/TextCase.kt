/*
 * Text casing choices: unchanged, all upper case or all lower case.
 */
package io.didomi.sdk

internal enum class TextCase {
    NONE,
    UPPER_CASE,
    LOWER_CASE
}
