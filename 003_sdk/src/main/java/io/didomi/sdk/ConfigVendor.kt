/*
 * Holds one vendor entry from the SDK configuration JSON, filled in by Gson through the
 * @SerializedName keys. Every property is nullable or has a default, so missing keys leave
 * defaults in place. The nested types model the namespaces, per-language URLs, party type and
 * retention blocks of that entry.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * Purposes and legitimate-interest purposes are read from either their short key or their "...Ids"
 * key. The type stays a raw string in typeAsString, with "3rd_party" as the default.
 * essentialPurposeIds is marked transient, so Gson neither reads nor writes it and it is only set
 * from code.
 */
data class ConfigVendor(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("iabId")
    val iabId: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("policyUrl")
    val privacyPolicyUrl: String? = null,

    @SerializedName("namespace")
    val namespace: String? = null,

    @SerializedName("namespaces")
    val namespaces: Namespaces? = null,

    @SerializedName(value = "purposes", alternate = ["purposeIds"])
    val purposeIds: List<String>? = null,

    @SerializedName("flexiblePurposes")
    val flexiblePurposeIds: List<String>? = null,

    @SerializedName("specialPurposes")
    val specialPurposeIds: List<String>? = null,

    @SerializedName(value = "legIntPurposes", alternate = ["legIntPurposeIds"])
    val legIntPurposeIds: List<String>? = null,

    @SerializedName("features")
    val featureIds: List<String>? = null,

    @SerializedName("specialFeatures")
    val specialFeatureIds: List<String>? = null,

    @SerializedName("cookieMaxAgeSeconds")
    val cookieMaxAgeSeconds: Long? = null,

    @SerializedName("usesNonCookieAccess")
    val usesNonCookieAccess: Boolean? = null,

    @SerializedName("deviceStorageDisclosureUrl")
    val deviceStorageDisclosureUrl: String? = null,

    @SerializedName("dataDeclaration")
    val dataDeclaration: Set<String>? = null,

    @SerializedName("dataRetention")
    val dataRetention: DataRetention? = null,

    @SerializedName("urls")
    val urls: List<Url>? = null,

    @SerializedName("didomiId")
    val didomiId: String? = null,

    @SerializedName("deletedDate")
    val deletedDate: String? = null,

    @SerializedName("type")
    val typeAsString: String = PartyType.THIRD_PARTY.label,

    /**
     * A list of essential user consent purposes
     */
    @Transient
    val essentialPurposeIds: List<String>? = null
) {

    // Mutable vars, so namespace ids can be set after parsing; num satisfies the Numbered
    // interface.
    data class Namespaces(
        @SerializedName("iab2")
        var iab2: String? = null,

        @SerializedName("num")
        override var num: Int? = null
    ) : Numbered

    // One entry per language, matched by langId, giving that language's privacy and
    // legitimate-interest claim URLs.
    data class Url(
        @SerializedName("langId")
        val langId: String? = null,

        @SerializedName("privacy")
        val privacy: String? = null,

        @SerializedName("legIntClaim")
        val legIntClaim: String? = null
    )

    enum class PartyType(val label: String) {
        FIRST_PARTY("1st_party"),
        THIRD_PARTY("3rd_party")
        ;

        companion object {
            /**
             * Input is lowercased with the English locale so matching does not depend on the
             * device locale. For example, "1ST_PARTY" becomes "1st_party" and maps to FIRST_PARTY.
             * Any unrecognised value, such as "partner", maps to THIRD_PARTY.
             */
            fun fromValue(value: String): PartyType {
                return when (value.toLowerCase(Locale.ENGLISH)) {
                    FIRST_PARTY.label -> FIRST_PARTY
                    THIRD_PARTY.label -> THIRD_PARTY
                    else -> THIRD_PARTY
                }
            }
        }
    }

    // The purposes and specialPurposes maps go from a purpose id to its own retention value, next
    // to the standard value stdRetention.
    data class DataRetention(
        @SerializedName("stdRetention")
        val stdRetention: Int? = null,

        @SerializedName("purposes")
        val purposes: Map<String, Int>? = null,

        @SerializedName("specialPurposes")
        val specialPurposes: Map<String, Int>? = null
    )
}
