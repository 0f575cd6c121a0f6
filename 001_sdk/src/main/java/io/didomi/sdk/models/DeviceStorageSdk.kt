/*
 * Describes one SDK entry from the JSON, with nullable name and use fields.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class DeviceStorageSdk(
        @SerializedName("name")
        val name: String?,
        @SerializedName("use")
        val use: String?
) {
}
