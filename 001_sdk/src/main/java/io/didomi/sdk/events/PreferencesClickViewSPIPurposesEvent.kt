/*
 * Deprecated event with no fields; only its type distinguishes it from other events.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
@Deprecated("SPI purposes are now displayed in preferences screen.")
class PreferencesClickViewSPIPurposesEvent : Event
