/*
 * Describes one remote file, with its local cache and a fallback file in assets, and derives the
 * cache keys and expiration from these settings.
 */
package io.didomi.sdk

internal data class RemoteFile(
    val remoteFileURL: String?,
    val validateRemoteFileAsJSON: Boolean,
    val cacheFileName: String?,
    val cacheFileExpirationInSeconds: Int,
    val fallbackFilePathInAssets: String?,
    val isUpdateCacheImmediately: Boolean = true,
    val updateTimeout: Long = 0L,
    var isBlockUntilUpdated: Boolean = false,
    val handleCacheControl: Boolean = false
) {

    internal var cachedContent: String? = null

    internal var expirationOverride: Int? = null
    val cacheDateKey: String = "Didomi_CacheDate_$cacheFileName"
    val cacheMaxAgeKey: String = "Didomi_CacheMaxAge_$cacheFileName"

    /**
     * A set expirationOverride wins over the constructor value. For example, an override of 60
     * with cacheFileExpirationInSeconds 3600 gives 60.
     */
    fun getCacheExpirationInSeconds() = expirationOverride ?: cacheFileExpirationInSeconds

    fun hasCacheFileName() = !cacheFileName.isNullOrBlank()

    fun hasRemoteFileURL() = !remoteFileURL.isNullOrBlank()

    /**
     * Blocking until updated counts as having a timeout, even when updateTimeout is 0.
     */
    fun hasUpdateTimeout(): Boolean = isBlockUntilUpdated || updateTimeout > 0

}
