package io.didomi.sdk.user.sync.http

import com.google.gson.annotations.SerializedName

/**
 * The response token, containing the optional response consent wrapper.
 */
internal data class ResponseToken(@field:SerializedName(value = "consents") val consents: ResponseConsents?)
