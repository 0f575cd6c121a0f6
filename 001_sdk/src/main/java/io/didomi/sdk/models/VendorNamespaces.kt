package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * IDs of a vendor in other vendor lists (for instance its ID in the IAB vendor list v2).
 */
@Keep
data class VendorNamespaces(
    @SerializedName("iab2") var iab2: String? = null
)
