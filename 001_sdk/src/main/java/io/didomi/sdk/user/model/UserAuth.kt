package io.didomi.sdk.user.model

import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Base interface for any UserAuth model
 */
@Keep
interface UserAuth : Parcelable {

    /**
     * Internal, so UserAuth.SUFFIX_SEPARATOR is reachable only within this module.
     */
    companion object {

        /**
         * Separator used before the suffix of a [UserAuth.id]
         */
        internal const val SUFFIX_SEPARATOR = "#"
    }

    /**
     * Get the user identifier
     */
    val id: String
}
