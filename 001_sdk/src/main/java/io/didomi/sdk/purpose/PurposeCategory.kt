/*
 * Describes a tree of purpose categories read from JSON through Gson field names. Each node links
 * to a purpose by id, holds per-language name and description maps, and nests child categories.
 * The raw type string is kept as read, and Type.fromString turns it into an enum value.
 */
package io.didomi.sdk.purpose

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.util.Locale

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
    val children: List<PurposeCategory> = ArrayList()
) : Parcelable {

    // Equality is by identity only
    override fun equals(other: Any?): Boolean = this === other

    /**
     * The type of a category.
     */
    @Suppress("unused")
    enum class Type(val value: String) {
        Unknown(""),
        Purpose("purpose"),
        Category("category");

        companion object {
            /**
             * Lowercases with the English locale, so "PURPOSE" maps to Purpose. Any string other
             * than the two known values maps to Unknown.
             */
            fun fromString(value: String): Type {
                return when (value.toLowerCase(Locale.ENGLISH)) {
                    Purpose.value -> Purpose
                    Category.value -> Category
                    else -> Unknown
                }
            }
        }
    }
}
