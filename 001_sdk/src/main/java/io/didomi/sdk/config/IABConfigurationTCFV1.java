/*
 * Gson target for the TCF v1 vendor list. The JSON vendors and features arrays land in sets, and
 * IABConfigurationHelper.fromArrayToDictionary then copies them into the transient maps returned
 * by the interface getters. IABConfigurationHelper.initialize later fills in the max vendor ID and
 * the parsed last-updated date.
 */
package io.didomi.sdk.config;

import com.google.gson.annotations.SerializedName;

import io.didomi.sdk.Vendor;
import io.didomi.sdk.models.Feature;

import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/**
 * IAB configuration
 */
public class IABConfigurationTCFV1 implements IABConfiguration {

    @SerializedName("vendorListVersion")
    private int version;

    private int maxVendorId = 0;

    @SerializedName("lastUpdated")
    private String lastUpdated;

    private Date lastUpdatedDate;

    @SerializedName("vendors")
    private Set<Vendor> vendorsJson;

    @SerializedName("features")
    private Set<Feature> featuresJson;

    /**
     * transient keeps Gson from reading or writing these maps, so they are null right after
     * parsing.
     */
    protected transient HashMap<String, Feature> features;

    protected transient HashMap<String, Vendor> vendors;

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
    public void setLastUpdatedDate(Date date) {
        this.lastUpdatedDate = date;
    }

    @Override
    public HashMap<String, Feature> getFeatures() {
        // Lazily creating an empty map means callers, including initialize, never receive null
        // even before fromArrayToDictionary has run.
        if (features == null) {
            features = new HashMap<>();
        }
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

    public Set<Vendor> getVendorsJSON() {
        return vendorsJson;
    }

    public Set<Feature> getFeaturesJSON() {
        return featuresJson;
    }
}
