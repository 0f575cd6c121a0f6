/*
 * Bundles the agent, device id, SDK version, source type, user parameters, API key and domain for
 * a multi-user sync, plus a metadata map that can be changed later. Equality and hashing are
 * written by hand.
 */
package io.didomi.sdk

internal class MultiUserSyncParams(
    private val agent: String,
    private val deviceId: String,
    val sdkVersion: String,
    val sourceType: String,
    val users: Array<DidomiUserParameters>,
    val apiKey: String,
    val domain: String
) {
    var metadata: MutableMap<String, Any?> = mutableMapOf()

    /**
     * Compares only the six string fields. Two instances that differ only in users or metadata are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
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

    /**
     * Hashes the same six fields in the same order as equals, so equal objects give equal hashes.
     */
    override fun hashCode(): Int {
        var result = agent.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + sdkVersion.hashCode()
        result = 31 * result + sourceType.hashCode()
        result = 31 * result + apiKey.hashCode()
        result = 31 * result + domain.hashCode()
        return result
    }

    override fun toString(): String {
        // contentToString prints the array's elements rather than its identity. Metadata is left
        // out.
        return "MultiUserSyncParams(agent=$agent, deviceId=$deviceId, sdkVersion=$sdkVersion, " +
            "sourceType=$sourceType, users=${users.contentToString()}, apiKey=$apiKey, domain=$domain)"
    }
}
