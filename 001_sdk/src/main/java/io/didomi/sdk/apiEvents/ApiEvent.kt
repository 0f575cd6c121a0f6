package io.didomi.sdk.apiEvents

import io.didomi.sdk.ApiEventParameters

/**
 * Interface that describes an API event sent to the events endpoint
 */
internal interface ApiEvent {
    val type: String
    val timestamp: String
    /**
     * Null when the event carries no extra parameters.
     */
    val rate: Float
    /**
     * Number of trailing hex characters of the user ID used for sampling.
     */
    val uuidSampleChars: Int
        get() = 2
    val user: User
    val source: Source
    val parameters: ApiEventParameters?
}
