/*
 * Contract for objects that refresh their fields from one nullable JSON object or from several
 * objects.
 */
package io.didomi.sdk

import org.json.JSONObject

internal interface JsonUpdatable: Marker {
    fun updateFromJson(jsonObject: JSONObject?)
    fun updateFromJson(vararg additionalFields: JSONObject)
}
