/*
 * Deprecated marker event with no data; its ReplaceWith points to
 * PreferencesClickSaveChoicesEvent.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
@Deprecated(
    "SPI purposes are now displayed in preferences screen.",
    ReplaceWith("PreferencesClickSaveChoicesEvent")
)
class PreferencesClickSPIPurposeSaveChoicesEvent : Event
