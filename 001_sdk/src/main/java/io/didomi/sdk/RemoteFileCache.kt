/*
 * Fetches a remote file's content, preferring a fresh on-disk cache, then the network, then a
 * bundled asset. getContent is the entry point: checkCacheFreshness decides whether a cached file
 * can be used or whether to download now (updateCache) or later (scheduleRefresh). fetchContent
 * performs the HTTP request and stores the result in remoteFile.cachedContent, which is mutable
 * state shared with loadContent, retryFetch and the refresh coroutine. When offline, loadContent
 * blocks the calling thread on lock until onComplete notifies it or the file's update timeout runs
 * out. writeCache records the file and its timestamp and max age in SharedPreferences, and
 * checkCacheFreshness reads them back.
 */
package io.didomi.sdk

import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import androidx.preference.PreferenceManager
import java.io.File
import java.io.IOException
import kotlin.math.min
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

internal open class RemoteFileCache(
    context: Context,
    private val connectivityHelper: NetworkConnectivityMonitor,
    private val httpRequestHelper: HttpRequestClient,
    private val coroutineDispatcher: CoroutineDispatcher
) : NetworkConnectivityListener {
    private val sharedPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    private val assetManager: AssetManager by lazy {
        context.assets
    }

    private val cacheDirPath: String by lazy {
        context.filesDir.absolutePath
    }

    /**
     * Open so subclasses can supply a different instance; it is used only to defer refreshes until
     * the SDK is ready.
     */
    open val didomiInstance: Didomi by lazy {
        Didomi.getInstance()
    }

    /**
     * Open retry limits; with these defaults retryFetch tries at most 5 more times, 5000 ms apart.
     */
    open val maxRetries: Int
        get() = 5
    open val retryDelay: Long
        get() = 5000L
    /**
     * A java.lang.Object is used because Kotlin's Any does not expose wait and notify, which
     * loadContent and onComplete need.
     */
    private val lock = java.lang.Object()

    /**
     * Wakes a thread waiting in loadContent; the listener is removed first so later connectivity
     * changes cannot call back into this instance.
     */
    override fun onComplete() {
        synchronized(lock) {
            // Make sure we do not receive anymore network changes calls
            connectivityHelper.removeListener(this)
            // notify that we're done
            lock.notify()
        }
    }

    private fun getCacheFilePath(remoteFile: RemoteFile): String {
        return  cacheDirPath + File.separator + remoteFile.cacheFileName
    }

    /**
     * Returns null for a missing URL, and also when offline and not blocking. A zero or negative
     * currentTime means "start now". A result comes back only if onSuccess has stored content by
     * the time get returns.
     */
    private fun fetchContent(remoteFile: RemoteFile, apiEventId: Long, currentTime: Long, isBlocking: Boolean): String? {
        val content: String?
        val remoteURL = remoteFile.remoteFileURL
        if (remoteURL.isNullOrBlank()) {
            return null
        }
        // Callers pass 0L from getContent and loadCached, so the clock is read here.
        val timeNow = if (currentTime <= 0L) System.currentTimeMillis() else currentTime
        if (!connectivityHelper.isNetworkAvailable) {
            return if (isBlocking) {
                loadContent(remoteFile, apiEventId, timeNow)
            } else {
                null
            }
        }
        // Used as the request timeout in milliseconds when the file blocks until updated or has no
        // update timeout.
        val afterActionSync = 30000 // default value
        // When not blocking until updated and a timeout is set, use the remaining time capped to 30 seconds
        val timeout = if (!remoteFile.isBlockUntilUpdated && remoteFile.updateTimeout != 0L) {
            // For example, updateTimeout 10000 with 2000 ms already elapsed gives min(8000, 30000)
            // = 8000; after 12000 ms it gives -2000 and the request is skipped.
            min(getRemainingTtl(remoteFile, timeNow).toInt(), 30000)
        } else {
            afterActionSync
        }
        if (timeout < 0) {
            return null
        }
        httpRequestHelper.get(remoteURL,
            object: HttpCallback {
                override fun onSuccess(response: String) {
                    // A blank body leaves cachedContent unchanged, so the caller falls through to
                    // the cached file or the asset.
                    if (response.isBlank()) {
                        return
                    }

                    if (remoteFile.isValidateRemoteFileAsJSON) {
                        // Make sure we're actually getting JSON content before caching to prevent corruption
                        try {
                            JSONObject(response)
                        } catch (e: JSONException) {
                            Log.e("Unable to parse the remote file " + remoteFile.remoteFileURL + " as valid JSON", e)
                            return
                        }
                    }
                    // This is the only place the downloaded body is stored; fetchContent and its
                    // callers read it back from the shared remoteFile.
                    remoteFile.cachedContent = response
                }

                override fun onFailure(response: String) {
                    Log.e("Unable to download the remote file " + remoteFile.remoteFileURL + ": " + response)
                    // Only blocking fetches retry; retryFetch itself fetches without blocking, so
                    // a failure during a retry does not start another retry loop.
                    if (isBlocking) {
                        retryFetch(remoteFile, apiEventId, timeNow)
                    }
                }
            },
            timeout,
            apiEventId,
            remoteFile
        )
        content = remoteFile.cachedContent
        return if (content.isNullOrBlank()) null else remoteFile.cachedContent
    }

    /**
     * Reached only when offline with isBlocking set. A remaining time of 0 means blocking until
     * updated or no update timeout, and then the wait has no limit.
     */
    private fun loadContent(remoteFile: RemoteFile, apiEventId: Long, currentTime: Long): String? {
        val timeout = remoteFile.updateTimeout
        val remainingTime = if (!remoteFile.isBlockUntilUpdated && timeout > 0L) {
            getRemainingTtl(remoteFile, currentTime)
        } else 0L
        // Wait for connection during the duration determined in the remote file (if any)
        if (remainingTime >= 0) {
            synchronized(lock) {
                // Checked again under the lock so that a connection that came back after
                // fetchContent's check does not cause a needless wait.
                if (!connectivityHelper.isNetworkAvailable) {
                    try {
                        connectivityHelper.addListener(this)
                        if (remainingTime > 0) {
                            // For example, updateTimeout 10000 with 3000 ms elapsed waits at most
                            // 7000 ms for onComplete's notify.
                            lock.wait(remainingTime)
                        } else {
                            lock.wait()
                        }
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                        // Make sure we are no longer listening for network state changes
                        connectivityHelper.removeListener(this)
                    }
                }
            }
        }
        val cacheFilePath = getCacheFilePath(remoteFile)

        // Retries the download only while blocking until updated or while some update time is
        // still left.
        if (isStale(remoteFile, currentTime, false)) {
            val timeElapsed = System.currentTimeMillis() - currentTime
            Log.d("Connection retrieved, trying to update cache after ${timeElapsed}ms")
            // Fetch with isBlocking = (true if the cache needs to be updated right away) otherwise false
            val shouldBlockOnUpdateTimeout = timeout > System.currentTimeMillis() - currentTime
            fetchContent(remoteFile, apiEventId, currentTime, shouldBlockOnUpdateTimeout)
        }

        val content = remoteFile.cachedContent
        return if (content.isNullOrBlank()) {
            // Files that block until updated get no background refresh and go straight to the
            // asset fallback.
            if (!remoteFile.isBlockUntilUpdated) {
                // Trigger the refresh for a later time
                scheduleRefresh(cacheFilePath, remoteFile, apiEventId)
            }
            // Fallback to the local asset
            null
        } else {
            remoteFile.cachedContent
        }
    }

    /**
     * Time left from updateTimeout after subtracting what has elapsed since currentTime; this can
     * be negative.
     */
    private fun getRemainingTtl(remoteFile: RemoteFile, currentTime: Long): Long {
        val timeElapsed = System.currentTimeMillis() - currentTime
        return remoteFile.updateTimeout - timeElapsed
    }

    private fun needsDownload(remoteFile: RemoteFile, cacheFilePath: String): Boolean {
        // True only for files that have a cache name but no cache file on disk yet.
        return remoteFile.hasCacheFileName && getCachedFile(cacheFilePath, remoteFile) == null
    }

    /**
     * Downloads through loadCached and writes the file; blank results and write errors are only
     * logged, so the existing cache file, if any, is kept.
     */
    private fun updateCache(cacheFilePath: String, remoteFile: RemoteFile, apiEventId: Long) {
        val cacheContent = loadCached(remoteFile, apiEventId)

        if (cacheContent.isNullOrBlank()) {
            Log.d("No remote content to update for " + remoteFile.remoteFileURL)
            return
        }

        try {
            writeCache(cacheFilePath, remoteFile, cacheContent)
        } catch (e: Exception) {
            Log.e("Error while updating cache file $cacheFilePath", e)
        }
    }

    /**
     * Defers launchRefresh until the SDK instance reports ready; an exception thrown here is
     * logged instead of reaching the caller.
     */
    private fun scheduleRefresh(cacheFilePath: String, remoteFile: RemoteFile, apiEventId: Long) {
        try {
            didomiInstance.onReady {
                launchRefresh(remoteFile, cacheFilePath, apiEventId)
            }
        } catch (e: Exception) {
            Log.e("Error while requesting cache refresh: " + e.message, e)
        }
    }

    private fun retryFetch(remoteFile: RemoteFile, apiEventId: Long, currentTime: Long) {
        var retryCount = 0

        // Stops as soon as content arrives, after maxRetries attempts, or when isStale fails,
        // meaning less than one retryDelay of update time remains.
        while (remoteFile.cachedContent == null &&
            retryCount < maxRetries &&
            isStale(remoteFile, currentTime, true)
        ) {
            try {
                Thread.sleep(retryDelay)
            } catch (e: InterruptedException) {
                Log.e("Error while waiting to update cache", e)
            }
            val timeElapsed = System.currentTimeMillis() - currentTime
            Log.d("Retrying to update cache after ${timeElapsed}ms")

            fetchContent(remoteFile, apiEventId, currentTime,false)

            ++retryCount
        }
        val content = remoteFile.cachedContent
        // When the retries still give no content, the download is pushed to a later refresh,
        // unless the file blocks until updated.
        if (content.isNullOrBlank() && !remoteFile.isBlockUntilUpdated) {
            val cacheFilePath = getCacheFilePath(remoteFile)

            // Trigger the refresh for a later time
            scheduleRefresh(cacheFilePath, remoteFile, apiEventId)
        }
    }

    private fun shouldFetchRemote(remoteFile: RemoteFile, cacheFilePath: String): Boolean {
        // Fetch now when asked to, skip when there is no update timeout and no blocking
        // (scheduleRefresh handles it), otherwise fetch only if no cache file exists yet.
        return if (remoteFile.isUpdateCacheImmediately) {
            true
        } else if (remoteFile.updateTimeout == 0L && !remoteFile.isBlockUntilUpdated) {
            false
        } else needsDownload(remoteFile, cacheFilePath)
    }

    private fun isStale(
        remoteFile: RemoteFile,
        currentTime: Long,
        shouldFudge: Boolean
    ): Boolean {
        val timeElapsedFudge = if (shouldFudge) retryDelay else 0L
        // With shouldFudge, more than retryDelay must remain: updateTimeout 10000 with 6000 ms
        // elapsed leaves 4000, below 5000, so the check is false. Blocking until updated always
        // makes it true.
        return remoteFile.isBlockUntilUpdated || getRemainingTtl(remoteFile, currentTime) > timeElapsedFudge
    }

    private fun launchRefresh(
        remoteFile: RemoteFile,
        cacheFilePath: String,
        apiEventId: Long,
    ) {

        CoroutineScope(coroutineDispatcher).launch {
            // Setting this flag on the shared remoteFile makes isStale true and gives fetchContent
            // the 30000 ms default timeout for this and any later use of the same remoteFile.
            remoteFile.isBlockUntilUpdated = true
            updateCache(cacheFilePath, remoteFile, apiEventId)
        }
    }

    fun getCachedFile(cacheFilePath: String, remoteFile: RemoteFile): File? {
        // Without a cache name there is no cache file, so getContent's read of the cache falls
        // through to the asset.
        if (!remoteFile.hasCacheFileName) {
            return null
        }

        val file = File(cacheFilePath)
        return if (file.exists()) {
            file
        } else {
            null
        }
    }

    fun writeCache(cacheFilePath: String, remoteFile: RemoteFile, content: String) {
        if (!remoteFile.hasCacheFileName) {
            return
        }

        // Write content to the local cache file
        File(cacheFilePath).writeText(content)

        // Save when the cache was updated
        with (sharedPreferences.edit()) {
            // The timestamp and max age written here are what checkCacheFreshness reads back under
            // the same keys. apply saves them asynchronously.
            putLong(remoteFile.cacheDateKey, System.currentTimeMillis())
            remoteFile.expirationOverride?.let { expiration ->
                putInt(remoteFile.cacheMaxAgeKey, expiration)
            } ?: run {
                // With no override the stored max age is removed, so a value from an earlier write
                // cannot carry over.
                remove(remoteFile.cacheMaxAgeKey)
            }
            apply()
        }
    }

    /**
     * Get the content of a remote file, from the cache, the network or the fallback asset.
     */
    fun getContent(remoteFile: RemoteFile): String? {
        // With no URL nothing can be fetched, so the bundled asset is the only source.
        if (remoteFile.remoteFileURL.isNullOrBlank()) {
            return readFallbackAsset(assetManager, remoteFile)
        }

        val cacheFilePath = getCacheFilePath(remoteFile)
        if (remoteFile.hasCacheFileName) {
            // May rewrite the cache file before the read below, either by downloading at once or
            // by scheduling a refresh that leaves the current file in place.
            checkCacheFreshness(cacheFilePath, remoteFile)
        } else {
            // Files without a cache name are fetched directly without blocking; on failure the
            // cache read returns null and the asset is used.
            fetchContent(remoteFile, 0L, 0L, false)?.let {
                return it
            }
        }

        return readCachedFile(cacheFilePath, remoteFile) ?: readFallbackAsset(assetManager, remoteFile)
    }

    fun readCachedFile(cacheFilePath: String, remoteFile: RemoteFile): String? {
        return getCachedFile(cacheFilePath, remoteFile)?.readText()
    }

    fun readFallbackAsset(assetManager: AssetManager, remoteFile: RemoteFile): String? {
        val assetFilePath = remoteFile.fallbackFilePathInAssets
        if (assetFilePath.isNullOrBlank()) {
            Log.d("No fallback available")
            return null
        } else {
            try {
                // use closes the reader even when readText throws.
                assetManager.open(assetFilePath).reader().use { reader ->
                    return reader.readText()
                }
            } catch (ioException: IOException) {
                Log.e("Unable to read the content of the file assets/$assetFilePath", ioException)
                return null
            }
        }
    }

    fun loadCached(remoteFile: RemoteFile, startTime: Long): String? {
        // Either we are waiting based on the remote file, or we are not waiting at all
        val waitForConnection = remoteFile.hasUpdateTimeout()
        // The value passed as startTime here becomes fetchContent's apiEventId; currentTime 0L
        // makes fetchContent use the current clock.
        return fetchContent(remoteFile, startTime, 0L, waitForConnection)
    }

    fun checkCacheFreshness(cacheFilePath: String, remoteFile: RemoteFile) {
        if (!remoteFile.hasRemoteFileURL() || !remoteFile.hasCacheFileName) {
            return
        }

        if (remoteFile.isHandleCacheControl) {
            // A stored value of -1 or less means no max age was saved, and any existing override
            // is kept.
            val expiration = sharedPreferences.getInt(remoteFile.cacheMaxAgeKey, -1)
            if (expiration >= 0) {
                remoteFile.expirationOverride = expiration
            }
        }
        val file = getCachedFile(cacheFilePath, remoteFile)
        // A missing or unreadable file counts as never updated, which gives a lastUpdate of 0;
        // only the unreadable case is logged.
        val lastUpdate = if (file == null || !file.canRead()) {
            file?.let { Log.e("Cache file is not readable ($cacheFilePath)") }
            0L
        } else {
            val lastCacheUpdateTime = sharedPreferences.getLong(
                remoteFile.cacheDateKey,
                0L
            )

            // Use the file if it has not expired yet
            val currentTime = System.currentTimeMillis()
            // Age is compared in whole seconds: updated 90000 ms ago gives 90, which is below an
            // expiration of 3600, so the cached file is used as it is.
            if ((currentTime - lastCacheUpdateTime) / 1000 < remoteFile.cacheFileExpirationInSeconds) {
                return
            }
            lastCacheUpdateTime
        }

        // The file does not exist or has expired

        // Check if we need to update the cache immediately or not
        // depending on whether the cache already exists or not
        if (shouldFetchRemote(remoteFile, cacheFilePath)) {
            // Downloads now; the scheduled path below keeps serving the existing cache or the
            // asset until the refresh runs.
            updateCache(cacheFilePath, remoteFile, lastUpdate)
        } else {
            scheduleRefresh(cacheFilePath, remoteFile, lastUpdate)
        }
    }
}
