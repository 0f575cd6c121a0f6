/*
 * Four fixed legal categories for classifying TV vendors.
 */
package io.didomi.sdk.vendors.ctv.model

import androidx.annotation.Keep

/**
 * Shrinkers keep these constant names unchanged.
 */
@Keep
enum class TVVendorLegalType {
    CONSENT,
    LEGINT,
    ADDITIONAL,
    REQUIRED
}
