package io.didomi.sdk.events

import androidx.annotation.Keep

/**
 * SPI purposes are now part of the user preferences
 */
@Deprecated("SPI purposes are now displayed in preferences screen.")
@Keep
class PreferencesClickViewSPIPurposesEvent : Event
