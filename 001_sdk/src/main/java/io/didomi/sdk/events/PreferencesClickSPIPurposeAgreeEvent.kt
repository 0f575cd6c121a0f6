package io.didomi.sdk.events

import androidx.annotation.Keep

/**
 * Event triggered when the user clicks the agree button on an SPI purpose in the preferences.
 */
@Deprecated(
    "SPI purposes are now treated as other purposes.",
    ReplaceWith("PreferencesClickPurposeAgreeEvent")
)
/**
 * Same single purposeId field as PreferencesClickPurposeAgreeEvent, which eases migrating to it.
 */
@Keep
class PreferencesClickSPIPurposeAgreeEvent(
    val purposeId: String
) : Event
