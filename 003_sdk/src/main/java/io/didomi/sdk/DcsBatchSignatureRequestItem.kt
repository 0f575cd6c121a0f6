package io.didomi.sdk

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.consent.model.DcsUser

/**
 * DCS Batch signature request item model.
 * @property dcs DCS string to generate the signature for.
 * @property user DCS user of the item.
 */
internal data class DcsBatchSignatureRequestItem(
    @SerializedName("dcs")
    private var dcs: String,
    @SerializedName("dcs_user")
    private var user: DcsUser
)
