/*
 * Deprecated Event holding a read-only purposeId; ReplaceWith suggests
 * PreferencesClickPurposeAgreeEvent, which has a matching constructor.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Deprecated("SPI purposes are now treated as other purposes.", replaceWith = ReplaceWith("PreferencesClickPurposeAgreeEvent"))
@Keep
class PreferencesClickSPIPurposeAgreeEvent(val purposeId: String) : Event
