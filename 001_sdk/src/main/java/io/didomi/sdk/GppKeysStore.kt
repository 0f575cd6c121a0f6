package io.didomi.sdk

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import io.didomi.sdk.consent.GppEncoder
import io.didomi.sdk.consent.GppValue
import io.didomi.sdk.models.UserParameters

/**
 * Stores GPP keys and values in shared preferences.
 */
internal class GppKeysStore(
    private val configurationRepository: ConfigurationRepository,
    private val sharedPreferences: SharedPreferences,
    private val gppEncoder: GppEncoder,
) {
    private val gson = Gson()
    /**
     * Lazy, so consent settings are serialized once at first use; later changes are not seen.
     */
    private val gppConfigJsonLazy = lazy { gson.toJson(configurationRepository.consentSettings) }
    private val gppConfigJson: String by gppConfigJsonLazy
    private val gppKeyLazy = lazy { configurationRepository.regulation.gppKey }
    private val gppKey: String by gppKeyLazy

    /**
     * Migration runs in the constructor and reads preferences synchronously.
     */
    init {
        migrateStorageKeys()
    }

    /**
     * Restores the GPP values stored for the current regulation under their plain keys.
     */
    private fun migrateStorageKeys() {
        // A regulation value "xx" gives "_XX" and the list key "Didomi_IABGPP_StorageKeys_XX".
        val regulationSuffix = "_${configurationRepository.regulation.value.uppercase()}"

        // This local shadows the gppKey property.
        val gppKey = "Didomi_IABGPP_StorageKeys$regulationSuffix"

        val gppStorageKeys = sharedPreferences.getString(gppKey, null)

        val edit = sharedPreferences.edit()
        if (gppStorageKeys != null) {
            try {
                val storageKeys = gson.fromJson(gppStorageKeys, Array<String>::class.java)
                // Reads see stored values, not this editor's pending changes. The puts come after
                // the removes, so they win for keys in both lists.
                removeStoredKeys(edit)
                // Store each key with its regulation-specific value
                storageKeys.toList().forEach { storageKey ->
                    sharedPreferences.getString("$storageKey$regulationSuffix", null)
                        ?.let { value ->
                            edit.putString(storageKey, value)
                        }
                }
                // Store the list of keys under the shared key
                edit.putString("Didomi_IABGPP_StorageKeys", gppStorageKeys)
            } catch (e: Exception) {
                // A list that cannot be parsed clears only the plain keys; suffixed values stay.
                Log.e("Failed to parse stored GPP keys: ${e.message}", e)
                removeStoredKeys(edit)
            }
        } else {
            // No list for this regulation, so plain values from the shared list are cleared.
            removeStoredKeys(edit)
        }

        // All removes and puts are committed together, asynchronously.
        edit.apply()
    }

    /**
     * Read and parse previously stored keys under the shared storage keys entry,
     * then remove these keys from shared preferences.
     */
    private fun removeStoredKeys(edit: SharedPreferences.Editor) {
        // Without a shared list, nothing is removed.
        sharedPreferences.getString("Didomi_IABGPP_StorageKeys", null)?.let { storageKeysJson ->
            try {
                val storageKeys = gson.fromJson(storageKeysJson, Array<String>::class.java)
                // Remove all previously stored GPP values from shared preferences
                storageKeys.toList().forEach { storageKey ->
                    edit.remove(storageKey)
                }
            } catch (e: Exception) {
                // Even if the list cannot be parsed, its entry is removed below, while the values
                // it named stay.
                Log.e("Failed to parse stored GPP keys: ${e.message}", e)
            }
            edit.remove("Didomi_IABGPP_StorageKeys")
        }
    }

    /**
     * Exposes the stored GPP string using the key derived from encoder configuration
     */
    fun getGppString(): String? {
        // Read under the regulation's gppKey and trimmed; null if absent.
        return sharedPreferences.getString(gppKey, null)?.trim()
    }

    /**
     * Encode consent data and store GPP string and additional values.
     *
     * @param userParameters the parameters to consider
     */
    suspend fun encodeAndStore(userParameters: UserParameters) {
        val gppUserParametersJson = gson.toJson(userParameters)

        val configJson = gppConfigJson

        val gppValues = gppEncoder.encode(
            configJson,
            gppUserParametersJson
        )

        // On failure, nothing is written and previous values remain.
        if (gppValues.isFailure) {
            Log.e(
                "GPP encoding failed" +
                    (gppValues.error?.message?.let { " ($it)" } ?: "") +
                    ", check your configuration",
                gppValues.error
            )
            return
        }

        try {
            val values = gppValues.value
            // An empty result also leaves previous values untouched.
            if (values.isEmpty()) {
                Log.e("Empty GPP encoded values, check your configuration")
                return
            }

            val gppStorageKeysJson = gson.toJson(values.keys.toList())

            val regulationSuffix = "_${configurationRepository.regulation.value.uppercase()}"
            val gppKey = "Didomi_IABGPP_StorageKeys$regulationSuffix"

            // Only entries of type "string" are written, each under its plain and suffixed key;
            // other types still appear in the key list.
            sharedPreferences.edit {
                // Store individual values and keys separately
                values.forEach { (key, value) ->
                    if (value.type == "string") {
                        putString(key, value.value)
                        // Store with the regulation suffix
                        putString("$key$regulationSuffix", value.value)
                    }
                }
                putString("Didomi_IABGPP_StorageKeys", gppStorageKeysJson)
                // The per-regulation list lets the next migration restore this regulation's values
                // under plain keys.
                putString(gppKey, gppStorageKeysJson)
            }
        } catch (e: Exception) {
            Log.e(e.message ?: "Unknown error while saving GPP", e)
        }
    }

    /**
     * Check if GPP data should be migrated from the legacy consent string key.
     *
     * @return `true` if migration is needed, `false` otherwise.
     */
    fun hasLegacyGppData(): Boolean {
        // True only when settings exist, the legacy key is present and no shared key list has been
        // written yet.
        return configurationRepository.consentSettings != null &&
            sharedPreferences.contains("IABGPP_HDR_GppString") &&
            !sharedPreferences.contains("Didomi_IABGPP_StorageKeys")
    }
}
