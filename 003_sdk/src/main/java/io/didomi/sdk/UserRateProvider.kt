package io.didomi.sdk

import io.didomi.sdk.apiEvents.User

/**
 * Interface to provide user
 */
internal interface UserRateProvider {

    /**
     * User rate.
     */
    val rate: Float

    /**
     * User information.
     */
    val user: User
}
