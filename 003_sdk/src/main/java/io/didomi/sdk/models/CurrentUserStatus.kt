/*
 * Holds one user's consent snapshot: identifiers, timestamps, encoded consent strings and
 * per-purpose and per-vendor enabled flags, mapped to JSON by Gson through the SerializedName
 * keys. The regulation enum is left out of JSON and is written instead as its string value. Two
 * transient fields, expirationInDays and shouldBeCollected, must be set after construction before
 * shouldUserStatusBeCollected can decide whether the status needs collecting again.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.resources.DateHelper
import io.didomi.sdk.Regulation

@Keep
data class CurrentUserStatus(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("created") val created: String = "",
    @SerializedName("updated") val updated: String = "",
    @SerializedName("consent_string") val consentString: String = "",
    @SerializedName("addtl_consent") val additionalConsent: String = "",
    @SerializedName("didomi_dcs") val didomiDcs: String = "",
    @SerializedName("gpp_string") val gppString: String = "",
    @Transient val regulation: Regulation = Regulation.NONE,
    @SerializedName("purposes") val purposes: Map<String, PurposeStatus> = mapOf(),
    @SerializedName("vendors") val vendors: Map<String, VendorStatus> = mapOf()
) {

    /**
     * Taken from regulation once, at construction, so Gson writes the regulation under
     * "regulation" even though the enum field itself is transient.
     */
    @SerializedName("regulation")
    internal val regulationString: String = regulation.value

    /**
     * Zero means the status never expires, and shouldUserStatusBeCollected then always answers
     * true.
     */
    @Transient
    internal var expirationInDays = 0

    /**
     * Null marks an object that did not come from the SDK, and shouldUserStatusBeCollected throws
     * while it stays null; true forces collection.
     */
    @Transient
    internal var shouldBeCollected: Boolean? = null

    @Keep
    data class PurposeStatus(val id: String, var enabled: Boolean = false)

    @Keep
    data class VendorStatus(val id: String, var enabled: Boolean = false)

    constructor(
        purposes: Map<String, PurposeStatus> = mapOf(),
        vendors: Map<String, VendorStatus> = mapOf()
    ) : this(
        "", "", "", "", "", "", "", Regulation.NONE, purposes, vendors
    )

    @Deprecated(
        "Use constructor with only purposes and vendors",
        ReplaceWith("CurrentUserStatus(purposes, vendors)")
    )
    /**
     * An unknown regulationString falls back to GDPR here, while the primary constructor defaults
     * to NONE.
     */
    constructor(
        purposes: Map<String, PurposeStatus> = mapOf(),
        vendors: Map<String, VendorStatus> = mapOf(),
        userId: String = "",
        created: String = "",
        updated: String = "",
        consentString: String = "",
        additionalConsent: String = "",
        didomiDcs: String = "",
        regulationString: String = Regulation.GDPR.value,
        gppString: String = ""
    ) : this(
        userId,
        created,
        updated,
        consentString,
        additionalConsent,
        didomiDcs,
        gppString,
        Regulation.fromValue(regulationString) ?: Regulation.GDPR,
        purposes,
        vendors
    )

    /**
     * @return true if this user's status should be collected
     */
    fun shouldUserStatusBeCollected(): Boolean {
        if (shouldBeCollected == null) {
            // error() throws IllegalStateException with this message.
            error("`CurrentUserStatus.shouldUserStatusBeCollected()` is only available from objects created from the SDK")
        }

        if (regulation == Regulation.NONE) {
            return false
        }

        if (shouldBeCollected == true || expirationInDays == 0) {
            // force collect or no expiration
            return true
        }

        /**
         * An empty or unparsable updated date counts as needing collection.
         */
        val lastUpdatedDate = DateHelper.fromISOString(updated) ?: return true // no valid update date
        val daysSinceLastUpdate = DateHelper.getNumberOfDaysBetweenTodayAndDate(lastUpdatedDate)

        /**
         * For example, with expirationInDays 30, an update 30 days ago gives 30 >= 30 and returns
         * true, while 29 days gives false.
         */
        return daysSinceLastUpdate >= expirationInDays
    }
}
