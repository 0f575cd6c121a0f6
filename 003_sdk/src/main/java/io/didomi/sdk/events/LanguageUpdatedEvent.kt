package io.didomi.sdk.events

import androidx.annotation.Keep

/**
 * "languageUpdated" callback triggered when language has finished downloading and will be shown next time Didomi is opened.
 *
 * @param languageCode the language downloaded.
 */
@Keep
class LanguageUpdatedEvent(val languageCode: String) : Event
