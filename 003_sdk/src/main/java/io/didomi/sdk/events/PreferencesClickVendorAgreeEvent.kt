/*
 * Event carrying one read-only vendorId string; @Keep keeps the class intact.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class PreferencesClickVendorAgreeEvent(val vendorId: String) : Event
