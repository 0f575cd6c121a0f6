/*
 * Lets Gson turn a JSON object into a value declared as T by reading it as the concrete
 * targetClass given at construction. The field mapping itself is handed back to the Gson context.
 */
package io.didomi.sdk.remote

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Class for deserializing GSON objects
 */
class GSONInterfaceAdapter<T>(private val targetClass: Class<*>) : JsonSerializer<T>, JsonDeserializer<T> {

    override fun deserialize(jsonElement: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext): T {
        // asJsonObject throws for arrays, primitives or JSON null, so only a JSON object ever
        // reaches targetClass.
        return jsonDeserializationContext.deserialize(jsonElement.asJsonObject, targetClass)
    }

    override fun serialize(jsonElement: T, type: Type, jsonSerializationContext: JsonSerializationContext): JsonObject {
        return JsonObject()
    }
}
