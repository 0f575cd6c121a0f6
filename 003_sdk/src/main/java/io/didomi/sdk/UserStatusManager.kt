/*
 * Builds consent-status snapshots for the public API from the stored consent token, the
 * per-purpose and per-vendor choices, and the configured purposes and vendors. It also maps a
 * status supplied by the caller back to purpose and vendor sets. getUserStatus returns
 * enabled/disabled id sets in global, consent and legitimate-interest views, plus the stored
 * strings. getCurrentUserStatus returns one enabled flag per purpose and per vendor.
 * applyUserStatus sorts known purposes and vendors into eight sets and returns them without
 * storing anything. The regulation is read once and cached. When it is NONE, every purpose and
 * vendor is reported as enabled and applying a status is refused.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.models.CurrentUserStatus
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.UserStatus
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A class to get and apply the user consent status.
 */
@Singleton
internal class UserStatusManager @Inject constructor(
    val configurationRepository: SdkConfigLoader,
    private val additionalConsentRepository: GoogleAdditionalConsentStore,
    private val dcsRepository: DcsManager,
    private val gppRepository: GppManager,
    private val iabStorageRepository: ConsentStorage,
    private val purposeStatusRepository: ConsentStatusRepository,
    private val tokenRepository: ConsentTokenManager,
    private val userRepository: UserIdStore,
    private val vendorRepository: ConsentDataRepository,
    private val sharedPreferences: SharedPreferences
) {
    /**
     * Read from the repository on every access rather than cached, so each use sees the token that
     * is stored at that moment.
     */
    private val consentToken: ConsentToken
        get() = tokenRepository.consentToken

    private val additionalConsentString: String?
        get() = additionalConsentRepository.additionalConsentString

    /**
     * Cached on first use. A regulation change in the configuration after that is not reflected
     * here.
     */
    private val regulation by lazy {
        configurationRepository.regulation
    }

    private val isRegulationNone by lazy {
        regulation == Regulation.NONE
    }

    /**
     * Re-read from shared preferences on every access.
     */
    val iabStorageString: String?
        get() = iabStorageRepository.getTcfConsentString(sharedPreferences)

    /**
     * Global purpose view. Example: universe {a,b,c}, status repository ids {a}, token
     * consent-enabled {b}, nothing LI-enabled. Result: enabled {a,b}, disabled {c}.
     */
    private fun buildUserIds(): UserStatus.Ids {
        if (isRegulationNone) {
            // Under NONE every purpose counts as enabled, and disabled takes the Ids default.
            return UserStatus.Ids(enabled = vendorRepository.getPurposeIds2())
        }

        // Get all purpose ids granted by the user
        val allPurposeIdsThatUserEnabled = purposeStatusRepository.getPurposeIds().toSet() + enabledPurposeIds(consentToken) +
                enabledLegitimatePurposeIds(consentToken)
        // Universe of purposes - enabled purposes = disabled purposes
        val allPurposeIdsThatUserDisabled = vendorRepository.getPurposeIds2().subtract(allPurposeIdsThatUserEnabled)
        return UserStatus.Ids(allPurposeIdsThatUserDisabled, allPurposeIdsThatUserEnabled)
    }

    /**
     * Example: token-enabled vendors {v1,v2}, per-vendor status v1 ENABLE and v2 DISABLE, passed
     * set {v3}. Enabled is {v1,v3}. If the vendors with consent purposes are {v1,v2,v3,v4},
     * disabled is {v2,v4}.
     */
    private fun buildEnabledConsentIds(
        vendorIDsWithEssentialPurposesOnly: Set<String>
    ): UserStatus.Ids {
        // The user is able to update the vendor consent status one-by-one, except for the ones needed for essential purpose
        val enabled = enabledVendorIds(consentToken).filter {
            purposeStatusRepository.getVendorStatus(it) == ConsentStatus.ENABLE
        }.toSet() + vendorIDsWithEssentialPurposesOnly
        // Universe of vendors minus enabled vendors
        val disabled = vendorRepository.getVendorsWithPurposeIds().subtract(enabled)

        return UserStatus.Ids(disabled, enabled)
    }

    /**
     * Mirrors buildEnabledConsentIds for legitimate interest. Here a vendor stays enabled only if
     * its leg-int status is ENABLE, and the universe is the vendors with leg-int purposes.
     */
    private fun buildEnabledLegitimateIds(
        vendorIDsWithEssentialPurposesOnly: Set<String>
    ): UserStatus.Ids {
        val enabled = enabledLegitimateVendorIds(consentToken).filter {
            purposeStatusRepository.getVendorLegIntStatus(it) == ConsentStatus.ENABLE
        }.toSet() + vendorIDsWithEssentialPurposesOnly
        // Universe of vendors minus enabled vendors
        val disabled = vendorRepository.getVendorsWithLegIntPurposeIds().subtract(enabled)

        return UserStatus.Ids(disabled, enabled)
    }

    /**
     * A vendor disabled on either side is dropped, even if the other side enables it. The third
     * set is then added back unconditionally. Example: consent {enabled v1,v2; disabled v3}, LI
     * {enabled v3; disabled v2}, third {v5}. Union {v1,v2,v3}, minus v3 and v2, gives {v1}, plus
     * v5 gives {v1,v5}.
     */
    private fun mergeVendorIds(
        globalConsentVendorStatusIDs: UserStatus.Ids,
        globalLegitimateVendorStatusIDs: UserStatus.Ids,
        vendorsWithNoConsentNorLIPurposes: Set<String>
    ): UserStatus.Ids {
        // When the regulation is set to NONE, we'll always output all vendors as enabled.
        if (isRegulationNone) {
            return UserStatus.Ids(
                enabled = vendorRepository.getVendorIds()
            )
        }

        // All enabled vendor ids are the combined sets of:
        // - enabled vendors for consent
        // - enabled vendors for legitimate interest
        val enabled = (globalConsentVendorStatusIDs.enabled + globalLegitimateVendorStatusIDs.enabled)
            .subtract(globalConsentVendorStatusIDs.disabled)
            .subtract(globalLegitimateVendorStatusIDs.disabled)
            .plus(vendorsWithNoConsentNorLIPurposes)

        // disabled is all known vendorIds not in enabled
        val disabled = (vendorRepository.getVendorsWithPurposeIds() + vendorRepository.getVendorsWithLegIntPurposeIds())
            .subtract(enabled)

        return UserStatus.Ids(disabled, enabled)
    }

    /**
     * Combines the token, the per-item statuses and the repository universes into one UserStatus.
     */
    fun getUserStatus(): UserStatus {
        // 1. Build the list of vendors IDs having consent purposes and vendors
        // IDs having legitimate interest purposes
        val consentEnabledVendorStatusIDs =
            vendorRepository.getConsentEnabledVendorIds()
        val legIntEnabledVendorStatusIDs = vendorRepository.getLegIntEnabledVendorIds()
        // These are var because under NONE they are replaced after the merge below.
        var consentVendors =
            buildEnabledConsentIds(consentEnabledVendorStatusIDs)
        var legitimateVendors =
            buildEnabledLegitimateIds(consentEnabledVendorStatusIDs)

        // 2. Separate purposes that have consent from purposes with legitimate interests
        val consentPurposes = if (isRegulationNone) {
            UserStatus.Ids(enabled = vendorRepository.getConsentPurposeIds())
        } else {
            UserStatus.Ids(disabledPurposeIds(consentToken), enabledPurposeIds(consentToken))
        }
        val userIds = buildUserIds()
        val purposeIds = purposeStatusRepository.getPurposeIds()
        val legitimatePurposes = if (isRegulationNone) {
            UserStatus.Ids(enabled = vendorRepository.getLegIntPurposeIds())
        } else {
            UserStatus.Ids(disabledLegitimatePurposeIds(consentToken), enabledLegitimatePurposeIds(consentToken))
        }

        val purposes: UserStatus.Purposes = UserStatus.Purposes(userIds, consentPurposes, legitimatePurposes, purposeIds)

        // 3. Separate vendors that have consent from vendors with legitimate interests
        val consentVendorStatusIDs = if (isRegulationNone) {
            UserStatus.Ids(enabled = vendorRepository.getVendorsWithPurposeIds())
        } else {
            UserStatus.Ids(disabledVendorIds(consentToken), enabledVendorIds(consentToken))
        }
        // The third argument is the leg-int-enabled vendor set, so those vendors are always added
        // to enabled. Under NONE the merge ignores its inputs, so the overrides below do not
        // change vendors.
        val vendors = mergeVendorIds(consentVendors, legitimateVendors, legIntEnabledVendorStatusIDs)
        if (isRegulationNone) {
            consentVendors = UserStatus.Ids(
                enabled = vendorRepository.getVendorsWithPurposeIds()
            )
        }

        if (isRegulationNone) {
            legitimateVendors = UserStatus.Ids(
                enabled = vendorRepository.getVendorsWithLegIntPurposeIds()
            )
        }

        // Like consentVendorStatusIDs, this comes straight from the token without filtering.
        val legitimateEnabledVendorIds = if (isRegulationNone) {
            UserStatus.Ids(enabled = vendorRepository.getVendorsWithLegIntPurposeIds())
        } else {
            UserStatus.Ids(disabledLegitimateVendorIds(consentToken), enabledLegitimateVendorIds(consentToken))
        }
        val vendorStatus: UserStatus.Vendors =
            UserStatus.Vendors(vendors, consentVendors, legitimateVendors, consentVendorStatusIDs, legitimateEnabledVendorIds)

        // 5. Build other properties
        val tcString = additionalConsentString.orEmpty()

        val iabConsentString = iabStorageString.orEmpty()

        val created = formatCreated(consentToken).orEmpty()

        val updated = formatUpdated(consentToken).orEmpty()

        val userId = userRepository.getUserId()

        val dataProcessing = dcsRepository.getSavedDcs().orEmpty()

        // Arguments are positional and must stay in the order of the UserStatus constructor.
        // Regulation is passed as its value.
        return UserStatus(purposes, vendorStatus, userId, created, updated, iabConsentString, tcString, dataProcessing, regulation.value)
    }

    /**
     * Gives one enabled flag per configured purpose and vendor, taken from the per-item statuses
     * rather than from the token.
     */
    fun getCurrentUserStatus(): CurrentUserStatus {
        // build purposes status
        val allPurposes = vendorRepository.getPurposes()
        // Consent needs an explicit ENABLE, while legitimate interest only needs to be not
        // DISABLE. Example: a purpose with both kinds, consent ENABLE and LI unset, is enabled.
        // The same purpose with consent unset is disabled. A purpose with neither kind is always
        // enabled.
        val purposesStatus = allPurposes.associate { purpose ->
            purpose.id to CurrentUserStatus.PurposeStatus(
                purposeId = purpose.id,
                enabled = regulation == Regulation.NONE || (!purpose.isConsent || purposeStatusRepository.getPurposeStatus(purpose.id) == ConsentStatus.ENABLE) &&
                        (!purpose.isLegitimateInterest || purposeStatusRepository.getPurposeLegIntStatus(purpose.id) != ConsentStatus.DISABLE)
            )
        }

        // build vendors status
        val allVendors = vendorRepository.getVendors()
        // Keyed by didomiId when present, otherwise by id, but statuses are looked up by
        // vendor.id. If two vendors produce the same key, associate keeps the later one.
        val vendorsStatus = allVendors.associate { vendor ->
            val vendorId = vendor.didomiId ?: vendor.id
            vendorId to CurrentUserStatus.VendorStatus(
                vendorId = vendorId,
                enabled = regulation == Regulation.NONE || (!vendor.hasPurposes() || purposeStatusRepository.getVendorStatus(vendor.id) == ConsentStatus.ENABLE) &&
                        (!vendor.hasLegIntPurposes() || purposeStatusRepository.getVendorLegIntStatus(vendor.id) != ConsentStatus.DISABLE)
            )
        }

        // build the current user status
        return CurrentUserStatus(
            userId = userRepository.getUserId(),
            created = formatCreated(consentToken).orEmpty(),
            updated = formatUpdated(consentToken).orEmpty(),
            iabString = iabStorageString.orEmpty(),
            additionalConsentString = additionalConsentString.orEmpty(),
            dcsDataValue = dcsRepository.getSavedDcs().orEmpty(),
            gppString = gppRepository.getGppString().orEmpty(),
            regulation = regulation,
            purposes = purposesStatus,
            vendors = vendorsStatus
        )
    }

    /**
     * Returns null, after logging, for an invalid status or under NONE. Otherwise it returns the
     * matching purposes and vendors sorted into sets for the caller to apply.
     */
    fun applyUserStatus(currentUserStatus: CurrentUserStatus): UserStatusResponse? {
        // Do nothing if currentUserStatus is not valid
        if (!currentUserStatus.isValid()) {
            Log.e("currentUserStatus is not valid, user status not set")
            return null
        }

        // Do nothing if regulation is NONE
        if (isRegulationNone) {
            Log.e("Regulation is NONE, user status not set")
            return null
        }

        // get possible purposes
        val enabledPurposes = LinkedHashSet<InternalPurpose>()
        val disabledPurposes = LinkedHashSet<InternalPurpose>()
        val enabledLegitimatePurposes = LinkedHashSet<InternalPurpose>()
        val disabledLegitimatePurposes = LinkedHashSet<InternalPurpose>()
        // Only purposes the repository knows are kept, so unknown ids in the map are ignored. A
        // purpose with both kinds lands in one set of each pair. LinkedHashSet removes duplicates
        // and keeps the repository's order.
        vendorRepository.getPurposesByIds(currentUserStatus.purposes.keys).forEach { purpose ->
            currentUserStatus.purposes[purpose.id]?.let { purposeStatus ->
                if (purpose.isLegitimateInterest) {
                    if (purposeStatus.enabled) {
                        enabledLegitimatePurposes.add(purpose)
                    } else {
                        disabledLegitimatePurposes.add(purpose)
                    }
                }
                if (purpose.isConsent) {
                    if (purposeStatus.enabled) {
                        enabledPurposes.add(purpose)
                    } else {
                        disabledPurposes.add(purpose)
                    }
                }
            }
        }

        // get possible vendors
        val enabledVendors = LinkedHashSet<InternalVendor>()
        val disabledVendors = LinkedHashSet<InternalVendor>()
        val enabledLegitimateVendors = LinkedHashSet<InternalVendor>()
        val disabledLegitimateVendors = LinkedHashSet<InternalVendor>()
        // Vendors are matched by didomiId, or by id when they have none, as the statuses are keyed.
        vendorRepository.getVendors().filter {
            (it.didomiId ?: it.id) in currentUserStatus.vendors.keys
        }.forEach { vendor ->
            currentUserStatus.vendors[vendor.didomiId ?: vendor.id]?.let { vendorStatus ->
                if (vendor.hasLegIntPurposes()) {
                    if (vendorStatus.enabled) {
                        enabledLegitimateVendors.add(vendor)
                    } else {
                        disabledLegitimateVendors.add(vendor)
                    }
                }
                if (vendor.hasPurposes()) {
                    if (vendorStatus.enabled) {
                        enabledVendors.add(vendor)
                    } else {
                        disabledVendors.add(vendor)
                    }
                }
            }
        }

        // set user status response
        return UserStatusResponse(
            enabledPurposes = enabledPurposes,
            disabledPurposes = disabledPurposes,
            enabledLegitimatePurposes = enabledLegitimatePurposes,
            disabledLegitimatePurposes = disabledLegitimatePurposes,
            enabledVendors = enabledVendors,
            disabledVendors = disabledVendors,
            enabledLegitimateVendors = enabledLegitimateVendors,
            disabledLegitimateVendors = disabledLegitimateVendors
        )
    }
}
