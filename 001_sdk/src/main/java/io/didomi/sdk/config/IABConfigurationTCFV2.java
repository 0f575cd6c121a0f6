/*
 * Holds a TCF vendor list read from JSON through Gson's @SerializedName keys and exposes it
 * through the IABConfiguration interface. The three map getters create and keep an empty map when
 * the key was missing, so callers never get null from them. maxVendorId and lastUpdatedDate have
 * setters, so other code can fill them in after parsing.
 */
package io.didomi.sdk.config;

import com.google.gson.annotations.SerializedName;

import io.didomi.sdk.Vendor;
import io.didomi.sdk.models.Feature;
import io.didomi.sdk.models.SpecialPurpose;

import java.util.Date;
import java.util.HashMap;

/**
 * TCF V2.0 configuration
 * <p>
 * This is where the TCF vendor list for this version is
 * populated.
 */
@SuppressWarnings("unused")
public class IABConfigurationTCFV2 implements IABConfiguration {

    /**
     * Stays 0 when the JSON has no vendorListVersion key.
     */
    @SerializedName("vendorListVersion")
    private int version;
    private int maxVendorId = 0;
    @SerializedName("lastUpdated")
    private String lastUpdated;
    /**
     * Nothing in this class parses lastUpdated into this field. It changes only through
     * setLastUpdatedDate.
     */
    private Date lastUpdatedDate;

    @SerializedName("features")
    private HashMap<String, Feature> features;

    @SerializedName("vendors")
    private HashMap<String, Vendor> vendors;

    // SpecialPurposes
    @SerializedName("specialPurposes")
    private HashMap<String, SpecialPurpose> specialPurposes;


    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public String getLastUpdated() {
        return lastUpdated;
    }

    @Override
    public Date getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    @Override
    public void setLastUpdatedDate(Date lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    @Override
    public HashMap<String, Feature> getFeatures() {
        if (features == null) {
            features = new HashMap<>();
        }
        // Returns the stored map itself, not a copy, so entries a caller adds become part of this
        // configuration and later calls see them.
        return features;
    }

    @Override
    public HashMap<String, Vendor> getVendors() {
        if (vendors == null) {
            vendors = new HashMap<>();
        }
        return vendors;
    }

    @Override
    public int getMaxVendorId() {
        return maxVendorId;
    }

    @Override
    public void setMaxVendorId(int maxVendorId) {
        this.maxVendorId = maxVendorId;
    }

    @Override
    public HashMap<String, SpecialPurpose> getSpecialPurposes() {
        if (specialPurposes == null) {
            specialPurposes = new HashMap<>();
        }
        return this.specialPurposes;
    }

    @Override
    public int getTCFPolicyVersion() {
        // Fixed at 2 for this class, whatever the parsed JSON holds.
        return 2;
    }
}
