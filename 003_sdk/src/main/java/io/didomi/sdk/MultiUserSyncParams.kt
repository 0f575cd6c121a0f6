/*
 * Holds the parameters of a multi-user sync request, with value-style equality and a readable
 * string form. equals and hashCode use the same six string fields and leave out users and extras,
 * so two instances with different user arrays still compare equal.
 */
package io.didomi.sdk

class MultiUserSyncParams(
    private val agent: String,
    private val deviceId: String,
    val sdkVersion: String,
    val sourceType: String,
    val users: Array<DidomiUserParameters>,
    val apiKey: String,
    val domain: String
) {
    /**
     * Typed as a read-only Map but backed by a LinkedHashMap, so entries keep their insertion
     * order.
     */
    val extras: Map<String, String> = LinkedHashMap()
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes means an instance of a subclass never equals one of this
        // class.
        if (javaClass != other?.javaClass) return false

        other as MultiUserSyncParams

        if (agent != other.agent) return false
        if (deviceId != other.deviceId) return false
        if (sdkVersion != other.sdkVersion) return false
        if (sourceType != other.sourceType) return false
        if (apiKey != other.apiKey) return false
        if (domain != other.domain) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same six fields as equals with the multiplier 31, so equal objects get equal
        // hash codes.
        var result = agent.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + sdkVersion.hashCode()
        result = 31 * result + sourceType.hashCode()
        result = 31 * result + apiKey.hashCode()
        result = 31 * result + domain.hashCode()
        return result
    }

    override fun toString(): String {
        // contentToString prints the array's elements rather than its identity hash.
        return "MultiUserSyncParams(" +
            "agent=$agent, " +
            "deviceId=$deviceId, " +
            "sdkVersion=$sdkVersion, " +
            "sourceType=$sourceType, " +
            "users=${users.contentToString()}, " +
            "apiKey=$apiKey, " +
            "domain=$domain)"
    }
}
