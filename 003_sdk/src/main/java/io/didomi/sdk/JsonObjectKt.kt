package io.didomi.sdk

import com.google.gson.JsonObject

/**
 * Check that all listed keys exist in the JSON object.
 */
private fun JsonObject.containsAllKeys(vararg keys: String): Boolean {
    // Returns false at the first missing key; with no keys given the result is true.
    for (key in keys) {
        if (!this.has(key)) {
            return false
        }
    }

    return true
}

/**
 * Syntax sugar for `JsonObject.containsAllKeys(*keys: String)`.
 */
internal fun JsonObject.hasAllKeys(vararg keys: String): Boolean {
    return this.containsAllKeys(*keys)
}
