/*
 * Describes a special purpose as both a consent item and a data-processing entry, which Gson maps
 * from JSON and which is parcelable.
 */
package io.didomi.sdk.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.ConsentItem
import kotlinx.parcelize.Parcelize

/**
 * Unlike SpecialFeature, iabId defaults to null, so only id must be given.
 */
@Keep
@Parcelize
data class SpecialPurpose(
    @SerializedName("id") override val id: String,
    @SerializedName("iabId") override val iabId: String? = null,
    @SerializedName("name") override var name: String = "",
    @SerializedName("description") override var description: String = "",
    @SerializedName("descriptionLegal") override var descriptionLegal: String? = null,
    @SerializedName("illustrations") override var illustrations: List<String>? = null
) : ConsentItem, DataProcessing, Parcelable {
    /**
     * Fixed prefix for this type's translation keys, overriding a supertype member.
     */
    override val translationKeyPrefix: String
        get() = "special_purpose"
}
