package io.didomi.sdk.events

import androidx.annotation.Keep

/**
 * Event triggered when the language could not be updated.
 */
@Keep
class LanguageUpdateFailedEvent(
    val reason: String
) : Event
