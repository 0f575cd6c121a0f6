package io.didomi.sdk

import android.content.SharedPreferences
import androidx.core.content.edit
import com.iabtcf.encoder.PublisherRestrictionEntry
import com.iabtcf.encoder.TCStringEncoder
import java.util.Date

/**
 * Storage of the TCF v2 consent data in the shared preferences.
 *
 * @property encoderVersion the used version of the encoder.
 * @property consentScreen the consent screen that the user was using to make their choices.
 * @property specialFeatureCount the length of the special features bit field.
 * @property purposeCount the length of the purposes bit fields.
 */
internal class TcfV2Storage(): TcfStorage {
    override val version = 2
    private val encoderVersion = 2
    private var consentScreen = 0
    /**
     * Fixed lengths of the special-feature and purpose bit fields; ids above these lengths don't
     * appear in the stored bit fields.
     */
    private val specialFeatureCount = 12
    private val purposeCount = 24

    init {
        Log.d("Enabling support for TCFv2")
    }

    /**
     * Represents TCF v2 consent data.
     *
     * Properties serve as inputs to the encoder to generate the TC string.
     */
    private class TcfConsentData(
        val consentRequired: Boolean,
        val cmpId: Int,
        val specialFeatureOptIns: List<Int>,
        val purposeConsents: List<Int>,
        val purposeLI: List<Int>,
        val vendorConsents: List<Int>,
        val vendorLI: List<Int>,
        val publisherCountry: String,
        val disclosedVendorsIds: List<Int>,
        private val encode: () -> String
    ) {
        /**
         * Returns the TC string.
         */
        fun encode(): String {
            // Encoding runs only when this is called, so saveConfiguration skips it when a TC
            // string is already given.
            return encode.invoke()
        }
    }

    /**
     * Builds an encoder preloaded with consent data.
     *
     * This encoder can then be used to generate the TC string.
     */
    private fun buildEncoder(
        cmpId: Int,
        updatedDate: Date,
        language: String,
        vendorListVersion: Int,
        tcfPolicyVersion: Int,
        specialFeatureOptIns: List<Int>,
        purposeConsents: List<Int>,
        purposeLegitimateInterests: List<Int>,
        vendorConsents: List<Int>,
        vendorLegitimateInterests: List<Int>,
        publisherRestrictions: List<PublisherRestrictionEntry>,
        publisherCountry: String,
        pubPurposeConsents: List<Int>,
        pubPurposeLegitimateInterests: List<Int>,
        customPurposeConsents: List<Int>,
        customPurposeLegitimateInterests: List<Int>,
        disclosedVendors: List<Int>
    ): TCStringEncoder.Builder = TCStringEncoder.Builder()
        .version(encoderVersion)
        .created(updatedDate)
        .lastUpdated(updatedDate)
        .cmpId(cmpId)
        .cmpVersion(1)
        .consentScreen(consentScreen)
        .consentLanguage(language)
        .vendorListVersion(vendorListVersion)
        .tcfPolicyVersion(tcfPolicyVersion)
        .isServiceSpecific(true)
        .useNonStandardStacks(false)
        .purposeOneTreatment(false)
        .publisherCC(publisherCountry)
        .addSpecialFeatureOptIns(asIntIterable(specialFeatureOptIns))
        .addPurposesConsent(asIntIterable(purposeConsents))
        .addPurposesLITransparency(asIntIterable(purposeLegitimateInterests))
        .addVendorConsent(asIntIterable(vendorConsents))
        .addVendorLegitimateInterest(asIntIterable(vendorLegitimateInterests))
        .addPublisherRestrictionEntry(publisherRestrictions)
        .addPubPurposesConsent(asIntIterable(pubPurposeConsents))
        .addPubPurposesLITransparency(asIntIterable(pubPurposeLegitimateInterests))
        .addCustomPurposesConsent(asIntIterable(customPurposeConsents))
        .addCustomPurposesLITransparency(asIntIterable(customPurposeLegitimateInterests))
        .addDisclosedVendors(asIntIterable(disclosedVendors))

    /**
     * Creates TCF v2 consent data from [parameters].
     */
    private fun buildConsentData(parameters: ConsentInformationParameters): TcfConsentData {
        val consentRequired = isTcfVersionTwoOrHigher(parameters.appConfiguration)
        val cmpId = getRetentionDays(parameters.appConfiguration)

        // When consentRequired is false, every enabled purpose passes the IAB check. Special
        // features go only to this list and all others to purposeConsents, so the two never
        // overlap.
        val specialFeatureOptIns = parameters.consentToken.enabledPurposes.values
                // Special features are listed among the enabled purposes
                .filter {
                    (it.iabConsentRequired || !consentRequired) && it.isSpecialFeature
                }
                .toIabIntegerIds()

        val purposeConsents = parameters.consentToken.enabledPurposes.values
                .filter {
                    (it.iabConsentRequired || !consentRequired) && !it.isSpecialFeature
                }
                .toIabIntegerIds()

        val purposeLegitimateInterests = parameters.consentToken
                .enabledLegitimatePurposes
                .values
                .filter { it.iabLiRequired || !consentRequired }
                .toIabIntegerIds()

        val vendorConsents = parameters.consentToken
                .enabledVendors
                .values
                .toIntegerIds()

        // When isAllDisabled holds, only vendors with no purpose ids are kept. Otherwise every
        // vendor in vendorsWithSpecialPurposesAndNoLI is added to the legitimate interests.
        val allDisabledVendors = if (isAllDisabled(parameters.consentToken)) {
            parameters.vendorsWithSpecialPurposesAndNoLI.filter { it.purposeIds.isEmpty() }
        } else {
            parameters.vendorsWithSpecialPurposesAndNoLI
        }

        // A vendor found in both sources still sets a single bit in the stored bit field, since
        // encodeBitField only checks membership.
        val vendorLegitimateInterests = (parameters.consentToken
                .enabledLegitimateVendors
                .values + allDisabledVendors)
                .toIntegerIds()

        val publisherRestrictions = toPublisherRestrictions(parameters.publisherRestrictions)

        val publisherCountry = parameters.appConfiguration.cookieConfig.getUpperCaseLanguage()

        // The same first-party purposes feed two fields: their IAB ids go to the publisher
        // purposes, and their pub ids go to the custom purposes.
        val pubPurposeConsents = parameters.consentToken
                .enabledPurposes
                .values
                .filter { it.isFirstPartyConsent }
                .toIabIntegerIds()

        val pubPurposeLegitimateInterests = parameters.consentToken
                .enabledLegitimatePurposes
                .values
                .filter { it.isFirstPartyLi }
                .toIabIntegerIds()

        val customPurposeConsents = parameters.consentToken
                .enabledPurposes
                .values
                .filter { it.isFirstPartyConsent }
                .toPubIds()

        val customPurposeLegitimateInterests = parameters.consentToken
                .enabledLegitimatePurposes
                .values
                .filter { it.isFirstPartyLi }
                .toPubIds()

        val disclosedVendors = parameters.disclosedVendors.toIntegerIds()

        return TcfConsentData(
            consentRequired,
            cmpId,
            specialFeatureOptIns,
            purposeConsents,
            purposeLegitimateInterests,
            vendorConsents,
            vendorLegitimateInterests,
            publisherCountry,
            disclosedVendors
        ) {
            // The encoder reuses the values captured above, so the encoded string matches the bit
            // fields saved next to it. Only the first two characters of the language code are
            // passed, e.g. "fr-CA" becomes "fr".
            buildEncoder(
                cmpId,
                parameters.consentToken.updated,
                parameters.languageCode.take(2),
                parameters.vendorList.version,
                parameters.vendorList.tcfPolicyVersion,
                specialFeatureOptIns,
                purposeConsents,
                purposeLegitimateInterests,
                vendorConsents,
                vendorLegitimateInterests,
                publisherRestrictions,
                publisherCountry,
                pubPurposeConsents,
                pubPurposeLegitimateInterests,
                customPurposeConsents,
                customPurposeLegitimateInterests,
                disclosedVendors
            ).encode()
        }
    }

    /**
     * Converts a list of [PublisherRestriction] to [PublisherRestrictionEntry], skipping special
     * features and restrictions without vendors.
     */
    fun toPublisherRestrictions(publisherRestrictions: List<PublisherRestriction>): MutableList<PublisherRestrictionEntry> {
        val mapPublisherRestrictions: (PublisherRestriction) -> PublisherRestrictionEntry? =
            { restriction ->
                val tcStringVendorIds = if (restriction.isSpecialFeature) null else restriction.tcStringVendorIds
                if (tcStringVendorIds.isNullOrEmpty()) {
                    null
                } else {
                    PublisherRestrictionEntry.newBuilder()
                        .purposeId(restriction.purposeIabId)
                        .restrictionType(restriction.restrictionType)
                        .addVendor(tcStringVendorIds.toIntIterable())
                        .build()
                }
            }

        // Always returns a new list; an empty input gives an empty list.
        return publisherRestrictions.mapNotNullTo(ArrayList(), mapPublisherRestrictions)
    }

    /**
     * Encodes a list of integers to a string of a standardized bit field length. A value is true
     * (1) if the integer exists in the list and false (0) otherwise.
     */
    fun encodeBitField(ids: List<Int>, length: Int): String {
        // Position i (1-based) is "1" when i is in ids, e.g. ids [1, 3] with length 4 gives
        // "1010". Ids outside 1..length are ignored, and a length below 1 gives an empty string.
        return (1..length).joinToString("") {
            if (ids.contains(it)) "1" else "0"
        }
    }

    /**
     * Saves the TC string and the related TCF v2 values to the shared preferences.
     */
    override fun saveConfiguration(
        sharedPreferences: SharedPreferences,
        parameters: ConsentInformationParameters
    ) {
        // Consent data is built even when a TC string is given, because the bit fields below come
        // from it and not from that string.
        val consentData = buildConsentData(parameters)
        // A TC string given in the parameters takes precedence over the encoded one
        val tcfCs = parameters.tcfCs ?: consentData.encode()

        // commit = false applies the edit asynchronously, and all keys go in one edit. The vendor
        // bit fields are sized by the vendor list's vendor count.
        sharedPreferences.edit(commit = false) {
            putString("IABTCF_TCString", tcfCs)

            writeCmpId(consentData.cmpId)

            // IABTCF_PolicyVersion:
            // The TCF policy version of the vendor list
            putInt("IABTCF_PolicyVersion", parameters.vendorList.tcfPolicyVersion)

            // IABTCF_PublisherCC:
            // The publisher country
            putString("IABTCF_PublisherCC", consentData.publisherCountry)

            // IABTCF_PurposeOneTreatment:
            // Always 0
            putInt("IABTCF_PurposeOneTreatment", 0)

            if (consentData.consentRequired) {
                // IABTCF_UseNonStandardTexts:
                // Always 0
                putInt("IABTCF_UseNonStandardTexts", 0)
            } else {
                // IABTCF_UseNonStandardStacks:
                // Always 0
                putInt("IABTCF_UseNonStandardStacks", 0)
            }

            // IABTCF_SpecialFeaturesOptIns:
            // Bit field list where true indicates that the user has explicitly agreed to the
            // concerned special features.
            putString("IABTCF_SpecialFeaturesOptIns", encodeBitField(consentData.specialFeatureOptIns, specialFeatureCount))
            // IABTCF_PurposeConsents:
            // Bit field (see above) with the list of allowed purposes
            putString("IABTCF_PurposeConsents", encodeBitField(consentData.purposeConsents, purposeCount))
            // IABTCF_PurposeLegitimateInterests:
            // Bit field (see above) with the list of allowed purposes with legitimate interests
            putString("IABTCF_PurposeLegitimateInterests", encodeBitField(consentData.purposeLI, purposeCount))
            // IABTCF_VendorConsents:
            // Bit field (see above) with the list of allowed vendors
            putString("IABTCF_VendorConsents", encodeBitField(consentData.vendorConsents, parameters.vendorList.vendorCount))
            // IABTCF_VendorLegitimateInterests:
            // Bit field (see above) with the list of allowed vendors with legitimate interests
            putString("IABTCF_VendorLegitimateInterests", encodeBitField(consentData.vendorLI, parameters.vendorList.vendorCount))
            // IABTCF_DisclosedVendors:
            // Bit field (see above) with the list of vendors that were disclosed to the user
            putString("IABTCF_DisclosedVendors", encodeBitField(consentData.disclosedVendorsIds, parameters.vendorList.vendorCount))
        }
    }

    override fun setGdprApplies(
        sharedPreferences: SharedPreferences,
        gdprApplies: Boolean
    ) {
        val tcfGdpr = if (gdprApplies) {
            1
        } else {
            0
        }
        // -1 marks a missing key, so the first call always writes 0 or 1.
        val prevGdprAppliesValueInPrefs = sharedPreferences.getInt(
            "IABTCF_gdprApplies",
            -1
        )
        // The write is skipped when the stored value already matches.
        val needToUpdateGdprAppliesValue = prevGdprAppliesValueInPrefs != tcfGdpr
        if (needToUpdateGdprAppliesValue) {
            sharedPreferences.edit(commit = false) {
                putInt("IABTCF_gdprApplies", tcfGdpr)
            }
        }
    }

    /**
     * Returns null when no TC string has been stored.
     */
    override fun readTcString(
        sharedPreferences: SharedPreferences
    ): String? =
        sharedPreferences.getString("IABTCF_TCString", null)

    /**
     * Encodes without writing to the preferences and ignores parameters.tcfCs.
     */
    override fun encodeTcString(parameters: ConsentInformationParameters): String =
        buildConsentData(parameters).encode()

    override fun setDefaults(sharedPreferences: SharedPreferences) {
        // Remove the keys left by the previous consent format
        val keys = arrayOf(
            "IABConsent_ConsentString", "IABConsent_CMPPresent",
            "IABConsent_ParsedPurposeConsents", "IABConsent_ParsedVendorConsents",
            "IABConsent_SubjectToGDPR"
        )
        // Only keys actually present are collected, so no edit is opened when none of them remain.
        val keysFound = ArrayList<String>()
        for (key in keys) {
            if (sharedPreferences.contains(key)) {
                keysFound.add(key)
            }
        }
        if (keysFound.isNotEmpty()) {
            sharedPreferences.edit(commit = false) {
                for (oldKey in keysFound) {
                    remove(oldKey)
                }
            }
        }
    }
}
