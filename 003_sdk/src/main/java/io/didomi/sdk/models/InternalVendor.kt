/*
 * Holds one vendor as read by Gson, with each list field taking either its "...Ids" key or a
 * shorter alternate key from the JSON. Fields marked @Transient are skipped by Gson and keep their
 * defaults until other code sets them. The body adds derived flags: whether storage disclosures
 * are complete, whether any URL carries a legitimate-interest claim, and whether the vendor counts
 * as IAB.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.NamespacedVendor
import io.didomi.sdk.ConfigVendor

@Keep
internal data class InternalVendor(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("policyUrl")
        val privacyPolicyUrl: String? = null,
        @SerializedName("namespace")
        var namespace: String = "",
        @SerializedName("namespaces")
        override var namespaces: ConfigVendor.Namespaces? = null,
        @SerializedName(value = "purposeIds", alternate = ["purposes"])
        var purposeIds: List<String> = ArrayList(),
        @SerializedName(value = "legIntPurposeIds", alternate = ["legIntPurposes"])
        var legIntPurposeIds: List<String> = ArrayList(),
        @SerializedName("iabId")
        var iabId: String? = null,
        @SerializedName(value = "flexiblePurposeIds", alternate = ["flexiblePurposes"])
        var flexiblePurposeIds: List<String> = emptyList(),
        @SerializedName(value = "specialPurposeIds", alternate = ["specialPurposes"])
        val specialPurposeIds: List<String> = emptyList(),
        @SerializedName(value = "featureIds", alternate = ["features"])
        val featureIds: List<String> = emptyList(),
        @SerializedName(value = "specialFeatureIds", alternate = ["specialFeatures"])
        var specialFeatureIds: List<String> = emptyList(),
        @SerializedName("cookieMaxAgeSeconds")
        val cookieMaxAgeSeconds: Long? = null,
        @SerializedName("usesNonCookieAccess")
        val usesNonCookieAccess: Boolean = false,
        @SerializedName("deviceStorageDisclosureUrl")
        val deviceStorageDisclosureUrl: String? = null,
        @SerializedName("dataDeclaration")
        val dataDeclaration: Set<String>? = null,
        @SerializedName("dataRetention")
        val dataRetention: DataRetention? = null,
        @SerializedName("urls")
        val urls: List<ConfigVendor.Url>? = null,
        @SerializedName("didomiId")
        val didomiId: String? = null,
        @SerializedName("deletedDate")
        val deletedDate: String? = null,

        // Not fetched
        @Transient
        var essentialPurposeIds: List<String> = ArrayList(),

        // Not fetched
        @Transient
        var isFirstParty: Boolean = false
) : NamespacedVendor {

    // Retention values are keyed by purpose id and special purpose id. Each map is null when the
    // JSON omits it.
    data class DataRetention(
            @SerializedName("stdRetention")
            val stdRetention: Int? = null,
            @SerializedName("purposes")
            val purposes: Map<String, Int>? = null,
            @SerializedName("specialPurposes")
            val specialPurposes: Map<String, Int>? = null
    )

    // Declared in the body rather than the constructor, so it is left out of the data class
    // equals, hashCode, copy and toString.
    @Transient
    var deviceStorageDisclosures: DeviceStorageDisclosures? = null

    // Always complete when the vendor has no disclosure URL to load
    @Transient
    var isDeviceStorageDisclosureComplete: Boolean = false
        get() = deviceStorageDisclosureUrl == null || field

    // True only if at least one URL has a non-blank legIntClaim. A null or empty list gives false,
    // and so do URLs whose claims are all null or whitespace.
    val hasLegIntClaim: Boolean
        get() = if (urls.isNullOrEmpty()) {
            false
        } else urls.any { url ->
            !url.legIntClaim.isNullOrBlank()
        }

    // Either marker is enough: namespace "iab" with no namespaces object gives true, and so does
    // an empty namespace with iab2 set.
    val isIabVendor: Boolean
        get() = namespace == "iab" || namespaces?.iab2 != null
}
