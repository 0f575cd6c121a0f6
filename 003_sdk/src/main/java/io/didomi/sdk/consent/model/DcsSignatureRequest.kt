package io.didomi.sdk.consent.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Request signature for encoded DCS
 */
@Keep
internal data class DcsSignatureRequest(
    @SerializedName("dcs")
    var string: String,

    @SerializedName("dcs_user")
    var user: DcsUser,

    @SerializedName("source")
    var source: Source
) {
    /**
     * Source information
     */
    data class Source(
        @SerializedName("domain")
        var domain: String,

        @SerializedName("key")
        var key: String,

        @SerializedName("type")
        var type: String
    )
}
