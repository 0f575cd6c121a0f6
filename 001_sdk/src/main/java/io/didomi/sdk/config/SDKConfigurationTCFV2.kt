/*
 * Reads the TCF V2 JSON layout as an SDKConfiguration. It takes purposes from the "purposesV2"
 * key, while vendors, languages and country codes use the same keys as V1. Each getter turns a
 * JSON null into an empty list or a default Languages, so callers never handle null.
 */
package io.didomi.sdk.config

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.SpecialFeature

/**
 * A simple implementation of the [SDKConfiguration] interface, to parse the TCF V2 fields
 */
internal data class SDKConfigurationTCFV2(
    @SerializedName("purposesV2") private val purposesTCFV2: List<Purpose>? = listOf(),
    @SerializedName("vendors") private val vendorsTCFV2: List<Vendor>? = listOf(),
    @SerializedName("specialFeatures") private val specialFeaturesTCFV2: List<SpecialFeature>? = listOf(),
    @SerializedName("languages") private val languagesTCFV2: SDKConfiguration.Languages? = SDKConfiguration.Languages(),
    @SerializedName("gdprCountryCodes") private val gdprCountryCodesTCFV2: List<String>? = listOf()
) : SDKConfiguration {

    /**
     * Not constructor properties, so equals and copy skip them; both start empty and can be
     * replaced later.
     */
    override var iabPurposeIdsToDidomi: Map<String, String> = LinkedHashMap()
    override var didomiPurposeIdsToIab: Map<String, String> = LinkedHashMap()

    override val purposes: List<Purpose>
        get() = purposesTCFV2 ?: listOf()

    override val vendors: List<Vendor>
        get() = vendorsTCFV2 ?: listOf()

    /**
     * Unlike V1, special features come from the JSON here.
     */
    override val specialFeatures: List<SpecialFeature>
        get() = specialFeaturesTCFV2 ?: listOf()

    override val languages: SDKConfiguration.Languages
        get() = languagesTCFV2 ?: SDKConfiguration.Languages()

    override val gdprCountryCodes: List<String>
        get() = gdprCountryCodesTCFV2 ?: listOf()
}
