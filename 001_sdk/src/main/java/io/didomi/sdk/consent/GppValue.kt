package io.didomi.sdk.consent

import androidx.annotation.Keep

/**
 * A GPP value computed by the GPP script, together with its type ("string" or "number").
 *
 * @param type Type of the value
 * @param value The value itself
 */
@Keep
internal data class GppValue(
    val type: String,
    val value: String
)
