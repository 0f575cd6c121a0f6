package io.didomi.sdk

/**
 * @property accessibilityDescription Optional accessibility text for screen readers.
 */
internal data class UserInfoItemDisplay(
    val text: String,
    val accessibilityDescription: String? = null
)
