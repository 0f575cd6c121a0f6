/*
 * Holds the TCF v2 vendor list as mapped from JSON by Gson, with every field nullable. The getters
 * expose non-null values through lazy defaults: version 0, policy version 2 and empty maps.
 * Vendors are converted to InternalVendor on first access and cached. The raw accessors still
 * return the nullable source maps unchanged.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.models.InternalVendor

internal data class IABConfigurationTCFV2(
    @SerializedName("vendorListVersion")
    private val internalVersion: Int? = null,

    @SerializedName("lastUpdated")
    private val lastUpdated: String? = null,

    @SerializedName("features")
    private val internalFeatures: Map<String, ConfigItem>? = null,

    @SerializedName("purposes")
    private val configPurposes: Map<String, ConfigItem>? = null,

    @SerializedName("specialFeatures")
    private val internalSpecialFeatures: Map<String, ConfigItem>? = null,

    @SerializedName("vendors")
    private val configVendors: Map<String, ConfigVendor>? = null,

    @SerializedName("specialPurposes")
    private val internalSpecialPurposes: Map<String, ConfigItem>? = null,

    @SerializedName("dataCategories")
    private val internalDataCategories: Map<String, ConfigItem>? = null,

    @SerializedName("tcfPolicyVersion")
    private val internalTcfPolicyVersion: Int? = null
) : DcsStorageModel {
    /**
     * A missing vendorListVersion reads as 0.
     */
    private val versionLazy = lazy { internalVersion ?: 0 }

    private val featuresLazy = lazy { internalFeatures ?: mapOf() }

    /**
     * Conversion runs once, on the first getVendors call; the map keys are kept as they are.
     */
    private val vendorsLazy = lazy {
        configVendors?.mapValues {
            it.value.toInternalVendor()
        } ?: emptyMap()
    }

    /**
     * Built from the raw accessor, so getRawPurposes can still tell a missing purposes field
     * (null) from an empty one.
     */
    private val purposesLazy = lazy { getRawPurposes() ?: mapOf() }

    private val specialFeaturesLazy = lazy { getRawSpecialFeatures() ?: mapOf() }

    private val specialPurposesLazy = lazy { internalSpecialPurposes ?: mapOf() }

    private val dataCategoriesLazy = lazy { internalDataCategories ?: mapOf() }

    /**
     * When tcfPolicyVersion is absent, 2 is assumed.
     */
    private val tcfPolicyVersionLazy = lazy { internalTcfPolicyVersion ?: 2 }

    private val lastUpdatedDateLazy = lazy { parseLastUpdated() }

    /**
     * Declared outside the primary constructor, so it is left out of the data class equals,
     * hashCode and copy.
     */
    override var counter: Int = 0

    override fun getVersion(): Int {
        return versionLazy.value
    }

    override fun getLegIntPurposes(): Map<String, ConfigItem> {
        return featuresLazy.value
    }

    override fun getVendors(): Map<String, InternalVendor> {
        return vendorsLazy.value
    }

    override fun getFeatures(): Map<String, ConfigItem> {
        return featuresLazy.value
    }

    override fun getPurposes(): Map<String, ConfigItem> {
        return purposesLazy.value
    }

    fun getRawPurposes(): Map<String, ConfigItem>? {
        return configPurposes
    }

    override fun getSpecialFeatures(): Map<String, ConfigItem> {
        return specialFeaturesLazy.value
    }

    override fun getSpecialPurposes(): Map<String, ConfigItem> {
        return specialPurposesLazy.value
    }

    override fun getTcfPolicyVersion(): Int {
        return tcfPolicyVersionLazy.value
    }

    /**
     * Returns the raw value and may be null, unlike the defaulted getters.
     */
    override fun getLastUpdated(): String? {
        return lastUpdated
    }

    fun getRawSpecialFeatures(): Map<String, ConfigItem>? {
        return internalSpecialFeatures
    }

}
