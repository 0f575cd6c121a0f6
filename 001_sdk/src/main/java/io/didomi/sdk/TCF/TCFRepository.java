/*
 * Contract for keeping IAB consent state in SharedPreferences for one TCF version: reporting the
 * version number, writing the GDPR-applies flag, saving consent built from a consent token and
 * vendor-list data, marking the CMP as present, clearing keys, and reading back the stored consent
 * string.
 */
package io.didomi.sdk.TCF;

import android.content.SharedPreferences;

import io.didomi.sdk.ConsentToken;
import io.didomi.sdk.config.AppConfiguration;
import io.didomi.sdk.config.IABConfiguration;
import io.didomi.sdk.publisherrestrictions.PublisherRestriction;

import java.util.List;

public interface TCFRepository {

    /**
     * Callers can branch on this number; the TCFv1 implementation returns 1.
     */
    int getVersion();

    void clearCMPKeys(SharedPreferences sharedPreferences);

    void setSubjectToGDPR(SharedPreferences sharedPreferences, boolean subjectToGdpr);

    void saveConsentInformation(SharedPreferences sharedPreferences, int vendorListMaxVendorId, int vendorListVersion, ConsentToken consentToken, AppConfiguration appConfiguration, IABConfiguration vendorList, List<PublisherRestriction> publisherRestrictionList, String consentLanguage);

    void setCMPPresent(SharedPreferences sharedPreferences);

    String getUserConsentString(SharedPreferences sharedPreferences);
}
