/*
 * Chooses which concrete UserAuth model Gson builds from a JSON object by checking which keys it
 * holds. An id is required first. The encryption key set is tested before the hash key set, and
 * hasAllKeys checks each list from the companion object. When neither set is complete, the id-only
 * model is built only if the caller asked for UserAuth itself.
 */
package io.didomi.sdk.user.mapper

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import io.didomi.sdk.hasAllKeys
import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams
import io.didomi.sdk.user.model.UserAuthWithoutParams
import java.lang.reflect.Type

internal class UserAuthDeserializer : JsonDeserializer<UserAuth> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): UserAuth {
        val jsonObject = json.asJsonObject
        if (jsonObject.has("id")) {
            // Encryption is tested first, so an object that carries algorithm, secretId,
            // initializationVector and digest becomes UserAuthWithEncryptionParams.
            return if (hasAllKeys(jsonObject, *ENCRYPTION_PARAM_KEYS)) {
                context.deserialize(jsonObject, UserAuthWithEncryptionParams::class.java)
            } else if (hasAllKeys(jsonObject, *HASH_PARAM_KEYS)) {
                context.deserialize(jsonObject, UserAuthWithHashParams::class.java)
            } else {
                // When any other type was requested, an id without a complete key set is rejected
                // instead of falling back to the id-only model.
                if (typeOfT == UserAuth::class.java) { // Expected UserAuth
                    context.deserialize(jsonObject, UserAuthWithoutParams::class.java)
                } else {
                    throw JsonParseException("Invalid UserAuthParams JSON")
                }
            }
        } else {
            throw JsonParseException("Invalid UserAuth JSON")
        }
    }

    companion object {
        private val ENCRYPTION_PARAM_KEYS = arrayOf(
            "algorithm",
            "secretId",
            "initializationVector",
        )

        private val HASH_PARAM_KEYS = arrayOf(
            "algorithm",
            "secretId",
            "digest",
        )
    }
}
