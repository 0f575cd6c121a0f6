/*
 * Keeps the in-memory consent token for the current regulation and stores it as JSON in
 * SharedPreferences. reloadToken must run before any other accessor, because consentToken is
 * lateinit. A stored token that fails to parse, has another TCF version or has expired is replaced
 * by a fresh one through resetToken. The sync and signed-DCS fields record which user auth was
 * last synced or signed, and the change checks compare them with what OrganizationUserRepository
 * holds now. The mutators change the shared token in place, and only some of them call saveToken
 * themselves.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.user.model.UserAuthParams

internal class ConsentTokenStore(
    private val configurationRepository: ConfigurationRepository,
    private val iabStorageRepository: IabStorageRepository,
    private val organizationUserRepository: OrganizationUserRepository,
    private val vendorRepository: VendorRepository,
    private val gcmRepository: GcmRepository,
    private val sharedPreferences: SharedPreferences
) {
    /**
     * Read once, on first load; saveToken instead reads the key from the regulation on every call,
     * so the two can differ if getRegulation later returns another regulation.
     */
    private val tokenKey by lazy {
        configurationRepository.getRegulation().tokenKey
    }

    @Volatile
    private lateinit var consentToken: ConsentToken

    fun getConsentToken(): ConsentToken {
        return consentToken
    }

    /**
     * Check if the DCS userId has changed since the last update of the user's signed user auth
     */
    fun isSignedDcsUserChanged(): Boolean {
        // When only an id is stored, the check compares ids, so a stored id "a" against current
        // params with id "a" gives false; otherwise it compares whole auth objects with equals, so
        // two nulls count as unchanged.
        val signedUserId = consentToken.lastSignedDcsUserId

        with(organizationUserRepository) {
            // There is no signed user auth, only a user id
            if (consentToken.lastSignedDcsUserAuth == null && !(signedUserId.isNullOrBlank())) {
                // We compare the user id's
                return this.getDcsUserAuthParams()?.id != consentToken.lastSignedDcsUserId
            }
            // We compare the user auth
            return this.getDcsUserAuthParams() != consentToken.lastSignedDcsUserAuth
        }
    }

    /**
     * Check if the userId has changed since the last sync
     */
    fun isSyncedUserChanged(): Boolean {
        // Same rule as isSignedDcsUserChanged, but against getUserAuth and the last synced fields.
        val syncedUserId = consentToken.lastSyncedUserId

        with(organizationUserRepository) {
            // There is no user auth, only a user id
            if (consentToken.lastUserAuth == null && !(syncedUserId.isNullOrBlank())) {
                // We compare the user id's
                return this.getUserAuth()?.id != consentToken.lastSyncedUserId
            }
            // We compare the user auth
            return this.getUserAuth() != consentToken.lastUserAuth
        }
    }

    @Synchronized
    fun reloadToken(): Boolean {
        try {
            // Any failure in loadToken (parse error, TCF mismatch or expiry) lands here; the store
            // then holds a fresh token and reports false.
            consentToken = loadToken(iabStorageRepository.version)
        } catch (e: Exception) {
            resetToken()
            return false
        }
        return true
    }

    @Synchronized
    fun resetToken() {
        // The new token lives only in memory until saveToken is called; the GCM repository state
        // is reset together with it.
        consentToken = ConsentToken(DateProvider.now())
        gcmRepository.reset()
    }

    fun clearSignedDcsUser() {
        if (consentToken.lastSignedDcsUserAuth != null || consentToken.lastSignedDcsUserId != null) {
            consentToken.lastSignedDcsUserAuth = null
            consentToken.lastSignedDcsUserId = null
            saveToken()
        }
    }

    fun clearSyncState() {
        // Changes the token only in memory; the caller must call saveToken to persist it.
        consentToken.also {
            it.lastSyncDate = null
            it.lastSyncedUserId = null
            it.lastSignedDcsUserId = null
            it.lastSignedDcsUserAuth = null
            it.lastUserAuth = null
        }
    }

    @Synchronized
    fun saveToken(consentToken: ConsentToken? = null, regulation: Regulation? = null): ConsentToken {
        val token = consentToken ?: this.consentToken
        val reg = regulation ?: configurationRepository.getRegulation()

        // The TCF version is stamped only when the store's own token is saved for the current
        // regulation; a token passed in, or one saved under another regulation, keeps its version.
        if (reg == configurationRepository.getRegulation() && token === this.consentToken) {
            this.consentToken.tcfVersion = iabStorageRepository.version
        }

        // Serialization or write failures are logged and swallowed, and the token is still
        // returned; apply() writes asynchronously.
        try {
            val jsonToken = token.toJson().toString()

            val prefsEditor = sharedPreferences.edit()
            prefsEditor.putString(reg.tokenKey, jsonToken)
            prefsEditor.apply()
        } catch (e: Exception) {
            Log.e("Unable to save the Didomi token to shared preferences", e)
        }

        return token
    }

    /**
     * Store the signed DCS user auth in the token (clearing the user id) and save the token
     */
    fun saveSignedDcsUser(lastSignedDcsUser: UserAuthParams) {
        consentToken.lastSignedDcsUserId = null
        consentToken.lastSignedDcsUserAuth = lastSignedDcsUser
        saveToken()
    }

    fun isLastSignedDcsUser(params: UserAuthParams): Boolean {
        // Gives false when no signed auth is stored.
        return consentToken.lastSignedDcsUserAuth?.equals(params) ?: false
    }

    fun updateSyncDate() {
        consentToken.lastSyncDate = DateProvider.now()
        // The current auth is recorded and the synced id cleared, so the next isSyncedUserChanged
        // compares whole auth objects.
        consentToken.lastUserAuth = organizationUserRepository.getUserAuth()
        consentToken.lastSyncedUserId = null
    }

    fun updateTimestamp() {
        consentToken.updated = DateProvider.now()
        // Same auth bookkeeping as updateSyncDate, so a timestamp update also marks the current
        // user as the last one seen.
        consentToken.lastUserAuth = organizationUserRepository.getUserAuth()
        consentToken.lastSyncedUserId = null
    }

    private fun loadToken(tcfVersion: Int): ConsentToken {
        val consentToken: ConsentToken
        val token = sharedPreferences.getString(tokenKey, null)
        consentToken = try {
            ConsentTokenParser.parse(token, vendorRepository)
        } catch (e: Exception) {
            throw Exception("Could not load the Didomi token from shared preferences", e)
        }

        // The token is accepted only if its version matches and ExpirationHelper finds it not
        // expired, judged from its updated date, its consent date and the configured max age.
        if (consentToken.tcfVersion == tcfVersion) {
            if (!ExpirationHelper.isExpired(
                    consentToken.updated,
                    consentToken.getConsentDate(),
                    configurationRepository.getConsentMaxAge()
                )
            ) {
                return consentToken
            }

            throw Exception("Consent from shared preferences is older than allowed by configuration")
        } else {
            throw Exception("Invalid TCF version from token")
        }
    }
}
