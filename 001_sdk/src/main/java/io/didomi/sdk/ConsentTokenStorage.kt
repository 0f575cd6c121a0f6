/*
 * Holds the in-memory consent token and persists it as JSON in SharedPreferences under a key
 * chosen by the configured regulation. tryLoadToken or createNewToken must run first, because
 * every other method reads the lateinit token and would throw before it is set. A stored token is
 * accepted only if it parses, matches the current TCF version and has not expired; otherwise a
 * fresh token replaces it. The mark and clear methods that do not call saveToken only change the
 * in-memory token, so callers must persist those changes with saveToken.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.user.model.UserAuthParams

internal class ConsentTokenStorage(
    private val configurationRepository: ConfigurationRepository,
    private val iabStorageRepository: TcfStorage,
    private val organizationUserRepository: UserSessionState,
    private val vendorRepository: ConsentDataStore,
    private val gcmRepository: GoogleAdditionalConsentStore,
    private val sharedPreferences: SharedPreferences
) {

    private val tokenKey by lazy { configurationRepository.regulation.getTokenKey() }

    // Instance variable set by tryLoadToken() or createNewToken()
    @Volatile
    private lateinit var consentToken: ConsentToken

    /**
     * Every rejection throws, so tryLoadToken has a single fallback path; a parse failure is
     * wrapped with its cause.
     */
    private fun loadToken(tcfVersion: Int): ConsentToken {
        val savedConsentString = sharedPreferences.getString(tokenKey, null)
        val savedConsent = try {
            ConsentTokenParser.parseConsentToken(savedConsentString, vendorRepository)
        } catch (exception: Exception) {
            throw Exception("Could not load the Didomi token from shared preferences", exception)
        }
        if (savedConsent.tcfVersion != tcfVersion) {
            throw Exception("Invalid TCF version from token")
        }
        if (
            ConsentValidity.isConsentExpired(
                savedConsent.updated,
                savedConsent.hasOnlyDisabledPurposesOrVendors(),
                configurationRepository.appConfig
            )
        ) {
            throw Exception("Consent from shared preferences is older than allowed by configuration")
        }

        return savedConsent
    }

    /**
     * When only a user id was stored and no auth params, only the ids are compared; otherwise the
     * whole auth params are compared by equality. For example, no stored auth, stored id "u1" and
     * current params with id "u1" give false.
     */
    fun isDcsUserChanged(): Boolean {
        val lastUserId = getConsentToken().lastSignedDcsUserId
        return if (getConsentToken().lastSignedDcsUserAuth == null && !lastUserId.isNullOrBlank()) {
            organizationUserRepository.getUserAuthParams()?.id != getConsentToken().lastSignedDcsUserId
        } else {
            organizationUserRepository.getUserAuthParams() != getConsentToken().lastSignedDcsUserAuth
        }
    }

    /**
     * Follows the same rule as isDcsUserChanged, but checks the last synced user against the
     * current user auth.
     */
    fun isUserChanged(): Boolean {
        val lastUserId = getConsentToken().lastSyncedUserId
        return if (getConsentToken().lastUserAuth == null && !lastUserId.isNullOrBlank()) {
            organizationUserRepository.getUserAuth()?.id != getConsentToken().lastSyncedUserId
        } else {
            organizationUserRepository.getUserAuth() != getConsentToken().lastUserAuth
        }
    }

    fun getConsentToken(): ConsentToken = consentToken

    @Synchronized
    fun tryLoadToken(): Boolean {
        return try {
            this.consentToken = loadToken(iabStorageRepository.getVersion())
            true
        } catch (exception: Exception) {
            // Any load failure ends with a new token, so the field is set after either outcome.
            this.createNewToken()
            false
        }
    }

    @Synchronized
    fun createNewToken() {
        consentToken = ConsentToken(DateHelper.now())
        gcmRepository.updateAdditionalConsent()
    }

    fun clearSignedDcsUser() {
        // Saves only when something was set, so an already clear token causes no write.
        if (getConsentToken().lastSignedDcsUserAuth != null || getConsentToken().lastSignedDcsUserId != null) {
            getConsentToken().lastSignedDcsUserAuth = null
            getConsentToken().lastSignedDcsUserId = null
            saveToken()
        }
    }

    fun clearSyncState() {
        getConsentToken().lastSyncDate = null
        getConsentToken().lastSyncedUserId = null
        getConsentToken().lastSignedDcsUserId = null
        getConsentToken().lastSignedDcsUserAuth = null
        getConsentToken().lastUserAuth = null
    }

    @Synchronized
    fun saveToken(): ConsentToken {
        // Stamping the current TCF version lets the version check in loadToken accept this token
        // on the next load.
        getConsentToken().tcfVersion = iabStorageRepository.getVersion()

        try {
            val tokenString = getConsentToken().toJson().toString()

            val editor = sharedPreferences.edit()
            editor.putString(tokenKey, tokenString)
            // apply() writes asynchronously. Serialization or editor errors are logged, not
            // rethrown, and the token is returned regardless.
            editor.apply()
        } catch (exception: Exception) {
            Log.e("Unable to save the Didomi token to shared preferences", exception)
        }
        return getConsentToken()
    }

    fun setSignedDcsUser(lastSignedDcsUser: UserAuthParams) {
        val token = getConsentToken()
        // Clearing the id makes the user-change checks compare full auth params for this user.
        token.lastSignedDcsUserId = null
        token.lastSignedDcsUserAuth = lastSignedDcsUser
        saveToken()
    }

    fun isSignedDcsUser(params: UserAuthParams?): Boolean {
        return getConsentToken().lastSignedDcsUserAuth == params
    }

    fun markSyncedNow() {
        val token = getConsentToken()
        token.lastSyncDate = DateHelper.now()
        token.lastUserAuth = organizationUserRepository.getUserAuth()
        token.lastSyncedUserId = null
    }

    fun markUpdatedNow() {
        val token = getConsentToken()
        token.updated = DateHelper.now()
        token.lastUserAuth = organizationUserRepository.getUserAuth()
        token.lastSyncedUserId = null
    }
}
