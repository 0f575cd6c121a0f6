package io.didomi.sdk.common.extension

import android.os.Build
import android.text.Html
import android.text.Spanned
import io.didomi.sdk.resources.StringTransformation
import java.util.Locale

/**
 * [String] transformations
 *
 * @param transformation The [StringTransformation] value to compare the required logic against
 * @return the [String] transformed
 */
internal fun String?.transform(transformation: StringTransformation, locale: Locale): String {
    // Simply return an empty string if not set
    if (isNullOrBlank()) {
        // Whitespace-only input also yields an empty string rather than being kept.
        return ""
    }

    return when (transformation) {
        // Case mapping follows the locale; for example, Turkish maps "i" to a dotted capital I.
        StringTransformation.UPPER_CASE -> this.uppercase(locale)
        StringTransformation.LOWER_CASE -> this.lowercase(locale)
        else -> toString()
    }
}

/**
 * Returns a long from a string, where the String provided can be a decimal format
 *
 * @param default the default value to return if the parse fails
 * @return the parsed [Long] or the default value, if unable to parse the [String]
 */
internal fun String?.toSafeLong(default: Long = -1L): Long {
    if (this == null) {
        return default
    }

    return try {
        // The fraction is cut off, not rounded: "12.9" gives 12, "-3.7" gives -3 and "1,5" gives
        // 1. An empty string or ".5" fails and returns the default.
        this.substringBefore(".").substringBefore(",").toLong()
    } catch (e: NumberFormatException) {
        default
    }
}

/**
 * Helper extension to convert a String to HTML
 *
 * @return the styled [Spanned] HTML
 */
internal fun String.toHtml(): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Legacy mode matches the behaviour of the single-argument call used on older versions.
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
}
