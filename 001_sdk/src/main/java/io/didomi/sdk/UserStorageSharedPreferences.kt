/*
 * Wraps a SharedPreferences so that keys are mapped per user through MultiUserStorage. Reads look
 * up the one key from addUserSuffix, while writes through UserStorageEditor go to every key from
 * getKeyVariants. getAll, clear and listener registration pass to the wrapped instance with no key
 * mapping. Nothing is stored until commit or apply is called on the editor that edit returns.
 */
package io.didomi.sdk

import android.content.SharedPreferences

/**
 * Implements a shared preferences instance that applies the [MultiUserStorage.addUserSuffix] method to all the key values of shared preferences.
 */
internal class UserStorageSharedPreferences(
    private val userStorageRepository: MultiUserStorage,
    private val sharedPreferences: SharedPreferences
) : SharedPreferences {

    /**
     * Returns raw stored entries, so keys appear under their stored (suffixed) names and entries
     * for every suffix are included.
     */
    override fun getAll(): MutableMap<String, *> {
        return sharedPreferences.all
    }

    /**
     * Each getter maps the key through addUserSuffix and returns the default when that stored key
     * is absent.
     */
    override fun getString(key: String, defValue: String?): String? {
        return sharedPreferences.getString(userStorageRepository.addUserSuffix(key), defValue)
    }

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
        return sharedPreferences.getStringSet(userStorageRepository.addUserSuffix(key), defValues)
    }

    override fun getInt(key: String, defValue: Int): Int {
        return sharedPreferences.getInt(userStorageRepository.addUserSuffix(key), defValue)
    }

    override fun getLong(key: String, defValue: Long): Long {
        return sharedPreferences.getLong(userStorageRepository.addUserSuffix(key), defValue)
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return sharedPreferences.getFloat(userStorageRepository.addUserSuffix(key), defValue)
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(userStorageRepository.addUserSuffix(key), defValue)
    }

    /**
     * Checks only the suffixed key, matching what the getters read.
     */
    override fun contains(key: String): Boolean {
        return sharedPreferences.contains(userStorageRepository.addUserSuffix(key))
    }

    /**
     * Each call wraps a fresh editor of the wrapped preferences, and its changes stay staged until
     * commit or apply.
     */
    override fun edit(): SharedPreferences.Editor {
        return UserStorageEditor(userStorageRepository, sharedPreferences.edit())
    }

    /**
     * Listeners are registered on the wrapped instance as they are, so callbacks report stored key
     * names, not the keys callers passed in.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Fans each put and remove out to every key from getKeyVariants, so one call can touch several
     * stored entries; if the variant list is empty, the call changes nothing.
     */
    class UserStorageEditor(
        private val userStorageRepository: MultiUserStorage,
        private val editor: SharedPreferences.Editor
    ) : SharedPreferences.Editor {

        /**
         * Under SharedPreferences.Editor rules, a null value removes each variant key rather than
         * storing null.
         */
        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            for (item in userStorageRepository.getKeyVariants(key)) {
                editor.putString(item, value)
            }
            // This wrapper is returned so chained calls keep the key variants.
            return this
        }

        override fun putStringSet(key: String, values: MutableSet<String>?): SharedPreferences.Editor {
            for (item in userStorageRepository.getKeyVariants(key)) {
                editor.putStringSet(item, values)
            }
            return this
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor {
            for (item in userStorageRepository.getKeyVariants(key)) {
                editor.putInt(item, value)
            }
            return this
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor {
            for (item in userStorageRepository.getKeyVariants(key)) {
                editor.putLong(item, value)
            }
            return this
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
            for (item in userStorageRepository.getKeyVariants(key)) {
                editor.putFloat(item, value)
            }
            return this
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
            for (item in userStorageRepository.getKeyVariants(key)) {
                editor.putBoolean(item, value)
            }
            return this
        }

        /**
         * Removes every variant, so no form of the key remains after commit.
         */
        override fun remove(key: String): SharedPreferences.Editor {
            for (item in userStorageRepository.getKeyVariants(key)) {
                editor.remove(item)
            }
            return this
        }

        /**
         * Wipes the whole wrapped file, entries for all suffixes included, and Android applies
         * clear before the other changes in the same commit, whatever order they were called in.
         */
        override fun clear(): SharedPreferences.Editor {
            editor.clear()
            return this
        }

        /**
         * Writes synchronously and returns whether the write succeeded, while apply below writes
         * in the background and reports nothing.
         */
        override fun commit(): Boolean {
            return editor.commit()
        }

        override fun apply() {
            editor.apply()
        }
    }
}
