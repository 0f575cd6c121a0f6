/*
 * Models a feature parsed from JSON, made parcelable, that serves as both a consent item and a
 * data processing entry. Only the id is required; name and description default to empty strings
 * and stay mutable.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.ConsentItem
import kotlinx.parcelize.Parcelize

/**
 * A feature
 */
@Keep
@Parcelize
internal data class Feature(
        @SerializedName("id")
        override val id: String,
        @SerializedName("iabId")
        override val iabId: String? = null,
        @SerializedName("name")
        override var name: String = "",
        @SerializedName("description")
        override var description: String = "",
        @SerializedName("descriptionLegal")
        override var descriptionLegal: String? = null,
        @SerializedName("illustrations")
        override var illustrations: List<String>? = null
) : ConsentItem, DataProcessing {
    /**
     * Every feature returns the same prefix, whatever its id.
     */
    override val translationKeyPrefix: String
        get() = "feature"
}
