package io.didomi.sdk

/**
 * A GPP value together with its type.
 *
 * @param type Type of the value
 * @param value The value itself
 */
data class GppValue(
    val type: String,
    val value: String
)
