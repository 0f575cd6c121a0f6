package io.didomi.sdk.user.model

import androidx.annotation.Keep

/**
 * Interface for a UserAuth with algorithm parameters
 */
@Keep
interface UserAuthParams : UserAuth {

    /**
     * Get the algorithm used either when encrypting or when hashing the [id]
     */
    val algorithm: String

    /**
     * Get the identifier of the secret used either for the encryption or the hashing
     */
    val secretId: String

    /**
     * Get the expiration date, if any
     */
    val expiration: Long?
}
