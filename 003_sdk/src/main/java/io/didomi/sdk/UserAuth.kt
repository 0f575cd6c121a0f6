package io.didomi.sdk

import io.didomi.sdk.user.model.UserAuth

/**
 * Returns the hash code of this user authentication, prefixed by "#".
 */
internal fun UserAuth.hashIdentifier(): String {
    // Only as stable as UserAuth.hashCode; a hash of 42 gives "#42".
    return "#${this.hashCode()}"
}
