package io.didomi.sdk.apiEvents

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
    val user: User
    val source: Source
    val parameters: ApiEventParameters?
}
