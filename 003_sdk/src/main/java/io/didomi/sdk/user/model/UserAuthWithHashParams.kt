/*
 * Parcelable model built when algorithm, secretId and digest are present but the encryption set is
 * not. Salt and expiration are optional.
 */
package io.didomi.sdk.user.model

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
internal data class UserAuthWithHashParams(
    override val id: String,
    override val algorithm: String,
    override val secretId: String,
    val digest: String,
    val salt: String? = null,
    override val expiration: Long? = null,
) : UserAuthParams
