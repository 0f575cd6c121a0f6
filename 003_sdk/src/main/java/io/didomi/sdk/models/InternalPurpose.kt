/*
 * Holds a purpose that Gson parses from JSON and that passes between Android components as a
 * Parcelable, exposed through the ConsentItem and PurposeDetails interfaces. Gson skips the
 * Transient fields, so parsing leaves them at their defaults, and the IgnoredOnParcel fields also
 * fall back to their defaults when the object is read back from a Parcel.
 */
package io.didomi.sdk.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.ConsentItem
import io.didomi.sdk.PurposeDetails
import io.didomi.sdk.purpose.common.model.PurposeCategory
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlin.jvm.Transient

@Keep
@Parcelize
internal data class InternalPurpose(
    @SerializedName("id") override val id: String,
    @SerializedName("iabId") override val iabId: String? = null,
    @SerializedName("name") override var name: String = "",
    @SerializedName("description") override var description: String = "",
    @SerializedName("descriptionLegal") override var descriptionLegal: String? = null,
    @SerializedName("illustrations") override var illustrations: List<String>? = null,
    @Transient var isConsent: Boolean = false,
    @Transient var isEssential: Boolean = false,
    @Transient var isLegitimateInterest: Boolean = false,
    @Transient var isSpecialFeature: Boolean = false,
    @Transient internal val type: String? = null,
    @SerializedName("namespaces") override val namespaces: DataProcessingNamespaces? = null,
    // Not available from JSON
    @IgnoredOnParcel @Transient internal var iabConsentRequired: Boolean = false,
    @IgnoredOnParcel @Transient internal var iabLiRequired: Boolean = false,
    @IgnoredOnParcel @Transient internal var isFirstPartyConsent: Boolean = false,
    @IgnoredOnParcel @Transient internal var isFirstPartyLi: Boolean = false
) : ConsentItem, PurposeDetails, Parcelable {

    /**
     * Declared outside the constructor, so neither Gson nor Parcelize keeps it, and it is null
     * after parsing or unparcelling.
     */
    @IgnoredOnParcel
    @Transient var category: PurposeCategory? = null
    val isConsentNotEssential: Boolean get() = isConsent && !isEssential
    val isLegitimateInterestNotEssential: Boolean get() = isLegitimateInterest && !isEssential
    /**
     * True only for a non-essential legitimate-interest purpose without consent, for example
     * isLegitimateInterest true, isEssential false and isConsent false, while isConsent true makes
     * it false.
     */
    val isLegitimateInterestOnly: Boolean get() = isLegitimateInterestNotEssential && !isConsent

    companion object {
        const val PERSONAL_DATA_TYPE = "personalDataType"
    }
}
