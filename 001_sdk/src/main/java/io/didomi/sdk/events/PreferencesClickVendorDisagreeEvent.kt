/*
 * Carries one non-null, read-only vendorId, the same shape as the vendor agree event.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class PreferencesClickVendorDisagreeEvent(
    val vendorId: String
) : Event
