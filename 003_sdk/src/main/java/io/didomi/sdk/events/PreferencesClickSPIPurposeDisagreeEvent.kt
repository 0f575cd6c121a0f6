/*
 * Deprecated Event with one immutable purposeId string; ReplaceWith offers
 * PreferencesClickPurposeDisagreeEvent, whose constructor matches.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Deprecated("SPI purposes are now treated as other purposes.", replaceWith = ReplaceWith("PreferencesClickPurposeDisagreeEvent"))
@Keep
class PreferencesClickSPIPurposeDisagreeEvent(val purposeId: String) : Event
