package io.didomi.sdk

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.models.DataProcessingNamespaces

@Keep
data class CustomPurpose @JvmOverloads constructor (
    /**
     * The purpose ID
     */
    @SerializedName("id")
    val id: String,

    /**
     * The purpose localized names
     */
    @SerializedName("name")
    val name: Map<String, String>? = null,

    /**
     * The purpose localized descriptions
     */
    @SerializedName("description")
    var description: Map<String, String>? = null,

    /**
     * The purpose localized legal descriptions
     */
    @SerializedName("descriptionLegal")
    val descriptionLegal: Map<String, String>? = null,

    /**
     * The purpose type
     */
    @SerializedName("type")
    val type: String? = null,

    /**
     * The purpose namespaces
     */
    @SerializedName("namespaces")
    val namespaces: DataProcessingNamespaces? = null
)
