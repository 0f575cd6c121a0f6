/*
 * Builds an id from "#" and the receiver's hashCode; for example, a hash of 42 gives "#42".
 */
package io.didomi.sdk

import io.didomi.sdk.user.model.UserAuth

internal fun UserAuth.authIdentifier() = "#${hashCode()}"
