package io.didomi.sdk

import android.text.Spanned
import android.util.Patterns
import androidx.core.text.HtmlCompat
import java.util.Locale
import java.util.regex.Pattern

/**
 * Transforms a string to slug format
 */
internal fun String?.toSlug(): String? {
    val transformedString = this?.trim()?.lowercase(Locale.ROOT)
    // Runs of whitespace become a single underscore, so "  My Purpose  Name " becomes
    // "my_purpose_name". Null stays null.
    return transformedString?.replace("\\s+".toRegex(), "_")
}

/**
 * Checks whether or not the String is a Web URL
 */
internal fun String?.isWebUrl(): Boolean {
    return Patterns.WEB_URL.matcher(this ?: "").matches()
}

/**
 * Checks whether or not the String is a Web URL pointing to a JSON file
 */
internal fun String?.isJsonUrl(): Boolean {
    // The suffix check ignores case, so "x.JSON" passes. Null gives false.
    return this.isWebUrl() && this?.endsWith(".json", true) ?: false
}

/**
 * Checks whether or not the String is a HTTPs URL
 */
internal fun String?.isHttpsUrl(): Boolean {
    return this != null && this.isWebUrl() && this.startsWith("https://")
}

/**
 * Checks whether or not the String contains a link to a specific URL
 *
 * @param link link to test if it exists
 * @return whether the String contains the link or not
 */
internal fun String?.containsLinkTo(link: String?): Boolean {
    if (link == null) {
        return false
    }
    // Slashes and dots are escaped so they match literally inside the pattern.
    val linkEscaped = link.replace("/", "\\/").replace(".", "[.]")
    // The whole string must contain an anchor whose double-quoted href equals the link exactly.
    // Case is ignored, and spaces around "<", "href" and "=" are tolerated.
    val linkPattern = String.format("([\\s\\S]*)< *a [^>]*href *= *\\\"%s\\\".*>([\\s\\S]*)", linkEscaped)
    val p = Pattern.compile(linkPattern, Pattern.CASE_INSENSITIVE)

    return p.matcher(this ?: "").matches()
}

/**
 * Transforms given string to upper or lower case
 *
 * @param transformation transformation mode case
 * @param locale locale
 */
internal fun String?.applyCase(transformation: TextCaseMode, locale: Locale): String {
    // Null, empty or blank input always yields "", whatever the mode.
    return if ((this ?: "").isBlank()) {
        ""
    } else when (transformation) {
        TextCaseMode.UPPER_CASE -> {
            this?.uppercase(locale) ?: ""
        }
        TextCaseMode.LOWER_CASE -> {
            this?.lowercase(locale) ?: ""
        }
        else -> {
            // Any other mode returns the text unchanged.
            this.toString()
        }
    }
}

/**
 * Attempts to convert the string to a Long and falls back to the given default value if it fails.
 * Any decimal part (after a "." or a ",") is dropped.
 *
 * @param default value returned if the string can't be converted to a Long
 *
 * @return a Long number or a default value
 */
internal fun String?.toLongOr(default: Long) = try {
    // The decimal part is cut off, not rounded: "12.9" and "12,9" give 12. Null or non-numeric
    // text gives the default.
    this?.substringBefore(".")?.substringBefore(",")?.toLong() ?: default
} catch (nfe: NumberFormatException) {
    default
}

/**
 * Decodes potential encoded ampersands
 */
internal fun String.decodeAmpersands(): String {
    return this.replace("&amp;", "&").trim()
}

/**
 * Add a trailing slash to a URL if it doesn't have one.
 */
internal fun String.withTrailingSlash(): String {
    return if (this.endsWith("/")) this else "$this/"
}

/**
 * Transforms an html string to spanned, removing front and end white spaces if any.
 */
internal fun String.htmlToSpanned(): Spanned {
    val trimmedHtml = this.trim()
    val spanned = HtmlCompat.fromHtml(trimmedHtml, HtmlCompat.FROM_HTML_MODE_LEGACY)

    // Trim trailing newlines
    return spanned.trim() as Spanned
}

/**
 * Transforms a string to a html link identified with a text and points to a given url
 */
internal fun String.createLink(url: String): Spanned {
    val linkHtml = String.format("<a href=\"%s\">%s</a>", url, this)
    return linkHtml.htmlToSpanned()
}

/**
 * Transforms given HTML String to spanned, transforming HTML list tags
 * that are not handled by default
 */
internal fun String.parseHtmlWithLists(): Spanned {
    // List tags are renamed first so ListTagHandler handles them instead of HtmlCompat's built-in
    // list handling.
    val spanned: Spanned = HtmlCompat.fromHtml(this.escapeListTags(), HtmlCompat.FROM_HTML_MODE_LEGACY, null, ListTagHandler())

    return spanned.trim() as Spanned
}

/**
 * Transforms given text String to spanned
 */
internal fun String?.textToSpanned(): CharSequence {
    return HtmlCompat.fromHtml(this.textToHtml(), HtmlCompat.FROM_HTML_MODE_LEGACY, null, ListTagHandler()).trim()
}

/**
 * Transforms given String to spanned
 * For performance reasons, uses HtmlCompat conversion only if necessary
 */
internal fun String.toSpanned(): Spanned {
    // Any "<...>" sequence counts as markup. Otherwise the text takes the plain-text path, where
    // newlines and "*" bullets are converted.
    if (this.contains("<.*?>".toRegex())) {
        return parseHtmlWithLists()
    }
    return textToSpanned() as Spanned
}

/**
 * Escape the list tags in a HTML string
 * Example: '<li>' becomes '<li-tag>' to avoid being handled by HtmlCompat.fromHtml
 */
internal fun String.escapeListTags(): String {
    val processedString = this.replace(RegexHolder.INSTANCE.openLiTagRegex, "<li-tag>")
        .replace(RegexHolder.INSTANCE.closeLiTagRegex, "</li-tag>")
        .replace(RegexHolder.INSTANCE.openUlTagRegex, "<ul-tag>")
        .replace(RegexHolder.INSTANCE.closeUlTagRegex, "</ul-tag>")
        .replace(RegexHolder.INSTANCE.openOlTagRegex, "<ol-tag>")
        .replace(RegexHolder.INSTANCE.closeOlTagRegex, "</ol-tag>")

    return processedString.trim()
}

/**
 * This method takes an HTML string and marks all anchor tags that open an external link
 */
internal fun String.markExternalLinks(): String {
    // Inserts "[§]" before the closing tag of each anchor with a double-quoted href, except
    // Didomi.preferences.show vendors links. For example, <a href="x">Go</a> becomes <a
    // href="x">Go[§]</a>.
    return this.replace("(< *a [^>]*href *= *\"(?!javascript:Didomi\\.preferences\\.show\\(['\"]?vendors['\"]?\\))[^\"]*\"[^>]*>.*?)(< */ *a *>)".toRegex(), "\$1[§]\$2")
}

/**
 *  This method returns true if the text is a valid tag name
 */
internal fun String?.isValidTagName(): Boolean {
    return RegexHolder.INSTANCE.localeTagRegex.matches(this ?: "")
}

/**
 *  This method returns true if the text is exactly two letters, such as a language or country code
 */
internal fun String?.isTwoLetters(): Boolean {
    return RegexHolder.INSTANCE.languageCodeRegex.matches(this ?: "")
}

/**
 *  This method returns true if the text is exactly four letters, such as a script code ("Latn")
 */
internal fun String?.isFourLetters(): Boolean {
    return RegexHolder.INSTANCE.scriptCodeRegex.matches(this ?: "")
}

/**
 * This method returns true if the text is a valid code
 */
internal fun String?.isValidCode(): Boolean {
    return RegexHolder.INSTANCE.languageCodeRegex.matches(this ?: "")
}

/**
 * Get first 4 letters of the text input
 */
internal fun String.formatAbbreviation(): String {
    // Needs at least 4 characters, or substring throws. "purpose" becomes "Purp".
    return this.substring(0, 1).uppercase(Locale.ENGLISH) +
        this.substring(1, 4).lowercase(Locale.ENGLISH)
}

/**
 * Strips opening and closing anchor tags from a string
 */
internal fun String.stripAnchorTags(): String {
    return this.replace("</?a[^>]*>".toRegex(), "")
}

private fun String?.textToHtml(): String {
    val raw = this ?: return ""

    // Consecutive lines starting with "*" are grouped into one list. For example, "Intro\n* a\n*
    // b" becomes "Intro<ul-tag><li-tag>a</li-tag><li-tag>b</li-tag></ul-tag>".
    val lines = raw.split("\n")
    return lines.mapIndexed { index, line ->

        val hasBullet = index < lines.lastIndex && lines[index + 1].isBulletLine()
        val bullet = line.isBulletLine()

        "" + if (bullet) {
            "<li-tag>${line.replace("*", "").trim()}</li-tag>".let {
                if (index == 0 || !lines[index - 1].isBulletLine())
                    "<ul-tag>$it"
                else
                    it
            }.let {
                if (!hasBullet)
                    "$it</ul-tag>"
                else
                    it
            }
        } else {
            // A line directly before a bullet gets no <br />.
            if (hasBullet)
                line
            else
                "$line<br />"
        }
    }.joinToString("")
}

private fun String.isBulletLine() =
    this.trim().startsWith("*")

// djb2 hash of the UTF-8 bytes of the string
internal fun String.djb2Hash(): Long {
    var hash = 5381L
    val byteArray = this.toByteArray(Charsets.UTF_8)
    for (i in byteArray.indices) {
        // Bytes are signed, so bytes at or above 0x80 are added as negative values, and the Long
        // wraps on overflow. For "a": 5381*33+97 = 177670.
        hash = (hash shl 5) + hash + byteArray[i]
    }
    return hash
}
