/*
 * Turns the SDK's stored consent, user and configuration state into API event objects ready to
 * send. createEvent is the single assembly path: it snapshots the consent token into a Token,
 * derives an analytics status from it, fills a User with identity, authentication, TCF, GPC and
 * DCS fields, adds a Source, and wraps them in the event class matching the requested type.
 * buildConsentGivenEvents calls createEvent once for the main user and once per extra organization
 * ID. Most state is read through getters at call time, while the consent flag, config version and
 * sample rate are computed on first use and then kept.
 */
package io.didomi.sdk.apiEvents

import android.content.SharedPreferences
import io.didomi.sdk.AdditionalConsentRepository
import io.didomi.sdk.ApiEvent
import io.didomi.sdk.ApiEventParameters
import io.didomi.sdk.ConfigurationRepository
import io.didomi.sdk.ContextHelper
import io.didomi.sdk.DcsRepository
import io.didomi.sdk.EnabledEventsConfiguration
import io.didomi.sdk.IabStorageRepository
import io.didomi.sdk.MetricsEventParameters
import io.didomi.sdk.OrganizationUserRepository
import io.didomi.sdk.TokenRepository
import io.didomi.sdk.UserAgentRepository
import io.didomi.sdk.UserRepository
import io.didomi.sdk.VendorRepository
import io.didomi.sdk.chosenTCFVersionCode
import io.didomi.sdk.consent.model.ConsentChoices
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.consent.model.DcsUser
import io.didomi.sdk.getCreatedDateString
import io.didomi.sdk.getDisabledLegIntPurposeIds
import io.didomi.sdk.getDisabledLegIntVendorIds
import io.didomi.sdk.getDisabledPurposeIds
import io.didomi.sdk.getDisabledVendorIds
import io.didomi.sdk.getEnabledLegIntPurposeIds
import io.didomi.sdk.getEnabledLegIntVendorIds
import io.didomi.sdk.getEnabledPurposeIds
import io.didomi.sdk.getEnabledVendorIds
import io.didomi.sdk.getUpdatedDateString
import io.didomi.sdk.isTCFEnabled
import io.didomi.sdk.toDcsUser
import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams

class ApiEventFactory(
    private val configurationRepository: ConfigurationRepository,
    private val dcsRepository: DcsRepository,
    private val additionalConsentRepository: AdditionalConsentRepository,
    private val iabStorageRepository: IabStorageRepository,
    private val organizationUserRepository: OrganizationUserRepository,
    private val tokenRepository: TokenRepository,
    private val userAgentRepository: UserAgentRepository,
    private val userRepository: UserRepository,
    private val contextHelper: ContextHelper,
    private val sharedPreferences: SharedPreferences,
    private val vendorRepository: VendorRepository
) {

    /**
     * Negation of the app configuration flag, read once.
     */
    private val consentDisabled: Boolean by lazy {
        // When consent is disabled, events for extra organization IDs keep the main user id; when
        // enabled, those events drop it.
        !configurationRepository.appConfiguration.app.isConsentEnabled
    }

    /**
     * These custom getters query their repository on every access, so each event sees the state
     * current when createEvent runs.
     */
    private val dcsKey: String
        get() = dcsRepository.key

    private val dcsUser: DcsUser?
        get() = organizationUserRepository.dcsUserAuthParams?.toDcsUser()

    private val iabConsent: String?
        get() = iabStorageRepository.getTcfConsentString(sharedPreferences)

    private val consentToken: ConsentToken
        get() = tokenRepository.getConsentToken()

    private val additionalConsentString: String
        get() = additionalConsentRepository.consentString

    /**
     * Fixed on first access: later changes to TCF enablement or the stored version do not reach
     * this value.
     */
    private val configVersion: Int? by lazy {
        if (configurationRepository.appConfiguration.isTCFEnabled()) {
            iabStorageRepository.getVersion()
        } else {
            null
        }
    }

    /**
     * Falls back to 0.0001 when events are not an EnabledEventsConfiguration or metrics or its
     * sample rate is null; only METRICS events use it.
     */
    private val sampleRate: Float by lazy {
        (configurationRepository.eventsConfiguration as? EnabledEventsConfiguration)
            ?.metrics
            ?.sampleRate
            ?: 0.0001f
    }

    /**
     * Yields one event for the main user plus one per entry of userAuthParamsList, all sharing
     * tcfCs; two auth params give three events, a null list gives one. Only the first event has no
     * authData, so only it can carry DCS data.
     */
    fun buildConsentGivenEvents(parameters: ConsentGivenApiEventParameters, tcfCs: String?): List<ApiEvent> {
        return mutableListOf<ApiEvent>().apply {
            // Main user
            add(
                createEvent(
                    eventType = ApiEventType.CONSENT_GIVEN,
                    eventParameters = parameters,
                    tcfCs = tcfCs
                )
            )

            // Other IDs
            organizationUserRepository.userAuthParamsList?.forEach { userAuth ->
                add(
                    createEvent(
                        eventType = ApiEventType.CONSENT_GIVEN,
                        eventParameters = parameters.copy(source = "multiple-IDs"),
                        authData = userAuth,
                        mainUser = consentDisabled,
                        tcfCs = tcfCs
                    )
                )
            }
        }
    }

    /**
     * Any event type can be built, but only CONSENT_ASKED, CONSENT_GIVEN and METRICS events keep
     * eventParameters. Explicit authData overrides the repository's authenticated user.
     */
    fun createEvent(
        eventType: ApiEventType,
        eventParameters: ApiEventParameters? = null,
        authData: UserAuth? = null,
        mainUser: Boolean = true,
        tcfCs: String? = null
    ): ApiEvent {
        // Get data from authenticated user
        val userAuth = authData ?: organizationUserRepository.userAuth

        // A null id lets events for extra IDs be sent without the device's own user id.
        val mainUserId = if (mainUser) userRepository.userId else null
        // Each consent category becomes an enabled/disabled pair read from the consent token, and
        // the same Token feeds the analytics status below.
        val token = Token(
            mainUserId,
            userRepository.deviceId,
            consentToken.getCreatedDateString(),
            consentToken.getUpdatedDateString(),
            purposes = ConsentChoices(
                consentToken.getEnabledPurposeIds(),
                consentToken.getDisabledPurposeIds()
            ),
            legitimatePurposes = ConsentChoices(
                consentToken.getEnabledLegIntPurposeIds(),
                consentToken.getDisabledLegIntPurposeIds()
            ),
            vendors = ConsentChoices(
                consentToken.getEnabledVendorIds(),
                consentToken.getDisabledVendorIds()
            ),
            legitimateVendors = ConsentChoices(
                consentToken.getEnabledLegIntVendorIds(),
                consentToken.getDisabledLegIntVendorIds()
            )
        )
        // DCS key and user are attached only to main-user CONSENT_GIVEN events and only while the
        // DCS repository is enabled.
        val useDcs = eventType == ApiEventType.CONSENT_GIVEN &&
            authData == null &&
            dcsRepository.isEnabled
        // Sync acknowledgements carry no analytics status; every other type computes one from the
        // token.
        val analyticsStatus = if (eventType == ApiEventType.SYNC_ACKNOWLEDGED) {
            null
        } else {
            buildAnalyticsStatus(token)
        }
        // Authentication fields are picked by the runtime subtype of userAuth, so fields the
        // subtype lacks stay null. A tcfCs argument takes precedence over the stored TCF consent
        // string, and the GPC status value is wrapped in a one-element set.
        val user = User(
            id = if (mainUser) userRepository.userId else null,
            deviceId = userRepository.deviceId,
            organizationId = configurationRepository.appConfiguration.organization.id,
            userAgent = userAgentRepository.userAgent,
            token = token,
            analyticsStatus = analyticsStatus,
            userAuthId = userAuth?.id,
            userAuthAlgorithm = (userAuth as? UserAuthParams)?.algorithm,
            userAuthSecretId = (userAuth as? UserAuthParams)?.secretId,
            userAuthSalt = (userAuth as? UserAuthWithHashParams)?.salt,
            userAuthDigest = (userAuth as? UserAuthWithHashParams)?.digest,
            userAuthExpiration = (userAuth as? UserAuthParams)?.expiration,
            userAuthInitializationVector = (userAuth as? UserAuthWithEncryptionParams)?.initializationVector,
            iabConsentString = tcfCs ?: iabConsent,
            configVersion = configVersion,
            additionalConsentString = additionalConsentString,
            gpcEnabled = setOf(configurationRepository.gpcStatus.value),
            frameworks = User.Frameworks(
                tcf = configurationRepository.appConfiguration.chosenTCFVersionCode?.let { User.Framework(id = it) },
                cf21 = configurationRepository.cf21Settings?.let { User.Framework(id = it.id.toString()) }
            ),
            dcsKey = if (useDcs) dcsKey else null,
            dcsUser = if (useDcs) dcsUser else null,
        )
        // Source fields come from the app context and configuration, independent of the user.
        val source = Source(
            platformId = contextHelper.platformType,
            organizationId = configurationRepository.organizationId,
            organizationName = contextHelper.packageName,
            sdkId = contextHelper.sdkVersion,
            capturePlatformId = configurationRepository.capturePlatformId
        )
        // The when is used as a value and has no else branch, so every ApiEventType must be
        // handled here. The as? casts turn a parameters object of the wrong class into null
        // instead of throwing.
        return when (eventType) {
            ApiEventType.PAGE_VIEW ->
                PageViewApiEvent(
                    user = user,
                    source = source
                )

            ApiEventType.CONSENT_ASKED ->
                ConsentAskedApiEvent(
                    user = user,
                    source = source,
                    parameters = eventParameters as? ConsentAskedApiEventParameters
                )

            ApiEventType.CONSENT_GIVEN ->
                ConsentGivenApiEvent(
                    user = user,
                    source = source,
                    parameters = eventParameters as? ConsentGivenApiEventParameters
                )

            ApiEventType.SYNC_ACKNOWLEDGED ->
                SyncAcknowledgedApiEvent(
                    user = user,
                    source = source
                )

            ApiEventType.UI_ACTION_SHOWN_PURPOSES ->
                UIActionShownPurposesApiEvent(
                    user = user,
                    source = source
                )

            ApiEventType.UI_ACTION_SHOWN_VENDORS ->
                UIActionShownVendorsApiEvent(
                    user = user,
                    source = source
                )

            ApiEventType.UI_ACTION_PURPOSE_CHANGED ->
                UIActionPurposeChangedApiEvent(
                    user = user,
                    source = source
                )

            ApiEventType.UI_ACTION_PURPOSE_CATEGORY_CHANGED ->
                UIActionPurposeCategoryChangedApiEvent(
                    user = user,
                    source = source
                )

            ApiEventType.UI_ACTION_VENDOR_CHANGED ->
                UIActionVendorChangedApiEvent(
                    user = user,
                    source = source
                )

            // The business sample rate is attached only to metrics events.
            ApiEventType.METRICS ->
                MetricsApiEvent(
                    businessSampleRate = sampleRate,
                    user = user,
                    source = source,
                    parameters = eventParameters as? MetricsEventParameters
                )
        }
    }

    /**
     * The qualified call below reaches the top-level function of the same name rather than
     * recursing into this member. The token's possibly null id lists become empty sets through
     * orEmpty. For example, consent purposes {a, b} with a enabled and nothing disabled give a as
     * ON from TOKEN and b as OFF from DEFAULT, so the consent score is PARTIAL and EXPLICIT.
     */
    private fun buildAnalyticsStatus(
        token: Token,
    ): AnalyticsStatus {
        // The purpose ids come from the vendor repository, not the token, so a purpose with no
        // choice in the token still gets a row with its rule's default polarity.
        val consentRows = vendorRepository.consentPurposeIds
        val legIntRows = vendorRepository.legIntPurposeIds
        return io.didomi.sdk.apiEvents.buildAnalyticsStatus(
            consentPurposeIds = consentRows,
            legIntPurposeIds = legIntRows,
            enabledPurposeIds = token.purposes.enabled.orEmpty().toSet(),
            disabledPurposeIds = token.purposes.disabled.orEmpty().toSet(),
            enabledLegIntPurposeIds = token.legitimatePurposes.enabled.orEmpty().toSet(),
            disabledLegIntPurposeIds = token.legitimatePurposes.disabled.orEmpty().toSet(),
        )
    }
}
