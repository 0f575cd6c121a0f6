/*
 * Event carrying one non-null, read-only vendorId string, fixed at construction.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class PreferencesClickVendorAgreeEvent(
    val vendorId: String
) : Event
