/*
 * Keeps a user ID in SharedPreferences. Construction reads the stored ID or saves a new random
 * UUID, and a reset replaces both the stored and in-memory values.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import androidx.core.content.edit
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Store and retrieve the User ID while making sure the ID stays the same after each retrieval.
 */
@Singleton
internal open class UserIdStore @Inject constructor(
    open val preferences: SharedPreferences
) {
    companion object {
        private const val USER_ID_PREFERENCE_KEY = "Didomi_User_Id"
    }

    private fun loadOrCreateUserId(): String {
        return preferences.getString(USER_ID_PREFERENCE_KEY, null) ?: createUserId()
    }

    private fun createUserId(): String {
        return UUID.randomUUID().toString().also {
            preferences.edit {
                putString(USER_ID_PREFERENCE_KEY, it)
            }
        }
    }

    /**
     * Set at construction, so an ID is persisted as soon as the first instance exists.
     */
    open var userId: String = loadOrCreateUserId()

    @VisibleForTesting
    open val userIdKey = "uuid"

    /**
     * Writes the new ID to preferences before updating userId, so later loads return it.
     */
    open fun resetUserId(): String {
        val newUserId = createUserId()
        userId = newUserId
        return newUserId
    }
}
