/*
 * Event with no state; @Keep keeps it from being stripped or renamed.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class ReadyEvent : Event
