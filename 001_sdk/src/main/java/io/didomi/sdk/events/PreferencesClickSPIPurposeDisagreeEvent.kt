package io.didomi.sdk.events

import androidx.annotation.Keep

/**
 * Event triggered when the user clicks the disagree button on an SPI purpose in the preferences.
 */
@Deprecated(
    "SPI purposes are now treated as other purposes.",
    ReplaceWith("PreferencesClickPurposeDisagreeEvent")
)
/**
 * Same single purposeId field as PreferencesClickPurposeDisagreeEvent, which eases migrating to
 * it.
 */
@Keep
class PreferencesClickSPIPurposeDisagreeEvent(
    val purposeId: String
) : Event
