/*
 * Keeps per-user copies of consent entries in SharedPreferences by appending the string from
 * getUserAuthJson to keys that start with one of the fixed prefixes. Whether this applies is read
 * lazily from the app config's consent requirement. Callers map plain keys to suffixed variants,
 * remove data for the current or other users, and can copy the current user's suffixed values back
 * over the plain keys.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.core.content.edit
import io.didomi.sdk.user.model.UserAuth

internal class MultiUserStorage(
    private val configurationRepository: ConfigurationRepository,
    private val organizationUserRepository: UserSessionState
) {
    companion object {
        /**
         * Only keys starting with one of these prefixes are treated as user-scoped, and every
         * other key passes through unchanged.
         */
        private val KEY_PREFIXES = arrayOf(
            "Didomi_DCS",
            "Didomi_Token",
            "IABGPP_HDR_GppString",
            "IABTCF_AddtlConsent",
            "IABTCF_TCString"
        )
    }

    /**
     * Read once per instance, so later config changes are not seen here.
     */
    private val multiStorageEnabled by lazy {
        configurationRepository.appConfig.isConsentRequired
    }
    private val regulation by lazy {
        configurationRepository.regulation
    }

    private fun isMultiStorageEnabled() = multiStorageEnabled

    private fun getRegulation() = regulation

    /**
     * A null isDCSEnabled counts as enabled, and only an explicit false turns the override off.
     */
    private fun shouldOverrideMainStorage(): Boolean =
        isMultiStorageEnabled() && organizationUserRepository.isDCSEnabled != false

    private fun getUserSuffix(): String? = organizationUserRepository.getUserAuthJson()

    fun removeOtherUsersData(sharedPreferences: SharedPreferences) {
        // A key is removed when it has a known prefix, contains '#', and does not end with the
        // current suffix. With no current user, every prefixed key containing '#' is removed.
        val keysToRemove = sharedPreferences.all.keys.filter { key ->
            KEY_PREFIXES.any { prefix ->
                key.startsWith(prefix) &&
                    (key.contains("#") && getUserSuffix()?.let { !key.endsWith(it) } ?: true).also {
                        if (it) return@any true
                    }
            }
        }
        if (keysToRemove.isEmpty()) {
            Log.d("No data to delete for all users.")
        } else {
            sharedPreferences.edit {
                keysToRemove.forEach {
                    remove(it)
                }
            }
        }
    }

    fun removeCurrentUserData(sharedPreferences: SharedPreferences) {
        // Does nothing when no user suffix is set.
        getUserSuffix()?.let { suffix ->
            val keysToRemove = sharedPreferences.all.keys.filter { key ->
                KEY_PREFIXES.any { prefix ->
                    key.startsWith(prefix) &&
                        key.endsWith(suffix).also {
                            if (it) return@any true
                        }
                }
            }
            if (keysToRemove.isEmpty()) {
                Log.d("No data to delete for user with suffix $suffix.")
            } else {
                sharedPreferences.edit {
                    keysToRemove.forEach {
                        remove(it)
                    }
                }
            }
        }
    }

    fun addUserSuffix(key: String): String {
        // Keys already containing '#' are returned unchanged, which also stops a suffix from being
        // added twice.
        if (!isMultiStorageEnabled() || getUserSuffix() == null || key.contains("#")) {
            return key
        }
        return KEY_PREFIXES.firstOrNull { prefix ->
            key.startsWith(prefix)
        }?.let {
            key + getUserSuffix()
        } ?: key
    }

    fun getKeyVariants(key: String): Array<String> {
        if (!isMultiStorageEnabled() || getUserSuffix() == null || key.contains("#")) {
            return arrayOf(key)
        }
        return KEY_PREFIXES.firstOrNull { prefix ->
            key.startsWith(prefix)
        }?.let {
            // With the override on, Didomi_Token yields both Didomi_Token and Didomi_Token plus
            // the suffix. Otherwise only the suffixed key is returned.
            if (shouldOverrideMainStorage()) {
                arrayOf(key, key + getUserSuffix())
            } else {
                arrayOf(key + getUserSuffix())
            }
        } ?: arrayOf(key)
    }

    fun hasToken(sharedPreferences: SharedPreferences, userAuth: UserAuth): Boolean =
        sharedPreferences.contains(getRegulation().tokenKey + userAuth.authIdentifier)

    fun overrideMainStorage(sharedPreferences: SharedPreferences) {
        if (!isMultiStorageEnabled()) {
            if (organizationUserRepository.isDCSEnabled == false) {
                Log.e("Multiple storage feature is not enabled, `overrideMainStorage` will be ignored.")
            }
            return
        }
        if (!shouldOverrideMainStorage()) {
            Log.d("Don't override main storage because of `overrideMainStorage` false.")
            return
        }
        val userSuffix = getUserSuffix()
        if (userSuffix.isNullOrBlank()) {
            Log.d("Don't override main storage because of user not set (no suffix).")
            return
        }
        val userSuffixAsKey = getUserSuffix() ?: ""

        // Each entry whose key contains the suffix anywhere is copied to the key with that suffix
        // stripped from the end, and its value is stored as a string.
        val userDataPairs = sharedPreferences.all
            .filterKeys { userSuffixAsKey in it }
            .map { entry -> Pair(entry.key.removeSuffix(userSuffixAsKey), entry.value.toString()) }

        sharedPreferences.edit {
            userDataPairs.forEach {
                putString(it.first, it.second)
            }
        }
    }
}
