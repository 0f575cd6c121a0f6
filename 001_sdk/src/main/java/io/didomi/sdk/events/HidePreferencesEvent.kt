package io.didomi.sdk.events

import androidx.annotation.Keep

/**
 * Event triggered when the preferences screen is hidden from the user.
 */
@Keep
class HidePreferencesEvent : Event
