/*
 * Gson-mapped pair of nullable string collections read from the JSON keys "enabled" and
 * "disabled".
 */
package io.didomi.sdk.consent.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ConsentChoices(

    @SerializedName("enabled")
    val enabled: Collection<String>?,

    @SerializedName("disabled")
    val disabled: Collection<String>?

)
