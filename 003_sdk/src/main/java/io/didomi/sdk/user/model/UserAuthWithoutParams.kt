/*
 * Parcelable UserAuth holding only an id, built when neither key set is complete.
 */
package io.didomi.sdk.user.model

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
internal data class UserAuthWithoutParams(
    override val id: String,
) : UserAuth
