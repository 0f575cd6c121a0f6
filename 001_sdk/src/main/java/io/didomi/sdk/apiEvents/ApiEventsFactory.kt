package io.didomi.sdk.apiEvents

import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.consent.ConsentRepository
import io.didomi.sdk.location.CountryHelper
import io.didomi.sdk.ContextHelper
import io.didomi.sdk.models.ConsentStatus
import io.didomi.sdk.models.extension.getDisabledLegitimatePurposeIds
import io.didomi.sdk.models.extension.getDisabledLegitimateVendorIds
import io.didomi.sdk.models.extension.getDisabledPurposeIds
import io.didomi.sdk.models.extension.getDisabledVendorIds
import io.didomi.sdk.models.extension.getEnabledLegitimatePurposeIds
import io.didomi.sdk.models.extension.getEnabledLegitimateVendorIds
import io.didomi.sdk.models.extension.getEnabledPurposeIds
import io.didomi.sdk.models.extension.getEnabledVendorIds
import io.didomi.sdk.resources.DateHelper
import io.didomi.sdk.user.OrganizationUserRepository
import io.didomi.sdk.user.UserAuthParams
import io.didomi.sdk.user.UserAuthWithEncryptionParams
import io.didomi.sdk.user.UserAuthWithHashParams
import io.didomi.sdk.user.UserRepository

import javax.inject.Inject

/**
 * Builds each event from a fresh read of the user, consent token, organization auth and SDK source
 * at call time.
 */
internal class ApiEventsFactory @Inject constructor(private val configurationRepository: ConfigurationRepository,
                                                    private val consentRepository: ConsentRepository,
                                                    private val organizationUserRepository: OrganizationUserRepository,
                                                    private val userRepository: UserRepository,
                                                    private val contextHelper: ContextHelper,
                                                    private val countryHelper: CountryHelper) {

    /**
     * Only CONSENT_ASKED and CONSENT_GIVEN use parameters; every other type ignores them.
     */
    fun create(eventType: ApiEventType, parameters: ApiEventParameters? = null): ApiEvent {
        // Created and updated dates are sent as ISO strings formatted by DateHelper.
        val token = Token(
            userId = userRepository.getUserId(),
            userIdType = userRepository.getUserIdType(),
            createdAt = DateHelper.toISOString(consentRepository.getConsentToken().created),
            updatedAt = DateHelper.toISOString(consentRepository.getConsentToken().updated),
            purposes = ConsentStatus(enabled = consentRepository.getConsentToken().getEnabledPurposeIds(),
                disabled = consentRepository.getConsentToken().getDisabledPurposeIds()),
            legintPurposes = ConsentStatus(enabled = consentRepository.getConsentToken().getEnabledLegitimatePurposeIds(),
                disabled = consentRepository.getConsentToken().getDisabledLegitimatePurposeIds()),
            vendors = ConsentStatus(enabled = consentRepository.getConsentToken().getEnabledVendorIds(),
                disabled = consentRepository.getConsentToken().getDisabledVendorIds()),
            legintVendors = ConsentStatus(enabled = consentRepository.getConsentToken().getEnabledLegitimateVendorIds(),
                disabled = consentRepository.getConsentToken().getDisabledLegitimateVendorIds()))

        // The safe casts pick fields by auth subtype: fields the subtype lacks stay null, and
        // every auth field is null when no user auth is set.
        val user = User(
            userId = userRepository.getUserId(),
            userIdType = userRepository.getUserIdType(),
            country = countryHelper.getCode(),
            language = contextHelper.getAgentName(),
            token = token,
            organizationId = organizationUserRepository.getUserAuth()?.id,
            algorithm = (organizationUserRepository.getUserAuth() as? UserAuthParams)?.algorithm,
            secretId = (organizationUserRepository.getUserAuth() as? UserAuthParams)?.secretId,
            expiration = (organizationUserRepository.getUserAuth() as? UserAuthParams)?.expiration,
            salt = (organizationUserRepository.getUserAuth() as? UserAuthWithHashParams)?.salt,
            digest = (organizationUserRepository.getUserAuth() as? UserAuthWithHashParams)?.digest,
            initializationVector = (organizationUserRepository.getUserAuth() as? UserAuthWithEncryptionParams)?.initializationVector,
            consentString = consentRepository.getConsentString(),
            tcf11ac = consentRepository.getTcfVersion(),
            googleAc = consentRepository.getGoogleAdditionalConsent())

        val source = Source(
            type = contextHelper.getPlatformSourceType(),
            apiKey = configurationRepository.getApiKey(),
            packageId = contextHelper.getPackageName(),
            sdkVersion = contextHelper.getSdkVersionName(),
            deploymentVersion = configurationRepository.getDeploymentId())

        // Used as an expression with no else branch, so every ApiEventType needs a branch here.
        return when (eventType) {
            ApiEventType.PAGE_VIEW -> PageViewApiEvent(source = source, user = user)
            // A parameters object of the wrong class becomes null instead of throwing.
            ApiEventType.CONSENT_ASKED -> ConsentAskedApiEvent(source = source,
                user = user,
                parameters = parameters as? ConsentAskedApiEventParameters)
            ApiEventType.CONSENT_GIVEN -> ConsentGivenApiEvent(source = source,
                user = user,
                parameters = parameters as? ConsentGivenApiEventParameters)
            ApiEventType.UI_ACTION_SHOWN_PURPOSES -> UIActionShownPurposesApiEvent(source = source, user = user)
            ApiEventType.UI_ACTION_SHOWN_VENDORS -> UIActionShownVendorsApiEvent(source = source, user = user)
            ApiEventType.UI_ACTION_PURPOSE_CHANGED -> UIActionPurposeChangedApiEvent(source = source, user = user)
            ApiEventType.UI_ACTION_VENDOR_CHANGED -> UIActionVendorChangedApiEvent(source = source, user = user)
        }
    }
}
