/*
 * Enumerates two filter values, Vendors and None.
 */
package io.didomi.sdk;

public enum VendorFilter {
    Vendors,
    None;
}
