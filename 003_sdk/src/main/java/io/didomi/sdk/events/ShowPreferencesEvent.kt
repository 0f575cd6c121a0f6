/*
 * Event with no data; @Keep retains the class name through code shrinking.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class ShowPreferencesEvent : Event
