/*
 * Keeps a persistent user id: on construction it reuses the id stored in SharedPreferences or
 * saves a new random UUID, and resetUserId replaces both the stored and the in-memory values.
 */
package io.didomi.sdk.user

import android.content.SharedPreferences
import io.didomi.sdk.testing.OpenForTesting
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@OpenForTesting
internal open class UserRepository @Inject constructor(open val sharedPreferences: SharedPreferences) {

    open val userIdType = "uuid"
    open var userId: String = getOrCreateUserId()

    private fun getOrCreateUserId(): String {
        val previousUserId = sharedPreferences.getString(USER_ID_KEY, null)
        return if (previousUserId != null) {
            previousUserId
        } else generateUserId()
    }

    private fun generateUserId(): String {
        val newUserId = UUID.randomUUID().toString()
        // apply saves asynchronously, so the new id is returned before the write reaches disk.
        sharedPreferences.edit().putString(USER_ID_KEY, newUserId).apply()
        return newUserId
    }

    open fun resetUserId(): String {
        val newUserId = generateUserId()
        userId = newUserId
        return newUserId
    }

    companion object {
        private const val USER_ID_KEY = "Didomi_User_Id"
    }
}
