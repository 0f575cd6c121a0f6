/*
 * Event with no fields, distinguished only by type; @Keep shields it from shrinking.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class PreferencesClickSaveChoicesEvent : Event
