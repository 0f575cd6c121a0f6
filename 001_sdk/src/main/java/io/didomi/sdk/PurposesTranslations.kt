/*
 * Holds the purpose, special purpose, feature, special feature and data category maps that Gson
 * reads from the JSON keys named in the annotations. The nullable constructor fields stay private.
 * Each public property reads through a lazy that falls back to an empty map, so callers always get
 * a non-null map.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

internal data class PurposesTranslations(
    @SerializedName("purposes") private val configPurposes: Map<String, ConfigPurpose>? = null,
    @SerializedName("specialPurposes") private val internalSpecialPurposes: Map<String, ConfigPurpose>? = null,
    @SerializedName("features") private val internalFeatures: Map<String, ConfigPurpose>? = null,
    @SerializedName("specialFeatures") private val internalSpecialFeatures: Map<String, ConfigPurpose>? = null,
    @SerializedName("dataCategories") private val internalDataCategories: Map<String, ConfigPurpose>? = null
) {
    /**
     * Evaluated on first access and cached after that. For example, JSON with no "purposes" key
     * makes purposes an empty map.
     */
    private val lazyPurposes = lazy { configPurposes ?: emptyMap() }
    val purposes: Map<String, ConfigPurpose>
        get() = lazyPurposes.value

    private val lazySpecialPurposes = lazy { internalSpecialPurposes ?: emptyMap() }
    val specialPurposes: Map<String, ConfigPurpose>
        get() = lazySpecialPurposes.value

    private val lazyFeatures = lazy { internalFeatures ?: emptyMap() }
    val features: Map<String, ConfigPurpose>
        get() = lazyFeatures.value

    private val lazySpecialFeatures = lazy { internalSpecialFeatures ?: emptyMap() }
    val specialFeatures: Map<String, ConfigPurpose>
        get() = lazySpecialFeatures.value

    private val lazyDataCategories = lazy { internalDataCategories ?: emptyMap() }
    val dataCategories: Map<String, ConfigPurpose>
        get() = lazyDataCategories.value
}
