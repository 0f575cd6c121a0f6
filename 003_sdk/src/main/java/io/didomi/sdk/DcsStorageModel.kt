/*
 * Read-only view of the data a DCS is built from: version, last update, vendor and purpose maps
 * keyed by string, and the TCF policy version. Only vendorCount can be reassigned.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalVendor

interface DcsStorageModel {

    val version: Int

    val lastUpdated: String?

    val vendors: Map<String, InternalVendor>

    val purposes: Map<String, ConfigItem>

    val legIntPurposes: Map<String, ConfigItem>

    val specialFeatures: Map<String, ConfigItem>

    val features: Map<String, ConfigItem>

    val specialPurposes: Map<String, ConfigItem>

    var vendorCount: Int

    val tcfPolicyVersion: Int
}
