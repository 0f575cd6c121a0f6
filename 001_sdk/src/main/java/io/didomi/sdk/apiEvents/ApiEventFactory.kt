/*
 * Builds the analytics event objects the SDK reports, each carrying a snapshot of the user, their
 * consent state and the app source. createApiEvent gathers the user ID, session ID, consent token
 * choices, TCF and additional consent strings, identity-provider fields and DCS data from the
 * injected stores. It then wraps them in the event subclass that matches the requested type.
 * createConsentGivenEvents calls it once for the current user, then once more for each extra DCS
 * user auth. Several configuration-derived values are computed lazily on first use and reused
 * afterwards.
 */
package io.didomi.sdk.apiEvents

import android.content.SharedPreferences
import io.didomi.sdk.ApiEvent
import io.didomi.sdk.ApiEventParameters
import io.didomi.sdk.ConfigurationRepository
import io.didomi.sdk.DcsManager
import io.didomi.sdk.GoogleAdditionalConsentStore
import io.didomi.sdk.MetricsApiEventParameters
import io.didomi.sdk.SdkConfigurationTcfV2
import io.didomi.sdk.TcfStorage
import io.didomi.sdk.UserSessionState
import io.didomi.sdk.ConsentTokenStorage
import io.didomi.sdk.UserAgent
import io.didomi.sdk.UserIdStore
import io.didomi.sdk.WebSdkConfig
import io.didomi.sdk.formatCreated
import io.didomi.sdk.formatUpdated
import io.didomi.sdk.enabledPurposeIds
import io.didomi.sdk.disabledPurposeIds
import io.didomi.sdk.enabledLegitimatePurposeIds
import io.didomi.sdk.disabledLegitimatePurposeIds
import io.didomi.sdk.enabledVendorIds
import io.didomi.sdk.disabledVendorIds
import io.didomi.sdk.enabledLegitimateVendorIds
import io.didomi.sdk.disabledLegitimateVendorIds
import io.didomi.sdk.getTcfVersion
import io.didomi.sdk.isGdprWithTcf
import io.didomi.sdk.toDcsUser
import io.didomi.sdk.consent.model.ConsentChoices
import io.didomi.sdk.consent.model.DcsUser
import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams

/**
 * The stores are read anew on every createApiEvent call, so each event reflects their state at the
 * moment it is built, except for the three lazy values below.
 */
internal class ApiEventFactory(
    private val configurationRepository: ConfigurationRepository,
    private val dcsRepository: DcsManager,
    private val additionalConsentRepository: GoogleAdditionalConsentStore,
    private val iabStorageRepository: TcfStorage,
    private val organizationUserRepository: UserSessionState,
    private val tokenRepository: ConsentTokenStorage,
    private val userAgentRepository: UserAgent,
    private val userRepository: UserIdStore,
    private val contextHelper: WebSdkConfig,
    private val sharedPreferences: SharedPreferences
) {

    /**
     * Computed once per factory, so a later change to appConfig is not seen; it is passed as
     * hasConsents only for the extra per-auth consent events.
     */
    private val consentNotDisabled by lazy {
        !configurationRepository.appConfig.app.consentDisabled
    }

    /**
     * Null unless the app config is GDPR with TCF; cached after the first event is built.
     */
    private val tcfVersion by lazy {
        if (configurationRepository.appConfig.isGdprWithTcf()) {
            iabStorageRepository.getVersion()
        } else {
            null
        }
    }

    /**
     * Falls back to 0.0001f when the master config is not SdkConfigurationTcfV2, or when its
     * metrics or samplingRate is null.
     */
    private val sampleRate by lazy {
        (configurationRepository.masterConfig as? SdkConfigurationTcfV2)?.metrics?.samplingRate
            ?: 0.0001f
    }

    private fun getDcsId(): String? = dcsRepository.storedDcs

    /**
     * Null when no user auth params are stored; only attached to the main consent-given event,
     * through isDcsIdAdded.
     */
    private fun getDcsUser(): DcsUser? {
        val userAuth = organizationUserRepository.getUserAuthParams()
        return userAuth?.toDcsUser()
    }

    /**
     * Used only when the caller passes no tcfCs to createApiEvent.
     */
    private fun getIabConsentString(): String? {
        return iabStorageRepository.readTcString(sharedPreferences)
    }

    private fun getConsentToken() = tokenRepository.consentToken

    private fun getAdditionalConsentString() = additionalConsentRepository.additionalConsentString

    /**
     * Returns the main consent-given event first, built from the current user auth. If
     * getDcsUserAuthParams returns null, the list holds just that one event; with two extra auths
     * it holds three.
     */
    fun createConsentGivenEvents(parameters: ConsentGivenApiEventParameters, tcfCs: String?): List<ApiEvent> {
        val events = mutableListOf<ApiEvent>()

        events.add(
            createApiEvent(
                ApiEventType.CONSENT_GIVEN,
                parameters,
                tcfCs = tcfCs
            )
        )

        // One more consent event for each additional user auth
        organizationUserRepository.getDcsUserAuthParams()?.forEach {
            // copy keeps every other parameter, so the extra events differ from the main one only
            // in method type and user auth.
            val newParameters = parameters.copy(eventMethodType = "multiple-IDs")
            // Passing a non-null auth here makes isDcsIdAdded false, so these events never carry
            // DCS data. When consent is disabled, hasConsents is false and the user ID is left
            // out.
            events.add(
                createApiEvent(
                    ApiEventType.CONSENT_GIVEN,
                    newParameters,
                    it,
                    consentNotDisabled,
                    tcfCs = tcfCs
                )
            )
        }

        // The main event stays at index 0.
        return events
    }

    /**
     * Builds the token, then the user, then the source, and finally picks the event subclass by
     * eventType. apiEventParameters is attached only for the types whose event class takes it and
     * is ignored otherwise.
     */
    fun createApiEvent(
        eventType: ApiEventType,
        apiEventParameters: ApiEventParameters? = null,
        userAuth: UserAuth? = null,
        hasConsents: Boolean = true,
        tcfCs: String? = null
    ): ApiEvent {
        // Use the given user auth or the current one, which may be null
        val userAuthD = userAuth ?: organizationUserRepository.getUserAuth()
        // With hasConsents false, both the token and the user get a null ID, but the session ID is
        // still sent.
        val uuid = if (hasConsents) userRepository.userId else null

        // Choices are split into enabled and disabled lists for purposes, legitimate purposes,
        // vendors and legitimate vendors, each read from the current consent token.
        val token = Token(
            id = uuid,
            sessionId = userRepository.sessionId,
            createdAt = getConsentToken().formatCreated(),
            updatedAt = getConsentToken().formatUpdated(),
            purposes = ConsentChoices(
                getConsentToken().enabledPurposeIds(),
                getConsentToken().disabledPurposeIds()
            ),
            legitimatePurposes = ConsentChoices(
                getConsentToken().enabledLegitimatePurposeIds(),
                getConsentToken().disabledLegitimatePurposeIds()
            ),
            vendors = ConsentChoices(
                getConsentToken().enabledVendorIds(),
                getConsentToken().disabledVendorIds()
            ),
            legitimateVendors = ConsentChoices(
                getConsentToken().enabledLegitimateVendorIds(),
                getConsentToken().disabledLegitimateVendorIds()
            )
        )

        // DCS data is only sent with the main consent event
        val isDcsIdAdded = eventType == ApiEventType.CONSENT_GIVEN &&
                userAuth == null && dcsRepository.isDcsEnabled

        // Each safe cast yields null when userAuthD is not that type, so only the
        // identity-provider fields its type carries are filled. A non-null tcfCs takes precedence
        // over the stored TC string.
        val user = User(
            id = if (hasConsents) userRepository.userId else null,
            sessionId = userRepository.sessionId,
            country = configurationRepository.appConfig.user.country,
            userAgent = userAgentRepository.userAgent,
            token = token,
            idProvider = userAuthD?.id,
            idProviderAlgorithm = (userAuthD as? UserAuthParams)?.algorithm,
            idProviderSecretId = (userAuthD as? UserAuthParams)?.secretId,
            idProviderExpiration = (userAuthD as? UserAuthParams)?.expiration,
            idProviderSalt = (userAuthD as? UserAuthWithHashParams)?.salt,
            idProviderDigest = (userAuthD as? UserAuthWithHashParams)?.digest,
            idProviderInitializationVector = (userAuthD as? UserAuthWithEncryptionParams)?.initializationVector,
            iabConsentString = tcfCs ?: getIabConsentString(),
            iabTcfVersion = tcfVersion,
            additionalConsentString = getAdditionalConsentString(),
            regulations = setOf(configurationRepository.regulation.value),
            frameworks = User.Frameworks(
                googleTCF = configurationRepository.appConfig.getTcfVersion()?.let { User.Framework(it) },
                iab = configurationRepository.consentSettings?.version?.let {
                    // The consent settings version is sent as a string, for example version 2
                    // becomes "2".
                    User.Framework(
                        it.toString()
                    )
                }
            ),
            dcsId = if (isDcsIdAdded) getDcsId() else null,
            dcsUserId = if (isDcsIdAdded) getDcsUser() else null
        )

        // Arguments are positional, so their order must match the Source constructor.
        val source = Source(
            contextHelper.platformName,
            configurationRepository.apiKey,
            contextHelper.packageName,
            contextHelper.sdkVersion,
            configurationRepository.cacheKey
        )

        // The when is returned as a value, so every ApiEventType must be handled here. Parameters
        // are cast with as?, so a parameters object of the wrong type becomes null rather than
        // throwing.
        return when (eventType) {
            ApiEventType.PAGE_VIEW -> {
                PageViewApiEvent(user = user, source = source)
            }
            ApiEventType.CONSENT_ASKED -> {
                ConsentAskedApiEvent(
                    user = user,
                    source = source,
                    apiEventParameters = apiEventParameters as? ConsentAskedApiEventParameters
                )
            }
            ApiEventType.CONSENT_GIVEN -> {
                ConsentGivenApiEvent(
                    user = user,
                    source = source,
                    apiEventParameters = apiEventParameters as? ConsentGivenApiEventParameters
                )
            }
            // Carries only the user and source; any parameters passed in are dropped.
            ApiEventType.SYNC_ACKNOWLEDGED -> {
                SyncAcknowledgedApiEvent(
                    user = user,
                    source = source
                )
            }
            ApiEventType.UI_ACTION_SHOWN_PURPOSES -> {
                UIActionShownPurposesApiEvent(user = user, source = source)
            }
            ApiEventType.UI_ACTION_SHOWN_VENDORS -> {
                UIActionShownVendorsApiEvent(user = user, source = source)
            }
            ApiEventType.UI_ACTION_PURPOSE_CHANGED -> {
                UIActionPurposeChangedApiEvent(user = user, source = source)
            }
            ApiEventType.UI_ACTION_PURPOSE_CATEGORY_CHANGED -> {
                UIActionPurposeCategoryChangedApiEvent(user = user, source = source)
            }
            ApiEventType.UI_ACTION_VENDOR_CHANGED -> {
                UIActionVendorChangedApiEvent(user = user, source = source)
            }
            // Carries the cached sampleRate along with its own parameter type.
            ApiEventType.METRICS -> {
                MetricsApiEvent(
                    sampleRate = sampleRate,
                    user = user,
                    source = source,
                    apiEventParameters = apiEventParameters as? MetricsApiEventParameters
                )
            }
        }
    }
}
