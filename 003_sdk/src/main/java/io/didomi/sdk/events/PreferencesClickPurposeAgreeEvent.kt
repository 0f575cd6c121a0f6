/*
 * Event carrying one read-only purposeId string; @Keep retains class and property names.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class PreferencesClickPurposeAgreeEvent(val purposeId: String) : Event
