package io.didomi.sdk.user.model

import androidx.annotation.Keep
import kotlin.jvm.JvmOverloads

/**
 * Context information related to a user.
 */
@Keep
data class UserContext @JvmOverloads constructor(
    val attributes: Map<String, String>? = null,
    val variables: Map<String, String>? = null,
)
