/*
 * Sends blocking GET and POST requests over HttpURLConnection on the calling thread and reads the
 * whole response body as text. The body goes to a ResponseListener: an HttpCallback receives raw
 * strings, while an ApiEventListener receives parsed JSON. Status codes 200 to 399 count as
 * success. Other codes, unopenable streams and exceptions become error notifications. For remote
 * files that handle cache control, the response's max-age is stored as the file's expiration
 * override.
 */
package io.didomi.sdk

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLConnection
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

internal open class HttpRequestClient(
    private val userAgentRepository: UserAgentRepository,
) {
    companion object {
        /**
         * Milliseconds, applied to both the connect and the read timeout.
         */
        private const val DEFAULT_TIMEOUT = 30000
        private const val DEFAULT_BUFFER_SIZE = 8192
    }

    private fun doCall(
        method: String,
        url: String,
        body: ByteArray?,
        listener: ResponseListener,
        timeout: Int = DEFAULT_TIMEOUT,
        lastModified: Long = 0L,
        remoteFile: RemoteFile? = null,
    ) {
        try {
            val connection = URL(url).openConnection()
            (connection as? HttpURLConnection)?.also {
                // Connection + timeout
                it.connectTimeout = timeout
                it.readTimeout = timeout

                // Headers
                it.requestMethod = method
                it.setRequestProperty("User-agent", userAgentRepository.getUserAgent())
                it.setRequestProperty("Content-Type", "application/json")
                // Zero means no conditional request; otherwise a 304 reply falls in the success
                // range below and is passed on with whatever body was read, usually empty.
                if (lastModified > 0L) {
                    val date = TimeUtils.formatHttpDate(lastModified)
                    it.setRequestProperty("If-Modified-Since", date)
                }

                // Body
                if (method == "POST" && body != null) {
                    // The body must be written before openReader reads the response code, because
                    // reading the code sends the request.
                    it.writeBody(body)
                }

                // Reading response
                val response = it.openReader()?.use { reader -> reader.readText() }
                if (response == null) {
                    listener.notifyError()
                    return
                }
                // Already fetched by openReader, so reading it again sends no second request.
                val responseCode = it.responseCode

                if (responseCode in 200..399) {
                    // success
                    if (remoteFile?.isHandleCacheControl == true) {
                        // Set to null when the header is missing or has no usable max-age.
                        remoteFile.expirationOverride = getMaxAge(it)
                    }
                    listener.notifySuccess(response)
                } else {
                    listener.notifyError(response)
                }
            } ?: run {
                Log.e("Invalid connection type: $connection")
                listener.notifyError()
            }
        } catch (e: MalformedURLException) {
            Log.e("URL is malformed", e)
            listener.notifyError()
        } catch (e: IOException) {
            Log.e(
                "Error opening HTTP connection to $url (timeout: $timeout)",
                e,
            )
            listener.notifyError()
        } catch (e: Exception) {
            Log.e("Error sending the HTTP request", e)
            listener.notifyError()
        }
    }

    private fun URLConnection.writeBody(body: ByteArray) {
        // HttpURLConnection rejects getOutputStream unless doOutput is set first.
        doOutput = true

        outputStream.apply {
            write(body)
            flush()
            close()
        }
    }

    private fun ResponseListener.notifyError(response: String? = null) {
        // Listeners of any other type receive no notification at all.
        when (this) {
            is HttpCallback -> {
                onError(response ?: "Unknown error")
            }
            is ApiEventListener -> {
                handleJsonError(response)
            }
        }
    }

    private fun ResponseListener.notifySuccess(response: String) {
        when (this) {
            is HttpCallback -> {
                onSuccess(response)
            }
            is ApiEventListener -> {
                handleJsonResponse(response)
            }
        }
    }

    /**
     * Blank or unparsable error bodies both reach onError as null, so implementations must accept
     * null.
     */
    private fun ApiEventListener.handleJsonError(response: String?) {
        if (response.isNullOrBlank()) {
            onError(null)
        } else {
            try {
                val jsonResponse = JSONObject(response)
                onError(jsonResponse)
            } catch (exception: Exception) {
                Log.e("Cannot parse JSON error response", exception)
                onError(null)
            }
        }
    }

    /**
     * Parse failures are reported as success with an empty object, not as errors; for example the
     * body "abc" gives onSuccess(JSONObject()).
     */
    private fun ApiEventListener.handleJsonResponse(response: String) {
        try {
            if (response.isBlank()) {
                onSuccess(JSONObject())
            } else if (response.startsWith("[") && response.endsWith("]")) {
                onSuccess(*JSONArray(response).toNonEmptyObjects())
            } else {
                onSuccess(JSONObject(response))
            }
        } catch (exception: Exception) {
            Log.e("Cannot parse JSON response", exception)
            onSuccess(JSONObject())
        }
    }

    private fun HttpURLConnection.openReader(): BufferedReader? {
        return try {
            val responseCode = this.responseCode
            // Uses the same 200 to 399 range as doCall, so the stream read matches the outcome
            // reported.
            val stream = if (responseCode in 200..399) {
                this.inputStream
            } else {
                this.errorStream
            }
            BufferedReader(InputStreamReader(stream, Charsets.UTF_8), DEFAULT_BUFFER_SIZE)
        } catch (e: IOException) {
            Log.e(
                "Error opening HTTP connection to $url (timeouts: $connectTimeout / $readTimeout)",
                e,
            )
            null
        }
    }

    open fun get(
        urlString: String,
        listener: ResponseListener,
        timeout: Int,
        lastModified: Long,
        remoteFile: RemoteFile?,
    ) {
        doCall(
            "GET",
            urlString,
            null,
            listener,
            timeout,
            lastModified,
            remoteFile,
        )
    }

    open fun doPostCall(
        urlString: String,
        content: String,
        listener: ResponseListener,
        timeout: Int = DEFAULT_TIMEOUT,
    ) {
        doCall(
            "POST",
            urlString,
            content.toByteArray(Charsets.UTF_8),
            listener,
            timeout,
        )
    }

    /**
     * Examples: "public, max-age=600" gives 600, "no-cache" gives 0, "private" gives null, and a
     * max-age too large for Int gives null through toIntOrNull.
     */
    fun getMaxAge(urlConnection: URLConnection): Int? {
        val cacheControl = urlConnection.getHeaderField("Cache-Control") ?: return null

        // The lowered copy is only for the substring checks; the regex below is case-insensitive
        // on its own.
        val cacheControlLowered = cacheControl.lowercase(Locale.ROOT)

        // If the server specifically asks for no caching by setting the `no-cache` value in the header,
        // we return 0 which will force retrieving a new file from the server.
        // We do the same with the `no-store` value as it means caching should be completely disabled.
        if (cacheControlLowered.contains("no-cache") || cacheControlLowered.contains("no-store")) {
            // This takes priority over any max-age in the same header, so "no-store, max-age=60"
            // gives 0.
            return 0
        }

        val matchResult = Regex("""max-age\s*=\s*(\d+)""", RegexOption.IGNORE_CASE).find(cacheControl)
        val maxAge = matchResult?.groupValues?.get(1)

        return maxAge?.toIntOrNull()
    }
}
