/*
 * Holds a brand's name, logos, company and privacy-policy details read from JSON. Gson matches
 * each field to the snake_case key given in its annotation.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves that
 * field null.
 */
internal data class Brand(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("logo_url") val logoUrl: String? = null,
    @SerializedName("logo_url_dark") val logoUrlDark: String? = null,
    @SerializedName("logo_alt_tag") val logoAltTag: String? = null,
    @SerializedName("company_name") val companyName: String? = null,
    @SerializedName("company_country") val companyCountry: String? = null,
    @SerializedName("privacy_policy_url") val privacyPolicyUrl: String? = null,
    @SerializedName("brand_config") val brandConfig: BrandConfig? = null
)
