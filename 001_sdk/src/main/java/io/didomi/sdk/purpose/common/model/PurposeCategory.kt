/*
 * Models one node of a purpose-category tree that Gson fills from JSON and that can be passed as a
 * Parcelable. Names and descriptions are maps of text, children nest nodes of the same type, and
 * the raw type string is turned into a Type by fromValue.
 */
package io.didomi.sdk.purpose.common.model

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.util.Locale

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
internal data class PurposeCategory(
    @SerializedName("id") val id: String = "",
    @SerializedName("purposeId") val purposeId: String = "",
    @SerializedName("icon") val icon: String = "",
    @SerializedName("type") internal val typeAsString: String = "",
    @SerializedName("name") val name: Map<String, String> = mapOf(),
    @SerializedName("description") val description: Map<String, String> = mapOf(),
    @SerializedName("children") val children: List<PurposeCategory> = ArrayList()
) : Parcelable {

    /**
     * Type enumeration for categories
     */
    @Keep
    enum class Type(val value: String) {
        Unknown(""),
        Purpose("purpose"),
        Category("category");

        companion object {
            /**
             * Lowercases with the English locale, so "PURPOSE" or "Category" still match. Any
             * string that is neither "purpose" nor "category" falls through to Unknown.
             */
            fun fromValue(value: String): Type {
                val lowerCaseValue = value.lowercase(Locale.ENGLISH)
                return when {
                    lowerCaseValue == Purpose.value -> Purpose
                    lowerCaseValue == Category.value -> Category
                    else -> Unknown
                }
            }
        }
    }
}
