/*
 * Singleton keeping one UserAuth in memory; it stays null until a caller assigns it.
 */
package io.didomi.sdk.user

import io.didomi.sdk.testing.OpenForTesting
import io.didomi.sdk.user.model.UserAuth
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@OpenForTesting
internal open class OrganizationUserRepository @Inject constructor() {

    open var userAuth: UserAuth? = null
}
