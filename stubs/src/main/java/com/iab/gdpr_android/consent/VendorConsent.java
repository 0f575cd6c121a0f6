/*
 * Stand-in for the IAB GDPR consent string library (TCF v1), which no registry serves: only the
 * members the SDK calls. A built v1 consent record, as the bytes of its consent string.
 */
package com.iab.gdpr_android.consent;

public interface VendorConsent {

    /**
     * @return the consent record encoded in the v1 bit layout, padded with zero bits to whole
     * bytes.
     */
    byte[] toByteArray();
}
