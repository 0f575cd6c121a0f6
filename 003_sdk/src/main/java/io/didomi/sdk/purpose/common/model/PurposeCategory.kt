/*
 * Models one node of a purpose and category tree that Gson fills through the serialized field
 * names and that can be passed between Android components as a Parcelable. Each node carries name
 * and description maps keyed by string and can nest further nodes in children, and every
 * constructor parameter defaults to an empty value.
 */
package io.didomi.sdk.purpose.common.model

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import java.util.Locale

@Keep
@Parcelize
data class PurposeCategory(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("purposeId")
        val purposeId: String = "",
        @SerializedName("icon")
        val icon: String = "",
        @SerializedName("type")
        internal val typeAsString: String = "",
        @SerializedName("name")
        val name: Map<String, String> = emptyMap(),
        @SerializedName("description")
        val description: Map<String, String> = emptyMap(),
        @SerializedName("children")
        val children: List<PurposeCategory> = arrayListOf()) : Parcelable {

    @Keep
    enum class Type(val value: String = "") {
        /**
         * Unknown keeps the default empty value, so fromValue never matches it directly and
         * returns it only through the else branch.
         */
        Unknown,
        Purpose("purpose"),
        Category("category");

        companion object {
            // Case-insensitive lookup, falls back to Unknown
            fun fromValue(value: String): Type {
                // Locale.ENGLISH keeps lowercasing the same on every device locale, so "PURPOSE"
                // always becomes "purpose" and maps to Purpose.
                return when (value.lowercase(Locale.ENGLISH)) {
                    Purpose.value -> Purpose
                    Category.value -> Category
                    else -> Unknown
                }
            }
        }
    }
}
