/*
 * Builds the API events the SDK sends, each one pairing a user snapshot with a description of its
 * source. createEvent reads current state from the injected stores on every call: the consent
 * token, user id, organization user auth, the IAB and additional consent strings, DCS data and the
 * app configuration. It then wraps the resulting User and Source in the event class for the
 * requested type. createConsentGivenEvents calls createEvent once for the main user and once for
 * each linked organization user, so a single consent action can produce several events. The
 * user-id flag and the consent version are resolved lazily once and then reused for the life of
 * the instance.
 */
package io.didomi.sdk.apiEvents

import android.content.SharedPreferences
import io.didomi.sdk.ApiEventParameters
import io.didomi.sdk.BaseApiEvent
import io.didomi.sdk.ConsentStorage
import io.didomi.sdk.ConsentTokenManager
import io.didomi.sdk.DcsManager
import io.didomi.sdk.DidomiConfigProvider
import io.didomi.sdk.GoogleAdditionalConsentStore
import io.didomi.sdk.OrganizationUserRepository
import io.didomi.sdk.SdkConfig
import io.didomi.sdk.UserAgentProvider
import io.didomi.sdk.UserIdStore
import io.didomi.sdk.disabledLegitimatePurposeIds
import io.didomi.sdk.disabledLegitimateVendorIds
import io.didomi.sdk.disabledPurposeIds
import io.didomi.sdk.disabledVendorIds
import io.didomi.sdk.enabledLegitimatePurposeIds
import io.didomi.sdk.enabledLegitimateVendorIds
import io.didomi.sdk.enabledPurposeIds
import io.didomi.sdk.enabledVendorIds
import io.didomi.sdk.formatCreated
import io.didomi.sdk.formatUpdated
import io.didomi.sdk.isGdprApplicable
import io.didomi.sdk.toDcsUser
import io.didomi.sdk.consent.model.ConsentChoices
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.consent.model.DcsUser
import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams
import javax.inject.Inject
import javax.inject.Singleton

@Suppress("LongParameterList")
@Singleton
internal class ApiEventFactory @Inject constructor(
    private val configurationRepository: SdkConfig,
    private val dcsRepository: DcsManager,
    private val additionalConsentRepository: GoogleAdditionalConsentStore,
    private val iabStorageRepository: ConsentStorage,
    private val organizationUserRepository: OrganizationUserRepository,
    private val tokenRepository: ConsentTokenManager,
    private val userAgentRepository: UserAgentProvider,
    private val userRepository: UserIdStore,
    private val contextHelper: DidomiConfigProvider,
    private val sharedPreferences: SharedPreferences
) {
    /**
     * True when the app configuration does not set excludeUserId. It is read once on first use, so
     * later configuration changes are not picked up. createConsentGivenEvents passes it as
     * includeUserId, so per-organization-user events carry the user id only when excludeUserId is
     * false.
     */
    private val disabledByConfig: Boolean by lazy {
        !configurationRepository.appConfig.app.excludeUserId
    }
    /**
     * Cached on first access. It holds the TCF version from consent storage when GDPR applies to
     * the loaded app config, and null otherwise, which leaves iabVersion null on every event built
     * afterwards.
     */
    private val consentVersion: Int? by lazy {
        if (configurationRepository.appConfig.isGdprApplicable()) {
            iabStorageRepository.getVersion()
        } else {
            null
        }
    }

    /**
     * Returns null when no organization user auth params are stored; otherwise it converts them to
     * the DCS user form.
     */
    @Suppress("ReturnCount")
    private fun getDcsUser(): DcsUser? {
        val orgUserId = organizationUserRepository.getUserAuthParams() ?: return null
        return orgUserId.toDcsUser()
    }

    private fun getDcsData(): String? {
        return dcsRepository.getSavedDcs()
    }

    private fun getIabConsentString(): String? {
        return iabStorageRepository.getTcfConsentString(sharedPreferences)
    }

    /**
     * Each call reads the token from the manager again, and createEvent calls this once for every
     * Token field it fills.
     */
    private fun getConsentToken(): ConsentToken {
        return tokenRepository.consentToken
    }

    private fun getAdditionalConsentString(): String? {
        return additionalConsentRepository.additionalConsentString
    }

    /**
     * The main event always comes first and uses the stored organization user, with the user id
     * included. For example, with two linked organization users the result holds three events: the
     * main one, then two whose organization user is overridden and whose parameters set
     * linkedOrganizationUserIdSource to "multiple-IDs".
     */
    fun createConsentGivenEvents(parameters: ConsentGivenApiEventParameters): List<BaseApiEvent> {
        val events = mutableListOf(
            createEvent(ApiEventType.CONSENT_GIVEN, parameters)
        )
        // A null user list adds nothing, leaving only the main event.
        organizationUserRepository.getUsers()?.forEach {
            events.add(
                createEvent(
                    eventType = ApiEventType.CONSENT_GIVEN,
                    parameters = parameters.copy(linkedOrganizationUserIdSource = "multiple-IDs"),
                    organizationUserOverride = it,
                    includeUserId = disabledByConfig
                )
            )
        }
        return events
    }

    /**
     * Parameters survive only for CONSENT_ASKED and CONSENT_GIVEN, and only when their runtime
     * type matches; any other parameters object becomes null through the safe cast. When
     * includeUserId is false, userId is null in both Token and User, but userIdKey is still set.
     */
    @Suppress("ComplexMethod")
    @SuppressWarnings("LongMethod")
    fun createEvent(
        eventType: ApiEventType,
        parameters: ApiEventParameters? = null,
        organizationUserOverride: UserAuth? = null,
        includeUserId: Boolean = true
    ): BaseApiEvent {
        // An explicit override wins; otherwise the stored organization user auth is used. That may
        // be null, which leaves every organization user field empty.
        val userAuth = organizationUserOverride ?: organizationUserRepository.getUserAuth()

        // Summarises the consent token as its created and updated timestamps plus enabled and
        // disabled id pairs for purposes, legitimate-interest purposes, vendors and
        // legitimate-interest vendors.
        val token = Token(
            userId = if (includeUserId) userRepository.getUserId() else null,
            userIdKey = userRepository.getUserIdKey(),
            consentedAt = getConsentToken().formatCreated(),
            updatedAt = getConsentToken().formatUpdated(),
            purposes = ConsentChoices(
                getConsentToken().enabledPurposeIds(),
                getConsentToken().disabledPurposeIds()
            ),
            legIntPurposes = ConsentChoices(
                getConsentToken().enabledLegitimatePurposeIds(),
                getConsentToken().disabledLegitimatePurposeIds()
            ),
            vendors = ConsentChoices(
                getConsentToken().enabledVendorIds(),
                getConsentToken().disabledVendorIds()
            ),
            legIntVendors = ConsentChoices(
                getConsentToken().enabledLegitimateVendorIds(),
                getConsentToken().disabledLegitimateVendorIds()
            )
        )
        // DCS data is only sent with the main consent-given event, not with per-organization-user ones
        val shouldIncludeDcs = eventType == ApiEventType.CONSENT_GIVEN &&
                organizationUserOverride == null &&
                dcsRepository.isDcsEnabled()
        // Which organization user fields are filled depends on the auth subtype. The id comes from
        // any UserAuth; algorithm, secretId and expiration need UserAuthParams; salt and digest
        // need UserAuthWithHashParams; and the initialization vector needs
        // UserAuthWithEncryptionParams. A subtype that fails a cast leaves those fields null.
        // Regulations always holds just the one configured regulation value.
        val user = User(
            userId = if (includeUserId) userRepository.getUserId() else null,
            userIdKey = userRepository.getUserIdKey(),
            redirectToSdk = configurationRepository.appConfig.userConfig.redirectToSdk,
            deviceData = userAgentRepository.getUserAgent(),
            token = token,
            organizationUserId = userAuth?.id,
            organizationUserIdProvider = (userAuth as? UserAuthParams)?.algorithm,
            organizationUserIdSecretId = (userAuth as? UserAuthParams)?.secretId,
            organizationUserSalt = (userAuth as? UserAuthWithHashParams)?.salt,
            organizationUserDigestAlgorithm = (userAuth as? UserAuthWithHashParams)?.digest,
            organizationUserIdExpiration = (userAuth as? UserAuthParams)?.expiration,
            organizationUserSecondaryIdInitializationVector =
            (userAuth as? UserAuthWithEncryptionParams)?.initializationVector,
            iab = getIabConsentString(),
            iabVersion = consentVersion,
            additionalConsent = getAdditionalConsentString(),
            regulations = setOf(configurationRepository.regulation.value),
            dcsData = if (shouldIncludeDcs) getDcsData() else null,
            dcsUser = if (shouldIncludeDcs) getDcsUser() else null
        )

        // Identifies the app and SDK: platform, package name and SDK version from the config
        // provider, plus the API key and the configured language.
        val source = Source(
            platform = contextHelper.getSdkPlatform(),
            apiKey = configurationRepository.apiKey,
            bundleId = contextHelper.getPackageName(),
            sdkVersion = contextHelper.getSdkVersion(),
            displayLanguage = configurationRepository.configLanguage
        )

        // Each event type maps to its own event class built from the same user and source.
        when (eventType) {
            ApiEventType.PAGE_VIEW -> return PageViewApiEvent(
                user = user,
                source = source
            )
            ApiEventType.SYNC_ACKNOWLEDGED -> return SyncAcknowledgedApiEvent(
                user = user,
                source = source
            )
            ApiEventType.UI_ACTION_SHOWN_PURPOSES -> return UIActionShownPurposesApiEvent(
                user = user,
                source = source
            )
            ApiEventType.UI_ACTION_SHOWN_VENDORS -> return UIActionShownVendorsApiEvent(
                user = user,
                source = source
            )
            ApiEventType.UI_ACTION_PURPOSE_CHANGED -> return UIActionPurposeChangedApiEvent(
                user = user,
                source = source
            )
            ApiEventType.UI_ACTION_PURPOSE_CATEGORY_CHANGED -> return UIActionPurposeCategoryChangedApiEvent(
                user = user,
                source = source
            )
            ApiEventType.UI_ACTION_VENDOR_CHANGED -> return UIActionVendorChangedApiEvent(
                user = user,
                source = source
            )
            // The parameters are null unless the caller passed ConsentAskedApiEventParameters.
            ApiEventType.CONSENT_ASKED -> return ConsentAskedApiEvent(
                user = user,
                source = source,
                parameters = parameters as? ConsentAskedApiEventParameters
            )
            // The parameters are null unless the caller passed ConsentGivenApiEventParameters.
            ApiEventType.CONSENT_GIVEN -> return ConsentGivenApiEvent(
                user = user,
                source = source,
                parameters = parameters as? ConsentGivenApiEventParameters
            )
        }
    }
}
