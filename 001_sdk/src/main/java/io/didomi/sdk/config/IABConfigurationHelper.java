/*
 * Post-processes a parsed IAB vendor list. initialize tags each vendor with the iab namespace and
 * converts its purpose IDs, plus flexible purpose IDs for TCF v2, through the SDK configuration.
 * It then computes the highest vendor ID and parses the lastUpdated text into a Date. For TCF v1,
 * fromArrayToDictionary first turns the deserialized sets into maps keyed by toString().
 */
package io.didomi.sdk.config;

import io.didomi.sdk.Log;
import io.didomi.sdk.Vendor;
import io.didomi.sdk.config.extension.SDKConfigurationKt;
import io.didomi.sdk.models.Feature;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class IABConfigurationHelper {

    public void initialize(SDKConfiguration sdkConfiguration, IABConfiguration iabConfiguration, boolean shouldUseV2) {
        if (iabConfiguration.getVendors() != null) {
            // Calculate max vendor ID
            iabConfiguration.setMaxVendorId(0);
            // Update vendors from IAB
            for (Vendor vendor : iabConfiguration.getVendors().values()) {
                vendor.setNamespace("iab");
                vendor.setPurposeIds(SDKConfigurationKt.toDidomiPurposeIds(sdkConfiguration, vendor.getPurposeIds()));
                vendor.setLegIntPurposeIds(SDKConfigurationKt.toDidomiPurposeIds(sdkConfiguration, vendor.getLegIntPurposeIds()));

                if (shouldUseV2) {
                    vendor.setFlexiblePurposeIds(SDKConfigurationKt.toDidomiPurposeIds(sdkConfiguration, vendor.getFlexiblePurposeIds()));
                }

                // Calculate max vendor ID
                final int vendorId = Integer.parseInt(vendor.getId());
                if (vendorId > iabConfiguration.getMaxVendorId()) {
                    iabConfiguration.setMaxVendorId(vendorId);
                }
            }
        }

        // Parsed as UTC in the form yyyy-MM-dd'T'HH:mm:ss'Z'. Null or empty text is skipped; a
        // parse error is only logged and the previous date is kept.
        if (iabConfiguration.getLastUpdated() != null && iabConfiguration.getLastUpdated().length() > 0) {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date lastUpdatedDate = null;
            try {
                lastUpdatedDate = sdf.parse(iabConfiguration.getLastUpdated());
                iabConfiguration.setLastUpdatedDate(lastUpdatedDate);
            } catch (ParseException e) {
                Log.e("Error parsing date: " + iabConfiguration.getLastUpdated(), e);
            }
        }
    }

    protected void fromArrayToDictionary(IABConfigurationTCFV1 iabConfiguration) {
        final Map<String, Vendor> vendors = listToMap(iabConfiguration.getVendorsJSON());
        final Map<String, Feature> features = listToMap(iabConfiguration.getFeaturesJSON());
        // The casts hold because listToMap always builds a HashMap.
        iabConfiguration.vendors = (HashMap<String, Vendor>) vendors;
        iabConfiguration.features = (HashMap<String, Feature>) features;
    }

    public <T> Map<String, T> listToMap(Collection<T> set) {
        // Each element is keyed by its toString()
        final Map<String, T> map = new HashMap<>();
        // The collection must be non-null. Elements with equal toString() overwrite earlier ones,
        // so the last one wins.
        for (T model : set) {
            map.put(model.toString(), model);
        }
        return map;
    }
}
