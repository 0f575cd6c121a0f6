package io.didomi.sdk

import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.models.InternalPurpose

class ConsentStatusResolver(
    private val configurationRepository: ConfigLoader,
    private val vendorRepository: ConsentDataStore,
    private val tokenRepository: ConsentTokenStorage
) {

    /**
     * Required purposes that are also matching custom purposes from the configuration.
     */
    private val purposes: Set<InternalPurpose> by lazy {
        // Computed once, on first access. Computing it also marks essential purposes in the data
        // store.
        selectCustomPurposes(configurationRepository, vendorRepository)
    }

    /**
     * The identifiers (IDs) of all the [purposes]
     */
    val purposeIds: Set<String> by lazy {
        purposes.map(InternalPurpose::id).toSet()
    }

    val consentToken: ConsentToken
        get() = tokenRepository.consentToken

    /**
     * Touches the lazy set so the essential marking has run before vendor checks.
     */
    private fun initPurposes() {
        // Just call the lazy property to initialize it
        purposes
    }

    private fun selectCustomPurposes(
        configurationRepository: ConfigLoader,
        vendorRepository: ConsentDataStore
    ): Set<InternalPurpose> {
        val customPurposeIds =
            configurationRepository.getAppConfig().consentSettings.getMatchingCustomPurposeIds()
                .toSet()
        // With no matching custom purpose IDs, nothing is marked essential and no purpose is
        // forced on.
        if (customPurposeIds.isEmpty()) {
            return emptySet()
        }

        val purposesFromConfig =
            configurationRepository.getAppConfig().consentSettings.customPurposes.map { it.id }
        // A purpose must be required, matched and declared as a custom purpose in the config.
        return vendorRepository.requiredPurposes.filter {
            customPurposeIds.contains(it.id) && purposesFromConfig.contains(
                it.id
            )
        }.toSet().also {
            vendorRepository.markEssentialPurposes(it)
        }
    }

    /**
     * Public access to compute purpose status from consent token.
     */
    fun purposeConsentStatus(purposeId: String): ConsentStatus {
        // Purposes in purposeIds are enabled whatever the consent token says.
        return if (isPurposeEnabled(purposeId)) {
            ConsentStatus.ENABLE
        } else {
            purposeStatus(consentToken, purposeId)
        }
    }

    fun vendorConsentStatus(vendorId: String): ConsentStatus {
        // Get the original vendor
        val vendor = vendorRepository.getVendorById(vendorId) ?: return ConsentStatus.UNKNOWN

        // Make sure the custom purposes are initialized
        initPurposes()

        // Checked before the token, so an essential-only vendor is enabled even without vendor
        // consent.
        if (vendor.isEssentialOnly) {
            // EssentialOnly status is always ENABLED
            return ConsentStatus.ENABLE
        }

        // Step 1: Vendor consent is disabled
        if (vendorStatus(consentToken, vendorId) != ConsentStatus.ENABLE) return ConsentStatus.DISABLE

        // Step 2: All purposes are enabled
        for (purposeId in vendor.purposeIds) {
            // Any status other than ENABLE, including UNKNOWN, disables the vendor.
            if (purposeConsentStatus(
                    purposeId
                ) != ConsentStatus.ENABLE
            ) return ConsentStatus.DISABLE
        }

        // Step 3: All special features are enabled
        for (specialFeatureId in vendor.specialFeatureIds) {
            // A special feature with no matching required purpose is skipped, not treated as
            // disabled.
            vendorRepository.requiredPurposes.firstOrNull {
                it.isSpecialFeature && it.iabId == specialFeatureId
            }?.let {
                if (purposeConsentStatus(
                        it.id
                    ) != ConsentStatus.ENABLE
                ) return ConsentStatus.DISABLE
            }
        }

        return ConsentStatus.ENABLE
    }

    /**
     * Legitimate interest status of a purpose.
     *
     * Consent token is used just when it is necessary
     *
     */
    fun purposeStatus(purposeId: String): ConsentStatus {
        // Step 1 : We check if the purpose exists
        vendorRepository.getPurposeById(purposeId) ?: return ConsentStatus.UNKNOWN

        // Step 2: Purposes from [purposeIds] are always enabled
        return if (isPurposeEnabled(purposeId)) {
            ConsentStatus.ENABLE
        } else {
            legitimatePurposeStatus(consentToken, purposeId)
        }
    }

    /**
     * Using the vendor legitimate interest and the relevant purposes legitimate interests data,
     * compute the effective vendor legitimate interest status.
     *
     * Consent token is used just when it is necessary
     */
    fun vendorLegitimateInterestStatus(vendorId: String): ConsentStatus {
        val vendor = vendorRepository.getVendorById(vendorId) ?: return ConsentStatus.UNKNOWN

        // Make sure the custom purposes are initialized
        initPurposes()

        // Step 1 : legitimateVendorStatus contains the logic on vendor level
        if (legitimateVendorStatus(consentToken, vendorId) == ConsentStatus.DISABLE) return ConsentStatus.DISABLE

        // Step 2 : Essential only vendors are enabled
        if (vendor.isEssentialOnly) {
            // This check comes after the vendor-level check, so an essential-only vendor can still
            // be disabled here.
            return ConsentStatus.ENABLE
        }

        // Step 3 : Note that in case of purpose(s) with legitimate interests
        // The status depends on both the purpose legitimate interest
        // and the purpose status
        vendor.legIntPurposeIds.forEach { legitimateInterestPurposeId ->
            if (purposeStatus(legitimateInterestPurposeId) == ConsentStatus.DISABLE) {
                // Only an explicit DISABLE fails. UNKNOWN, for example a purpose not found, lets
                // the vendor stay enabled.
                return ConsentStatus.DISABLE
            }
        }

        return ConsentStatus.ENABLE
    }

    fun isPurposeEnabled(purposeID: String): Boolean {
        return purposeIds.contains(purposeID)
    }
}
