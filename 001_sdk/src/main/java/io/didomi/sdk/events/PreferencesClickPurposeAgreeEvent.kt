package io.didomi.sdk.events

import androidx.annotation.Keep

/**
 * Event triggered when the user clicks the agree button on a purpose in the preferences.
 */
@Keep
class PreferencesClickPurposeAgreeEvent(
    val purposeId: String
) : Event
