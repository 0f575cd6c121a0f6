/*
 * Holds the vendor-list configuration that Gson fills from JSON and exposes it through IabConfig,
 * with a default for every field the JSON leaves out. Each lazy property reads its raw value on
 * first access: missing maps become empty maps, a missing version becomes 0 and a missing policy
 * version becomes 2. The CMP id is not read from JSON and is set on the object after parsing.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName
import java.util.Date

internal data class IABConfigurationTCFV2(
        @SerializedName("vendorListVersion")
        private val internalVersion: Int? = null,
        @SerializedName("lastUpdated")
        private val lastUpdated: String? = null,
        @SerializedName("features")
        private val internalFeatures: Map<String, ConfigPurpose>? = null,
        @SerializedName("purposes")
        val configPurposes: Map<String, ConfigPurpose>? = null,
        @SerializedName("specialFeatures")
        val internalSpecialFeatures: Map<String, ConfigPurpose>? = null,
        @SerializedName("vendors")
        private val configVendors: Map<String, ConfigVendor>? = null,
        @SerializedName("specialPurposes")
        private val internalSpecialPurposes: Map<String, ConfigPurpose>? = null,
        @SerializedName("dataCategories")
        private val internalDataCategories: Map<String, ConfigPurpose>? = null,
        @SerializedName("tcfPolicyVersion")
        private val internalTcfPolicyVersion: Int? = null
) : IabConfig {
    override fun getLastUpdated(): String? = lastUpdated
    override val version: Int by lazy { internalVersion ?: 0 }

    override val features: Map<String, ConfigPurpose> by lazy { internalFeatures ?: mapOf() }
    /**
     * Each vendor is converted by VendorMapper only once, on first read. Later reads return the
     * same converted map.
     */
    override val vendors: Map<String, InternalVendor> by lazy {
        configVendors?.mapValues { VendorMapper.toInternalVendor(it.value) } ?: mapOf()
    }
    override val purposes: Map<String, ConfigPurpose> by lazy { configPurposes ?: mapOf() }
    override val specialFeatures: Map<String, ConfigPurpose> by lazy { internalSpecialFeatures ?: mapOf() }
    override val specialPurposes: Map<String, ConfigPurpose> by lazy { internalSpecialPurposes ?: mapOf() }
    override val dataCategories: Map<String, ConfigPurpose> by lazy { internalDataCategories ?: mapOf() }

    /**
     * Falls back to 2, not 0, when the JSON has no tcfPolicyVersion.
     */
    override val tcfPolicyVersion: Int by lazy { internalTcfPolicyVersion ?: 2 }

    /**
     * Computed once, on first read, from this same object.
     */
    internal val lastUpdatedDate: Date? by lazy {
        parseLastUpdatedDate(this)
    }

    /**
     * Declared outside the primary constructor, so the data class equals, hashCode and copy ignore
     * it. A copy() starts again at 0.
     */
    private var cmpId: Int = 0

    override fun getCmpId(): Int = cmpId

    override fun setCmpId(value: Int) {
        cmpId = value
    }
}
