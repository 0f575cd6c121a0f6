/*
 * Saves TCF v2 consent to SharedPreferences under the IABTCF_* keys. storeConsent turns the
 * consent token into lists of IAB ids for special features, purposes, vendors and publisher
 * purposes. It encodes a TC string with the IAB encoder builder unless a ready string is passed
 * in, then writes that string and the matching bit strings in one edit block. The other overrides
 * handle related keys: they remove the legacy IABConsent_* keys, read the stored string back and
 * keep the gdprApplies flag in sync. Small helpers convert vendors, id lists and publisher
 * restrictions into the forms the encoder and preferences need.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.core.content.edit
import com.iabtcf.encoder.PublisherRestrictionEntry
import com.iabtcf.encoder.TCStringEncoder
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.models.InternalVendor
import java.util.Date

// IAB TCFv2.0
internal class TcfV2Storage : ConsentStorage {
    /**
     * Storage version reported through ConsentStorage. It is separate from tcfVersion, which
     * buildBuilder writes into the TC string itself.
     */
    override val version: Int = 2

    private val tcfVersion: Int = 2
    // Consent screen number written into the TC string
    private var consentScreen: Int = 0
    /**
     * Length of the IABTCF_SpecialFeaturesOptIns bit string. toBitString ignores any special
     * feature id above 12.
     */
    private val specialFeatureCount: Int = 12
    /**
     * Length of both purpose bit strings. Purpose ids above 24 are not represented in the stored
     * flags.
     */
    private val purposeCount: Int = 24

    init {
        Log.d("Enabling support for TCFv2")
    }

    /**
     * Removes the legacy IABConsent_* values from the preferences.
     */
    override fun migrateStorage(sharedPreferences: SharedPreferences) {
        // Only keys that are actually present are removed. When none are present, no editor is
        // opened, so storage that was already migrated is not rewritten.
        listOf(
            "IABConsent_ConsentString",
            "IABConsent_CMPPresent",
            "IABConsent_ParsedPurposeConsents",
            "IABConsent_ParsedVendorConsents",
            "IABConsent_SubjectToGDPR"
        ).filter {
            sharedPreferences.contains(it)
        }.also {
            if (it.isNotEmpty()) {
                sharedPreferences.edit {
                    it.forEach {
                        remove(it)
                    }
                }
            }
        }
    }

    @SuppressLint("UseKtx")
    override fun storeConsent(
        sharedPreferences: SharedPreferences,
        consentToken: ConsentToken,
        tcfCs: String?,
        appConfiguration: AppConfiguration,
        vendorList: DcsStorageModel,
        publisherRestrictions: List<DataDeclaration>,
        vendorsWithSpecialPurposesAndNoLI: Set<InternalVendor>,
        languageCode: String
    ) {
        // True only for the exact string "2.2". For any other value, the purpose filters below
        // keep every enabled purpose, whatever its iabConsentRequired or iabLiRequired flag.
        val tcfPolicyVersion = appConfiguration.gdprVersion == "2.2"
        // The same CMP id is encoded into a new TC string and also stored on its own through
        // ConsentStorage.putCmpId.
        val cmpId = getCmpId(appConfiguration)

        // Get special features opt-ins. With TCF v2.2, only purposes requiring IAB consent are kept
        val specialFeatureOptInsPurposes: List<Int> = consentToken.enabledPurposes.values
            .filter { !(tcfPolicyVersion && !it.iabConsentRequired) && it.isSpecialFeature }
            .toIabIds()

        // Get the regular purposes' consent
        val regularPurposeConsents = consentToken.enabledPurposes.values
            .filter { !(tcfPolicyVersion && !it.iabConsentRequired) && !it.isSpecialFeature }
            .toIabIds()

        // Get the regular purposes' LI. With TCF v2.2, only purposes requiring IAB LI are kept
        val regularPurposesLI = consentToken.enabledLegitimatePurposes.values
            .filter { !(tcfPolicyVersion && !it.iabLiRequired) }
            .toIabIds()

        // Get enabled vendors ids
        val enabledVendorIds = toVendorIds(consentToken.enabledVendors.values)

        // Vendors with special purpose are always part of legitimate interests
        val vendorIdsWithLegitimateInterests: Iterable<InternalVendor> = consentToken.enabledLegitimateVendors.values + vendorsWithSpecialPurposesAndNoLI

        // Get enabled legitimate vendors ids
        val legitimateVendorsIds = toVendorIds(vendorIdsWithLegitimateInterests)
        // Declarations that are excluded or have a null or empty vendor set yield no restriction
        // entry.
        val publisherRestrictionEntries: List<PublisherRestrictionEntry> =
            toRestrictionEntries(publisherRestrictions)

        // The converted code is used twice: once in the encoded string and once as
        // IABTCF_PublisherCC.
        val publisherCountryCode: String = appConfiguration.countryCode.toPublisherCountryCode()

        // Publisher purposes consents
        val disclosedPurposeXXConsents: List<Int> = consentToken.enabledPurposes.values.filter { it.isFirstPartyConsent }.toIabIds()

        // Publisher purposes legitimate interests
        val disclosedPurposeXXLegitimateInterests: List<Int> = consentToken.enabledLegitimatePurposes.values.filter { it.isFirstPartyLi }.toIabIds()

        // Custom publisher purposes consents
        val disclosedPurposeXXConsentScope: List<Int> = consentToken.enabledPurposes.values.filter { it.isFirstPartyConsent }.toCustomPurposeIds()

        // Custom publisher purposes legitimate interests
        val disclosedPurposeXXLegitimateInterestsScope: List<Int> = consentToken.enabledLegitimatePurposes.values.filter { it.isFirstPartyLi }.toCustomPurposeIds()

        // A given TC string is stored as is, otherwise a new one is encoded
        val cmpStringToStore = tcfCs ?: buildBuilder(
            cmpId,
            consentToken.updated,
            languageCode.substring(0,2),
            vendorList.version,
            vendorList.tcfPolicyVersion,
            specialFeatureOptInsPurposes,
            regularPurposeConsents,
            regularPurposesLI,
            enabledVendorIds,
            legitimateVendorsIds,
            publisherRestrictionEntries,
            publisherCountryCode,
            disclosedPurposeXXConsents,
            disclosedPurposeXXLegitimateInterests,
            disclosedPurposeXXConsentScope,
            disclosedPurposeXXLegitimateInterestsScope
        ).encode()

        // Every key is put on one editor, which the edit block applies once at the end. When tcfCs
        // is supplied, the bit strings below still come from consentToken, not from the supplied
        // string.
        sharedPreferences.edit {
            // Update the CMP String
            putString("IABTCF_TCString", cmpStringToStore)
            // Store CMP ID
            ConsentStorage.putCmpId(this, cmpId)
            // Store TCF policy version
            putInt("IABTCF_PolicyVersion", vendorList.tcfPolicyVersion)
            // Store Publisher Country Code
            putString("IABTCF_PublisherCC", publisherCountryCode)
            // Purpose one treatment is not applied
            putInt("IABTCF_PurposeOneTreatment", 0)
            // Only one of the two non-standard keys is written per call, and it is always 0.
            // Policy 2.2 uses the texts key, and other policies use the stacks key.
            if (tcfPolicyVersion) { // TCF v2.2
                putInt("IABTCF_UseNonStandardTexts", 0)
            } else { // Other TCF versions
                putInt("IABTCF_UseNonStandardStacks", 0)
            }
            // Example: special feature ids [1, 3] with a count of 12 are stored as "101000000000".
            putString(
                "IABTCF_SpecialFeaturesOptIns",
                toBitString(specialFeatureOptInsPurposes, specialFeatureCount)
            )
            putString(
                "IABTCF_PurposeConsents",
                toBitString(regularPurposeConsents, purposeCount)
            )
            putString("IABTCF_PurposeLegitimateInterests", toBitString(regularPurposesLI, purposeCount))
            // Both vendor strings are as long as the vendor list's vendorCount. Any vendor id
            // greater than vendorCount is left out of these flags, although the encoded TC string
            // still receives it.
            putString(
                "IABTCF_VendorConsents",
                toBitString(enabledVendorIds, vendorList.vendorCount)
            )
            putString(
                "IABTCF_VendorLegitimateInterests",
                toBitString(legitimateVendorsIds, vendorList.vendorCount)
            )
        }
    }

    /**
     * Creates a TC string encoder builder filled with the provided consent data.
     */
    private fun buildBuilder(
        cmpId: Int,
        updated: Date,
        consentLanguage: String,
        vendorListVersion: Int,
        tcfPolicyVersion: Int,
        specialFeaturesOptIns: List<Int>,
        purposesConsents: List<Int>,
        purposesLITransparency: List<Int>,
        vendorsConsent: List<Int>,
        vendorsLI: List<Int>,
        publisherRestrictionEntries: List<PublisherRestrictionEntry>,
        publisherCountry: String,
        publisherPurposesConsent: List<Int>,
        publisherPurposesLI: List<Int>,
        customPublisherPurposesConsent: List<Int>,
        customPublisherPurposesLI: List<Int>
    ): TCStringEncoder.Builder {
        // created and lastUpdated both take the token's updated date. cmpVersion is fixed at 1,
        // consentScreen comes from the field, isServiceSpecific is true, and the non-standard
        // stacks and purpose one treatment flags are false.
        return TCStringEncoder.Builder()
            .version(tcfVersion)
            .created(updated)
            .lastUpdated(updated)
            .cmpId(cmpId)
            .cmpVersion(1)
            .consentScreen(consentScreen)
            .consentLanguage(consentLanguage)
            .vendorListVersion(vendorListVersion)
            .tcfPolicyVersion(tcfPolicyVersion)
            .isServiceSpecific(true)
            .useNonStandardStacks(false)
            .purposeOneTreatment(false)
            .publisherCC(publisherCountry)
            .addSpecialFeatureOptIns(specialFeaturesOptIns.asIntIterable())
            .addPurposesConsent(purposesConsents.asIntIterable())
            .addPurposesLITransparency(purposesLITransparency.asIntIterable())
            .addVendorConsent(vendorsConsent.asIntIterable())
            .addVendorLegitimateInterest(vendorsLI.asIntIterable())
            .addPublisherRestrictionEntry(publisherRestrictionEntries)
            .addPubPurposesConsent(publisherPurposesConsent.asIntIterable())
            .addPubPurposesLITransparency(publisherPurposesLI.asIntIterable())
            .addCustomPurposesConsent(customPublisherPurposesConsent.asIntIterable())
            .addCustomPurposesLITransparency(customPublisherPurposesLI.asIntIterable())
    }

    /**
     * Vendors whose namespace is not "iab" use iabId, and those with a null iabId are dropped.
     * Vendors in the "iab" namespace use their own id instead. Any id that fails to parse as an
     * integer is logged and skipped. Duplicates are removed at the end, so two vendors that both
     * resolve to "12" produce a single 12.
     */
    fun toVendorIds(vendors: Iterable<InternalVendor>): List<Int> {
        return vendors.mapNotNull {
            if (it.namespace != "iab") it.iabId?.let { iabId ->
                try {
                    iabId.toInt()
                } catch (e: Exception) {
                    Log.e("Invalid IAB vendor ID '${it.iabId}' cannot be converted to an integer", e)
                    null
                }
            } else {
                try {
                    it.id.toInt()
                } catch (e: Exception) {
                    Log.e("Invalid vendor ID '${it.id}' cannot be converted to an integer", e)
                    null
                }
            }
        }.distinct()
    }


    /**
     * Returns a string of "1"/"0" flags for the ids 1 to size, "1" when the id is in the provided list
     */
    fun toBitString(ids: List<Int>, size: Int): String {
        // Position k of the result is the flag for id k, so ids outside 1..size never appear.
        // Example: ids [2, 5] with size 5 gives "01001". Each position runs a linear contains over
        // ids.
        return (1..size).joinToString("") { if (ids.contains(it)) "1" else "0" }
    }

    /**
     * A declaration yields no entry when it is excluded or when vendorIds is null or empty. Every
     * other declaration becomes exactly one entry, holding its purpose id, its restriction type
     * and its whole vendor set.
     */
    fun toRestrictionEntries(publisherRestrictions: List<DataDeclaration>): List<PublisherRestrictionEntry> = publisherRestrictions.mapNotNull {
        val vendorIds = it.vendorIds

        if (it.isExcluded || vendorIds == null || vendorIds.isEmpty()) {
            null
        } else {
            PublisherRestrictionEntry.newBuilder()
                .purposeId(it.purposeId)
                .restrictionType(it.restrictionType)
                .addVendor(IntIterableFactory.fromSet(vendorIds))
                .build()
        }
    }

    /**
     * Returns null when no TC string has been stored yet.
     */
    override fun getTcfConsentString(sharedPreferences: SharedPreferences): String? {
        return sharedPreferences.getString("IABTCF_TCString", null)
    }

    @SuppressLint("UseKtx")
    override fun updateConfiguration(configuration: SdkConfig, preferences: SharedPreferences) {
        // Adds no behaviour beyond the ConsentStorage implementation it calls.
        super.updateConfiguration(configuration, preferences)
    }

    override fun setGdprApplies(sharedPreferences: SharedPreferences, subjectToGDPR: Boolean) {
        // The default of -1 never matches 0 or 1, so the first call always writes the flag. Later
        // calls write only when the stored value differs from subjectToGDPR.
        if (sharedPreferences.getInt("IABTCF_gdprApplies", -1) != (if(subjectToGDPR) 1 else 0)) {
            sharedPreferences.edit {
                putInt("IABTCF_gdprApplies", if(subjectToGDPR) 1 else 0)
            }
        }
    }
}
