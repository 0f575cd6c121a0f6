/*
 * Gson request body that pairs one signature source with a list of items to sign together.
 */
package io.didomi.sdk.consent.model

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.DcsBatchSignatureRequestItem

internal data class DcsBatchSignatureRequest(
    @SerializedName("source") var source: DcsSignatureRequest.Source,
    @SerializedName("data") var data: List<DcsBatchSignatureRequestItem>,
)
