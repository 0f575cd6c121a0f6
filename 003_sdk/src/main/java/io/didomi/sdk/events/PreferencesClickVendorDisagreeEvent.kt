/*
 * Event holding a single immutable vendorId string, retained under shrinking by @Keep.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class PreferencesClickVendorDisagreeEvent(val vendorId: String) : Event
