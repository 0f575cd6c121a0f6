/*
 * Parcelable Gson model carrying two optional integers, num and pub, where num also fulfils the
 * Numbered interface.
 */
package io.didomi.sdk.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.Numbered
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class DataProcessingNamespaces (
    @SerializedName("num") override var num: Int? = null,
    @SerializedName("pub") var pub: Int? = null
) : Parcelable, Numbered
