/*
 * Builds the user's consent status snapshot from the stored consent token and the purpose and
 * vendor repositories. getUserConsentStatus is the only public entry point. It first fetches the
 * vendors that use only essential purposes, then feeds them into the per-vendor builders for
 * consent and legitimate interest. Their enabled sets are merged into a global vendor status. Raw
 * token lists are copied into the result next to these derived "global" sets.
 */
package io.didomi.sdk

import io.didomi.sdk.models.UserStatus
import io.didomi.sdk.models.extension.disabledLegitimatePurposeIds
import io.didomi.sdk.models.extension.disabledLegitimateVendorIds
import io.didomi.sdk.models.extension.disabledPurposeIds
import io.didomi.sdk.models.extension.disabledVendorIds
import io.didomi.sdk.models.extension.enabledLegitimatePurposeIds
import io.didomi.sdk.models.extension.enabledLegitimateVendorIds
import io.didomi.sdk.models.extension.enabledPurposeIds
import io.didomi.sdk.models.extension.enabledVendorIds
import io.didomi.sdk.resources.DateHelper
import io.didomi.sdk.user.UserRepository

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserConsentRepository @Inject constructor(
    private val consentRepository: ConsentRepository,
    private val userRepository: UserRepository,
    private val vendorRepository: VendorRepository
) {

    /**
     * The initializer runs once at construction, so every build below reads whatever token
     * reference consentRepository exposed at that moment.
     */
    private val consentToken = consentRepository.consentToken

    /**
     * Enabled is the union of consent-enabled, legitimate-interest-enabled and essential purpose
     * IDs, so it can contain IDs that are not required. Disabled is what remains of the required
     * set, e.g. required {a,b,c}, consent {a}, essential {b} gives enabled {a,b}, disabled {c}.
     */
    private fun buildPurposeIds(vendorIDsWithEssentialPurposesOnly: Set<String>): UserStatus.Ids {
        // All purpose IDs that are disabled
        // = (required purpose ids) - (enabled consent purpose Ids) - (enabled legitimate purpose Ids)
        val enabledPurposeIds = consentToken.enabledPurposeIds.plus(consentToken.enabledLegitimatePurposeIds)
            .let { purposeIds ->
                purposeIds.plus(consentRepository.requiredEssentialPurposesIds)
            }
        // Subtracting from the required set keeps disabled limited to required purposes, even when
        // an ID was never explicitly refused in the token.
        val disabledPurposeIds = vendorRepository.requiredPurposeIds.minus(enabledPurposeIds)
        return UserStatus.Ids(disabled = disabledPurposeIds, enabled = enabledPurposeIds)
    }

    // Build the list of enabled/disabled vendor IDs
    // Enabled/disabled consent vendor IDs have to be computed since they are calculated from the required purposes of the vendor
    private fun buildVendorConsentIds(vendorIDsWithEssentialPurposesOnly: Set<String>): UserStatus.Ids {
        // A vendor marked enabled in the token counts only if its required purposes also resolve
        // to ENABLE, so a vendor whose purposes were refused drops out here.
        val enabledBeforeValidatingEssentialPurposes =
            consentToken.enabledVendorIds.filter { id ->
                consentRepository.getUserConsentStatusForVendorAndRequiredPurposes(
                    id
                ) == ConsentStatus.ENABLE
            }.toSet()
        // Essential-only vendors are added without the check, so they are enabled even when absent
        // from the token.
        val enabledVendorIds = enabledBeforeValidatingEssentialPurposes.plus(vendorIDsWithEssentialPurposesOnly)

        // Required consent vendors that failed the filter or never appeared in the token end up
        // disabled, e.g. required {v1,v2}, enabled {v1} gives disabled {v2}.
        val disabledVendorIds = vendorRepository.requiredVendorConsentIds.minus(enabledVendorIds)
        return UserStatus.Ids(disabled = disabledVendorIds, enabled = enabledVendorIds)
    }

    /**
     * Legitimate-interest vendors go through the legitimate-interest status check of their required
     * purposes.
     */
    private fun buildLegitimateVendorIds(vendorIDsWithEssentialPurposesOnly: Set<String>): UserStatus.Ids {
        // Same filtering as the consent builder, but it uses the legitimate-interest status of the
        // vendor's required purposes.
        val enabledBeforeValidatingEssentialPurposes =
            consentToken.enabledLegitimateVendorIds.filter { id ->
                consentRepository.getUserLegitimateInterestStatusForVendorAndRequiredPurposes(
                    id
                ) == ConsentStatus.ENABLE
            }.toSet()
        val enabledVendorIds = enabledBeforeValidatingEssentialPurposes.plus(vendorIDsWithEssentialPurposesOnly)

        // Disabled is taken from the required legitimate-interest vendors rather than the consent
        // ones.
        val disabledVendorIds = vendorRepository.requiredVendorLegIntIds.minus(enabledVendorIds)
        return UserStatus.Ids(disabled = disabledVendorIds, enabled = enabledVendorIds)
    }

    /**
     * A vendor enabled under either basis counts as enabled globally.
     */
    private fun buildVendorStatusIds(
        globalConsentVendorStatusIDs: Collection<String>,
        globalLegitimateVendorStatusIDs: Collection<String>
    ): UserStatus.Ids {
        // All vendor IDs that are enabled in the global vendor status
        // = (enabled consent vendorIDs) U (enabled legitimate vendorIds)
        val enabledVendorIds =
            globalConsentVendorStatusIDs.plus(globalLegitimateVendorStatusIDs).toSet()

        // All vendor IDs that are disabled
        // = (required consent vendor IDs) - (enabled consent vendorIDs) - (enabled legitimate vendorIds)
        val disabledVendorIds = vendorRepository.requiredVendorConsentIds.minus(enabledVendorIds)
        // Disabled comes only from required consent vendors, so a vendor required only for
        // legitimate interest is never reported as globally disabled.
        return UserStatus.Ids(disabled = disabledVendorIds, enabled = enabledVendorIds)
    }

    /**
     * Prepares the user consent status
     */
    fun getUserConsentStatus(): UserStatus {
        // The global vendor status IDs depend on the consent and legitimate interest vendor IDs.
        val vendorIDsWithEssentialPurposesOnly = vendorRepository.getVendorIDsWithEssentialPurposesOnly()

        // Both vendor builders run before the Vendors object is built, because the global vendor
        // status is derived from their enabled sets.
        val globalConsentVendorStatus = buildVendorConsentIds(vendorIDsWithEssentialPurposesOnly)
        val globalLegitimateVendorStatus = buildLegitimateVendorIds(vendorIDsWithEssentialPurposesOnly)

        // consents and legitimateInterests copy the token as stored, while global is the derived
        // purpose status.
        val purposes = UserStatus.Purposes(
            consents = UserStatus.Ids(
                disabled = consentToken.disabledPurposeIds,
                enabled = consentToken.enabledPurposeIds
            ),
            global = buildPurposeIds(vendorIDsWithEssentialPurposesOnly),
            essentials = consentRepository.getRequiredEssentialPurposesIds(),
            legitimateInterests = UserStatus.Ids(
                disabled = consentToken.disabledLegitimatePurposeIds,
                enabled = consentToken.enabledLegitimatePurposeIds
            )
        )
        val vendors = UserStatus.Vendors(
                consent = UserStatus.Ids(
                disabled = consentToken.disabledVendorIds,
                enabled = consentToken.enabledVendorIds
            ),
                global = buildVendorStatusIds(globalConsentVendorStatus.enabled, globalLegitimateVendorStatus.enabled),
                globalConsents = globalConsentVendorStatus,
                globalLegitimateInterests = globalLegitimateVendorStatus,
                legitimateInterests = UserStatus.Ids(
                disabled = consentToken.disabledLegitimateVendorIds,
                enabled = consentToken.enabledLegitimateVendorIds
            )
        )
        // Missing dates, consent string or additional-consent string become empty strings, so the
        // returned fields are never null.
        return UserStatus(
            purposes = purposes,
            vendors = vendors,
            userId = userRepository.getUserId(),
            createdAt = DateHelper.toISOString(consentToken.created) ?: "",
            updatedAt = DateHelper.toISOString(consentToken.updated) ?: "",
            consentString = consentRepository.getConsentString() ?: "",
            acString = consentRepository.getGoogleAdditionalConsent() ?: ""
        )
    }
}
