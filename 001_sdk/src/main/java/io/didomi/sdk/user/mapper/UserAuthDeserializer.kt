/*
 * Picks the concrete UserAuth model for a JSON object by checking which keys it carries, then
 * hands the field mapping to Gson's context. An object without "id" is rejected. Encryption keys
 * are tested before hash keys, so an object holding both initializationVector and digest becomes
 * the encryption model.
 */
package io.didomi.sdk.user.mapper

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import io.didomi.sdk.JsonKeys
import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams
import io.didomi.sdk.user.model.UserAuthWithoutParams
import java.lang.reflect.Type

/**
 * Deserializes a UserAuth depending on the available properties
 */
class UserAuthDeserializer : JsonDeserializer<UserAuth> {

    /**
     * Both key sets share algorithm and secretId, so only their last key tells them apart.
     */
    companion object {
        /**
         * List of required keys to check if the JsonObject represents a [UserAuthWithEncryptionParams]
         */
        private val ENCRYPTION_PARAM_KEYS = arrayOf("algorithm", "secretId", "initializationVector")

        /**
         * List of required keys to check if the JsonObject represents a [UserAuthWithHashParams]
         */
        private val HASH_PARAM_KEYS = arrayOf("algorithm", "secretId", "digest")
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): UserAuth {
        json.asJsonObject.apply {
            return when {
                has("id") -> {
                    when {
                        JsonKeys.hasKeys(this, *ENCRYPTION_PARAM_KEYS) ->
                            context.deserialize(this, UserAuthWithEncryptionParams::class.java)
                        JsonKeys.hasKeys(this, *HASH_PARAM_KEYS) ->
                            context.deserialize(this, UserAuthWithHashParams::class.java)
                        // A bare {"id":"a"} maps to UserAuthWithoutParams only when the requested
                        // type is exactly UserAuth. Requested as UserAuthParams, the same object
                        // throws instead.
                        typeOfT == UserAuth::class.java ->
                            context.deserialize(this, UserAuthWithoutParams::class.java)
                        else -> throw JsonParseException("Invalid UserAuthParams JSON")
                    }
                }
                else -> throw JsonParseException("Invalid UserAuth JSON")
            }
        }
    }
}
