/*
 * Gson request body that sends one source together with a list of items to sign, under the JSON
 * keys "source" and "data".
 */
package io.didomi.sdk.consent.model

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.DcsBatchSignatureRequestItem

data class DcsBatchSignatureRequest(
    @SerializedName("source") private var source: DcsSignatureRequest.Source,
    @SerializedName("data") private var data: List<DcsBatchSignatureRequestItem>
)
