/*
 * Event with a mutable, nullable error string that defaults to null when omitted.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class SyncErrorEvent(var error: String? = null) : Event
