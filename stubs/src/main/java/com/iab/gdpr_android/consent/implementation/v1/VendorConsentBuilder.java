/*
 * Stand-in for the IAB GDPR consent string library (TCF v1), which no registry serves: only the
 * members the SDK calls. Builds a v1 consent record with a bit-field vendor section.
 */
package com.iab.gdpr_android.consent.implementation.v1;

import com.iab.gdpr_android.consent.VendorConsent;

import java.util.BitSet;
import java.util.Collections;
import java.util.Date;
import java.util.Set;

public class VendorConsentBuilder {

    private static final int VERSION = 1;
    private static final int PURPOSES_SIZE = 24;

    private Date consentRecordCreated;
    private Date consentRecordLastUpdated;
    private int cmpID;
    private int cmpVersion;
    private int consentScreenID;
    private String consentLanguage;
    private int vendorListVersion;
    private int maxVendorId;
    private int vendorEncodingType;
    private Set<Integer> allowedPurposes = Collections.emptySet();
    private Set<Integer> vendorsBitField = Collections.emptySet();

    public VendorConsentBuilder withConsentRecordCreatedOn(Date consentRecordCreated) {
        this.consentRecordCreated = consentRecordCreated;
        return this;
    }

    public VendorConsentBuilder withConsentRecordLastUpdatedOn(Date consentRecordLastUpdated) {
        this.consentRecordLastUpdated = consentRecordLastUpdated;
        return this;
    }

    public VendorConsentBuilder withCmpID(int cmpID) {
        this.cmpID = cmpID;
        return this;
    }

    public VendorConsentBuilder withCmpVersion(int cmpVersion) {
        this.cmpVersion = cmpVersion;
        return this;
    }

    public VendorConsentBuilder withConsentScreenID(int consentScreenID) {
        this.consentScreenID = consentScreenID;
        return this;
    }

    public VendorConsentBuilder withConsentLanguage(String consentLanguage) {
        this.consentLanguage = consentLanguage;
        return this;
    }

    public VendorConsentBuilder withVendorListVersion(int vendorListVersion) {
        this.vendorListVersion = vendorListVersion;
        return this;
    }

    public VendorConsentBuilder withAllowedPurposeIds(Set<Integer> allowedPurposeIds) {
        this.allowedPurposes = allowedPurposeIds;
        return this;
    }

    public VendorConsentBuilder withMaxVendorId(int maxVendorId) {
        this.maxVendorId = maxVendorId;
        return this;
    }

    /**
     * Only the bit field (0) is written by this stand-in; the range form (1) is not supported.
     */
    public VendorConsentBuilder withVendorEncodingType(int vendorEncodingType) {
        this.vendorEncodingType = vendorEncodingType;
        return this;
    }

    public VendorConsentBuilder withBitField(Set<Integer> bitFieldEntries) {
        this.vendorsBitField = bitFieldEntries;
        return this;
    }

    public VendorConsent build() {
        if (consentRecordCreated == null || consentRecordLastUpdated == null) {
            throw new IllegalStateException("consentRecordCreated and consentRecordLastUpdated must be set");
        }
        if (consentLanguage == null || consentLanguage.length() != 2) {
            throw new IllegalStateException("consentLanguage must be a two-letter code");
        }
        if (vendorEncodingType != 0) {
            throw new IllegalStateException("Only the bit field vendor encoding is supported");
        }
        for (Integer purposeId : allowedPurposes) {
            if (purposeId < 1 || purposeId > PURPOSES_SIZE) {
                throw new IllegalStateException("Invalid purpose ID " + purposeId);
            }
        }
        for (Integer vendorId : vendorsBitField) {
            if (vendorId < 1 || vendorId > maxVendorId) {
                throw new IllegalStateException("Invalid vendor ID " + vendorId);
            }
        }

        final BitWriter writer = new BitWriter();
        writer.write(VERSION, 6);
        writer.write(consentRecordCreated.getTime() / 100, 36);
        writer.write(consentRecordLastUpdated.getTime() / 100, 36);
        writer.write(cmpID, 12);
        writer.write(cmpVersion, 12);
        writer.write(consentScreenID, 6);
        String language = consentLanguage.toLowerCase();
        writer.write(language.charAt(0) - 'a', 6);
        writer.write(language.charAt(1) - 'a', 6);
        writer.write(vendorListVersion, 12);
        for (int purposeId = 1; purposeId <= PURPOSES_SIZE; purposeId++) {
            writer.write(allowedPurposes.contains(purposeId) ? 1 : 0, 1);
        }
        writer.write(maxVendorId, 16);
        writer.write(vendorEncodingType, 1);
        for (int vendorId = 1; vendorId <= maxVendorId; vendorId++) {
            writer.write(vendorsBitField.contains(vendorId) ? 1 : 0, 1);
        }

        final byte[] bytes = writer.toByteArray();
        // The record built here is a lambda that holds only the encoded bytes and gives a fresh
        // copy on each call. The library's record can also read its fields back, for example
        // through isPurposeAllowed and isVendorAllowed.
        return () -> bytes.clone();
    }

    /**
     * Writes values most significant bit first.
     */
    private static final class BitWriter {
        private final BitSet bits = new BitSet();
        private int length = 0;

        void write(long value, int size) {
            for (int i = size - 1; i >= 0; i--) {
                if (((value >> i) & 1L) == 1L) {
                    bits.set(length);
                }
                length++;
            }
        }

        byte[] toByteArray() {
            byte[] bytes = new byte[(length + 7) / 8];
            for (int i = 0; i < length; i++) {
                if (bits.get(i)) {
                    bytes[i / 8] |= (byte) (1 << (7 - (i % 8)));
                }
            }
            return bytes;
        }
    }
}
