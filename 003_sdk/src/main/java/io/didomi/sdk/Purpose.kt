/*
 * Holds a purpose's id, name and description as a data class whose JSON field names are fixed for
 * Gson, with a deprecated description alias.
 */
package io.didomi.sdk

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Purpose @JvmOverloads constructor(
    @SerializedName(value = "id")
    val id: String,
    @SerializedName(value = "name")
    val name: String = "",
    @SerializedName(value = "description")
    val descriptionText: String = ""
) {
    @Suppress("DeprecatedCallableAddReplaceWith")
    @Deprecated(
        message = "Use descriptionText instead",
        replaceWith = ReplaceWith("descriptionText")
    )
    /**
     * Returns descriptionText unchanged, so both properties always agree.
     */
    val description: String
        get() = descriptionText
}
