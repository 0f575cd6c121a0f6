/*
 * Event with no state; only its type distinguishes it, and @Keep preserves it.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class PreferencesClickAgreeToAllVendorsEvent : Event
