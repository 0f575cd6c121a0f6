/*
 * Gson-mapped purpose entry in which every field is nullable and defaults to null.
 * isSpecialFeature is @Transient, so Gson neither reads nor writes it, and it stays null unless
 * set in code.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

internal data class ConfigPurpose(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("iabId")
    val iabId: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("descriptionLegal")
    val descriptionLegal: String? = null,
    @SerializedName("illustrations")
    var illustrations: List<String>? = null,
    @Transient
    val isSpecialFeature: Boolean? = null
)
