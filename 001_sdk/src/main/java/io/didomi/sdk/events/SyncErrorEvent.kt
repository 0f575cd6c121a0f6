/*
 * Event holding a mutable, nullable error string that defaults to null.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class SyncErrorEvent(
    var error: String? = null
) : Event
