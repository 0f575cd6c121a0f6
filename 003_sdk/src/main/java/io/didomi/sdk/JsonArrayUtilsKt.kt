/*
 * Converts a JSON array into an array of its objects, dropping objects with no keys.
 */
package io.didomi.sdk

import org.json.JSONArray
import org.json.JSONObject

internal fun JSONArray.toNonEmptyJsonObjects(): Array<JSONObject> {
    return (0 until this.length())
        .map { index -> getJSONObject(index) }
        .filter { json -> json.length() > 0 }
        .toTypedArray()
}
