/*
 * Models one vendor entry as Gson reads it from JSON, with every field nullable or defaulted so
 * that absent keys do not fail parsing. Nested types carry retention data, per-language URLs and
 * namespace identifiers. The party type stays a raw string, and PartyType.fromValue turns it into
 * an enum when needed.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName
import java.util.Locale

internal data class ConfigVendor(
    @SerializedName("id") val id: String? = null,
    @SerializedName("iabId") val iabId: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("policyUrl") val privacyPolicyUrl: String? = null,
    @SerializedName("namespace") val namespace: String? = null,
    @SerializedName("namespaces") val namespaces: Namespaces? = null,
    @SerializedName(value = "purposes", alternate = ["purposeIds"]) val purposeIds: List<String>? = null,
    @SerializedName("flexiblePurposes") val flexiblePurposeIds: List<String>? = null,
    @SerializedName("specialPurposes") val specialPurposeIds: List<String>? = null,
    @SerializedName(value = "legIntPurposes", alternate = ["legIntPurposeIds"]) val legIntPurposeIds: List<String>? = null,
    @SerializedName("features") val featureIds: List<String>? = null,
    @SerializedName("specialFeatures") val specialFeatureIds: List<String>? = null,
    @SerializedName("cookieMaxAgeSeconds") val cookieMaxAgeSeconds: Long? = null,
    @SerializedName("usesNonCookieAccess") val usesNonCookieAccess: Boolean? = null,
    @SerializedName("deviceStorageDisclosureUrl") val deviceStorageDisclosureUrl: String? = null,
    @SerializedName("dataDeclaration") val dataDeclaration: Set<String>? = null,
    @SerializedName("dataRetention") val dataRetention: DataRetention? = null,
    @SerializedName("urls") val urls: List<Url>? = null,
    @SerializedName("didomiId") val didomiId: String? = null,
    @SerializedName("deletedDate") val deletedDate: String? = null,
    @SerializedName("type") val typeAsString: String = PartyType.THIRD_PARTY.label,
    // Not part of the serialized form
    @Transient val essentialPurposeIds: List<String>? = null
) {

    internal enum class PartyType(val label: String) {
        FIRST_PARTY("1st_party"),
        THIRD_PARTY("3rd_party");

        companion object {
            fun fromValue(value: String): PartyType {
                // The input is lowercased with Locale.ENGLISH, so "1ST_PARTY" matches "1st_party".
                // Any other value, including an empty or unknown string, yields THIRD_PARTY.
                return if (value.lowercase(Locale.ENGLISH) == FIRST_PARTY.label) {
                    FIRST_PARTY
                } else {
                    THIRD_PARTY
                }
            }
        }
    }

    // The purposes and specialPurposes maps key an Int value by purpose id, next to a single
    // standard value.
    internal data class DataRetention(
        @SerializedName("stdRetention") val stdRetention: Int? = null,
        @SerializedName("purposes") val purposes: Map<String, Int>? = null,
        @SerializedName("specialPurposes") val specialPurposes: Map<String, Int>? = null
    )

    internal data class Url(
        @SerializedName("langId") val langId: String? = null,
        @SerializedName("privacy") val privacy: String? = null,
        @SerializedName("legIntClaim") val legIntClaim: String? = null
    )

    // The fields are var, so a parsed instance can be changed after deserialization.
    internal data class Namespaces(
        @SerializedName("iab2") var iab2: String? = null,
        @SerializedName("num") var num: Int? = null,
        @SerializedName("didomi") var didomi: String? = null
    )
}
