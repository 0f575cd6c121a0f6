/*
 * Deprecated Event without fields; ReplaceWith directs callers to
 * PreferencesClickSaveChoicesEvent, also field-less, instead.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Deprecated("SPI purposes are now displayed in preferences screen.", replaceWith = ReplaceWith("PreferencesClickSaveChoicesEvent"))
@Keep
class PreferencesClickSPIPurposeSaveChoicesEvent : Event
