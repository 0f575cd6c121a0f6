/*
 * Holds a data category's id, name and description as a ConsentItem, read from JSON by Gson and
 * parceled; the other ConsentItem fields are not parceled.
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
    @SerializedName("id")
    override val id: String,
    @SerializedName("name")
    override var name: String = "",
    @SerializedName("description")
    override var description: String = ""
) : ConsentItem {
    // Only id, name and description are written to the parcel
    @IgnoredOnParcel
    override val iabId: String? = null

    /**
     * Comes back null after a parcel round trip, so any value set before parceling is lost.
     */
    @IgnoredOnParcel
    override var descriptionLegal: String? = null

    @IgnoredOnParcel
    override var illustrations: MutableList<String>? = null
}
