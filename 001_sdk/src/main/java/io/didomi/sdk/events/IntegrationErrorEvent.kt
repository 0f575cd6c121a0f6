package io.didomi.sdk.events

import androidx.annotation.Keep

/**
 * Event triggered when an error occurs with an integration
 */
@Keep
class IntegrationErrorEvent(
    val integrationName: String,
    val reason: String
) : Event
