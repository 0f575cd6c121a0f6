package io.didomi.sdk

import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.consent.model.ConsentStatus.DISABLE
import io.didomi.sdk.consent.model.ConsentStatus.ENABLE
import io.didomi.sdk.consent.model.ConsentStatus.UNKNOWN
import io.didomi.sdk.models.InternalPurpose
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class ConsentStatusRepository @Inject constructor(
    configurationRepository: SdkConfig,
    private val vendorRepository: ConsentDataRepository,
    private val tokenRepository: ConsentTokenManager
) {
    /**
     * This is computed eagerly in the constructor, so the app config and the vendor purposes must
     * already be loaded when this singleton is created. Later changes are not picked up.
     */
    private val enabledPurposes: Set<InternalPurpose> =
        computeEnabledPurposes(configurationRepository, vendorRepository)

    private val purposeIds: Set<String> by lazy {
        enabledPurposes.map { it.id }.toSet()
    }

    private fun computeEnabledPurposes(
        configurationRepository: SdkConfig, vendorRepository: ConsentDataRepository
    ): Set<InternalPurpose> {
        // A purpose is kept only if its ID is in the filtered custom IDs, is declared in
        // customPurposes.purposes, and is known to vendorRepository.
        val customPurposes = filterCustomPurposeIds(configurationRepository.getAppConfig().customPurposes).toSet()
        // no purposes enabled
        if (customPurposes.isEmpty()) return emptySet()
        val purposes =
            configurationRepository.getAppConfig().customPurposes.purposes.map { it.id }
        // keep the known purposes whose ID is in both lists
        val resultSet =
            vendorRepository.purposes.filter { customPurposes.contains(it.id) && purposes.contains(it.id) }.toSet()

        //some purposes are always enabled
        vendorRepository.markEssentialPurposes(resultSet)

        return resultSet
    }


    /**
     * The token is fetched on every call, so each status reflects the current token.
     */
    fun getConsentToken() = tokenRepository.getConsentToken()

    /**
     * These IDs short-circuit to ENABLE in both getPurposeStatus and getPurposeLegIntStatus.
     */
    fun getPurposeIds(): Set<String> = purposeIds

    /**
     * Returns true if the given purpose is always enabled
     */
    fun isPurposeAlwaysEnabled(purposeID: String): Boolean {
        //if the purpose is in the list of purposes return true
        return getPurposeIds().contains(purposeID)
    }


    /**
     * Returns Purpose direct consent status corresponding to the given purpose ID
     * @param purposeId The internal purpose ID
     * @return The user's consent status for that purpose
     */
    fun getPurposeStatus(purposeId: String): ConsentStatus {
        // If the purpose is always enabled, it must be consented
        if (isPurposeAlwaysEnabled(purposeId)) return ENABLE

        // Otherwise, retrieve the stored consent status
        return purposeConsentStatus(getConsentToken(), purposeId)
    }

    /**
     * Returns vendor direct consent status corresponding to the given vendor ID
     * @param vendorId The internal vendor ID
     * @return The user's consent status for that vendor
     */
    fun getVendorStatus(vendorId: String): ConsentStatus {
        // An unknown vendor will always return UNKNOWN
        val vendor = vendorRepository.getVendorById(vendorId) ?: return UNKNOWN

        // If the vendor is essential, it must be consented
        if (vendor.isEssentialOnly) return ENABLE

        //Check whether the user configuration changed the direct consent status
        if (vendorConsentStatus(getConsentToken(), vendorId) != ENABLE) return DISABLE

        // All the vendor's purposes must be consented
        for (purposeId in vendor.purposeIds) {
            // An UNKNOWN purpose status also disables the vendor, since anything other than ENABLE
            // fails.
            if (getPurposeStatus(purposeId) != ENABLE) return DISABLE
        }
        // All the vendor's special features must be consented
        for (specialFeatureIABId in vendor.specialFeatureIds) {
            // A special feature with no matching known purpose is skipped rather than disabling
            // the vendor.
            vendorRepository.purposes.find { it.isSpecialFeature && it.iabId == specialFeatureIABId }
                ?.let { corresponding ->
                    if (getPurposeStatus(corresponding.id) != ENABLE) return DISABLE
                }
        }
        // If direct consent is ENABLE and the vendor has no purposes or special features, the
        // vendor is ENABLE.
        return ENABLE
    }


    /**
     * Returns Purpose legitimate interest status corresponding to the given purpose ID
     * @param purposeId The internal purpose ID
     * @return The user's consent status for that purpose
     */
    fun getPurposeLegIntStatus(purposeId: String): ConsentStatus {
        // An unknown purpose will always return UNKNOWN
        vendorRepository.getPurposeById(purposeId) ?: return UNKNOWN

        // If the purpose is always enabled, it must be consented
        if (isPurposeAlwaysEnabled(purposeId)) return ENABLE

        // Otherwise, retrieve the stored consent status
        return legitimatePurposeConsentStatus(getConsentToken(), purposeId)
    }

    /**
     * Returns vendor legitimate interest status corresponding to the given vendor ID
     * @param vendorId The internal vendor ID
     * @return The user's consent status for that vendor
     */
    fun getVendorLegIntStatus(vendorId: String): ConsentStatus {
        // An unknown vendor will always return UNKNOWN
        val vendor = vendorRepository.getVendorById(vendorId) ?: return UNKNOWN

        //Check whether the user configuration changed the legitimate consent status
        val legitimateStatus = legitimateVendorConsentStatus(getConsentToken(), vendorId)
        // Only an explicit DISABLE stops here, so UNKNOWN falls through. This check runs before
        // the essential check, so an objection overrides isEssentialOnly, unlike in
        // getVendorStatus.
        if (legitimateStatus == DISABLE) return legitimateStatus

        // If the vendor is essential, it must be consented
        if (vendor.isEssentialOnly) return ENABLE

        // All the vendor's legitimate interest purposes must be consented
        for (purposeId in vendor.legIntPurposeIds) {
            // An UNKNOWN purpose status, for example for a purpose ID that isn't known, does not
            // disable the vendor.
            getPurposeLegIntStatus(purposeId).let { status ->
                if (status == DISABLE) return status
            }
        }

        return ENABLE
    }

}
