/*
 * Builds an IAB TCF v2 consent string from the user's ConsentToken and writes it, with its parsed
 * bit fields, to SharedPreferences under IABTCF_ keys. saveConsentInformation maps enabled
 * purposes, special features and vendors to integer IAB IDs and turns publisher restrictions into
 * encoder entries. It passes all of them to createTcStringBuilder, then stores the encoded string
 * along with fixed-width "0"/"1" strings built by toBinaryString. setCMPPresent records the CMP ID
 * and version and clears the older IABConsent_ keys. setSubjectToGDPR writes the gdprApplies flag
 * only when it changes.
 */
package io.didomi.sdk.TCF

import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import androidx.core.content.edit
import com.iabtcf.encoder.PublisherRestrictionEntry
import com.iabtcf.encoder.TCStringEncoder
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.config.AppConfiguration
import io.didomi.sdk.config.IABConfiguration
import io.didomi.sdk.config.extension.countryCode
import io.didomi.sdk.publisherrestrictions.PublisherRestriction
import java.util.Date

internal class TCFV2Repository : TCFRepository {

    init {
        Log.d("Enabling support for TCFv2")
    }

    override fun getVersion(): Int =
        2
    /**
     * These two values go into the TC string and into IABTCF_CmpSdkID and IABTCF_CmpSdkVersion;
     * setCMPPresent rewrites those keys whenever either stored value differs.
     */
    val cmpID: Int = 7
    val cmpVersion: Int = 1
    val tcfVersion = 2 // TCFv2 only
    /**
     * The setter is private and nothing in this class assigns it, so every encoded string carries
     * consent screen 0.
     */
    var consentScreen = 0
        private set
    /**
     * These are the lengths of the parsed SpecialFeaturesOptIns and purpose strings. IDs above
     * them are still encoded in the TC string but do not appear in the parsed strings.
     */
    val sizeSpecialFeaturesOptins = 12
    val sizePurposes = 24

    private fun createTcStringBuilder(
        created: Date,
        lastUpdated: Date,
        consentLanguage: String,
        vendorListVersion: Int,
        policyVersion: Int,
        specialFeaturesOptIns: List<Int>,
        purposesConsent: List<Int>,
        purposesLITransparency: List<Int>,
        vendorConsent: List<Int>,
        vendorLIConsent: List<Int>,
        restrictions: List<PublisherRestrictionEntry>,
        publisherCC: String
    ): TCStringEncoder.Builder {
        // The header marks the string as service-specific, with no non-standard stacks and purpose
        // one treatment off. These match the constant 0 values saved for
        // IABTCF_UseNonStandardStacks and IABTCF_PurposeOneTreatment.
        val builder = TCStringEncoder.newBuilder()
            .version(tcfVersion)
            .created(created.toInstant())
            .lastUpdated(lastUpdated.toInstant())
            .cmpId(cmpID)
            .cmpVersion(cmpVersion)
            .consentScreen(consentScreen)
            .consentLanguage(consentLanguage)
            .vendorListVersion(vendorListVersion)
            .tcfPolicyVersion(policyVersion)
            .isServiceSpecific(true)
            .useNonStandardStacks(false)
            .purposeOneTreatment(false)
            .publisherCC(publisherCC)

        // Each ID is added one at a time; the ID lists arrive already deduplicated by
        // getIABPurposeIds and getIABVendorIds.
        for (specialFeaturesOptIn in specialFeaturesOptIns) {
            builder.addSpecialFeatureOptIns(specialFeaturesOptIn)
        }
        for (purposeConsent in purposesConsent) {
            builder.addPurposesConsent(purposeConsent)
        }
        for (purposeLI in purposesLITransparency) {
            builder.addPurposesLITransparency(purposeLI)
        }
        for (vendor in vendorConsent) {
            builder.addVendorConsent(vendor)
        }
        for (vendor in vendorLIConsent) {
            builder.addVendorLegitimateInterest(vendor)
        }
        for (restriction in restrictions) {
            builder.addPublisherRestrictionEntry(restriction)
        }
        return builder
    }

    /**
     * Removes only the legacy IABConsent_ keys and keeps the IABTCF_ values written elsewhere in
     * this class. Null preferences are ignored.
     */
    override fun clearCMPKeys(sharedPreferences: SharedPreferences?) {
        if (sharedPreferences != null) {
            val keys = arrayOf(
                "IABConsent_CMPPresent",
                "IABConsent_SubjectToGDPR",
                "IABConsent_ConsentString",
                "IABConsent_ParsedPurposeConsents",
                "IABConsent_ParsedVendorConsents"
            )
            TCFHelper.clearSharedPreferences(sharedPreferences, keys)
        }
    }

    /**
     * Keeps the purposes whose isSpecialFeature matches the flag, then parses iabId to Int. A null
     * ID is dropped silently, an unparsable one is logged and dropped, and duplicates are removed.
     * For example, iabIds "1", "1", "x" and null give [1].
     */
    fun getIABPurposeIds(purposes: Iterable<Purpose>, isSpecialFeature: Boolean): List<Int> =
        purposes.filter { it.isSpecialFeature == isSpecialFeature }.mapNotNull {
            try {
                it.iabId?.toInt()
            } catch (e: Exception) {
                Log.e("Invalid IAB purpose ID \"${it.iabId}\" cannot be converted to an integer", e)
                null
            }
        }.distinct()

    /**
     * An "iab"-namespace vendor is identified by its own id, and any other vendor by its iabId.
     * Vendors with neither are filtered out first. IDs that are null or fail to parse are dropped,
     * with parse failures logged, then duplicates are removed.
     */
    fun getIABVendorIds(vendors: Iterable<Vendor>): List<Int> =
        vendors.filter { it.namespace == "iab" || it.iabId != null }.mapNotNull {
            if (it.namespace == "iab") {
                try {
                    it.id?.toInt()
                } catch (e: Exception) {
                    Log.e("Invalid vendor ID \"${it.id}\" cannot be converted to an integer", e)
                    null
                }
            } else {
                try {
                    it.iabId?.toInt()
                } catch (e: Exception) {
                    Log.e("Invalid IAB vendor ID \"${it.iabId}\" cannot be converted to an integer", e)
                    null
                }
            }
        }.distinct()

    @VisibleForTesting
    fun getPublisherRestrictionEntries(publisherRestrictions: List<PublisherRestriction>): List<PublisherRestrictionEntry> {
        val entries = mutableListOf<PublisherRestrictionEntry>()

        // Special-feature restrictions and restrictions with a null or empty vendor set are
        // skipped, so only purpose restrictions naming at least one vendor reach the TC string.
        for (publisherRestriction in publisherRestrictions) {
            val vendors = publisherRestriction.tcStringVendorIds
            if (!publisherRestriction.specialFeature && vendors != null && vendors.isNotEmpty()) {
                entries.add(
                    PublisherRestrictionEntry
                        .newBuilder()
                        .purposeId(publisherRestriction.purposeIabId)
                        .restrictionType(publisherRestriction.restrictionType)
                        .addVendor(IntIterableHelper.toIntIterable(vendors))
                        .build()
                )
            }
        }

        return entries
    }

    /**
     * Character i-1 is '1' when ID i is in ids. For example, ids [1, 3] with size 4 give "1010".
     * IDs outside 1..size are ignored, and a size of 0 or less yields an empty string.
     */
    fun toBinaryString(ids: List<Int>, size: Int): String {
        val buffer = StringBuilder()
        for (i in 1..size) {
            buffer.append(if (ids.contains(i)) "1" else "0")
        }
        return buffer.toString()
    }

    override fun saveConsentInformation(
        sharedPreferences: SharedPreferences?,
        vendorListMaxVendorId: Int,
        vendorListVersion: Int,
        consentToken: ConsentToken?,
        appConfiguration: AppConfiguration,
        vendorList: IABConfiguration,
        publisherRestrictions: List<PublisherRestriction>,
        languageCode: String
    ) {
        // Nothing is written unless both the preferences and a consent token are present.
        if (sharedPreferences != null && consentToken != null) {
            // IAB compatible purpose IDs
            val specialFeatures = getIABPurposeIds(consentToken.enabledPurposes.values, true)
            val enabledPurposes = getIABPurposeIds(consentToken.enabledPurposes.values, false)
            val legitimatePurposes = getIABPurposeIds(consentToken.enabledLegitimatePurposes.values, false)

            // IAB compatible vendor IDs
            val enabledVendors = getIABVendorIds(consentToken.enabledVendors.values)
            val enabledLegitimateVendors = getIABVendorIds(consentToken.enabledLegitimateVendors.values)

            val publisherRestrictionEntries = getPublisherRestrictionEntries(publisherRestrictions)

            val publisherCC = appConfiguration.app.countryCode()

            // Only the first two characters of languageCode are used as the consent language; a
            // shorter code makes substring throw StringIndexOutOfBoundsException.
            val builder = createTcStringBuilder(
                consentToken.created,
                consentToken.updated,
                languageCode.substring(0, 2),
                vendorList.version,
                vendorList.tcfPolicyVersion,
                specialFeatures,
                enabledPurposes,
                legitimatePurposes,
                enabledVendors,
                enabledLegitimateVendors,
                publisherRestrictionEntries,
                publisherCC
            )

            // Save the TC string and its parsed values
            sharedPreferences.edit {
                // All keys are set inside one core-ktx edit block, which applies them as a single
                // batch when the block ends.
                putString("IABTCF_TCString", builder.encode()) // string
                putInt("IABTCF_PolicyVersion", vendorList.tcfPolicyVersion) // integer
                putString("IABTCF_PublisherCC", publisherCC)
                putInt("IABTCF_PurposeOneTreatment", 0)
                putInt("IABTCF_UseNonStandardStacks", 0)

                // Each parsed string has one character per ID starting at 1: 12 for special
                // features, 24 for purposes, and vendorList.maxVendorId for vendors.
                putString("IABTCF_SpecialFeaturesOptIns", toBinaryString(specialFeatures, sizeSpecialFeaturesOptins))
                putString("IABTCF_PurposeConsents", toBinaryString(enabledPurposes, sizePurposes))
                putString("IABTCF_PurposeLegitimateInterests", toBinaryString(legitimatePurposes, sizePurposes))
                putString("IABTCF_VendorConsents", toBinaryString(enabledVendors, vendorList.maxVendorId))
                putString("IABTCF_VendorLegitimateInterests", toBinaryString(enabledLegitimateVendors, vendorList.maxVendorId))
            }
        }
    }

    override fun setCMPPresent(sharedPreferences: SharedPreferences?) {
        sharedPreferences?.let {
            // Missing keys read as -1, which can never equal cmpID 7 or cmpVersion 1, so the first
            // call always writes both.
            if (it.getInt("IABTCF_CmpSdkID", -1) != cmpID || it.getInt("IABTCF_CmpSdkVersion", -1) != cmpVersion) {
                it.edit {
                    putInt("IABTCF_CmpSdkID", cmpID) // ID of the CMP
                    putInt("IABTCF_CmpSdkVersion", cmpVersion) // Internal version of the CMP
                }
            }
            // The legacy keys are cleared on every call, even when the CMP values were already
            // current.
            clearCMPKeys(sharedPreferences)
        }
    }

    override fun setSubjectToGDPR(sharedPreferences: SharedPreferences?, subjectToGDPR: Boolean) {
        // Save information if it is different than the current preference or the value is missing
        if (sharedPreferences != null && sharedPreferences.getInt("IABTCF_gdprApplies", -1) != if (subjectToGDPR) 1 else 0) {
            sharedPreferences.edit { putInt("IABTCF_gdprApplies", if (subjectToGDPR) 1 else 0) }
        }
    }

    override fun getUserConsentString(sharedPreferences: SharedPreferences): String? {
        // Returns the string saved by saveConsentInformation, or null if none has been stored.
        return sharedPreferences.getString("IABTCF_TCString", null)
    }
}
