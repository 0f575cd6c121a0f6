/*
 * Describes a remote file with optional cache and bundled-asset fallback, each enabled only by a
 * non-blank URL or path.
 */
package io.didomi.sdk.remote

data class RemoteFile @JvmOverloads constructor(
    val remoteFileURL: String?,
    val validateRemoteFileAsJSON: Boolean,
    val cacheFileName: String?,
    val cacheFileExpirationInSeconds: Int,
    val fallbackFilePathInAssets: String?,
    val isUpdateCacheImmediately: Boolean = true,
    var updateTimeout: Long = 0L,
    var isBlockUntilUpdated: Boolean = false,
) {
    var remoteFileContent: String? = null
    /**
     * A null cacheFileName still yields a key, ending in "null".
     */
    val cacheFileDateKey = "Didomi_CacheDate_$cacheFileName"

    fun shouldRetryCacheUpdate(): Boolean {
        // The defaults (false, 0) mean no retry.
        return isBlockUntilUpdated || updateTimeout > 0
    }

    val isCacheEnabled: Boolean
        get() = !cacheFileName.isNullOrBlank()

    val isRemoteEnabled: Boolean
        get() = !remoteFileURL.isNullOrBlank()

    val isFallbackEnabled: Boolean
        get() = !fallbackFilePathInAssets.isNullOrBlank()
}
