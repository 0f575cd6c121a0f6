/*
 * Reads the TCF V1 JSON layout as an SDKConfiguration. Gson fills the private nullable fields by
 * key. A JSON null overwrites the declared default, so each getter falls back to an empty list or
 * a default Languages, and callers never get null. V1 has no special features field.
 */
package io.didomi.sdk.config

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.SpecialFeature

/**
 * A simple implementation of the [SDKConfiguration] interface, to parse the TCF V1 fields
 */
internal data class SDKConfigurationTCFV1(
    @SerializedName("purposes") private val purposesTCFV1: List<Purpose>? = listOf(),
    @SerializedName("vendors") private val vendorsTCFV1: List<Vendor>? = listOf(),
    @SerializedName("languages") private val languagesTCFV1: SDKConfiguration.Languages? = SDKConfiguration.Languages(),
    @SerializedName("gdprCountryCodes") private val gdprCountryCodesTCFV1: List<String>? = listOf()
) : SDKConfiguration {

    /**
     * These maps are outside the constructor, so data-class equals, hashCode and copy ignore them,
     * and they start empty.
     */
    override var iabPurposeIdsToDidomi: Map<String, String> = LinkedHashMap()
    override var didomiPurposeIdsToIab: Map<String, String> = LinkedHashMap()

    override val purposes: List<Purpose>
        get() = purposesTCFV1 ?: listOf()

    override val vendors: List<Vendor>
        get() = vendorsTCFV1 ?: listOf()

    /**
     * Always an empty list, whatever the JSON holds.
     */
    override val specialFeatures: List<SpecialFeature>
        get() = listOf()

    override val languages: SDKConfiguration.Languages
        get() = languagesTCFV1 ?: SDKConfiguration.Languages()

    override val gdprCountryCodes: List<String>
        get() = gdprCountryCodesTCFV1 ?: listOf()
}
