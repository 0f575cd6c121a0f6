/*
 * Common view of a parsed IAB vendor list for both TCF versions. It exposes vendors and features
 * as string-keyed maps, plus mutable slots for the computed max vendor ID and the parsed update
 * date.
 */
package io.didomi.sdk.config;

import io.didomi.sdk.Vendor;
import io.didomi.sdk.models.Feature;
import io.didomi.sdk.models.SpecialPurpose;

import java.util.Date;
import java.util.HashMap;

/**
 * Interface defining an IAB configuration
 */
public interface IABConfiguration {

    int getVersion();

    String getLastUpdated();

    Date getLastUpdatedDate();

    void setLastUpdatedDate(Date date);

    HashMap<String, Vendor> getVendors();

    HashMap<String, Feature> getFeatures();

    /**
     * Returns a new empty map on each call unless overridden; the two version defaults below
     * return 0.
     */
    default HashMap<String, SpecialPurpose> getSpecialPurposes() {
        return new HashMap<>();
    }

    int getMaxVendorId();

    void setMaxVendorId(int maxVendorId);

    default int getTCFPolicyVersion() {
        return 0;
    }

    default int getGVLSpecificationVersion() {
        return 0;
    }
}
