/*
 * Keeps consent-related SharedPreferences keys apart for each signed-in organization user by
 * adding a per-user suffix to a fixed set of key prefixes, and cleans up those suffixed keys.
 * Callers turn a base key into its stored form through getUserKey or getKeyVariants, which both
 * read the current suffix from OrganizationUserRepository. A comma-joined list of known suffixes,
 * ordered from oldest to newest, is kept under one preference key and capped at MAX_CACHED_USERS.
 * syncCachedUserSuffixes maintains that list under a lock, the delete methods prune keys and list
 * entries, and overrideMainStorage copies the current user's suffixed values over the unsuffixed
 * keys.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.core.content.edit
import io.didomi.sdk.user.model.UserAuth

internal class ConsentStorageManager(
    private val configurationRepository: ConfigurationRepository,
    private val organizationUserRepository: OrganizationUserRepository
) {
    /**
     * Read from the configuration once, on first use, so later configuration changes do not switch
     * multi-storage on or off for this instance.
     */
    private val multiStorageEnabled by lazy {
        configurationRepository.getAppConfiguration().isMultipleStorageEnabled()
    }

    private val regulation by lazy {
        configurationRepository.getRegulation()
    }

    private val lock = Any()

    private val isMultiStorageEnabled: Boolean get() = multiStorageEnabled

    /**
     * A null answer from the repository counts as "override", so only an explicit false turns
     * overriding off.
     */
    private val shouldOverrideMainStorage: Boolean get() = isMultiStorageEnabled && (organizationUserRepository.getOverrideMainStorage() != false)

    private val userSuffix: String? get() = organizationUserRepository.getUserSuffix()

    /**
     * Returns null when the list was never saved, which callers treat differently from an empty
     * list; blank entries from an empty or trailing-comma string are dropped.
     */
    private fun getCachedUserSuffixes(sharedPreferences: SharedPreferences): List<String>? {
        return sharedPreferences.getString(CACHED_USER_SUFFIXES_KEY, null)
            ?.split(",")
            ?.filter { it.isNotBlank() }
    }

    /**
     * Removes the key instead of storing an empty string, so a later read returns null.
     */
    private fun saveCachedUserSuffixes(
        editor: SharedPreferences.Editor,
        suffixes: List<String>
    ) {
        if (suffixes.isEmpty()) {
            editor.remove(CACHED_USER_SUFFIXES_KEY)
        } else {
            editor.putString(CACHED_USER_SUFFIXES_KEY, suffixes.joinToString(","))
        }
    }

    companion object {
        private const val CACHED_USER_SUFFIXES_KEY = "Didomi_CachedUserSuffixes"
        private const val MAX_CACHED_USERS = 100
        private val USER_KEY_PREFIXES = arrayOf("Didomi_DCS", "Didomi_Token", "IABGPP_HDR_GppString", "IABTCF_AddtlConsent", "IABTCF_TCString")
    }

    /**
     * Any key under one of the user prefixes followed by '#' yields the text from its last '#', so
     * "IABTCF_TCString#u1" gives "#u1"; duplicates across prefixes collapse to one entry.
     */
    private fun collectStoredSuffixes(sharedPreferences: SharedPreferences): List<String> {
        return sharedPreferences.all.keys.mapNotNull { key ->
            if (USER_KEY_PREFIXES.any { key.startsWith("$it#") }) {
                "#${key.substringAfterLast("#")}"
            } else null
        }.distinct()
    }

    private fun removeKeysForSuffix(
        editor: SharedPreferences.Editor,
        sharedPreferences: SharedPreferences,
        suffix: String
    ) {
        // Matches on prefix and trailing suffix together, so keys outside USER_KEY_PREFIXES that
        // end with the same suffix are left alone.
        val keysToRemove = sharedPreferences.all.keys.filter { fullKey ->
            USER_KEY_PREFIXES.any { prefix -> fullKey.startsWith(prefix) && fullKey.endsWith(suffix) }
        }
        keysToRemove.forEach { editor.remove(it) }
    }

    /**
     * Deletes the prefixed keys of every stored suffix except excludeSuffix in a single edit.
     */
    private fun removeOtherUsersData(sharedPreferences: SharedPreferences, excludeSuffix: String) {
        val userSuffixesToDelete = collectStoredSuffixes(sharedPreferences).filterNot { it == excludeSuffix }

        sharedPreferences.edit {
            userSuffixesToDelete.forEach { suffix ->
                removeKeysForSuffix(this, sharedPreferences, suffix)
            }
        }
    }

    private fun updateCachedUserSuffixes(
        sharedPreferences: SharedPreferences,
        currentSuffix: String,
        cachedUsers: List<String>?
    ) {
        // Moves currentSuffix to the end, so the list stays ordered oldest first: cached [#a, #b]
        // with current #a gives [#b, #a]; a null cache gives [#a].
        val newCachedUsers = cachedUsers?.filterNot { it == currentSuffix }
            ?.plus(currentSuffix)
            ?: listOf(currentSuffix)

        // Once the limit is exceeded, the oldest cached user is dropped
        val usersToRemove = if (newCachedUsers.size > MAX_CACHED_USERS) {
            // Only one entry can be evicted per call: with 100 cached users, a new one makes 101,
            // the first is removed along with its keys, and 100 remain.
            newCachedUsers.take(1)
        } else {
            emptyList()
        }
        val usersToKeep = newCachedUsers.drop(usersToRemove.size)

        sharedPreferences.edit {
            usersToRemove.forEach { suffix ->
                removeKeysForSuffix(this, sharedPreferences, suffix)
            }

            putString(CACHED_USER_SUFFIXES_KEY, usersToKeep.joinToString(","))
        }
    }

    fun deleteAllUsersData(sharedPreferences: SharedPreferences) {
        val currentSuffix = userSuffix

        // Keeps the current user's suffixed keys; when no suffix is set, every suffixed prefixed
        // key is removed, but unsuffixed keys always survive.
        val keysToRemove = sharedPreferences.all.keys.filter { key ->
            USER_KEY_PREFIXES.any { prefix -> key.startsWith(prefix) } &&
                key.contains("#") &&
                (currentSuffix == null || !key.endsWith(currentSuffix))
        }

        val cachedUsers = getCachedUserSuffixes(sharedPreferences)
        // Reduces the cached list to entries equal to the current suffix; the list is rewritten
        // only when this reduction changed it, e.g. [#a, #b] with current #b becomes [#b].
        val (newCachedUsers, credentialsChanged) = currentSuffix.let { suffix ->
            cachedUsers?.filter { it == suffix }?.let { filtered ->
                filtered to (filtered != cachedUsers)
            } ?: (null to false)
        }

        if (keysToRemove.isEmpty() && !credentialsChanged) {
            Log.d("No data to delete for all users.")
            return
        }

        sharedPreferences.edit {
            keysToRemove.forEach { remove(it) }
            if (credentialsChanged) {
                saveCachedUserSuffixes(this, newCachedUsers.orEmpty())
            }
        }
    }

    fun deleteCurrentUserData(sharedPreferences: SharedPreferences) {
        // Without a current user there is nothing to scope the deletion to, so the call does
        // nothing.
        val suffix = userSuffix ?: return

        val keysToRemove = sharedPreferences.all.keys.filter { key ->
            USER_KEY_PREFIXES.any { prefix -> key.startsWith(prefix) } && key.endsWith(suffix)
        }

        val cachedUsers = getCachedUserSuffixes(sharedPreferences)
        val newCachedUsers = cachedUsers?.filterNot { it == suffix }

        // Stays false when no cached list exists, because both values are then null.
        val credentialsChanged = newCachedUsers != cachedUsers

        if (keysToRemove.isEmpty() && !credentialsChanged) {
            Log.d("No data to delete for user with suffix $suffix.")
            return
        }

        sharedPreferences.edit {
            keysToRemove.forEach { remove(it) }
            if (credentialsChanged) {
                saveCachedUserSuffixes(this, newCachedUsers.orEmpty())
            }
        }
    }

    /**
     * Keys that already hold a '#' are taken as suffixed and returned unchanged, which stops a
     * suffix from being added twice.
     */
    fun getUserKey(key: String): String {
        return if (isMultiStorageEnabled && userSuffix != null && !key.contains("#")) {
            if (USER_KEY_PREFIXES.any { key.startsWith(it) }) {
                "$key$userSuffix"
            } else {
                key
            }
        } else {
            key
        }
    }

    /**
     * With suffix "#u1", "IABTCF_TCString" gives both the plain and suffixed keys when overriding,
     * or only "IABTCF_TCString#u1" otherwise; keys outside the prefixes always yield just
     * themselves.
     */
    fun getKeyVariants(baseKey: String): Array<String> {
        val suffix = userSuffix
        return if (isMultiStorageEnabled && suffix != null && !baseKey.contains("#")) {
            when {
                USER_KEY_PREFIXES.any { baseKey.startsWith(it) } -> {
                    if (shouldOverrideMainStorage) {
                        arrayOf(baseKey, "${baseKey}$suffix")
                    } else {
                        arrayOf("$baseKey$suffix")
                    }
                }
                else -> arrayOf(baseKey)
            }
        } else {
            arrayOf(baseKey)
        }
    }

    fun hasTokenForUserAuth(sharedPreferences: SharedPreferences, userAuth: UserAuth): Boolean {
        // Checks the token key of the current regulation joined directly with the storage key of
        // the given user auth.
        return sharedPreferences.contains(regulation.tokenKey + userAuth.getStorageKey())
    }

    fun syncCachedUserSuffixes(sharedPreferences: SharedPreferences) {
        // Both the suffix and the feature flag must be present before the cache is touched.
        val currentSuffix = userSuffix ?: return
        if (!isMultiStorageEnabled) return

        synchronized(lock) {
            // A missing cache list means this is the first sync, so data left by all other users
            // is wiped before the current user is recorded.
            val cachedSuffixes = getCachedUserSuffixes(sharedPreferences)
                ?: run {
                    removeOtherUsersData(sharedPreferences, currentSuffix)
                    null
                }

            updateCachedUserSuffixes(sharedPreferences, currentSuffix, cachedSuffixes)
        }
    }

    /**
     * If the multi-storage feature is enabled, overriding the main storage is when
     * we consider the data for the current user as the main data. We therefore
     * override all keys without any suffix with their suffixed versions from the
     * current user.
     *
     * If the feature is not enabled, the main storage override feature is not available
     * either.
     */
    fun overrideMainStorage(sharedPreferences: SharedPreferences) {
        if (!isMultiStorageEnabled) {
            if (organizationUserRepository.getOverrideMainStorage() == false) {
                Log.e("Multiple storage feature is not enabled, `overrideMainStorage` will be ignored.")
            }

            return
        }

        if (!shouldOverrideMainStorage) {
            Log.d("Don't override main storage because of `overrideMainStorage` false.")
            return
        }

        val suffix = userSuffix

        if (suffix.isNullOrBlank()) {
            Log.d("Don't override main storage because of user not set (no suffix).")
            return
        }

        // Selects entries whose key contains the suffix anywhere, not only those that end with it.
        val suffixKeys = sharedPreferences.all.filter { it.key.contains(suffix) }

        sharedPreferences.edit {
            for ((suffixedKey, suffixedValue) in suffixKeys) {
                val key = suffixedKey.removeSuffix(suffix)
                // Every value is written back as its string form, whatever type it was stored
                // with.
                putString(key, suffixedValue.toString())
            }
        }
    }
}
