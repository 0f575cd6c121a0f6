/*
 * Manages a DCS string kept in SharedPreferences: it is built from the consent token and user id,
 * encoded, signed by a server and stored back as "string.user~signature". The main value lives
 * under dcsKey, while per-user values live under dcsKey followed by the user's hash identifier.
 * requestSignature posts to "sign" and routes the JSON callback to handleSignatureResponse or
 * onSignatureError. requestBatchSignatures posts to "batch-sign" and fills a status map keyed by
 * user id. A failed preference write falls back to clearDcs, which deletes the main entry.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import com.google.gson.Gson
import io.didomi.sdk.consent.model.DcsBatchSignatureRequest
import io.didomi.sdk.consent.model.DcsBatchSignatureResponse
import io.didomi.sdk.consent.model.DcsSignatureRequest
import io.didomi.sdk.consent.model.DcsSignatureResponse
import io.didomi.sdk.consent.model.DcsUser
import io.didomi.sdk.events.DcsSignatureErrorEvent
import io.didomi.sdk.events.DcsSignatureReadyEvent
import io.didomi.sdk.user.model.UserAuth
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

@Singleton
internal class DcsManager @Inject constructor(
    private val configurationRepository: SdkConfigLoader,
    private val eventsRepository: EventDispatcher,
    private val organizationUserRepository: OrganizationUserRepository,
    private val tokenRepository: ConsentTokenManager,
    private val userRepository: UserIdStore,
    private val dcsEncoder: DcsEncoder,
    private val sharedPreferences: SharedPreferences,
    private val contextHelper: DidomiConfigProvider,
    private val httpRequestHelper: HttpClient
) {

    /**
     * Read through a lazy provider, so the regulation is queried on first use and the key stays
     * fixed for the life of this singleton.
     */
    private val dcsKey: String
        get() = dcsKeyProvider.value

    private val dcsKeyProvider = lazy { configurationRepository.getRegulation().dcsKey }

    private val dcsVersion: Int
        get() = dcsVersionProvider.value

    /**
     * A missing dcsSettings or version gives 0, which saveDcs treats as the feature being off.
     */
    private val dcsVersionProvider = lazy {
        configurationRepository.appConfig.configurationSettings.dcsSettings?.version ?: 0
    }

    /**
     * Evaluated once, so later configuration changes do not switch DCS on or off for this
     * instance.
     */
    private val dcsEnabledProvider = lazy {
        configurationRepository.appConfig.configurationSettings.dcsSettings?.isEnabled ?: false
    }

    /**
     * Used for request bodies; the parsing methods create their own Gson instances instead.
     */
    private val gson = Gson()


    /**
     * Removes only the main DCS entry; per-user entries stored under dcsKey plus a hash identifier
     * are kept.
     */
    private fun clearDcs() {
        try {
            with(sharedPreferences.edit()) {
                remove(dcsKey)
                apply()
            }
        } catch (exception: Exception) {
            Log.e(exception.message ?: "Unknown error while clearing DCS", exception)
        }
    }

    /**
     * Returns true if a new dcs should be requested
     */
    fun needsDcsRefresh(): Boolean {
        // When disabled, no refresh is ever asked for. When enabled, a missing value or one the
        // validator regex rejects needs a new DCS.
        return if (isDcsEnabled()) {
            val dcs = getSavedDcs()
            dcs == null || !DcsValidator.regex.matches(dcs)
        } else {
            false
        }
    }


    /**
     * Returns the DCS saved in the storage, if any.
     */
    fun getSavedDcs(): String? = sharedPreferences.getString(dcsKey, null)?.trim()

    fun isDcsEnabled(): Boolean = dcsEnabledProvider.value


    /**
     * Called when a signature error happened.
     * Will remove the DCS signature.
     */
    fun onSignatureError() {
        // The signature is stripped before the error event fires, so listeners already see the
        // unsigned value.
        removeInvalidSignature()
        eventsRepository.triggerEvent(DcsSignatureErrorEvent())
    }

    /**
     * Calculates a DCS and saves it on the storage.
     */
    suspend fun saveDcs() {
        val currentDcsVersion = dcsVersion
        // Version 0 covers both an absent dcsSettings and an explicit 0; nothing is written in
        // either case.
        if (currentDcsVersion == 0) {
            Log.d("DCS won't be saved because the functionality is not enabled.")
            return
        }

        val cookieValueStr = tokenRepository.getConsentToken()
        // The consent token and user id are combined into one object, which is serialized to JSON
        // and passed to the encoder with the version.
        val getterOutput = toDidomiConsentToken(cookieValueStr, userRepository.getUserId())
        val jsonString = Gson().toJson(getterOutput)

        val dcsResponse = dcsEncoder.encodeDcs(jsonString, currentDcsVersion)
        // On encoder failure the previously stored DCS stays untouched.
        if (dcsResponse.isFailure) {
            Log.e(dcsResponse.error.message ?: "Unknown error from DCS encoder", dcsResponse.error)
            return
        }

        try {
            with(sharedPreferences.edit()) {
                putString(dcsKey, dcsResponse.value)
                apply()
            }
        } catch (exception: Exception) {
            Log.e(exception.message ?: "Unknown error while saving DCS", exception)
            // If the write throws, the key is deleted rather than left holding an older value.
            clearDcs()
        }
    }

    /**
     * Removes the signature part from the current DCS, if any.
     */
    fun removeInvalidSignature() {
        // The last signed user is cleared even when no DCS is stored or the stored one is left as
        // is.
        tokenRepository.clearSignedDcsUser()

        val dcs = getSavedDcs() ?: return
        // Only a value that matches the validator regex is rewritten; any other value is kept
        // unchanged.
        if (!DcsValidator.regex.matches(dcs)) {
            return
        }

        try {
            with(sharedPreferences.edit()) {
                // Keeps the text before the first dot, e.g. "abc.u~sig" becomes "abc"; a value
                // with no dot is stored unchanged.
                putString(dcsKey, getSavedDcs()?.substringBefore("."))
                apply()
            }
        } catch (exception: Exception) {
            Log.e(exception.message ?: "Unknown error while removing DCS signature", exception)
            clearDcs()
        }
    }

    /**
     * Handles the response from the DCS service.
     * If the response is valid, updates the last signed DCS in the storage.
     * Otherwise, removes the DCS signature, if any.
     */
    fun handleSignatureResponse(vararg jsonObjects: JSONObject): Boolean {
        // Find the object with the right DCS.
        val jsonObject = jsonObjects.find { it.optString("dcs") == getSavedDcs() }

        // If no object's "dcs" field equals the saved DCS, jsonObject is null, toString() gives
        // "null" and Gson returns null, so the response counts as invalid.
        val dcsResponse = try {
            Gson().fromJson(jsonObject.toString(), DcsSignatureResponse::class.java)
        } catch (exception: Exception) {
            Log.e("Error parsing DCS response from ${jsonObjects.joinToString(",")}", exception)
            null
        }

        // A missing or invalid response strips any signature, fires the error event and reports
        // failure to the caller.
        if (dcsResponse == null || !dcsResponse.isValid()) {
            Log.e("Invalid DCS response from ${jsonObjects.joinToString(",")}")
            onSignatureError()
            return false
        }

        try {
            with(sharedPreferences.edit()) {
                // Stored as "string.user~signature"; removeInvalidSignature later keeps only the
                // part before the first dot.
                putString(dcsKey, "${dcsResponse.string}.${dcsResponse.user}~${dcsResponse.signature}")
                apply()
            }
        } catch (exception: Exception) {
            Log.e(
                exception.message
                    ?: "Unknown error while updating DCS with $dcsResponse", exception
            )
            // The key is cleared first, so the removeInvalidSignature call inside onSignatureError
            // finds no DCS and only clears the signed user.
            clearDcs()
            onSignatureError()
            return false
        }

        // The user recorded as last signed is the repository's current auth params, not the user
        // carried in the response.
        val user = organizationUserRepository.userAuthParams
        if (user != null) {
            tokenRepository.setLastSignedDcsUser(user)
        } else {
            Log.e("No DCS user found while updating DCS with $dcsResponse")
        }
        // The ready event fires even when no user could be recorded.
        eventsRepository.triggerEvent(DcsSignatureReadyEvent())
        return true
    }

    /**
     * Requests a DCS signature from the server.
     */

    fun requestSignature(dcsValue: String, user: DcsUser): SyncStatus.SignatureStatus {
        val dcsRequest = DcsSignatureRequest(
            string = dcsValue,
            user = user,
            source = DcsSignatureRequest.Source(
                platform = contextHelper.sdkPlatform,
                packageName = contextHelper.packageName,
                appId = configurationRepository.apiKey
            )
        )

        // Stays NotRequired if neither callback has run by the time post returns, since the value
        // is returned right after the call.
        var status = SyncStatus.SignatureStatus.NotRequired
        httpRequestHelper.post(contextHelper.mobileApiUrl + "sign",
            gson.toJson(dcsRequest), object : JsonUpdatable {
                override fun updateFromJson(vararg jsonObjects: JSONObject) {
                    // The multi-object callback is the success path, but the signature can still
                    // be rejected, which gives InvalidResult.
                    status = if (handleSignatureResponse(*jsonObjects)) {
                        SyncStatus.SignatureStatus.Success
                    } else {
                        SyncStatus.SignatureStatus.InvalidResult
                    }
                }

                // The single-object overload is the error path; it strips the signature and
                // reports Failed.
                override fun updateFromJson(jsonObject: JSONObject?) {
                    Log.e("DCS signature error: $jsonObject")
                    onSignatureError()
                    status = SyncStatus.SignatureStatus.Failed
                }
            })
        return status
    }

    /**
     * Returns the DCS saved for [user]
     */
    fun getUserDcs(user: UserAuth): String? {
        // Unlike getSavedDcs, the stored value is returned without trimming.
        val identifier = user.hashIdentifier()
        return sharedPreferences.getString(dcsKey + identifier, null)
    }

    /**
     * Request a batch of signatures for the provided users
     */
    suspend fun requestBatchSignatures(
        users: Array<DidomiUserParameters>
    ): Outcome<Map<String, SyncStatus.SignatureStatus>> =
        suspendCoroutine { continuation ->
            val status = mutableMapOf<String, SyncStatus.SignatureStatus>()

            // collectUserSignatures fills status before the request is sent, so every user already
            // has an entry if the call fails.
            val batchSignatureRequest = DcsBatchSignatureRequest(
                source = DcsSignatureRequest.Source(
                    platform = contextHelper.sdkPlatform,
                    packageName = contextHelper.packageName,
                    appId = configurationRepository.apiKey
                ),
                users = collectUserSignatures(users, status)
            )

            // Both callbacks resume with a success Outcome. On a network error, the prefilled
            // statuses are returned unchanged rather than a failed Outcome.
            httpRequestHelper.post(contextHelper.mobileApiUrl + "batch-sign",
                gson.toJson(batchSignatureRequest), object : JsonUpdatable {
                    override fun updateFromJson(vararg jsonObjects: JSONObject) {
                        applyBatchSignatures(users, status, jsonObjects)
                        continuation.resume(Outcome.success(status))
                    }

                    override fun updateFromJson(jsonObject: JSONObject?) {
                        Log.e("DCS signature error: $jsonObject")
                        continuation.resume(Outcome.success(status))
                    }
                })
        }

    /**
     * Decides per user whether to send a stored DCS. For example, a user without DCS auth becomes
     * NotRequested, one whose stored value matches the regex becomes NotRequired, and one whose
     * value fails the regex is sent and marked Failed until a response overwrites it.
     */
    private fun collectUserSignatures(
        users: Array<DidomiUserParameters>,
        status: MutableMap<String, SyncStatus.SignatureStatus>
    ): MutableList<DcsBatchSignatureRequestItem> =
        mutableListOf<DcsBatchSignatureRequestItem>().apply {
            for (user in users) {
                val dcsUser = user.dcsUserAuth
                val request = when {
                    dcsUser == null -> {
                        status[user.userAuth.id] = SyncStatus.SignatureStatus.NotRequested
                        null
                    }
                    else -> {
                        val value = getUserDcs(user.userAuth)
                        // A missing stored value also ends up NotRequired and is not sent.
                        if (value != null && !DcsValidator.regex.matches(value)) {
                            status[user.userAuth.id] = SyncStatus.SignatureStatus.Failed
                            DcsBatchSignatureRequestItem(
                                dcs = value,
                                user = dcsUser.toDcsUser()
                            )
                        } else {
                            status[user.userAuth.id] = SyncStatus.SignatureStatus.NotRequired
                            null
                        }
                    }
                }
                // Null marks users that are left out of the request body.
                request?.also { add(request) }
            }
        }

    fun applyBatchSignatures(
        users: Array<DidomiUserParameters>,
        statuses: MutableMap<String, SyncStatus.SignatureStatus>,
        jsonObjects: Array<out JSONObject>
    ) {
        // Find the object containing the batch data.
        val jsonObject = jsonObjects.find { it.has("data") }

        // A null jsonObject serializes to "null", which Gson parses to null and which is then
        // handled below as invalid.
        val batchSignaturesResponse = try {
            Gson().fromJson(jsonObject.toString(), DcsBatchSignatureResponse::class.java)
        } catch (exception: Exception) {
            Log.e("Error parsing DCS response from $jsonObject", exception)
            // Every entry becomes Failed, including users that were NotRequested or NotRequired.
            for (key in statuses.keys) {
                statuses[key] = SyncStatus.SignatureStatus.Failed
            }
            null
        }

        if (batchSignaturesResponse == null || !batchSignaturesResponse.isValid) {
            Log.e("Invalid DCS response from $jsonObject")
            for (key in statuses.keys) {
                statuses[key] = SyncStatus.SignatureStatus.Failed
            }
            return
        }

        // Items are matched to users by DCS auth id, but statuses are keyed by the plain auth id.
        // Items with no matching user are ignored, and users without an item keep their earlier
        // status.
        batchSignaturesResponse.data?.forEach { item ->
            val user = users.find { it.dcsUserAuth?.id == item.requestUserId }?.userAuth
            user?.let {
                val dcsUserKey = dcsKey + it.hashIdentifier()
                // A signature is accepted only if the stored value still equals the signed string.
                // For example, stored "abc" and item.string "abc" give "abc.<user>~<signature>"
                // and Success; otherwise the status is InvalidResult and storage is unchanged.
                statuses[it.id] = if (sharedPreferences.getString(dcsUserKey, null) != item.string) {
                    Log.e("Invalid DCS value for user ${it.id}")
                    SyncStatus.SignatureStatus.InvalidResult
                } else with(sharedPreferences.edit()) {
                    putString(dcsUserKey, "${item.string}.${item.user}~${item.signature}")
                    apply()
                    SyncStatus.SignatureStatus.Success
                }
            }
        }
    }
}
