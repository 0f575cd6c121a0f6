/*
 * Request item that Gson serializes as a JSON object holding the dcs string under "dcs" and the
 * user under "dcs_user".
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.consent.model.DcsUser

internal data class DcsBatchSignatureRequestItem(
    @SerializedName("dcs")
    private var dcs: String,
    @SerializedName("dcs_user")
    private var user: DcsUser
)
