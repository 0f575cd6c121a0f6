/*
 * Extension functions that classify strings (web URL, JSON URL, and DCS format, alphabet and
 * identifier through DcsValidator patterns), normalise them (slug, case, number parsing) and turn
 * notice text into Android Spanned values. HTML goes through HtmlCompat in legacy mode with
 * ListTagHandler, after its list tags are renamed to custom tags. Plain text instead has its
 * asterisk lines rewritten into those same custom tags. toSpannedAuto picks between the two paths.
 */
package io.didomi.sdk

import android.text.Spanned
import android.util.Patterns
import androidx.core.text.HtmlCompat
import java.util.Locale
import java.util.regex.Pattern

/**
 * A collection of util methods to manipulate HTML content in app notices.
 */

fun String?.toSlug() = this?.trim()?.lowercase()?.replace("\\s+".toRegex(), "_")

fun String?.isWebUrl() = Patterns.WEB_URL.matcher(this ?: "").matches()

fun String?.isJsonUrl() = this.isWebUrl() && this?.endsWith(".json", true) == true

/**
 * Slashes and dots in the link are escaped so the href matches literally; for example "a.com/x"
 * becomes "a[.]com\/x". A null link returns false. The receiver must contain an anchor whose href
 * equals the link in double quotes.
 */
fun String?.matchesLinkHref(link: String?): Boolean {
    val cleanHref = link
        ?.replace("/", "\\/")
        ?.replace(".", "[.]")
        ?: return false

    @Suppress("MaxLineLength")
    val pattern = Pattern.compile("([\\s\\S]*)< *a [^>]*href *= *\\\"${cleanHref}\\\".*>([\\s\\S]*)", Pattern.CASE_INSENSITIVE)
    return pattern.matcher(this ?: "").matches()
}

/**
 * Null or blank input gives an empty string, and any other TextCase value returns the text
 * unchanged.
 */
fun String?.transformCase(transformation: TextCase, locale: Locale): String = when {
    this == null || this.toString().isBlank() -> ""
    transformation == TextCase.UPPER_CASE -> this.toString().uppercase(locale)
    transformation == TextCase.LOWER_CASE -> this.toString().lowercase(locale)
    else -> this.toString()
}

/**
 * Only the part before the first dot or comma is parsed: "12.5" gives 12 and "1,000" gives 1. Null
 * or non-numeric input returns the default.
 */
fun String?.parseLongOrDefault(default: Long): Long {
    return this?.let {
        try {
            // Remove decimals if any
            val value = this.substringBefore(".").substringBefore(",")
            value.toLong()
        } catch (e: NumberFormatException) {
            default
        }
    } ?: default
}

fun String.unescapeAmpersand() = replace("&amp;", "&").trim()

/**
 * Build a spanned string from HTML and keeping leading/trailing spaces and new lines trimmed.
 */
fun String.toSpannedTrimmed(): Spanned {
    val spanned = HtmlCompat.fromHtml(trim(), HtmlCompat.FROM_HTML_MODE_LEGACY)
    // trim() on a Spanned returns a CharSequence, so the result is cast back to keep the spans.
    return spanned.trim() as Spanned
}

fun String.linkify(url: String): Spanned {
    return String.format("<a href=\"%s\">%s</a>", url, this).toSpannedTrimmed()
}

fun String.htmlToSpanned(): Spanned {
    // List tags are renamed first so that ListTagHandler receives them, and the parsed result is
    // then trimmed.
    return HtmlCompat.fromHtml(convertListTags(), HtmlCompat.FROM_HTML_MODE_LEGACY, null, ListTagHandler()).trim() as Spanned
}

fun String?.textToSpanned(): CharSequence {
    return HtmlCompat.fromHtml(textToHtmlList(), HtmlCompat.FROM_HTML_MODE_LEGACY, null, ListTagHandler()).trim()
}

fun String.toSpannedAuto(): Spanned {
    // Text with HTML tags is parsed as HTML, plain text gets its list markers converted
    val isHtml = Regex("<.*?>").containsMatchIn(this)

    return if (isHtml) {
        htmlToSpanned()
    } else {
        // textToSpanned returns a CharSequence, so the result is cast to Spanned.
        textToSpanned() as Spanned
    }
}

fun String.convertListTags(): String {
    return this.replace(DcsValidator.listItemStartRegex, "<li-tag>")
        .replace(DcsValidator.listItemEndRegex, "</li-tag>")
        .replace(DcsValidator.ulStartRegex, "<ul-tag>")
        .replace(DcsValidator.ulEndRegex, "</ul-tag>")
        .replace(DcsValidator.olStartRegex, "<ol-tag>")
        .replace(DcsValidator.olEndRegex, "</ol-tag>")
        .trim()
}

/**
 * Appends "[§]" before the closing tag of every anchor, except one whose href is the javascript
 * call that shows the vendors preferences.
 */
fun String.markExternalLinks(): String {
    @Suppress("MaxLineLength")
    return replace(
        Regex("(< *a [^>]*href *= *\"(?!javascript:Didomi\\.preferences\\.show\\(['\"]?vendors['\"]?\\))[^\"]*\"[^>]*>.*?)(< */ *a *>)"),
        "$1[§]$2"
    )
}

fun String?.isValidDcsFormat() = DcsValidator.formatRegex.matches(this ?: "")

fun String?.isValidDcsAlphabet() = DcsValidator.alphabetRegex.matches(this ?: "")

fun String?.isValidDcsIdentifier() = DcsValidator.identifierRegex.matches(this ?: "")

fun String.toTitleCaseShort(): String {
    // The string needs at least four characters, or substring throws; "MONDAY" becomes "Mond".
    return substring(0, 1).uppercase(Locale.ENGLISH) + substring(1, 4).lowercase(Locale.ENGLISH)
}

fun String.stripAnchorTags(): String {
    return Regex("</?a[^>]*>").replace(this, "")
}

private fun String?.textToHtmlList(): String {
    if (this == null) return ""
    // Lines that start with "*" are grouped into one ul-tag block per consecutive run, with every
    // asterisk removed from the item. A plain line gets "<br />" only when the next line is not a
    // list item. For example, "Intro\n* a\n* b" gives
    // "Intro<ul-tag><li-tag>a</li-tag><li-tag>b</li-tag></ul-tag>".
    val htmlElements = this.split("\n").mapIndexed { index, textListItem ->
        val isLastItem = index == this.split("\n").lastIndex
        val isNextItemListItem =
            if (isLastItem) false else this.split("\n")[index + 1].isListItem()
        var line = textListItem
        if (textListItem.isListItem()) {
            line = "<li-tag>${textListItem.replace("*", "").trim()}</li-tag>"
            if ((index == 0) || !this.split("\n")[index - 1].isListItem()) {
                line = "<ul-tag>$line"
            }
            if (!isNextItemListItem) {
                line += "</ul-tag>"
            }
        } else {
            if (!isNextItemListItem) {
                line += "<br />"
            }
        }
        line
    }
    return htmlElements.joinToString("")
}

/**
 * Leading whitespace is ignored when detecting a list marker.
 */
private fun String.isListItem() = trim().startsWith("*")
