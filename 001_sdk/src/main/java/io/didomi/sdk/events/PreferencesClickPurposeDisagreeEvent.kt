package io.didomi.sdk.events

import androidx.annotation.Keep

/**
 * Event triggered when the user clicks the disagree button on a purpose in the preferences.
 */
@Keep
class PreferencesClickPurposeDisagreeEvent(
    val purposeId: String
) : Event
