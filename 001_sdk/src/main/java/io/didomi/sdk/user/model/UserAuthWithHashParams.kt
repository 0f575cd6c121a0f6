package io.didomi.sdk.user.model

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Representation of hashed UserAuth parameters
 */
@Keep
@Parcelize
data class UserAuthWithHashParams(
    override val id: String,
    override val algorithm: String,
    override val secretId: String,
    val digest: String,
    val salt: String? = null,
    override val expiration: Long? = null
) : UserAuthParams
