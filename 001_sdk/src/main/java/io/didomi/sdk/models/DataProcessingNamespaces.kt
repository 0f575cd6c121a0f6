/*
 * Holds the num and pub namespace numbers read from JSON keys of those names; each stays null when
 * absent.
 */
package io.didomi.sdk.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.NumberNamespace
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class DataProcessingNamespaces(
    @SerializedName("num")
    override var num: Int? = null,
    @SerializedName("pub")
    var pub: Int? = null
) : Parcelable, NumberNamespace
