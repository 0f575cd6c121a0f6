package io.didomi.sdk

import org.json.JSONArray
import org.json.JSONObject

/**
 * Converts a [JSONArray] to an array of [JSONObject] but removes empty objects
 */
internal fun JSONArray.toNonEmptyObjects(): Array<JSONObject> {
    // getJSONObject throws if an element is not an object; empty objects are dropped afterwards.
    return (0 until this.length())
        .map { index -> this.getJSONObject(index) }
        .filter { jsonObject -> jsonObject.length() > 0 }
        .toTypedArray()
}
