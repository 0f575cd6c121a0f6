/*
 * Describes a user's consent state for Gson: purpose and vendor ids split into enabled and
 * disabled sets, a user id, created and updated text, consent strings and a regulation. Nested
 * Purposes and Vendors group Ids pairs by basis (global, consent, legitimate interest), and
 * Purposes also holds essential ids. The regulation is stored as its raw string and turned into a
 * Regulation on each read. @Keep keeps these classes from being removed or renamed during
 * shrinking, so their fields still line up with the serialized names.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.Regulation

/**
 * Every field defaults to an empty value, except regulationString, which defaults to the GDPR
 * value.
 */
@Keep
data class UserStatus(
    @SerializedName("purposes")
    val purposes: Purposes = Purposes(),
    @SerializedName("vendors")
    val vendors: Vendors = Vendors(),

    @SerializedName("user_id")
    val userId: String = "",
    @SerializedName("created")
    val created: String = "",
    @SerializedName("updated")
    val updated: String = "",

    @SerializedName("consent_string")
    val consentString: String = "",
    @SerializedName("addtl_consent")
    val additionalConsent: String = "",
    @SerializedName("didomi_dcs")
    val didomiDcs: String = "",
    @SerializedName("regulation")
    private val regulationString: String = Regulation.GDPR.value

) {
    /**
     * Computed from regulationString each time it is read and may be null. It has no backing
     * field, so JSON carries only "regulation".
     */
    val regulation: Regulation?
        get() = Regulation.fromValue(regulationString)
    /**
     * Pairs a disabled id set with an enabled id set; nothing here stops the same id from
     * appearing in both.
     */
    @Keep
    data class Ids(
        @SerializedName("disabled")
        val disabled: Set<String> = emptySet(),
        @SerializedName("enabled")
        val enabled: Set<String> = emptySet()
    )

    @Keep
    data class Purposes(
        @SerializedName("global")
        val global: Ids = Ids(),
        @SerializedName("consent")
        val consent: Ids = Ids(),
        @SerializedName("legitimate_interest")
        val legitimateInterest: Ids = Ids(),
        @SerializedName("essential")
        val essential: Set<String> = setOf()
    )

    @Keep
    data class Vendors(
        @SerializedName("global")
        val global: Ids = Ids(),
        @SerializedName("global_consent")
        val globalConsent: Ids = Ids(),
        @SerializedName("global_li")
        val globalLegitimateInterest: Ids = Ids(),
        @SerializedName("consent")
        val consent: Ids = Ids(),
        @SerializedName("legitimate_interest")
        val legitimateInterest: Ids = Ids()
    )
}
