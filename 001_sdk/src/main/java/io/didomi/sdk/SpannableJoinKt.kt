package io.didomi.sdk

import android.text.SpannableStringBuilder
import android.text.SpannedString
import kotlin.collections.joinTo

/**
 * Same as [Iterable.joinTo] but returns [SpannedString].
 */
internal fun <T> Iterable<T>.joinToSpanned(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "...",
    transform: ((T) -> CharSequence)? = null
) = SpannedString(
    joinTo(
        SpannableStringBuilder(),
        separator,
        prefix,
        postfix,
        limit,
        truncated,
        transform
    )
)
