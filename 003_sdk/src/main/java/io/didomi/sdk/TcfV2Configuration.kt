/*
 * Gson reads a TCF v2 configuration into this class: purposes, vendors, special features,
 * languages and GDPR country codes, each optional. The raw lists stay private. On first access,
 * lazy properties convert them into model purposes, vendors and special features, and null falls
 * back to an empty list or a default Languages object. The LanguagesData getters return these
 * cached results, so each conversion runs at most once per instance.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.SpecialFeature

internal data class TcfV2Configuration(
    @SerializedName("purposes")
    private val configPurposes: List<ConfigItem>? = null,
    @SerializedName("vendors")
    private val configVendors: List<ConfigVendor>? = null,
    @SerializedName("specialFeatures")
    private val internalSpecialFeatures: List<ConfigItem>? = null,
    @SerializedName("languages")
    private val internalLanguages: LanguagesData.Languages? = null,
    @SerializedName("gdprCountryCodes")
    private val internalGdprCountryCodes: List<String>? = null
) : LanguagesData {

    private val internalPurposes: List<InternalPurpose> by lazy {
        // When the field is absent the safe call yields null, and orEmpty turns that into an empty
        // list, so getPurposes never returns null.
        configPurposes?.toInternalPurposes().orEmpty()
    }
    private val resolvedSpecialFeatures: List<SpecialFeature> by lazy {
        internalSpecialFeatures?.toSpecialFeatures().orEmpty()
    }
    private val internalVendors: List<InternalVendor> by lazy {
        configVendors?.toInternalVendors().orEmpty()
    }
    private val resolvedLanguages: LanguagesData.Languages by lazy {
        // A missing languages block is replaced by a Languages instance built from its default
        // constructor.
        internalLanguages ?: LanguagesData.Languages()
    }
    /**
     * Both maps start empty and are exposed only through the read-only Map type.
     */
    override val countryNames: Map<String, String> = mutableMapOf()
    override val languageNames: Map<String, String> = mutableMapOf()
    private val resolvedGdprCountryCodes: List<String> by lazy {
        internalGdprCountryCodes ?: emptyList()
    }

    override fun getPurposes(): List<InternalPurpose> {
        return internalPurposes
    }

    override fun getVendors(): List<InternalVendor> {
        return internalVendors
    }

    override fun getSpecialFeatures(): List<SpecialFeature> {
        return resolvedSpecialFeatures
    }

    override fun getLanguages(): LanguagesData.Languages {
        return resolvedLanguages
    }

    /**
     * Prints only the raw serialized fields, so logging an instance never triggers the lazy
     * conversions.
     */
    override fun toString(): String {
        return "SDKConfigurationTCFV2(configPurposes=$configPurposes, configVendors=$configVendors, " +
            "internalSpecialFeatures=$internalSpecialFeatures, internalLanguages=$internalLanguages, " +
            "internalGdprCountryCodes=$internalGdprCountryCodes)"
    }
}
