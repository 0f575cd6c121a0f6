/*
 * Read-only view of a parsed SDK configuration, with one implementation per TCF layout. It covers
 * purposes, vendors, special features, language settings and GDPR country codes, plus two
 * reassignable maps between IAB and Didomi purpose ids.
 */
package io.didomi.sdk.config

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.SpecialFeature
import io.didomi.sdk.testing.OpenForTesting

interface SDKConfiguration {
    val purposes: List<Purpose>

    val vendors: List<Vendor>

    val specialFeatures: List<SpecialFeature>

    val languages: Languages

    val gdprCountryCodes: List<String>

    var iabPurposeIdsToDidomi: Map<String, String>
    var didomiPurposeIdsToIab: Map<String, String>

    /**
     * Gson fills these fields by their serialized keys, and a key missing from the JSON keeps its
     * default, so defaultLanguage stays "en".
     */
    @OpenForTesting
    data class Languages(
        @SerializedName("available") var available: Set<String> = setOf(),
        @SerializedName("default") var defaultLanguage: String = "en",
        @SerializedName("defaultCountries") var defaultCountries: Map<String, String> = mapOf()
    )
}
