/*
 * Three choices; NONE leaves the translated text unchanged.
 */
package io.didomi.sdk.resources

/**
 * Case change applied to a translated text
 */
enum class StringTransformation {
    NONE,
    UPPER_CASE,
    LOWER_CASE
}
