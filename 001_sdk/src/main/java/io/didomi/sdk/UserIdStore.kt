/*
 * Keeps a user ID in shared preferences. The first load with no stored value creates and saves a
 * random UUID, later loads reuse the saved one, and a reset saves a new one.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.core.content.edit
import java.util.UUID

internal open class UserIdStore(val sharedPreferences: SharedPreferences) {

    var userId: String = loadOrCreateUserId()

    private fun loadOrCreateUserId(): String {
        return sharedPreferences.getString(USER_ID_KEY, null) ?: createUserId()
    }

    private fun createUserId(): String {
        val userId = UUID.randomUUID().toString()
        sharedPreferences.edit {
            putString(USER_ID_KEY, userId)
        }
        return userId
    }

    /**
     * Saves the new ID before updating the field, so the cached and stored values match on return.
     */
    fun resetUserId(): String {
        val userId = createUserId()
        this.userId = userId
        return userId
    }

    fun getIdType(): String = "uuid"

    companion object {
        private const val USER_ID_KEY = "Didomi_User_Id"
    }
}
