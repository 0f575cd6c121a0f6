/*
 * Holds everything needed to build consent information: the consent token, an optional tcfCs
 * string, the app and IAB configuration, publisher restrictions, two vendor sets and the language
 * tag. The create factory fills all but the token and tcfCs from the given repositories and
 * languages helper, reading each value at the moment create is called.
 */
package io.didomi.sdk

import io.didomi.sdk.consent.model.ConsentToken

/**
 * Parameters needed to build the consent information.
 */
internal data class ConsentInformationParameters(
    val consentToken: ConsentToken,
    val tcfCs: String?,
    val appConfiguration: AppConfig,
    val vendorList: IabConfig,
    val publisherRestrictions: List<PublisherRestriction>,
    val vendorsWithSpecialPurposesAndNoLI: Set<InternalVendor>,
    val disclosedVendors: Set<InternalVendor>,
    val languageCode: String
) {
    companion object {
        /**
         * tcfCs defaults to null when the caller has none; every other field comes from the
         * repositories or helper passed in, so callers only supply the token.
         */
        fun create(
            consentToken: ConsentToken,
            tcfCs: String? = null,
            configurationRepository: ConfigurationRepository,
            vendorRepository: VendorRepository,
            languagesHelper: LanguagesHelper
        ): ConsentInformationParameters = ConsentInformationParameters(
            consentToken = consentToken,
            tcfCs = tcfCs,
            appConfiguration = configurationRepository.getAppConfig(),
            vendorList = configurationRepository.getIabConfig(),
            publisherRestrictions = vendorRepository.getPublisherRestrictions(),
            vendorsWithSpecialPurposesAndNoLI = vendorRepository.getVendorsWithSpecialPurposesOnlyCache(),
            disclosedVendors = vendorRepository.getVendors(),
            languageCode = languagesHelper.getLanguageTag()
        )
    }
}
