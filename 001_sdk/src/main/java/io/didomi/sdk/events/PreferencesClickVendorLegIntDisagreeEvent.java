/*
 * Event holding a single vendor id, set at construction and read through getVendorId, with no
 * other state.
 */
package io.didomi.sdk.events;

public class PreferencesClickVendorLegIntDisagreeEvent implements Event {

    private String vendorId;

    public PreferencesClickVendorLegIntDisagreeEvent(String vendorId) {
        super();
        this.vendorId = vendorId;
    }

    public String getVendorId() {
        return this.vendorId;
    }
}
