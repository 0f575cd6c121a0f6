/*
 * Gson reads the SDK configuration into this class: raw purposes, vendors, special features,
 * languages, GDPR country codes and metrics events. Every field is nullable and defaults to null
 * when its JSON key is missing. The LanguageConfig members turn the raw lists into internal models
 * lazily and fall back to empty lists or a default Languages instance, so callers never get null.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor

/**
 * The entire SDK configuration
 *
 * @property configPurposes the list of purposes retrieved from the configuration
 * @property configVendors the list of vendors retrieved from the configuration
 */
internal data class SDKConfigurationTCFV2(
    @SerializedName("purposes")
    private val configPurposes: List<ConfigEntry>? = null,
    @SerializedName("vendors")
    private val configVendors: List<ConfigVendor>? = null,
    @SerializedName("specialFeatures")
    private val internalSpecialFeatures: List<ConfigEntry>? = null,
    @SerializedName("languages")
    private val internalLanguages: LanguageConfig.Languages? = null,
    @SerializedName("gdprCountryCodes")
    private val internalGdprCountryCodes: List<String>? = null,
    @SerializedName("metricsEvents")
    val metricsEvents: MetricsConfiguration? = null
) : LanguageConfig {

    /**
     * These two maps are not constructor parameters with a serialized name, so they start empty
     * and are filled only by whoever writes them later.
     */
    override var defaultCountries: MutableMap<String, Any> = mutableMapOf()
    override var supportedScripts: MutableMap<String, Any> = mutableMapOf()

    /**
     * By lazy, the conversion runs on first access and later reads reuse that list.
     */
    override val countries: List<InternalPurpose> by lazy {
        configPurposes?.toInternalPurposes() ?: emptyList()
    }

    override val languageCodes: List<InternalVendor> by lazy {
        configVendors?.toInternalVendors() ?: emptyList()
    }

    override val scripts: List<InternalSpecialFeature> by lazy {
        internalSpecialFeatures?.toSpecialFeatures() ?: emptyList()
    }

    override val languages: LanguageConfig.Languages by lazy {
        // A missing "languages" key yields a default-constructed Languages.
        internalLanguages ?: LanguageConfig.Languages()
    }

    val gdprCountryCodes: List<String> by lazy {
        internalGdprCountryCodes ?: emptyList()
    }

}
