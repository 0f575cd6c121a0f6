/*
 * Describes a data category, built from JSON or from a Parcel, that exposes the ConsentItem
 * fields. Only id, name and description are serialized or parceled.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.ConsentItem
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class DataCategory(
    @SerializedName("id") override val id: String,
    @SerializedName("name") override var name: String = "",
    @SerializedName("description") override var description: String = ""
) : ConsentItem {
    /**
     * These body properties are skipped when parceling, so after a round trip through a Parcel
     * they go back to null.
     */
    @IgnoredOnParcel override val iabId: String? = null
    @IgnoredOnParcel override var descriptionLegal: String? = null
    @IgnoredOnParcel override var illustrations: List<String>? = null
}
