/*
 * TCFv1 implementation of the repository, writing IABConsent_ keys. saveConsentInformation gathers
 * the enabled purpose and vendor ids from the consent token and parses them to integers. It passes
 * them to buildConsentString for a Base64 consent record, then stores that string together with
 * two bit strings from TCFHelper. setCMPPresent writes the presence flag and then calls
 * clearCMPKeys, which removes the IABTCF_ keys through TCFHelper.clearSharedPreferences.
 */
package io.didomi.sdk.TCF;

import android.content.SharedPreferences;

import com.iab.gdpr_android.consent.VendorConsentEncoder;
import com.iab.gdpr_android.consent.implementation.v1.VendorConsentBuilder;

import io.didomi.sdk.ConsentToken;
import io.didomi.sdk.Log;
import io.didomi.sdk.Purpose;
import io.didomi.sdk.Vendor;
import io.didomi.sdk.config.AppConfiguration;
import io.didomi.sdk.config.IABConfiguration;
import io.didomi.sdk.publisherrestrictions.PublisherRestriction;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TCFV1Repository implements TCFRepository {

    public TCFV1Repository() {
        Log.d("Enabling support for TCFv1");
    }

    /**
     * Only the two dates, max vendor id, list version, purpose ids and vendor ids vary between
     * calls. Screen id, CMP id, CMP version, language and vendor encoding type are constants here,
     * and the vendor set is encoded as a bit field.
     */
    private String buildConsentString(Date created, Date updated, int maxVendorId, int vendorListVersion, Set<Integer> purposeIdSet, Set<Integer> vendorIdSet) {
        return VendorConsentEncoder.toBase64String(new VendorConsentBuilder()
                .withConsentRecordCreatedOn(created)
                .withConsentRecordLastUpdatedOn(updated)
                .withConsentScreenID(0)
                .withMaxVendorId(maxVendorId)
                .withVendorListVersion(vendorListVersion)
                .withCmpID(7)
                .withCmpVersion(1)
                .withConsentLanguage("en")
                .withAllowedPurposeIds(purposeIdSet)
                .withVendorEncodingType(0)
                .withBitField(vendorIdSet)
                .build());
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void setSubjectToGDPR(SharedPreferences sharedPreferences, boolean subjectToGdpr) {
        // The flag is stored as the string "1" or "0". The write is skipped when the same string
        // is already present, so repeated calls with the same input cause no edit.
        String value = subjectToGdpr ? "1" : "0";
        if (!sharedPreferences.contains("IABConsent_SubjectToGDPR") || !sharedPreferences.getString("IABConsent_SubjectToGDPR", "").equals(value)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("IABConsent_SubjectToGDPR", value);
            editor.apply();
        }
    }

    @Override
    public void saveConsentInformation(SharedPreferences sharedPreferences, int vendorListMaxVendorId, int vendorListVersion, ConsentToken consentToken, AppConfiguration appConfiguration, IABConfiguration vendorList, List<PublisherRestriction> publisherRestrictionList, String consentLanguage) {
        // Any exception, such as a NumberFormatException while parsing ids, is logged and
        // swallowed. No editor is opened before the string is built, so a failure leaves earlier
        // values untouched.
        try {
            // Ids are gathered as strings in a set so duplicates collapse before parsing; purposes
            // without an IAB id are skipped.
            Set<String> purposeIdSet = new HashSet<>();
            for (Purpose purpose : consentToken.getEnabledPurposes().values()) {
                if (purpose.getIabId() != null) {
                    purposeIdSet.add(purpose.getIabId());
                }
            }

            Set<String> vendorIdSet = new HashSet<>();
            for (Vendor vendor : consentToken.getEnabledVendors().values()) {
                // IAB vendors contribute their own id, other vendors only their IAB id when one is
                // set, and vendors with neither are left out.
                if (vendor.isIABVendor()) {
                    vendorIdSet.add(vendor.getId());
                } else if (vendor.getIabId() != null) {
                    vendorIdSet.add(vendor.getIabId());
                }
            }

            Set<Integer> purposeIdIntegerSet = new HashSet<>();
            for (String purposeId : purposeIdSet) {
                // A non-numeric id throws here and aborts the whole save.
                purposeIdIntegerSet.add(Integer.parseInt(purposeId));
            }

            Set<Integer> vendorIdIntegerSet = new HashSet<>();
            for (String vendorId : vendorIdSet) {
                vendorIdIntegerSet.add(Integer.parseInt(vendorId));
            }


            String consentString = buildConsentString(
                    consentToken.getCreated(),
                    consentToken.getUpdated(),
                    vendorListMaxVendorId,
                    vendorListVersion,
                    purposeIdIntegerSet,
                    vendorIdIntegerSet
            );
            // An empty encoding writes nothing, so the previously stored consent keys stay as they
            // were.
            if (consentString.length() > 0) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("IABConsent_ConsentString", consentString);
                // The purpose string is always 20 characters long. For example, purposes {1, 3}
                // give "10100000000000000000".
                editor.putString("IABConsent_ParsedPurposeConsents", TCFHelper.getBitString(purposeIdIntegerSet, 20));
                // The vendor string is vendorListMaxVendorId characters long, so vendor ids above
                // that maximum are absent from it.
                editor.putString("IABConsent_ParsedVendorConsents", TCFHelper.getBitString(vendorIdIntegerSet, vendorListMaxVendorId));
                // All three keys go into one editor and one apply, so they are updated together.
                editor.apply();
            }
        } catch (Exception e) {
            Log.e("Unable to save the IAB consent information to shared preferences", e);
        }
    }

    @Override
    public void clearCMPKeys(SharedPreferences sharedPreferences) {
        // Null preferences make this a no-op.
        if (sharedPreferences != null) {
            // Only IABTCF_-prefixed keys are listed, none of the IABConsent_ keys this class
            // writes, so those survive the clear.
            String[] keysToRemove = {
                    "IABTCF_CmpSdkID",
                    "IABTCF_CmpSdkVersion",
                    "IABTCF_PolicyVersion",
                    "IABTCF_gdprApplies",
                    "IABTCF_PublisherCC",
                    "IABTCF_PurposeOneTreatment",
                    "IABTCF_UseNonStandardStacks",
                    "IABTCF_TCString",
                    "IABTCF_VendorConsents",
                    "IABTCF_VendorLegitimateInterests",
                    "IABTCF_PurposeConsents",
                    "IABTCF_PurposeLegitimateInterests",
                    "IABTCF_SpecialFeaturesOptIns",
                    "IABTCF_PublisherConsent",
                    "IABTCF_PublisherLegitimateInterests",
                    "IABTCF_PublisherCustomPurposesConsents",
                    "IABTCF_PublisherCustomPurposesLegitimateInterests"
            };
            TCFHelper.clearSharedPreferences(sharedPreferences, keysToRemove);
        }
    }

    @Override
    public void setCMPPresent(SharedPreferences sharedPreferences) {
        if (sharedPreferences != null) {
            // Only the key's absence is checked, so an existing false value is left as is;
            // TCFHelper.handleCMPPresentFlag by contrast also rewrites a stored false.
            if (!sharedPreferences.contains("IABConsent_CMPPresent")) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("IABConsent_CMPPresent", true);
                editor.apply();
            }

            // Clearing runs on every call with non-null preferences, even when the flag already
            // existed.
            clearCMPKeys(sharedPreferences);
        }
    }

    @Override
    public String getUserConsentString(SharedPreferences sharedPreferences) {
        // Returns null when no consent string has been saved; the preferences must be non-null
        // here.
        return sharedPreferences.getString("IABConsent_ConsentString", null);
    }
}
