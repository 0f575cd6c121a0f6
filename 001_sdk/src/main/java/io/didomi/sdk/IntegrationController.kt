/*
 * A named, switchable integration configured from privacy signals, with shared error reporting.
 */
package io.didomi.sdk

import io.didomi.sdk.events.EventsRepository
import io.didomi.sdk.events.IntegrationErrorEvent

internal interface IntegrationController {
    val name: String

    var isEnabled: Boolean

    val eventSink: EventsRepository

    fun configure(withConfiguration: PrivacySignals, integrationEnabled: Boolean)

    /**
     * The log line gets the name prefix, while the emitted event carries the name and the bare
     * message separately.
     */
    fun onError(message: String, throwable: Throwable? = null) {
        "$name: $message".let {
            Log.w(it, throwable)
            eventSink.triggerEvent(IntegrationErrorEvent(name, message))
        }
    }
}
