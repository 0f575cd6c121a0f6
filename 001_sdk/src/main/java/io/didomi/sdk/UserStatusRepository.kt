/*
 * Builds a UserStatus snapshot from the current consent token, the consent repository, vendor
 * requirements and the user id. Each read of userConsentStatus recomputes everything and caches
 * nothing. It builds enabled/disabled id sets for purposes and for consent and legitimate-interest
 * vendors, then merges the vendor sets into one global view. It adds the token's raw maps, the
 * consent strings and ISO timestamps. The private builders share the token through
 * currentConsentToken, which asks consentRepository again on every access.
 */
package io.didomi.sdk

import io.didomi.sdk.consent.ConsentRepository
import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.models.UserStatus
import io.didomi.sdk.resources.DateHelper
import io.didomi.sdk.user.UserRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class UserStatusRepository @Inject constructor(
    private val consentRepository: ConsentRepository,
    private val userRepository: UserRepository,
    private val vendorRepository: VendorRepository
) {
    // Helper properties for readability
    private val currentConsentToken get() = consentRepository.consentToken

    /**
     * Enabled purposes are the required essential ids plus purposes enabled for consent or
     * legitimate interest, and disabled is the required set minus them. For example, required
     * {a,b,c}, essential {a} and consent-enabled {b} give enabled {a,b} and disabled {c}. Enabled
     * is not intersected with the required set, so it can hold ids outside it.
     */
    private fun buildPurposeIds(): UserStatus.Ids {
        val enabledPurposeIDs = consentRepository.requiredEssentialPurposesIds.toSet() +
                currentConsentToken.enabledPurposes.keys.toSet() +
                currentConsentToken.enabledLegitimatePurposes.keys.toSet()
        val allPurposeIDs = vendorRepository.getRequiredPurposeIds()

        val disabledPurposeIDs = allPurposeIDs - enabledPurposeIDs

        return UserStatus.Ids(disabled = disabledPurposeIDs, enabled = enabledPurposeIDs)
    }

    /**
     * A vendor counts as consent-enabled only if the token lists it as enabled and the repository
     * reports ENABLE for its required purposes. Essential-only vendors are added without either
     * check. Disabled is the required consent vendors minus that set.
     */
    private fun buildConsentVendorIds(vendorIDsWithEssentialPurposesOnly: Set<String>): UserStatus.Ids {
        // for all the vendor ids with consent purpose not partially refused
        val enabledConsentVendorIDs = currentConsentToken.enabledVendors.keys.toSet()
            .filter { vendorId ->
                consentRepository.getUserConsentStatusForVendorAndRequiredPurposes(vendorId) == ConsentStatus.ENABLE
            }
            .toSet() + vendorIDsWithEssentialPurposesOnly
        val allVendorIDs = vendorRepository.getRequiredVendorConsentIds()

        val disabledConsentVendorIDs = allVendorIDs - enabledConsentVendorIDs

        return UserStatus.Ids(disabled = disabledConsentVendorIDs, enabled = enabledConsentVendorIDs)
    }

    /**
     * This mirrors buildConsentVendorIds for legitimate interest, with required ids taken from
     * requiredVendorLegIntIds.
     */
    private fun buildLegIntVendorIds(vendorIDsWithEssentialPurposesOnly: Set<String>): UserStatus.Ids {
        val enabledLegIntVendorIDs =
            currentConsentToken.enabledLegitimateVendors.keys.filter { vendorId ->
                consentRepository.getUserLegitimateInterestStatusForVendorAndRequiredPurposes(vendorId) == ConsentStatus.ENABLE
            }.toSet() + vendorIDsWithEssentialPurposesOnly
        val allVendorIDs = vendorRepository.requiredVendorLegIntIds

        val disabledLegIntVendorIDs = allVendorIDs - enabledLegIntVendorIDs

        return UserStatus.Ids(disabled = disabledLegIntVendorIDs, enabled = enabledLegIntVendorIDs)
    }

    /**
     * The operators apply left to right. With consent enabled {v1} and disabled {v2}, and leg-int
     * enabled {v2,v3} and disabled {}, the union {v1,v2,v3} minus {v2} gives {v1,v3}. Vendors with
     * neither consent nor legitimate-interest purposes are added last, so they end up enabled even
     * if a disabled set lists them.
     */
    private fun mergeVendorIds(
        vendorsConsent: UserStatus.Ids,
        vendorsLegInt: UserStatus.Ids,
        vendorIDsWithNoConsentNorLIPurposes: Set<String>
    ): UserStatus.Ids {
        // Vendors enabled for consent or legitimate interest, without those disabled for either
        val enabledVendorIDs =
            vendorsConsent.enabled + vendorsLegInt.enabled - vendorsConsent.disabled - vendorsLegInt.disabled + vendorIDsWithNoConsentNorLIPurposes
        // Disabled covers every required consent or leg-int vendor that the merge did not enable.
        val allVendorIDs = vendorRepository.requiredVendorConsentIds + vendorRepository.requiredVendorLegIntIds
        val disabledVendorIDs = allVendorIDs - enabledVendorIDs

        return UserStatus.Ids(disabled = disabledVendorIDs, enabled = enabledVendorIDs)
    }

    val userConsentStatus: UserStatus
        get() {
            // Both vendor lists are fetched once and passed down, so the consent builder, the
            // leg-int builder and the merge all work from the same sets.
            val vendorIDsWithEssentialPurposesOnly = vendorRepository.getVendorIDsWithEssentialPurposesOnly()
            val vendorIDsWithNoConsentNorLIPurposes = vendorRepository.getVendorIDsWithNoConsentNorLIPurposes()

            val allConsentVendors = buildConsentVendorIds(vendorIDsWithEssentialPurposesOnly)
            val allLegIntVendors = buildLegIntVendorIds(vendorIDsWithEssentialPurposesOnly)

            // These per-type purpose sets are the token's raw keys, without the essential purposes
            // that buildPurposeIds adds.
            val purposeConsent = UserStatus.Ids(
                disabled = currentConsentToken.disabledPurposes.keys.toSet(),
                enabled = currentConsentToken.enabledPurposes.keys.toSet()
            )

            val purposes = UserStatus.Purposes(
                buildPurposeIds(),
                purposeConsent,
                UserStatus.Ids(
                    disabled = currentConsentToken.disabledLegitimatePurposes.keys.toSet(),
                    enabled = currentConsentToken.enabledLegitimatePurposes.keys.toSet()
                ),
                consentRepository.requiredEssentialPurposesIds
            )

            val vendors = UserStatus.Vendors(
                mergeVendorIds(allConsentVendors, allLegIntVendors, vendorIDsWithNoConsentNorLIPurposes),
                allConsentVendors,
                allLegIntVendors,
                UserStatus.Ids(
                    disabled = currentConsentToken.disabledVendors.keys.toSet(),
                    enabled = currentConsentToken.enabledVendors.keys.toSet()
                ),
                UserStatus.Ids(
                    disabled = currentConsentToken.disabledLegitimateVendors.keys.toSet(),
                    enabled = currentConsentToken.enabledLegitimateVendors.keys.toSet()
                ),
            )

            // A missing consent string, Google additional consent string or date becomes an empty
            // string, so these fields are never null. userId is passed through unchanged.
            val googleAdditionalConsentString = consentRepository.googleAdditionalConsent ?: ""
            val consentString = consentRepository.consentString ?: ""
            val created = DateHelper.toISOString(currentConsentToken.created) ?: ""
            val updated = DateHelper.toISOString(currentConsentToken.updated) ?: ""
            val userId = userRepository.userId

            return UserStatus(
                purposes,
                vendors,
                userId,
                created,
                updated,
                consentString,
                googleAdditionalConsentString
            )
        }
}
