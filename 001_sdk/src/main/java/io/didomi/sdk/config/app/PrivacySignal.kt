/*
 * Reads a privacy signal from JSON that may be either one item or an array of items, returning
 * both shapes as the same PrivacySignal type.
 */
package io.didomi.sdk.config.app

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import io.didomi.sdk.PrivacySignalArray
import io.didomi.sdk.PrivacySignalItem
import java.lang.reflect.Type

internal sealed interface PrivacySignal {
    class Deserializer : JsonDeserializer<PrivacySignal> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): PrivacySignal = if (json is JsonArray) {
            // An array is read element by element as PrivacySignalItem and then wrapped, so a
            // two-element array yields a PrivacySignalArray holding two items.
            val result = context.deserialize<Array<PrivacySignalItem>>(
                json,
                Array<PrivacySignalItem>::class.java
            )
            PrivacySignalArray(*result)
        } else {
            // Any element that is not a JSON array is read as a single PrivacySignalItem.
            context.deserialize<PrivacySignalItem>(
                json,
                PrivacySignalItem::class.java
            )
        }
    }
}
