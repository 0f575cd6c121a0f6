package io.didomi.sdk.events

import androidx.annotation.Keep

/**
 * Event triggered when the language has been updated.
 */
@Keep
class LanguageUpdatedEvent(
    val languageCode: String
) : Event
