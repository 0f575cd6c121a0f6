/*
 * Works like joinToString, but appends into a SpannableStringBuilder so that spans on the
 * elements, separators or transform results survive. The result is wrapped as a SpannedString. For
 * example, listOf(1, 2, 3) with limit 2 gives "1, 2, ...".
 */
package io.didomi.sdk

import android.text.SpannableStringBuilder
import android.text.SpannedString

fun <T> Iterable<T>.joinToSpanned(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "...",
    transform: ((T) -> CharSequence)? = null
): SpannedString {
    return SpannedString(
        joinTo(
            SpannableStringBuilder(),
            separator, prefix, postfix, limit, truncated, transform
        )
    )
}
