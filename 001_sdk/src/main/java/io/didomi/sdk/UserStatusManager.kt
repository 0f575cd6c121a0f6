/*
 * Assembles the user's consent state from the consent token, the purpose status resolver, the
 * vendor repository's configured id sets and the stored TC, additional consent, DCS and GPP
 * strings. getUserStatus builds enabled and disabled id sets for purposes and vendors, both as
 * computed now and as stored in the token. getCurrentUserStatus reduces every required purpose and
 * every vendor to one enabled flag, and splitUserStatus goes the other way, sorting such flags
 * into enabled and disabled purpose and vendor objects for consent and legitimate interest. When
 * the regulation is NONE, both builders mark the repository's items enabled without reading the
 * token, and splitUserStatus returns null.
 */
package io.didomi.sdk

import android.content.SharedPreferences

import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.models.CurrentUserStatus
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.UserStatus

internal class UserStatusManager(
    val configurationRepository: ConfigurationRepository,
    private val additionalConsentRepository: GoogleAdditionalConsentStore,
    private val dcsRepository: DcsManager,
    private val gppRepository: GppKeysStore,
    private val iabStorageRepository: TcfStorage,
    private val purposeStatusRepository: ConsentStatusResolver,
    private val tokenRepository: ConsentTokenStorage,
    private val userRepository: UserIdStore,
    private val vendorRepository: VendorRepository,
    private val sharedPreferences: SharedPreferences
) {
    /**
     * Read once on first use and then kept, so every method of this instance sees the same
     * regulation.
     */
    private val regulation by lazy { configurationRepository.getRegulation() }
    private val noRegulation by lazy { regulation == Regulation.NONE }

    /**
     * Each call asks the token repository again; this class keeps no copy of the token.
     */
    private fun getConsentToken() = tokenRepository.getConsentToken()

    /**
     * Read from shared preferences on every access; it can be null, which the builders turn into
     * an empty string.
     */
    val consentString: String?
        get() = iabStorageRepository.readTcString(sharedPreferences)

    private val additionalConsent: String?
        get() = additionalConsentRepository.getAdditionalConsentString()


    // Enabled purposes come from the purpose status repository and the consent token,
    // the remaining required purposes are disabled
    private fun buildPurposeIds(): UserStatus.Ids {
        if (noRegulation) {
            // Without regulation, every required purpose is enabled
            return UserStatus.Ids(
                enabled = vendorRepository.getRequiredPurposeIds()
            )
        } else {
            // A purpose enabled in the token either for consent or for legitimate interest counts
            // as enabled.
            val tokenEnabled =
                getConsentToken().enabledPurposeIds + getConsentToken().enabledLegitimatePurposeIds
            // Union with the resolver's ids: if required is {a,b,c}, the token enables {a} and the
            // resolver reports {d}, enabled is {a,d} and disabled is {b,c}, so enabled may hold
            // ids that are not required while disabled holds only required ones.
            val enabled = purposeStatusRepository.getPurposeIds().toSet() + tokenEnabled
            val disabled = vendorRepository.getRequiredPurposeIds() - enabled
            return UserStatus.Ids(
                disabled = disabled,
                enabled = enabled
            )
        }
    }

    // Build ids for vendors with consent:
    //  - vendors enabled in the token and by the purpose status repository, plus the given ids
    private fun buildIdsFromPurposeConsent(
        requiredPurposeIds: Set<String>
    ): UserStatus.Ids {
        // A token-enabled vendor is kept only if the resolver also reports ENABLE for its consent;
        // the passed ids are then added unconditionally. Example: vendors with purposes
        // {v1,v2,v3}, token {v1,v2}, resolver enables only v1, passed {v3} gives enabled {v1,v3}
        // and disabled {v2}.
        val tokenEnabled = getConsentToken().enabledVendorIds
        val sdkEnabled = tokenEnabled.filter { id ->
            purposeStatusRepository.vendorConsentStatus(id) == ConsentStatus.ENABLE
        }.toSet()
        val enabled = sdkEnabled + requiredPurposeIds
        val disabled = vendorRepository.getVendorWithPurposeIds() - enabled
        return UserStatus.Ids(
            disabled = disabled,
            enabled = enabled
        )
    }

    // Build ids for vendors with legitimate interest:
    //  - vendors enabled in the token and by the purpose status repository, plus the given ids
    private fun buildIdsFromVendorConsent(
        requiredPurposeIds: Set<String>
    ): UserStatus.Ids {
        // Same filtering as the consent builder, but using legitimate-interest token ids, the
        // resolver's legitimate-interest status and the vendors with legitimate-interest purposes.
        val tokenEnabled = getConsentToken().enabledLegitimateVendorIds
        val sdkEnabled = tokenEnabled.filter { id ->
            purposeStatusRepository.vendorLegitimateInterestStatus(id) == ConsentStatus.ENABLE
        }.toSet()
        val enabled = sdkEnabled + requiredPurposeIds
        val disabled = vendorRepository.getVendorWithLegIntIds() - enabled
        return UserStatus.Ids(
            disabled = disabled,
            enabled = enabled
        )
    }

    /**
     * An id disabled in either input is removed from enabled, but requiredVendorIds are added last
     * and so always end up enabled. Example: consent enabled {v1,v2}, disabled {v3}; legitimate
     * interest enabled {v3}, disabled {v2}; required {v4} gives enabled {v1,v4}.
     */
    private fun mergeVendorIds(
        purposeUserStatus: UserStatus.Ids,
        legIntsUserId: UserStatus.Ids,
        requiredVendorIds: Set<String>
    ): UserStatus.Ids {
        // Without a regulation, the repository's required vendor ids are all enabled and no
        // disabled set is passed.
        if (noRegulation) return UserStatus.Ids(
            enabled = vendorRepository.getRequiredVendorIds()
        )

        val enabled =
            purposeUserStatus.enabled + legIntsUserId.enabled - purposeUserStatus.disabled - legIntsUserId.disabled + requiredVendorIds
        // Disabled is every vendor that has consent or legitimate-interest purposes and did not
        // make it into enabled.
        val disabled =
            (vendorRepository.getVendorWithPurposeIds() + vendorRepository.getVendorWithLegIntIds()) - enabled

        return UserStatus.Ids(
            disabled = disabled,
            enabled = enabled
        )
    }

    fun getUserStatus(): UserStatus {
        // Consent vendor ids go to both per-basis builders; the legitimate-interest ids are only
        // added in mergeVendorIds.
        val requiredVendorIds = vendorRepository.getConsentVendorIds()
        val requiredLegIntIds = vendorRepository.getLegIntVendorIds()

        val consentUserStatus: UserStatus.Ids =
            buildIdsFromPurposeConsent(requiredVendorIds)
        val legIntsUserStatus: UserStatus.Ids = buildIdsFromVendorConsent(requiredVendorIds)

        // Stored sections copy the token's own enabled and disabled sets without checking the
        // resolver; under no regulation they list the repository's purpose ids as enabled.
        val storedPurposesConsent = if (noRegulation) {
            UserStatus.Ids(enabled = vendorRepository.getConsentPurposeIds())
        } else {
            UserStatus.Ids(
                disabled = getConsentToken().disabledPurposeIds,
                enabled = getConsentToken().enabledPurposeIds
            )
        }
        val storedPurposesLegInt = if (noRegulation) {
            UserStatus.Ids(enabled = vendorRepository.getLegIntPurposeIds())
        } else {
            UserStatus.Ids(
                disabled = getConsentToken().disabledLegitimatePurposeIds,
                enabled = getConsentToken().enabledLegitimatePurposeIds
            )
        }
        // Arguments are positional: global computed ids, stored consent, stored legitimate
        // interest, then the resolver's ids, and the order must follow the UserStatus.Purposes
        // constructor.
        val purposes = UserStatus.Purposes(
            buildPurposeIds(),
            storedPurposesConsent,
            storedPurposesLegInt,
            purposeStatusRepository.getPurposeIds()
        )

        val storedVendorConsent = if (noRegulation) {
            UserStatus.Ids(enabled = vendorRepository.getVendorWithPurposeIds())
        } else {
            UserStatus.Ids(
                disabled = getConsentToken().disabledVendorIds,
                enabled = getConsentToken().enabledVendorIds
            )
        }
        val storedLegIntVendor = if (noRegulation) {
            UserStatus.Ids(enabled = vendorRepository.getVendorWithLegIntIds())
        } else {
            UserStatus.Ids(
                disabled = getConsentToken().disabledLegitimateVendorIds,
                enabled = getConsentToken().enabledLegitimateVendorIds
            )
        }

        // Positional arguments: merged global ids, computed consent ids, computed
        // legitimate-interest ids, then the two stored token sets; under no regulation the
        // computed sections list the repository's vendor sets as enabled.
        val vendors = UserStatus.Vendors(
            mergeVendorIds(consentUserStatus, legIntsUserStatus, requiredLegIntIds),
            if (noRegulation) {
                UserStatus.Ids(enabled = vendorRepository.getVendorWithPurposeIds())
            } else {
                consentUserStatus
            },
            if (noRegulation) {
                UserStatus.Ids(enabled = vendorRepository.getVendorWithLegIntIds())
            } else {
                legIntsUserStatus
            },
            storedVendorConsent,
            storedLegIntVendor
        )

        // Every nullable string is turned into an empty string before being placed in UserStatus.
        val additionalConsent = additionalConsent.orEmpty()
        val consentString = consentString.orEmpty()
        val created = getConsentToken().formatCreated().orEmpty()
        val updated = getConsentToken().formatUpdated().orEmpty()
        val userId = userRepository.getUserId()
        val dcsString = dcsRepository.getStoredDcs().orEmpty()
        val gmuuid = regulation.value

        return UserStatus(
            purposes = purposes,
            vendors = vendors,
            userId = userId,
            created = created,
            updated = updated,
            consentString = consentString,
            additionalConsent = additionalConsent,
            dcsConsent = dcsString,
            gmuuid = gmuuid
        )
    }

    /**
     * Unlike getUserStatus, which also returns token sets, this asks the resolver about each
     * required purpose and each vendor and keeps one flag per item.
     */
    fun getCurrentUserStatus(): CurrentUserStatus {

        val purposes = mutableMapOf<String, CurrentUserStatus.PurposeStatus>()
        vendorRepository.getRequiredPurposes().forEach { purpose ->
            purposes[purpose.id] =
                CurrentUserStatus.PurposeStatus(
                    id = purpose.id,
                    enabled = when (regulation) {
                        Regulation.NONE -> true
                        else -> {
                            // A consent purpose needs an explicit ENABLE, while a
                            // legitimate-interest purpose is turned off only by an explicit
                            // DISABLE. For a purpose with both bases, consent ENABLE plus any
                            // status other than DISABLE gives true, and consent not ENABLE gives
                            // false whatever the other status is.
                            var enabled =
                                !(purpose.isConsent && purposeStatusRepository.purposeConsentStatus(
                                    purpose.id
                                ) != ConsentStatus.ENABLE)
                            if (purpose.isLegitimateInterest && purposeStatusRepository.purposeStatus(
                                    purpose.id
                                ) == ConsentStatus.DISABLE
                            ) {
                                enabled = false
                            }
                            enabled
                        }
                    }
                )
        }

        val vendors = mutableMapOf<String, CurrentUserStatus.VendorStatus>()
        vendorRepository.getVendors()
            .forEach { vendor ->
                val functionalId = vendor.didomiId ?: vendor.id
                vendors[functionalId] = CurrentUserStatus.VendorStatus(
                    id = functionalId,
                    enabled = when (regulation) {
                        Regulation.NONE -> true
                        else -> {
                            // Same rule as for purposes: consent purposes need ENABLE, and
                            // legitimate-interest purposes only switch the vendor off on DISABLE.
                            var enabled = !(vendor.hasPurposes && purposeStatusRepository.vendorConsentStatus(
                                vendor.id
                            ) != ConsentStatus.ENABLE)
                            if (vendor.hasLegIntPurposes && purposeStatusRepository.vendorLegitimateInterestStatus(
                                    vendor.id
                                ) == ConsentStatus.DISABLE
                            ) {
                                enabled = false
                            }
                            enabled
                        }
                    }
                )
            }

        val userId = userRepository.getUserId()
        val created = getConsentToken().formatCreated().orEmpty()
        val updated = getConsentToken().formatUpdated().orEmpty()
        val consentString = consentString.orEmpty()
        val additionalConsent = additionalConsent.orEmpty()
        val dcsString = dcsRepository.getStoredDcs().orEmpty()
        // Only this builder includes the GPP string; getUserStatus does not read it.
        val gppString = gppRepository.getGppString().orEmpty()

        return CurrentUserStatus(
            userId = userId,
            created = created,
            updated = updated,
            consentString = consentString,
            additionalConsent = additionalConsent,
            dcsString = dcsString,
            gppString = gppString,
            regulationType = regulation,
            purposes = purposes,
            vendors = vendors
        )
    }

    /**
     * Returns null and logs an error when the status fails isValid or the regulation is NONE, and
     * checks both before any repository lookup.
     */
    fun splitUserStatus(currentUserStatus: CurrentUserStatus): UserStatusResponse? {
        if (!currentUserStatus.isValid()) {
            Log.e("currentUserStatus is not valid, user status not set")
            return null
        }

        if (noRegulation) {
            Log.e("Regulation is NONE, user status not set")
            return null
        }

        val enabledPurposeConsentIds = mutableSetOf<InternalPurpose>()
        val disabledPurposeConsentIds = mutableSetOf<InternalPurpose>()
        val enabledPurposeLegIntIds = mutableSetOf<InternalPurpose>()
        val disabledPurposeLegIntIds = mutableSetOf<InternalPurpose>()
        // Purposes are fetched by the map's keys, and any returned purpose whose id has no map
        // entry is skipped by the lookup below.
        vendorRepository.getPurposesByIds(
            currentUserStatus.purposes.keys
        ).forEach {
            val purposeStatus = currentUserStatus.purposes[it.id] ?: return@forEach
            // A purpose with both bases lands in one set of each pair, both chosen by the same
            // flag; a purpose with neither basis lands in no set.
            if (it.isLegitimateInterest) {
                if (purposeStatus.enabled) {
                    enabledPurposeLegIntIds.add(it)
                } else {
                    disabledPurposeLegIntIds.add(it)
                }
            }
            if (it.isConsent) {
                if (purposeStatus.enabled) {
                    enabledPurposeConsentIds.add(it)
                } else {
                    disabledPurposeConsentIds.add(it)
                }
            }
        }

        val enabledVendorConsentIds = mutableSetOf<InternalVendor>()
        val disabledVendorConsentIds = mutableSetOf<InternalVendor>()
        val enabledVendorLegIntIds = mutableSetOf<InternalVendor>()
        val disabledVendorLegIntIds = mutableSetOf<InternalVendor>()
        // Vendors are matched on didomiId, else id, the same key getCurrentUserStatus writes, so
        // its output can be passed straight back here.
        vendorRepository.getVendors()
            .filter { currentUserStatus.vendors.keys.contains(it.didomiId ?: it.id) }.forEach {
                val vendorStatus = currentUserStatus.vendors[it.didomiId ?: it.id] ?: return@forEach
                // As with purposes, one enabled flag decides the vendor's place in both the
                // legitimate-interest and the consent pairs.
                if (it.hasLegIntPurposes) {
                    if (vendorStatus.enabled) {
                        enabledVendorLegIntIds.add(it)
                    } else {
                        disabledVendorLegIntIds.add(it)
                    }
                }
                if (it.hasPurposes) {
                    if (vendorStatus.enabled) {
                        enabledVendorConsentIds.add(it)
                    } else {
                        disabledVendorConsentIds.add(it)
                    }
                }
            }

        return UserStatusResponse(
            enabledPurposeConsentIds = enabledPurposeConsentIds,
            disabledPurposeConsentIds = disabledPurposeConsentIds,
            enabledPurposeLegIntIds = enabledPurposeLegIntIds,
            disabledPurposeLegIntIds = disabledPurposeLegIntIds,

            enabledVendorConsentIds = enabledVendorConsentIds,
            disabledVendorConsentIds = disabledVendorConsentIds,
            enabledVendorLegIntIds = enabledVendorLegIntIds,
            disabledVendorLegIntIds = disabledVendorLegIntIds
        )
    }
}
