/*
 * Keeps the in-memory consent token and stores it as JSON in SharedPreferences, under a key read
 * from the regulation config. reloadToken parses the stored string and rejects it when its TCF
 * version differs from the storage version or when it has expired. On any failure it replaces the
 * token with a fresh one dated now. clearSignedDcsUser (only when it has something to clear),
 * setLastSignedDcsUser and saveToken write to storage at once. clearSyncInfo, markSynced and
 * markUpdated change only memory, so they need a later saveToken to persist. consentToken is
 * lateinit, so reloadToken or resetToken must run before any other member reads it.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.core.content.edit
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.user.model.UserAuthParams
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class ConsentTokenManager @Inject constructor(
    private val configurationRepository: SdkConfigLoader,
    private val iabStorageRepository: ConsentStorage,
    private val organizationUserRepository: OrganizationUserRepository,
    private val vendorRepository: ConsentDataRepository,
    private val sharedPreferences: SharedPreferences
) {

    /**
     * The key is read on first use, so the regulation config must be available before the first
     * load or save.
     */
    private val tokenKeyLazy: Lazy<String> = lazy { configurationRepository.regulation.tokenKey }

    @Volatile
    lateinit var consentToken: ConsentToken
        private set

    private val tokenKey: String
        get() = tokenKeyLazy.value

    private fun loadToken(tcfVersion: Int): ConsentToken {
        // Get the token from shared preferences
        val existingDidomiToken = sharedPreferences.getString(tokenKey, null)

        // Try to parse the existing token
        val parsedToken = try {
            // Any parse error is rethrown as a generic exception, and reloadToken turns it into a
            // reset.
            ConsentTokenParser.parseConsentToken(existingDidomiToken, vendorRepository)
        } catch (e: Exception) {
            throw Exception("Could not load the Didomi token from shared preferences")
        }

        // Check the version of the IAB TCF
        if (parsedToken.tcfVersion != tcfVersion) {
            throw Exception("Invalid TCF version from token")
        }

        // After the consent has expired, we consider it as invalid and request new consent from the user
        val parsedTokenUpdateDate = parsedToken.updated
        // Whether the token holds only refusals is passed along, so the allowed age can differ for
        // such tokens.
        if (ConsentExpirationChecker
                .isConsentExpired(parsedTokenUpdateDate,
                    parsedToken.onlyDisabledPurposesAndVendors(), configurationRepository.appConfig)
        ) {
            throw Exception("Consent from shared preferences is older than allowed by configuration")
        }

        return parsedToken
    }

    /**
     * If the token has only a non-blank legacy id and no auth object, only the current user's id
     * is compared with it. Otherwise the whole auth params are compared by equality, so a stored
     * null against a set user counts as changed.
     */
    fun isSignedDcsUserChanged(): Boolean {
        val tokenValue = consentToken
        val lastSignedDcsUserId = tokenValue.lastSignedDcsUserId
        return if (tokenValue.lastSignedDcsUserAuth == null && lastSignedDcsUserId != null && lastSignedDcsUserId.isNotBlank()) {
            val userAuth = organizationUserRepository.userAuthParams
            userAuth?.id != tokenValue.lastSignedDcsUserId
        } else {
            organizationUserRepository.userAuthParams != tokenValue.lastSignedDcsUserAuth
        }
    }

    /**
     * Same rule as isSignedDcsUserChanged, but checked against the synced user.
     */
    fun isUserChanged(): Boolean {
        val tokenValue = consentToken
        val lastSyncedUserId = tokenValue.lastSyncedUserId
        return if (tokenValue.lastUserAuth == null && lastSyncedUserId != null && lastSyncedUserId.isNotBlank()) {
            val userAuth = organizationUserRepository.user
            userAuth?.id != tokenValue.lastSyncedUserId
        } else {
            organizationUserRepository.user != tokenValue.lastUserAuth
        }
    }

    /**
     * Load (or reload) token from the shared preferences
     * @return true if the token was loaded successfully
     */
    @Synchronized
    fun reloadToken(): Boolean {
        // Catches every exception, including the version and expiry rejections, so callers only
        // see a Boolean and always end up with a usable token.
        try {
            consentToken = loadToken(iabStorageRepository.version)
            return true
        } catch (e: Exception) {
            resetToken()
            return false
        }
    }

    @Synchronized
    fun resetToken() {
        consentToken = ConsentToken(DateHelper.now)
    }

    fun clearSignedDcsUser() {
        // Skips the write when both fields are already null.
        if (consentToken.lastSignedDcsUserAuth != null || consentToken.lastSignedDcsUserId != null) {
            consentToken.apply {
                lastSignedDcsUserAuth = null
                lastSignedDcsUserId = null
            }
            saveToken()
        }
    }

    fun clearSyncInfo() {
        consentToken.apply {
            lastSyncDate = null
            lastSyncedUserId = null
            lastSignedDcsUserId = null
            lastSignedDcsUserAuth = null
            lastUserAuth = null
        }
    }

    /**
     * Save the current token to the shared preferences
     */
    @Synchronized
    fun saveToken(): ConsentToken {
        consentToken.tcfVersion = iabStorageRepository.version

        try {
            val didomiTokenString = consentToken.toJson().toString()
            sharedPreferences.edit {
                putString(tokenKey, didomiTokenString)
            }
        } catch (e: Exception) {
            // Save failures are only logged, and the in-memory token is returned either way.
            Log.e("Unable to save the Didomi token to shared preferences", e)
        }
        return consentToken
    }

    fun setLastSignedDcsUser(lastSignedDcsUser: UserAuthParams) {
        // The legacy id is cleared so that later change checks compare full auth params.
        consentToken.lastSignedDcsUserId = null
        consentToken.lastSignedDcsUserAuth = lastSignedDcsUser
        saveToken()
    }

    fun isLastSignedDcsUser(dcsUser: UserAuthParams?) = consentToken.lastSignedDcsUserAuth == dcsUser

    /**
     * lastSyncedUserId is set to null so isUserChanged compares full user objects. Nothing is
     * persisted here.
     */
    fun markSynced() {
        consentToken.apply {
            lastSyncDate = DateHelper.now
            lastUserAuth = organizationUserRepository.user
            lastSyncedUserId = null
        }
    }

    fun markUpdated() {
        consentToken.apply {
            updated = DateHelper.now
            lastUserAuth = organizationUserRepository.user
            lastSyncedUserId = null
        }
    }
}
