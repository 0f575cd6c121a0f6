package io.didomi.sdk

internal data class RemoteFile @JvmOverloads constructor(
    /**
     * The file URL
     */
    val remoteFileURL: String?,
    /**
     * Whether the file should be validated as JSON
     */
    val validateRemoteFileAsJSON: Boolean,
    /**
     * The name of the cache file
     */
    val cacheFileName: String?,
    /**
     * The expiration in seconds for the cache
     */
    val cacheFileExpirationInSeconds: Int,
    /**
     * The path of the fallback file in assets
     */
    val fallbackFilePathInAssets: String?,
    /**
     * Whether the cache is updated immediately.
     */
    val isUpdateCacheImmediately: Boolean = true,
    /**
     * Timeout for the update, or 0
     */
    var updateTimeout: Long = 0,
    /**
     * Whether to block until the file is updated
     */
    var isBlockUntilUpdated: Boolean = false
) {

    var cacheDate: String? = null

    /**
     * Each cache file name gets its own key, so each cached file keeps its own date.
     */
    val cacheDateKey: String = "Didomi_CacheDate_" + cacheFileName

    /**
     * A positive timeout alone makes the update blocking; zero or a negative value does not.
     */
    fun isUpdateBlocking(): Boolean {
        return isBlockUntilUpdated || updateTimeout > 0
    }

    fun hasCacheFileName(): Boolean {
        // A blank name counts as absent.
        return !(cacheFileName.isNullOrBlank())
    }

    fun hasRemoteFileUrl(): Boolean {
        return !(remoteFileURL.isNullOrBlank())
    }
}
