/*
 * Assembles one outgoing API event from the current state of the injected repositories and
 * helpers. create reads the consent token, user identifiers, organization user authentication,
 * country, agent and configuration on every call. It packs them into a Token nested in a User,
 * plus a Source, and then picks the concrete event class by ApiEventType. Nothing is cached, so
 * each event reflects the state at the moment create is called.
 */
package io.didomi.sdk.apiEvents

import io.didomi.sdk.ApiEventParameters
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.consent.ConsentRepository
import io.didomi.sdk.location.CountryHelper
import io.didomi.sdk.ContextHelper
import io.didomi.sdk.consent.model.ConsentChoices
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
import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams
import io.didomi.sdk.user.UserRepository

import javax.inject.Inject

internal class ApiEventsFactory @Inject constructor(private val configurationRepository: ConfigurationRepository,
                                                    private val consentRepository: ConsentRepository,
                                                    private val organizationUserRepository: OrganizationUserRepository,
                                                    private val userRepository: UserRepository,
                                                    private val contextHelper: ContextHelper,
                                                    private val countryHelper: CountryHelper) {

    /**
     * parameters is used only for CONSENT_ASKED and CONSENT_GIVEN; every other event type ignores
     * it, so passing it there has no effect.
     */
    fun create(eventType: ApiEventType, parameters: ApiEventParameters? = null): ApiEvent {
        // The token is read once into a local so that created, updated and all eight id sets come
        // from the same token object, even if the repository's token is replaced during the call.
        val consentToken = consentRepository.consentToken
        val token = Token(
            userId = userRepository.userId,
            userIdType = userRepository.userIdType,
            created = DateHelper.toISOString(consentToken.created),
            updated = DateHelper.toISOString(consentToken.updated),
            purposes = ConsentChoices(enabled = consentToken.getEnabledPurposeIds(),
                disabled = consentToken.getDisabledPurposeIds()),
            legitimatePurposes = ConsentChoices(enabled = consentToken.getEnabledLegitimatePurposeIds(),
                disabled = consentToken.getDisabledLegitimatePurposeIds()),
            vendors = ConsentChoices(enabled = consentToken.getEnabledVendorIds(),
                disabled = consentToken.getDisabledVendorIds()),
            vendorsLegInt = ConsentChoices(enabled = consentToken.getEnabledLegitimateVendorIds(),
                disabled = consentToken.getDisabledLegitimateVendorIds()))

        // The same userAuth is cast three ways. Algorithm, secret id and expiration are filled
        // only for a UserAuthParams, salt and digest only for a UserAuthWithHashParams, and the
        // initialization vector only for a UserAuthWithEncryptionParams. Any field whose type does
        // not match stays null, and a null userAuth leaves every organization field null,
        // including id.
        val userAuth = organizationUserRepository.userAuth
        val user = User(
            id = userRepository.userId,
            idType = userRepository.userIdType,
            country = countryHelper.getCode(),
            agent = contextHelper.agentName,
            token = token,
            organizationUserId = userAuth?.id,
            organizationUserIdAlgorithm = (userAuth as? UserAuthParams)?.algorithm,
            organizationUserIdSid = (userAuth as? UserAuthParams)?.secretId,
            organizationUserIdSalt = (userAuth as? UserAuthWithHashParams)?.salt,
            organizationUserIdDigest = (userAuth as? UserAuthWithHashParams)?.digest,
            organizationUserIdExp = (userAuth as? UserAuthParams)?.expiration,
            organizationUserIdIv = (userAuth as? UserAuthWithEncryptionParams)?.initializationVector,
            tcfConsentString = consentRepository.consentString,
            tcfVersion = consentRepository.tcfVersion,
            additionalConsent = consentRepository.googleAdditionalConsent,
            regs = emptySet(),
            dcs = null,
            dcsUser = null)

        val source = Source(
            type = contextHelper.platformSourceType,
            key = configurationRepository.apiKey,
            domain = contextHelper.packageName,
            version = contextHelper.sdkVersionName,
            deploymentId = configurationRepository.deploymentId)

        // The when is the return value and has no else branch, so each new ApiEventType value
        // needs its own branch here before the code compiles.
        return when (eventType) {
            ApiEventType.PAGE_VIEW -> PageViewApiEvent(source = source, user = user)
            // The as? cast turns parameters of the wrong type, or none, into null instead of
            // throwing, so a CONSENT_ASKED event can be built without parameters.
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
            ApiEventType.UI_ACTION_PURPOSE_CATEGORY_CHANGED -> UIActionPurposeCategoryChangedApiEvent(source = source, user = user)
            ApiEventType.SYNC_ACKNOWLEDGED -> SyncAcknowledgedApiEvent(source = source, user = user)
        }
    }
}
