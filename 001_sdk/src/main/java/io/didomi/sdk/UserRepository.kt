/*
 * Holds mutable user state: an organization user ID, set on its own, and four authentication
 * values that setAuthentication replaces together.
 */
package io.didomi.sdk

/**
 * User repository class holding
 * user related information
 */
internal class UserRepository {
    var organizationUserId: String? = null

    var organizationUserIdAuthAlgorithm: String? = null
    var organizationUserIdAuthSid: String? = null
    var organizationUserIdAuthSalt: String? = null
    var organizationUserIdAuthDigest: String? = null

    /**
     * Overwrites all four authentication fields in one call, so values from an earlier call are
     * never kept; only the salt may be null.
     */
    fun setAuthentication(organizationUserIdAuthAlgorithm: String,
                          organizationUserIdAuthSid: String,
                          organizationUserIdAuthSalt: String?,
                          organizationUserIdAuthDigest: String) {
        this.organizationUserIdAuthAlgorithm = organizationUserIdAuthAlgorithm
        this.organizationUserIdAuthSid = organizationUserIdAuthSid
        this.organizationUserIdAuthSalt = organizationUserIdAuthSalt
        this.organizationUserIdAuthDigest = organizationUserIdAuthDigest
    }
}
