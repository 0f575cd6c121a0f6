/*
 * Enumerates the legal types a TV data processing item can take.
 */
package io.didomi.sdk.vendors.ctv.model

import androidx.annotation.Keep

@Keep
internal enum class TVDataProcessingLegalType {
    CONSENT, LEGINT, ADDITIONAL, REQUIRED
}
