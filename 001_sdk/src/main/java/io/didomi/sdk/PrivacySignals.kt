/*
 * Holds four privacy flags that Gson serializes under snake_case keys. Each flag defaults to false
 * when it is not passed.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

internal data class PrivacySignals(
    @SerializedName("analytics") val analytics: Boolean = false,
    @SerializedName("ad") val ad: Boolean = false,
    @SerializedName("ad_user_data") val adUserData: Boolean = false,
    @SerializedName("ad_personalization") val adPersonalization: Boolean = false
)
