/*
 * Keeps selected consent keys in SharedPreferences apart per user by appending the user key from
 * OrganizationUserRepository to keys that start with a listed prefix. Callers pass key names
 * through addUserSuffix or getKeyVariants before reading or writing. Other methods purge other
 * users' or the current user's entries, or copy the current user's entries onto the unsuffixed
 * keys. Whether multi storage applies is read once from the app config, while the user key and DCS
 * flag are read on every access.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import io.didomi.sdk.user.model.UserAuth
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class ConsentStorageManager @Inject constructor(
    private val configurationRepository: SdkConfigLoader,
    private val organizationUserRepository: OrganizationUserRepository
) {
    /**
     * Cached on first access, so later changes to the app config are not seen by this instance.
     */
    private val multiStorageEnabled by lazy { configurationRepository.appConfig.isConsentRequired }
    private val regulation by lazy { configurationRepository.regulation }

    private val isMultiStorageEnabled: Boolean
        get() = multiStorageEnabled
    /**
     * A null DCS flag counts as enabled; only an explicit false turns overriding off.
     */
    private val isOverrideMainStorage: Boolean
        get() = isMultiStorageEnabled && organizationUserRepository.getDcsFlag() != false

    private val userSuffix: String? get() = organizationUserRepository.getUserKey()

    /**
     * Deletes prefixed keys that contain '#' and do not end with the current user key; when no
     * user key is set, every such key is removed.
     */
    fun removeOtherUsersData(sharedPreferences: SharedPreferences) {
        val persistedDataToDelete = sharedPreferences.all.keys.mapNotNull { key ->
            if (keyPrefixes.any { prefix -> key.startsWith(prefix) } &&
                key.contains("#") &&
                userSuffix.let { suffix -> suffix == null || !key.endsWith(suffix) }
            ) {
                key
            } else {
                null
            }
        }

        if (persistedDataToDelete.isEmpty()) {
            Log.d("No data to delete for all users.")
        } else {
            with(sharedPreferences.edit()) {
                persistedDataToDelete.forEach { keyToDelete -> remove(keyToDelete) }
                apply()
            }
        }
    }

    fun removeCurrentUserData(sharedPreferences: SharedPreferences) {
        // Without a user key nothing can be matched, so the method returns without touching
        // storage.
        val suffix = userSuffix ?: return

        val persistedDataToDelete = sharedPreferences.all.keys.mapNotNull { key ->
            if (keyPrefixes.any { prefix -> key.startsWith(prefix) } && key.endsWith(suffix)) {
                key
            } else {
                null
            }
        }

        if (persistedDataToDelete.isEmpty()) {
            Log.d("No data to delete for user with suffix $suffix.")
        } else {
            with(sharedPreferences.edit()) {
                persistedDataToDelete.forEach { keyToDelete -> remove(keyToDelete) }
                apply()
            }
        }
    }

    fun addUserSuffix(key: String): String {
        // Keys already containing '#' and keys with no listed prefix come back unchanged, as does
        // every key when multi storage is off or no user is set.
        return if (!isMultiStorageEnabled || userSuffix == null || key.contains("#")) {
            key
        } else {
            keyPrefixes.firstOrNull { prefix -> key.startsWith(prefix) }?.let { "$key$userSuffix" } ?: key
        }
    }

    fun getKeyVariants(key: String): Array<String> {
        return if (!isMultiStorageEnabled || userSuffix == null || key.contains("#")) {
            arrayOf(key)
        } else {
            if (keyPrefixes.none { prefix -> key.startsWith(prefix) }) {
                arrayOf(key)
            } else {
                // With user key "_u", "Didomi_Token" yields ["Didomi_Token", "Didomi_Token_u"]
                // when overriding is on, otherwise only ["Didomi_Token_u"].
                if (isOverrideMainStorage) arrayOf(key, "$key$userSuffix") else arrayOf("$key$userSuffix")
            }
        }
    }

    fun hasToken(sharedPreferences: SharedPreferences, userAuth: UserAuth): Boolean {
        return sharedPreferences.contains(regulation.tokenKey + userAuth.hashIdentifier())
    }

    fun overrideMainStorage(sharedPreferences: SharedPreferences) {
        if (!isMultiStorageEnabled) {
            if (organizationUserRepository.getDcsFlag() == false) {
                Log.e("Multiple storage feature is not enabled, `overrideMainStorage` will be ignored.")
            } else {
                Log.d("Override main storage is not set, abort.")
            }
            return
        }

        if (!isOverrideMainStorage) {
            Log.d("Don't override main storage because of `overrideMainStorage` false.")
            return
        }

        if (userSuffix.isNullOrBlank()) {
            Log.d("Don't override main storage because of user not set (no suffix).")
            return
        }
        val suffix = userSuffix ?: ""

        // Keys match if they contain the user key anywhere, but removeSuffix strips it only at the
        // end. Each value is written back through toString, so an Int 2 is stored as the string
        // "2".
        val entriesToOverride = sharedPreferences.all
            .filterKeys { key -> key.contains(suffix) }
            .map { entry ->
                entry.key.removeSuffix(suffix) to entry.value.toString()
            }

        with(sharedPreferences.edit()) {
            entriesToOverride.forEach { (key, value) -> putString(key, value) }
            apply()
        }
    }

    companion object {
        // Storage keys that can be stored per user, with the user suffix appended
        private val keyPrefixes = arrayOf(
            "Didomi_DCS",
            "Didomi_Token",
            "IABGPP_HDR_GppString",
            "IABTCF_AddtlConsent",
            "IABTCF_TCString"
        )
    }
}
