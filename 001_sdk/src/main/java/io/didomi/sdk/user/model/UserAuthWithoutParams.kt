package io.didomi.sdk.user.model

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Representation of a non-encrypted UserAuth
 */
@Keep
@Parcelize
data class UserAuthWithoutParams(
    override val id: String
) : UserAuth
