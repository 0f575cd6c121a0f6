package io.didomi.sdk.remote

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import androidx.annotation.VisibleForTesting
import androidx.preference.PreferenceManager
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiExecutor
import io.didomi.sdk.Log
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import javax.inject.Inject
import kotlin.math.min
import org.json.JSONException
import org.json.JSONObject

/**
 * Helper class for the Remote Files used in the SDK.
 * A remote file is accessible with:
 * - a remote URL: we need to download the file content one time
 * - a fallback file in the assets local folder
 * - a cache file: downloaded only if needed, and updated with a delay
 */
internal class RemoteFilesHelper @Inject constructor(
    context: Context,
    private val connectivityHelper: ConnectivityHelper,
    private val httpRequestHelper: HttpRequestHelper
) : ConnectivityListener {

    private val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val assetManager: AssetManager = context.assets
    private val filesDirPath: String = context.filesDir.absolutePath

    /**
     * Get the path of the cache file
     */
    private fun getCacheFilePath(remoteFile: RemoteFile): String {
        return filesDirPath + File.separator + remoteFile.cacheFileName
    }

    /**
     * Download the content of a remote file if connectivity is available
     * @param remoteFile a remote file
     * @return the content of the file, or null in case of error.
     */
    private fun fetchRemoteContent(remoteFile: RemoteFile, cacheDate: Long, startDateMs: Long, shouldRetry: Boolean): String? {
        if (!remoteFile.isRemoteEnabled) {
            return null
        }
        // Zero marks a first attempt. Retries pass the original start so one update timeout budget
        // covers every attempt.
        val startMs = if (startDateMs > 0) startDateMs else System.currentTimeMillis()

        if (!connectivityHelper.isConnected()) {
            if (shouldRetry) {
                // Offline with retry allowed: wait for connectivity, then try again within the
                // remaining budget.
                return getContentWithCacheUpdate(remoteFile, cacheDate, startMs)
            }
            return null
        }
        // When blocking or with no update timeout, the full 30000 ms is used. Otherwise it is the
        // remaining budget capped at 30000 ms, e.g. updateTimeout 10000 with 4000 ms elapsed gives
        // 6000.
        val defaultTimeout = if (remoteFile.isBlockUntilUpdated || remoteFile.updateTimeout == 0L) {
            REMOTE_FILE_TIMEOUT_MS
        } else {
            min(getRemainingTimeout(remoteFile, startMs).toInt(), REMOTE_FILE_TIMEOUT_MS)
        }

        // A negative value means the update timeout budget is already spent, so no request is
        // made.
        if (defaultTimeout < 0) {
            return null
        }

        httpRequestHelper.doGetCall(remoteFile.remoteFileURL, object : HttpResponseStringListener {
            override fun onSuccess(response: String) {
                // Blank responses are ignored. When JSON validation is on, an unparsable response
                // is logged and discarded.
                if (response.isNotBlank()) {
                    if (remoteFile.validateRemoteFileAsJSON) {
                        try {
                            JSONObject(response)
                        } catch (e: JSONException) {
                            Log.e("Unable to parse the remote file ${remoteFile.remoteFileURL} as valid JSON", e)
                            return
                        }
                    }
                    remoteFile.remoteFileContent = response
                }
            }

            override fun onFailure(response: String) {
                Log.e("Unable to download the remote file ${remoteFile.remoteFileURL}")

                // Try to retry because an error occurred
                if (shouldRetry) {
                    retryGetContentFromRemoteAfterError(remoteFile, cacheDate, startMs)
                }
            }
        }, defaultTimeout, cacheDate)

        // The result is read back from remoteFile.remoteFileContent, which only onSuccess sets. A
        // blank or non-JSON response leaves any earlier value in place.
        val remoteFileContent = remoteFile.remoteFileContent
        return if (!remoteFileContent.isNullOrBlank()) {
            remoteFile.remoteFileContent
        } else {
            null
        }
    }

    // region Cache file

    private fun getContentWithCacheUpdate(remoteFile: RemoteFile, cacheDate: Long, startMs: Long): String? {
        val overrideTimeout = remoteFile.updateTimeout

        // While updating remote file if needed wait for connectivity
        var timeoutMs = 0L
        if (!remoteFile.isBlockUntilUpdated && overrideTimeout > 0L) {
            timeoutMs = getRemainingTimeout(remoteFile, startMs)
        }

        if (timeoutMs >= 0) {
            // The listener is added and connectivity checked while holding lock, and onBackOnline
            // notifies under the same lock, so a reconnection between the check and wait() cannot
            // be missed.
            synchronized(lock) {
                try {
                    connectivityHelper.addListener(this)
                    if (!connectivityHelper.isConnected()) {
                        // A zero timeoutMs (blocking, or no update timeout) waits until
                        // onBackOnline with no limit. A negative one skipped this block entirely.
                        if (timeoutMs > 0) {
                            lock.wait(timeoutMs)
                        } else {
                            lock.wait()
                        }
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    connectivityHelper.removeListener(this)
                }
            }
        }

        val cacheFilePath = getCacheFilePath(remoteFile)

        if (isRetryAllowed(remoteFile, startMs, false)) {
            Log.d("Connection retrieved, trying to update cache after ${System.currentTimeMillis() - startMs}ms")

            // Only retry on failure if the update timeout has not elapsed yet
            // @startMs contains the first try/timeout sequence
            val shouldTryAgain = overrideTimeout > (System.currentTimeMillis() - startMs)
            fetchRemoteContent(remoteFile, cacheDate, startMs, shouldTryAgain)
        }

        val remoteFileContent = remoteFile.remoteFileContent
        return if (!remoteFileContent.isNullOrBlank()) {
            remoteFileContent
        } else {
            if (!remoteFile.isBlockUntilUpdated) {
                scheduleCacheRefresh(cacheFilePath, remoteFile, cacheDate)
            }
            null
        }
    }

    // Get the remaining timeout for the given remote file,
    // based on the first time before a timeout was done.
    private fun getRemainingTimeout(remoteFile: RemoteFile, firstTimeBeforeTimeoutMs: Long): Long {
        return remoteFile.updateTimeout - (System.currentTimeMillis() - firstTimeBeforeTimeoutMs)
    }

    /**
     * Check if the cache file is missing or not
     */
    private fun isCacheFileMissing(remoteFile: RemoteFile, cacheFilePath: String): Boolean {
        // With cache disabled the file is treated as present, so no immediate update is triggered
        // by it.
        return if (!remoteFile.isCacheEnabled) {
            false
        } else {
            null == getCacheFileIfExists(cacheFilePath, remoteFile)
        }
    }

    /**
     * Update the content of a cache file
     */
    @SuppressLint("CommitPrefEdits")
    private fun updateCacheFile(cacheFilePath: String, remoteFile: RemoteFile, cacheDate: Long) {
        // Download the content of the remote file
        val content = getContentFromRemoteFile(remoteFile, cacheDate)

        if (!content.isNullOrBlank()) {
            val sharedPreferencesEditor = sharedPreferences.edit()
            setContentToCache(sharedPreferencesEditor, cacheFilePath, remoteFile, content)
        } else {
            Log.d("No remote content to update for ${remoteFile.remoteFileURL}")
        }
    }

    private fun scheduleCacheRefresh(cacheFilePath: String, remoteFile: RemoteFile, cacheDate: Long) {
        try {
            // The update runs only after the SDK is ready. Any exception here is logged and no
            // refresh happens.
            Didomi.getInstance().onReady {
                scheduleCacheUpdateTask(remoteFile, this, cacheFilePath, cacheDate)
            }
        } catch (e: Exception) {
            Log.e("Error while requesting cache refresh: ${e.message}", e)
        }
    }

    private fun retryGetContentFromRemoteAfterError(remoteFile: RemoteFile, cacheDate: Long, startMs: Long) {
        var triesCount = 0

        // Stops once content arrives, after 5 tries, or when the remaining budget cannot cover
        // another 5000 ms delay. The nested fetch passes shouldRetry false, so retries never
        // recurse.
        while (remoteFile.remoteFileContent == null && triesCount < maxRetriesOnError && isRetryAllowed(remoteFile, startMs, true)) {

            try {
                Thread.sleep(retryDelayOnError)
            } catch (e: InterruptedException) {
                Log.e("Error while waiting to update cache", e)
            }

            Log.d("Retrying to update cache after ${System.currentTimeMillis() - startMs}ms")

            fetchRemoteContent(remoteFile, cacheDate, startMs, false)
            triesCount++
        }

        // Check if the file was successfully downloaded, or if an error happened
        val remoteFileContent = remoteFile.remoteFileContent
        // Non-blocking files that still have no content are handed to a background refresh once
        // the SDK is ready.
        if ((remoteFileContent.isNullOrBlank()) && !remoteFile.isBlockUntilUpdated) {
            scheduleCacheRefresh(getCacheFilePath(remoteFile), remoteFile, cacheDate)
        }
    }

    @VisibleForTesting
    val retryDelayOnError: Long
        get() = RETRY_DELAY_MS

    @VisibleForTesting
    val maxRetriesOnError: Int
        get() = MAX_RETRIES_ON_ERROR

    private fun isRetryAllowed(remoteFile: RemoteFile, startMs: Long, shouldDelay: Boolean): Boolean {
        val delay = if (shouldDelay) retryDelayOnError else 0L

        // Check if we still have time left to retry, depending on the blocking/non-blocking status
        if (!remoteFile.isBlockUntilUpdated) {
            val elapsedSinceStartMs = System.currentTimeMillis() - startMs
            // Example: updateTimeout 12000 with 8000 ms elapsed leaves 4000, which is not more
            // than a 5000 ms retry delay, so no retry.
            return (remoteFile.updateTimeout - elapsedSinceStartMs) > delay
        } else {
            return true
        }
    }

    /**
     * Shared by the connectivity wait and onBackOnline. notifyAll wakes every waiting thread.
     */
    private val lock = Object()

    override fun onBackOnline() {
        synchronized(lock) {
            connectivityHelper.removeListener(this)
            lock.notifyAll()
        }
    }

    @VisibleForTesting
    fun getCacheFileIfExists(cacheFilePath: String, remoteFile: RemoteFile?): File? {
        // A null or cache-disabled remote file yields no file, even if one exists on disk.
        if (null == remoteFile || !remoteFile.isCacheEnabled) {
            return null
        }

        val cacheFile = File(cacheFilePath)
        return if (cacheFile.exists()) {
            cacheFile
        } else {
            null
        }
    }

    @VisibleForTesting
    fun setContentToCache(sharedPreferencesEditor: SharedPreferences.Editor, cacheFilePath: String, remoteFile: RemoteFile, content: String) {
        if (!remoteFile.isCacheEnabled) {
            return
        }

        var writer: BufferedWriter? = null
        try {
            writer = BufferedWriter(FileWriter(cacheFilePath))
            writer.write(content)

            // The cache date is stored only when opening and writing the file did not throw.
            // refreshCacheIfNeeded compares against this date.
            sharedPreferencesEditor.putLong(remoteFile.cacheFileDateKey, System.currentTimeMillis()).apply()
        } catch (e: IOException) {
            Log.e("Error writing cache file $cacheFilePath", e)
        } finally {
            try {
                writer?.close()
            } catch (e: IOException) {
                Log.e("Error closing cache file $cacheFilePath", e)
            }
        }
    }

    // endregion

    // region Content

    /**
     * Get the content of a remote file, with the following priorities:
     *  - if cache is enabled and content is available in cache, use the cached content
     *  - if there is remote content (server side), download the remote content (no cache file)
     *  - otherwise, use the local/fallback file if available
     * The cache may be refreshed first if needed.
     * @param remoteFile a remote file
     * @return the content of the file, or null if unable to read it.
     */
    fun getContent(remoteFile: RemoteFile): String? {
        val remoteFileURL = remoteFile.remoteFileURL
        // Without a URL, only the bundled asset is used and the cache is not read.
        if (remoteFileURL.isNullOrBlank()) {
            return getContentFromFallback(assetManager, remoteFile)
        }

        val cacheFilePath = getCacheFilePath(remoteFile)

        // Refresh the cache file if needed
        if (remoteFile.isCacheEnabled) {
            // With cache enabled, remote content is never returned directly. It is read back from
            // the cache file afterwards. If the refresh was only scheduled, this call returns the
            // existing cache or the fallback.
            refreshCacheIfNeeded(cacheFilePath, remoteFile)
        } else {
            // Download content if needed
            val remoteContent = fetchRemoteContent(remoteFile, 0, 0, false)
            if (null != remoteContent) {
                return remoteContent
            }
        }

        // Read and return the content from the cache file
        return getContentFromCache(cacheFilePath, remoteFile) ?: getContentFromFallback(assetManager, remoteFile)
    }

    fun getContentFromCache(cacheFilePath: String, remoteFile: RemoteFile?): String? {
        val cacheFile = getCacheFileIfExists(cacheFilePath, remoteFile)
        if (null != cacheFile) {
            var reader: BufferedReader? = null
            try {
                reader = BufferedReader(FileReader(cacheFile))
                return reader.readText()
            } catch (e: IOException) {
                Log.e("Error reading file $cacheFilePath from cache", e)
            } finally {
                try {
                    reader?.close()
                } catch (e: IOException) {
                    Log.e("Error closing file $cacheFilePath from cache", e)
                }
            }
        }
        return null
    }

    fun getContentFromFallback(assetManager: AssetManager, remoteFile: RemoteFile): String? {
        val fallbackPath = remoteFile.fallbackFilePathInAssets
        if (null == fallbackPath) {
            Log.d("No fallback available")
            return null
        }

        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(assetManager.open(fallbackPath)))
            return reader.readText()
        } catch (e: Exception) {
            Log.e("Unable to read the content of the file assets/$fallbackPath", e)
            return null
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                Log.e("Unable to close the stream reader for the file assets/$fallbackPath", e)
            }
        }
    }

    fun getContentFromRemoteFile(remoteFile: RemoteFile, cacheDate: Long): String? {
        return fetchRemoteContent(remoteFile, cacheDate, 0, remoteFile.shouldRetryCacheUpdate())
    }

    // endregion

    // region Utils

    /**
     * Refresh the cache for a given file if outdated. A cache date is also stored in shared prefs
     * If local cache file is not available, this function creates it and the related cache date.
     */
    fun refreshCacheIfNeeded(cacheFilePath: String, remoteFile: RemoteFile) {
        if (!remoteFile.isRemoteEnabled || !remoteFile.isCacheEnabled) {
            return
        }

        // Check if the current cache file is valid
        val cacheFile = getCacheFileIfExists(cacheFilePath, remoteFile)
        val lastCacheDateRaw: Long
        if (cacheFile != null && cacheFile.canRead()) {
            lastCacheDateRaw = sharedPreferences.getLong(remoteFile.cacheFileDateKey, 0)
            // Elapsed time is in seconds, e.g. a cache written 3600000 ms ago gives 3600. A
            // missing date key reads as 0, which makes the cache look very old and forces a
            // refresh.
            val elapsedTime = (System.currentTimeMillis() - lastCacheDateRaw) / 1000

            // Don't refresh the cache if the last cache is valid
            if (elapsedTime < remoteFile.cacheFileExpirationInSeconds) {
                return
            }
        } else {
            Log.e("Cache file is not readable ($cacheFilePath)")
            // A cache date of 0 is passed along when there is no readable cache file.
            lastCacheDateRaw = 0
        }

        if (shouldUpdateCacheNow(remoteFile, cacheFilePath)) {
            // Update the cache if needed
            updateCacheFile(cacheFilePath, remoteFile, lastCacheDateRaw)
        } else {
            // Request an update once the SDK is ready
            scheduleCacheRefresh(cacheFilePath, remoteFile, lastCacheDateRaw)
        }
    }

    private fun shouldUpdateCacheNow(remoteFile: RemoteFile, cacheFilePath: String): Boolean {
        if (remoteFile.isUpdateCacheImmediately) {
            return true
        } else {
            // A non-blocking file with no update timeout is never updated in the foreground, only
            // by a scheduled refresh.
            if (remoteFile.updateTimeout == 0L && !remoteFile.isBlockUntilUpdated) {
                return false
            }

            // Otherwise an update is done now only when there is no cache file. An expired but
            // present cache is served while a background refresh runs.
            return isCacheFileMissing(remoteFile, cacheFilePath)
        }
    }

    // endregion

    companion object {
        private const val REMOTE_FILE_TIMEOUT_MS = 30000
        private const val RETRY_DELAY_MS = 5000L
        private const val MAX_RETRIES_ON_ERROR = 5

        /**
         * Update the cache of a given file
         */
        private fun runCacheUpdate(remoteFile: RemoteFile, helper: RemoteFilesHelper, cacheFilePath: String, cacheDate: Long) {
            // No timeout required = update immediately
            remoteFile.isBlockUntilUpdated = true
            helper.updateCacheFile(cacheFilePath, remoteFile, cacheDate)
        }

        /**
         * Schedule a task to update the cache of a given file
         */
        private fun scheduleCacheUpdateTask(remoteFile: RemoteFile, helper: RemoteFilesHelper, cacheFilePath: String, cacheDate: Long) {
            DidomiExecutor.getInstance().execute {
                runCacheUpdate(remoteFile, helper, cacheFilePath, cacheDate)
            }
        }
    }
}
