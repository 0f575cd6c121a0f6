/*
 * Keeps a DCS string in SharedPreferences under the regulation's DCS key, either unsigned or in
 * the signed form "string.user~signature", and RegexHolder.signedDcsRegex decides which form a
 * stored value is in. requestSignatureAndSave encodes the consent token and stores it unsigned.
 * requestSignature then posts that value to the signing endpoint, and saveSignatureResponse
 * replaces it with the signed form and fires DcsSignatureReadyEvent. Failures reduce the stored
 * value back to its unsigned part and fire DcsSignatureErrorEvent. Batch signing follows the same
 * pattern with one key per user (DCS key plus auth identifier) and reports a status for each user
 * id. The version, key and enabled flag are each read once, lazily, from the configuration.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import io.didomi.sdk.consent.model.DcsBatchSignatureRequest
import io.didomi.sdk.consent.model.DcsBatchSignatureResponse
import io.didomi.sdk.consent.model.DcsSignatureRequest
import io.didomi.sdk.consent.model.DcsSignatureResponse
import io.didomi.sdk.consent.model.DcsUser
import io.didomi.sdk.events.DcsSignatureErrorEvent
import io.didomi.sdk.events.DcsSignatureReadyEvent
import io.didomi.sdk.user.model.UserAuth
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

internal class DcsManager(
    private val configurationRepository: ConfigurationRepository,
    private val eventsRepository: EventsRepository,
    private val organizationUserRepository: OrganizationUserRepository,
    private val tokenRepository: ConsentTokenRepository,
    private val userRepository: UserRepository,
    private val dcsEncoder: DcsEncoder,
    private val sharedPreferences: SharedPreferences,
    private val contextHelper: ContextHelper,
    private val httpRequestHelper: HttpRequestHelper
) {
    /**
     * This shared instance is used only for serializing requests; parsing creates new Gson
     * instances.
     */
    private val gson = Gson()

    /**
     * The version falls back to 0 when the consent settings are absent, and
     * requestSignatureAndSave treats 0 as nothing to encode. Because the value is lazy, it is
     * fixed at first use for the lifetime of this manager.
     */
    private val dcsVersionLazy = lazy {
        configurationRepository.getConfiguration().consent.settings?.version ?: 0
    }
    private val dcsKeyLazy = lazy {
        configurationRepository.getRegulation().dcsKey
    }

    // DCS is considered disabled when no settings are available
    private val dcsEnabledLazy = lazy {
        configurationRepository.getConfiguration().consent.settings?.enabled ?: false
    }

    private fun getDcsVersion() = dcsVersionLazy.value
    private fun getDcsKey() = dcsKeyLazy.value
    fun isDcsEnabled() = dcsEnabledLazy.value
    /**
     * The stored value counts as invalid when DCS is enabled and that value is missing or still
     * unsigned. When DCS is disabled, the result is always false.
     */
    fun isDcsInvalid() = isDcsEnabled() && getStoredDcs().let {
        it == null || !RegexHolder.signedDcsRegex.matches(it)
    }

    fun getStoredDcs(): String? {
        // The value is trimmed, and null is returned when the key is absent.
        return sharedPreferences.getString(getDcsKey(), null)?.trim()
    }

    fun notifySignatureFailure() {
        // The signature is trimmed before the event fires, so listeners already see the unsigned
        // value.
        trimStoredSignature()
        eventsRepository.triggerEvent(DcsSignatureErrorEvent())
    }

    fun trimStoredSignature() {
        // The signed user is cleared even when there is no stored value, or when the stored value
        // is already unsigned.
        tokenRepository.clearSignedDcsUser()
        getStoredDcs()?.let { storedDcs ->
            if (RegexHolder.signedDcsRegex.matches(storedDcs)) {
                // If we have a signature, keep only the DCS string and drop the signature
                try {
                    sharedPreferences.edit {
                        // Everything from the first dot onward is dropped, so "ABC.u~s" becomes
                        // "ABC". The stored value is read again here rather than reusing
                        // storedDcs.
                        putString(getDcsKey(), getStoredDcs()?.substringBefore("."))
                    }
                } catch (exception: Exception) {
                    Log.e(exception.message ?: "Unknown error while removing DCS signature", exception)
                    // Clear the whole thing
                    clearDcs()
                }
            }
        }
    }

    // Clear the whole thing not just the signature part
    private fun clearDcs() {
        try {
            sharedPreferences.edit {
                // The whole entry is removed, so getStoredDcs returns null afterwards.
                remove(getDcsKey())
            }
        } catch (exception: Exception) {
            Log.e(exception.message ?: "Unknown error while clearing DCS", exception)
        }
    }

    fun saveSignatureResponse(vararg jsonObjects: JSONObject): Boolean {
        // Only the response whose "dcs" field equals the currently stored value is used. If none
        // matches, responseJson is null, its string "null" parses to null, and the
        // invalid-response branch runs.
        val responseJson = jsonObjects.find { it.optString("dcs") == getStoredDcs() }
        val dcsResponse = try {
            Gson().fromJson(responseJson.toString(), DcsSignatureResponse::class.java)
        } catch (exception: Exception) {
            Log.e("Error parsing DCS response from ${jsonObjects.joinToString(",")}", exception)
            null
        }

        // A missing or invalid response trims any signature, fires the error event and reports
        // false.
        if (dcsResponse == null || !dcsResponse.isValid()) {
            Log.e("Invalid DCS response from ${jsonObjects.joinToString(",")}")
            notifySignatureFailure()
            return false
        }

        try {
            sharedPreferences.edit {
                // For example, string "CO1", user "u7" and signature "sg" are stored as
                // "CO1.u7~sg", which is the form signedDcsRegex is checked against elsewhere.
                putString(
                    getDcsKey(),
                    "${dcsResponse.string}.${dcsResponse.user}~${dcsResponse.signature}"
                )
            }
        } catch (exception: Exception) {
            Log.e(exception.message ?: "Unknown error while updating DCS with $dcsResponse", exception)
            // After the entry is cleared, the trim inside notifySignatureFailure finds no value
            // and only clears the signed user.
            clearDcs()
            notifySignatureFailure()
            return false
        }

        // Save the organization user that the DCS was signed for
        val user = organizationUserRepository.getUserAuthParams()
        // A missing organization user is only logged: the signature stays stored and the ready
        // event still fires.
        if (user != null) {
            tokenRepository.setSignedDcsUser(user)
        } else {
            Log.e("No DCS user found while updating DCS with $dcsResponse")
        }

        eventsRepository.triggerEvent(DcsSignatureReadyEvent())
        return true
    }

    /**
     * Will request the signature of the provided value with the provided user
     */
    fun requestSignature(dcsValue: String, user: DcsUser): SignatureStatus {
        // The result is whatever the listener has set by the time post returns. If neither
        // callback has run by then, NotRequired is returned.
        var signatureStatus: SignatureStatus = SignatureStatus.NotRequired
        val signatureRequest =
            DcsSignatureRequest(
                string = dcsValue,
                dcsUser = user,
                source = DcsSignatureRequest.Source(
                    packageName = contextHelper.getPackageName(),
                    apiKey = configurationRepository.getApiKey(),
                    platformName = contextHelper.getPlatformName()
                )
            )

        val listener = object : ApiEventListener {
            override fun onSignatureSuccess(vararg jsonObjects: JSONObject) {
                // Success is reported only when the response matched the stored value and was
                // written; otherwise the result is InvalidResult.
                signatureStatus = if (saveSignatureResponse(*jsonObjects)) {
                    SignatureStatus.Success
                } else {
                    SignatureStatus.InvalidResult
                }
            }

            override fun onSignatureError(errorJson: JSONObject?) {
                Log.e("DCS signature error: ${errorJson?.toString()}")
                // A request error goes through the same trim-and-notify path as an invalid
                // response.
                notifySignatureFailure()
                signatureStatus = SignatureStatus.Failed
            }
        }

        // The path is appended directly to the base URL, so the base must already end with a
        // separator.
        val url = "${contextHelper.getApiBaseUrl()}sign?key=${configurationRepository.getApiKey()}"

        val postData = gson.toJson(signatureRequest)
        httpRequestHelper.post(url, postData, listener)

        return signatureStatus
    }

    suspend fun requestSignatureAndSave() {
        // Nothing to encode if no DCS version is configured
        if (getDcsVersion() == 0) {
            return
        }

        // The consent token is converted together with the current user id, serialized to JSON,
        // and encoded with the configured version.
        val didomiConsentToken = tokenRepository.getToken().toDidomiConsentToken(userRepository.getUserId())
        val consentTokenString = Gson().toJson(didomiConsentToken)
        // Encoder failures are only logged, and any previously stored value is left unchanged.
        dcsEncoder.encode(consentTokenString, getDcsVersion()).onFailure { error ->
            Log.e(error.message ?: "Unknown error from DCS encoder", error)
        }.onSuccess { encodedToken ->
            try {
                sharedPreferences.edit {
                    // An unsigned value replaces whatever was stored, including a signed one, so
                    // isDcsInvalid is true until a signature is saved.
                    putString(getDcsKey(), encodedToken)
                }
            } catch (exception: Exception) {
                Log.e(exception.message ?: "Unknown error while saving DCS", exception)
                clearDcs()
            }
        }
    }

    suspend fun requestBatchSignatures(users: Array<out DidomiUserParameters>): ResultWrapper<Map<String, SignatureStatus>> {
        // The coroutine stays suspended until one of the listener callbacks resumes it, or until
        // it is cancelled.
        return suspendCancellableCoroutine { continuation ->
            val userStatusMap = mutableMapOf<String, SignatureStatus>()

            // Building the request also fills userStatusMap, so every user already has a status
            // before anything is sent.
            val request = DcsBatchSignatureRequest(
                source = DcsSignatureRequest.Source(
                    packageName = contextHelper.getPackageName(),
                    apiKey = configurationRepository.getApiKey(),
                    platformName = contextHelper.getPlatformName()
                ),
                // Only authenticated users where DCS has failed
                requests = collectAuthFailures(users, userStatusMap)
            )

            val listener = object : ApiEventListener {
                override fun onSignatureSuccess(vararg jsonObjects: JSONObject) {
                    applyBatchResponse(users, userStatusMap, jsonObjects)
                    continuation.resume(ResultWrapper.success(userStatusMap))
                }

                override fun onSignatureError(errorJson: JSONObject?) {
                    Log.e("DCS signature error: ${errorJson?.toString()}")
                    // On error the map is returned as it stands: users that needed a signature
                    // stay Failed, and the wrapper is still a success.
                    continuation.resume(ResultWrapper.success(userStatusMap))
                }
            }

            val url =
                "${contextHelper.getApiBaseUrl()}batch-sign?key=${configurationRepository.getApiKey()}"

            val postData = gson.toJson(request)
            httpRequestHelper.post(url, postData, listener)
        }
    }

    /**
     * Records a status for each user and returns the requests for users whose DCS still needs a signature
     */
    private fun collectAuthFailures(
        users: Array<out DidomiUserParameters>,
        userStatusMap: MutableMap<String, SignatureStatus>
    ): List<DcsBatchSignatureRequestItem> {
        // Each user ends up in one of three cases. Without dcsUserAuth the user is NotRequested.
        // With no stored value, or an already signed one, the user is NotRequired. Otherwise the
        // user is marked Failed and gets a request item, and applyBatchResponse may later upgrade
        // that status. Statuses are keyed by userAuth.id, so a repeated id keeps the last user's
        // status.
        return users.mapNotNull { user ->
            user.dcsUserAuth?.let { dcsUserAuth ->
                val storedDcsForUser = getStoredDcsForUser(user.userAuth)
                if (storedDcsForUser == null || RegexHolder.signedDcsRegex.matches(storedDcsForUser)) {
                    userStatusMap[user.userAuth.id] = SignatureStatus.NotRequired
                    return@mapNotNull null
                }
                userStatusMap[user.userAuth.id] = SignatureStatus.Failed
                DcsBatchSignatureRequestItem(
                    dcs = storedDcsForUser,
                    user = dcsUserAuth.toDcsUser()
                )
            } ?: kotlin.run {
                userStatusMap[user.userAuth.id] = SignatureStatus.NotRequested
                null
            }
        }
    }

    /**
     * The per-user key is the DCS key directly followed by the auth identifier, for example "k"
     * and "abc" give "kabc". Unlike getStoredDcs, the value is not trimmed here.
     */
    fun getStoredDcsForUser(user: UserAuth): String? {
        return sharedPreferences.getString(
            getDcsKey() + user.authIdentifier,
            null
        )
    }

    /**
     * Applies the response from the batch signature request to the users
     */
    fun applyBatchResponse(
        users: Array<out DidomiUserParameters>,
        statuses: MutableMap<String, SignatureStatus>,
        jsonObjects: Array<out JSONObject>
    ) {
        // The first object that has a "data" field is used. When there is none, "null" is parsed
        // to null and every user is marked Failed.
        val batchResponseJson = jsonObjects.find { it.has("data") }
        val batchResponse = try {
            Gson().fromJson(batchResponseJson.toString(), DcsBatchSignatureResponse::class.java)
        } catch (exception: Exception) {
            Log.e("Error parsing DCS response from $batchResponseJson", exception)
            // Every recorded status is overwritten, including the NotRequired and NotRequested
            // ones.
            statuses.keys.forEach {
                statuses[it] = SignatureStatus.Failed
            }
            null
        }
        if (batchResponse == null || !batchResponse.isValid()) {
            Log.e("Invalid DCS response from $batchResponseJson")
            statuses.keys.forEach {
                statuses[it] = SignatureStatus.Failed
            }
            return
        }

        batchResponse.data?.forEach { dcsResponseItem ->
            // Find the corresponding user in the input, and match their internal Didomi ID and DCS string
            val user = users.find { it.dcsUserAuth?.id == dcsResponseItem.requestUserId }
            val userAuth = user?.userAuth ?: return@forEach

            // Key of the stored DCS value for this user
            val keyForUser = getDcsKey() + userAuth.authIdentifier

            // Store the signature in the shared preferences
            val status = if (sharedPreferences.getString(keyForUser, null) != dcsResponseItem.string) {
                Log.e("Invalid DCS value for user ${user.userAuth.id}")
                SignatureStatus.InvalidResult
            } else {
                sharedPreferences.edit {
                    putString(
                        keyForUser,
                        "${dcsResponseItem.string}.${dcsResponseItem.user}~${dcsResponseItem.signature}"
                    )
                }
                SignatureStatus.Success
            }
            // This replaces the Failed status that collectAuthFailures recorded before the
            // request.
            statuses[user.userAuth.id] = status
        }
    }
}
