/*
 * Stand-in for the IAB GDPR consent string library (TCF v1), which no registry serves: only the
 * members the SDK calls. Encodes a consent record as a v1 consent string.
 */
package com.iab.gdpr_android.consent;

import java.util.Base64;

public final class VendorConsentEncoder {

    private VendorConsentEncoder() {
    }

    /**
     * @return the web-safe base64 form (without padding) of the consent record, the v1 consent
     * string.
     */
    public static String toBase64String(VendorConsent vendorConsent) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(vendorConsent.toByteArray());
    }
}
