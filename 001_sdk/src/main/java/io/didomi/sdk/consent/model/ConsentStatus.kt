/*
 * Three-state consent value, with UNKNOWN alongside enable and disable.
 */
package io.didomi.sdk.consent.model

import androidx.annotation.Keep

@Keep
enum class ConsentStatus {
    ENABLE,
    DISABLE,
    UNKNOWN
}
