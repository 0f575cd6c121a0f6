/*
 * Wraps SharedPreferences so that keys are mapped per user through a ConsentStorageManager. Reads
 * look up the single key from addUserSuffix. Writes made through the KeyMappingEditor returned by
 * edit go to every key from getKeyVariants, so a read sees a write only if that variant list
 * contains the suffixed key. getAll, clear, commit, apply and the listener methods pass straight
 * through with no key mapping.
 */
package io.didomi.sdk

import android.content.SharedPreferences

/**
 * A [SharedPreferences] wrapper that converts keys to be user specific using a [ConsentStorageManager] object.
 */
internal class KeyMappingSharedPreferences(
    private val userStorageRepository: ConsentStorageManager,
    private val sharedPreferences: SharedPreferences
) : SharedPreferences {

    /**
     * Returns the stored map as is, keyed by the mapped keys rather than by the keys callers pass
     * in.
     */
    override fun getAll(): MutableMap<String, *> {
        return sharedPreferences.all
    }

    /**
     * Each typed getter returns its default when the suffixed key is absent, following the usual
     * SharedPreferences rules.
     */
    override fun getString(key: String, defValue: String?): String? {
        return sharedPreferences.getString(
            userStorageRepository.addUserSuffix(key), defValue
        )
    }

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
        return sharedPreferences.getStringSet(
            userStorageRepository.addUserSuffix(key), defValues
        )
    }

    override fun getInt(key: String, defValue: Int): Int {
        return sharedPreferences.getInt(
            userStorageRepository.addUserSuffix(key), defValue
        )
    }

    override fun getLong(key: String, defValue: Long): Long {
        return sharedPreferences.getLong(
            userStorageRepository.addUserSuffix(key), defValue
        )
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return sharedPreferences.getFloat(
            userStorageRepository.addUserSuffix(key), defValue
        )
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(
            userStorageRepository.addUserSuffix(key), defValue
        )
    }

    override fun contains(key: String): Boolean {
        return sharedPreferences.contains(userStorageRepository.addUserSuffix(key))
    }

    /**
     * Wrapping the underlying editor keeps writes mapped; nothing is stored until commit or apply
     * runs on the returned editor.
     */
    override fun edit(): SharedPreferences.Editor {
        return KeyMappingEditor(userStorageRepository, sharedPreferences.edit())
    }

    /**
     * Listeners are registered on the underlying preferences, so callbacks report mapped keys, not
     * the keys passed to the getters.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    class KeyMappingEditor(
        private val userStorageRepository: ConsentStorageManager,
        private val editor: SharedPreferences.Editor
    ) : SharedPreferences.Editor {

        /**
         * Writes the same value under every variant key; if getKeyVariants returns an empty list,
         * nothing is written. Returning this keeps chained calls going through the mapping editor.
         */
        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            userStorageRepository.getKeyVariants(key)
                .forEach {
                    editor.putString(it, value)
                }
            return this
        }

        override fun putStringSet(key: String, values: MutableSet<String>?): SharedPreferences.Editor {
            userStorageRepository.getKeyVariants(key)
                .forEach {
                    editor.putStringSet(it, values)
                }
            return this
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor {
            userStorageRepository.getKeyVariants(key)
                .forEach {
                    editor.putInt(it, value)
                }
            return this
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor {
            userStorageRepository.getKeyVariants(key)
                .forEach {
                    editor.putLong(it, value)
                }
            return this
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
            userStorageRepository.getKeyVariants(key)
                .forEach {
                    editor.putFloat(it, value)
                }
            return this
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
            userStorageRepository.getKeyVariants(key)
                .forEach {
                    editor.putBoolean(it, value)
                }
            return this
        }

        /**
         * Removes every variant, so no mapped copy of the key is left behind.
         */
        override fun remove(key: String): SharedPreferences.Editor {
            userStorageRepository.getKeyVariants(key)
                .forEach {
                    editor.remove(it)
                }
            return this
        }

        /**
         * Clears the whole underlying file, including every user's keys, not just the current
         * user's variants.
         */
        override fun clear(): SharedPreferences.Editor {
            editor.clear()
            return this
        }

        /**
         * commit writes synchronously and reports success, while apply below writes
         * asynchronously.
         */
        override fun commit(): Boolean {
            return editor.commit()
        }

        override fun apply() {
            editor.apply()
        }
    }
}
