/*
 * Gives read access to a consent record's version, update time, consent maps and CMP details, with
 * one setter.
 */
package io.didomi.sdk;

import java.util.Map;

public interface ConsentInfo {
    int getVersion();

    String getLastUpdated();

    Map getConsents();

    Map getLegIntVendors();

    Map getVendors();

    Map getPurposes();

    Map getSpecialFeatures();

    Map getLegIntPurposes();

    int getCmpId();

    int getTcfPolicyVersion();

    void setCmpId(int value);
}
