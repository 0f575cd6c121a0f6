package io.didomi.sdk.user.model

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Representation of encrypted UserAuth parameters
 */
@Keep
@Parcelize
data class UserAuthWithEncryptionParams(
    override val id: String,
    override val algorithm: String,
    override val secretId: String,
    val initializationVector: String,
    override val expiration: Long? = null
) : UserAuthParams
