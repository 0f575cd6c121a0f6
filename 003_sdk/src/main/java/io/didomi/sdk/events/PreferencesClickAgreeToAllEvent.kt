/*
 * Event with no state, kept intact under shrinking by the @Keep annotation.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class PreferencesClickAgreeToAllEvent : Event
