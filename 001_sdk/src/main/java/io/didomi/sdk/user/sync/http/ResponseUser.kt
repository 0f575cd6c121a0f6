package io.didomi.sdk.user.sync.http

import com.google.gson.annotations.SerializedName

/**
 * The user part of a server response, as received on a sync.
 */
internal data class ResponseUser(@field:SerializedName(value = "token") val token: ResponseToken?)
