/*
 * Gson adapter that reads JSON for the interface type T by deserializing it as one fixed concrete
 * class, so each instance of the adapter handles only one implementation.
 */
package io.didomi.sdk.remote

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class GSONInterfaceAdapter<T>(
    // Concrete class used to deserialize the interface type
    private val targetClass: Class<*>
) : JsonSerializer<T>, JsonDeserializer<T> {

    override fun deserialize(jsonElement: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext): T? {
        // The declared type is ignored and targetClass is always used. asJsonObject throws
        // IllegalStateException if the element is not a JSON object, such as an array or
        // primitive.
        return jsonDeserializationContext.deserialize(jsonElement.asJsonObject, targetClass)
    }

    override fun serialize(jsonElement: T?, type: Type, jsonSerializationContext: JsonSerializationContext): JsonObject {
        return JsonObject()
    }

}
