/*
 * Holds the translation maps for purposes, special purposes, features, special features and data
 * categories, read by Gson from the JSON keys named in the annotations. Each map is exposed
 * through a lazy property that turns a missing or null map into an empty one, so callers never
 * need a null check.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

internal data class PurposesTranslations(
    @SerializedName("purposes") private val configPurposes: Map<String, ConfigItem>? = null,
    @SerializedName("specialPurposes") private val internalSpecialPurposes: Map<String, ConfigItem>? = null,
    @SerializedName("features") private val internalFeatures: Map<String, ConfigItem>? = null,
    @SerializedName("specialFeatures") private val internalSpecialFeatures: Map<String, ConfigItem>? = null,
    @SerializedName("dataCategories") private val internalDataCategories: Map<String, ConfigItem>? = null
) {

    /**
     * Computed once, on first access. A payload without a "purposes" key gives an empty map here
     * instead of null.
     */
    val purposesTranslations: Map<String, ConfigItem> by lazy {
        configPurposes ?: mapOf()
    }

    val specialPurposesTranslations: Map<String, ConfigItem> by lazy {
        internalSpecialPurposes ?: mapOf()
    }

    val featuresTranslations: Map<String, ConfigItem> by lazy {
        internalFeatures ?: mapOf()
    }

    val specialFeaturesTranslations: Map<String, ConfigItem> by lazy {
        internalSpecialFeatures ?: mapOf()
    }

    val dataCategoriesTranslations: Map<String, ConfigItem> by lazy {
        internalDataCategories ?: mapOf()
    }
}
