/*
 * Holds precompiled regular expressions as singleton properties, so each pattern is compiled once,
 * when the object first initializes, and is reused by every caller.
 */
package io.didomi.sdk

internal object DcsValidator {
    val separatorRegex = "[_-]".toRegex()
    /**
     * With IGNORE_CASE, the letter classes match either case, so "en-us" and "EN" both match.
     */
    val localeRegex =
        "^[a-z]{2,3}[_-](?:[A-Z]{2}|[A-Z][a-z]{3})|[a-z]{2,3}$".toRegex(RegexOption.IGNORE_CASE)
    val twoLetterRegex = "^[A-Za-z]{2}$".toRegex()
    val fourLetterRegex = "^[A-Za-z]{4}$".toRegex()
    /**
     * The list tag patterns allow whitespace after "<" and after "/", and [^>]* consumes any
     * attributes up to the closing bracket.
     */
    val liOpenTagRegex = "(?i)<\\s*li[^>]*>".toRegex()
    val liCloseTagRegex = "(?i)<\\s*/\\s*li[^>]*>".toRegex()
    val ulOpenTagRegex = "(?i)<\\s*ul[^>]*>".toRegex()
    val ulCloseTagRegex = "(?i)<\\s*/\\s*ul[^>]*>".toRegex()
    val olOpenTagRegex = "(?i)<\\s*ol[^>]*>".toRegex()
    val olCloseTagRegex = "(?i)<\\s*/\\s*ol[^>]*>".toRegex()
    val uuidRegex = "^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$".toRegex()
    val tildeRegex = "^.+\\..+~.+$".toRegex()
}
