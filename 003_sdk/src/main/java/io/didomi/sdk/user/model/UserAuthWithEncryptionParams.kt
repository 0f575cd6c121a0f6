/*
 * Parcelable model built when algorithm, secretId and initializationVector are all present next to
 * id. Expiration stays optional.
 */
package io.didomi.sdk.user.model

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
internal data class UserAuthWithEncryptionParams(
    override val id: String,
    override val algorithm: String,
    override val secretId: String,
    val initializationVector: String,
    override val expiration: Long? = null,
) : UserAuthParams
