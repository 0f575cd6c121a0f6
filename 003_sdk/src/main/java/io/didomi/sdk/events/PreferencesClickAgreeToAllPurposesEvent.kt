/*
 * Event with no fields, so every instance carries identical information; @Keep preserves it.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class PreferencesClickAgreeToAllPurposesEvent : Event
