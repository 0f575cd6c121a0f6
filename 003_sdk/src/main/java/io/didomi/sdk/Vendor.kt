package io.didomi.sdk

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Immutable data class describing a vendor
 *
 * @property id the vendor's ID
 * @property name the vendor name
 * @property namespaces the vendor namespaces
 * @property policyUrl the vendor's privacy policy URL
 * @property purposeIds the list of purpose IDs requested by them
 * @property legIntPurposeIds the list of legitimate interest purpose IDs requested by them
 * @property featureIds the list of feature IDs the vendor wants to use
 * @property flexiblePurposeIds the list of flexible purpose IDs the vendor uses
 * @property specialFeatureIds the list of special feature IDs the vendor wants to use
 * @property specialPurposeIds the list of special purpose IDs the vendor uses
 * @property urls the list of URLs
 * @property isIAB [true] when this is an IAB vendor
 */
@Keep
data class Vendor @JvmOverloads constructor(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("namespaces")
    val namespaces: Namespaces? = null,
    @SerializedName("policyUrl")
    val policyUrl: String? = null,
    @SerializedName("purposeIds")
    val purposeIds: List<String> = emptyList(),
    @SerializedName("legIntPurposeIds")
    val legIntPurposeIds: List<String> = emptyList(),
    @SerializedName("featureIds")
    val featureIds: List<String> = emptyList(),
    @SerializedName("flexiblePurposeIds")
    val flexiblePurposeIds: List<String> = emptyList(),
    @SerializedName("specialFeatureIds")
    val specialFeatureIds: List<String> = emptyList(),
    @SerializedName("specialPurposeIds")
    val specialPurposeIds: List<String> = emptyList(),
    @SerializedName("urls")
    val urls: List<Url>? = null,
    @SerializedName("isIAB")
    val isIAB: Boolean,
) {

    /**
     * Unlike the rest of Vendor these fields are var, so they can change after construction, and
     * num overrides the Numbered member. Every parameter has a default, so Kotlin also emits a
     * no-argument constructor.
     */
    @Keep
    data class Namespaces(
        @SerializedName("iab2")
        var iab2: String? = null,
        @SerializedName("num")
        override var num: Int? = null
    ) : Numbered

    /**
     * Each field is null whenever its key is absent from the JSON.
     */
    @Keep
    data class Url(
        @SerializedName("langId")
        val langId: String? = null,
        @SerializedName("privacy")
        val privacy: String? = null,
        @SerializedName("legIntClaim")
        val legIntClaim: String? = null,
    )

    /**
     * Alias with no backing field. It always mirrors policyUrl, stays out of equals, hashCode and
     * copy, and is never written by Gson.
     */
    @Deprecated("Use policyUrl instead", replaceWith = ReplaceWith("policyUrl"))
    val privacyPolicyUrl: String?
        get() = policyUrl
}
