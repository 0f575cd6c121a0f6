package io.didomi.sdk

import com.google.gson.JsonElement

/**
 * Helpers to retrieve localized values with a fallback to "en".
 */
fun Map<String, String>.getLocalized(language: String, fallback: String = "en"): String? =
    this[language] ?: this[fallback] ?: this.values.firstOrNull()

/**
 * Order is requested language, then fallback, then any entry; null only for an empty map.
 */
fun Map<String, JsonElement>.getLocalizedJson(language: String, fallback: String = "en"): JsonElement? =
    this[language] ?: this[fallback] ?: this.values.firstOrNull()
