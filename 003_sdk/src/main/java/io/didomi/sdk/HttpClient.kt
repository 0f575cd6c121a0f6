/*
 * Sends GET and POST requests over HttpURLConnection and passes each outcome to a listener. Both
 * entry points go through doCall, which sets timeouts and headers, writes any POST body and reads
 * the whole response text. A status outside 200–399 goes to dispatchError, as does every caught
 * exception, with a null body. The listener type decides the delivery: ApiResponseListener gets
 * raw strings and JsonUpdatable gets parsed JSON objects.
 */
package io.didomi.sdk

import android.os.Build
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLConnection
import javax.net.ssl.HttpsURLConnection
import org.json.JSONArray
import org.json.JSONObject

/**
 * A basic HttpClient.
 */
internal open class HttpClient(private val userAgentRepository: UserAgentProvider) {

    /**
     * An ifModifiedSince of zero or less sends no If-Modified-Since header, and the request has no
     * body.
     */
    open fun get(urlString: String, listener: ResponseListenerBase, timeout: Int, ifModifiedSince: Long) {
        doCall("GET", urlString, null, listener, timeout, ifModifiedSince)
    }

    /**
     * The body is sent as UTF-8 bytes. Passing 0 for ifModifiedSince means no conditional header
     * is added.
     */
    open fun doPostCall(urlString: String, content: String, listener: ResponseListenerBase, timeout: Int = 30000) {
        doCall("POST", urlString, content.toByteArray(Charsets.UTF_8), listener, timeout, 0)
    }

    private fun doCall(requestMethod: String, urlString: String, bodyAsArray: ByteArray?, listener: ResponseListenerBase, timeout: Int, ifModifiedSince: Long) {
        try {
            val connection = URL(urlString).openConnection()

            // A URL with a non-HTTP scheme, such as file:, opens a different URLConnection type.
            // That case is reported as an error with no body.
            if (connection !is HttpURLConnection) {
                Log.e("Invalid connection type: $connection")
                dispatchError(listener, null)
                return
            }
            connection.connectTimeout = timeout
            connection.readTimeout = timeout
            connection.requestMethod = requestMethod
            connection.setRequestProperty("User-agent", userAgentRepository.userAgent)
            connection.setRequestProperty("Content-Type", "application/json")
            if (ifModifiedSince > 0) {
                connection.setRequestProperty("If-Modified-Since", DateHelper.formatHttpDate(ifModifiedSince))
            }

            // Below API 21, HTTPS connections use a custom socket factory
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && urlString.startsWith("https:")) {
                val httpsConnection = connection as? HttpsURLConnection
                httpsConnection?.sslSocketFactory = Tls12SocketFactory()
            }

            // If the request is a POST, we write the content of the body.
            if (requestMethod == "POST" && bodyAsArray != null) {
                writeBody(connection, bodyAsArray)
            }
            val body: String
            // openReader reads the status code, which sends the request. A null reader means no
            // stream could be opened, so the listener gets an error with no body.
            val reader = connection.openReader()
            if (reader != null) {
                body = reader.use { it.readText() }
            } else {
                dispatchError(listener, null)
                return
            }

            // For example, 304 falls in the success branch and its body is dispatched as success.
            // Both 199 and 404 go to dispatchError with the body text.
            if (connection.responseCode >= 400 || connection.responseCode < 200) {
                dispatchError(listener, body)
            } else {
                dispatchSuccess(listener, body)
            }
        } catch (e: MalformedURLException) {
            // This handler comes ahead of the IOException handler because MalformedURLException is
            // a subclass of IOException, so a bad URL string gets its own log message.
            Log.e("URL is malformed", e)
            dispatchError(listener, null)
        } catch (e: IOException) {
            Log.e("Error opening HTTP connection to $urlString (timeout: $timeout)", e)
            dispatchError(listener, null)
        } catch (e: Exception) {
            Log.e("Error sending the HTTP request", e)
            dispatchError(listener, null)
        }
    }

    @Throws(IOException::class)
    private fun writeBody(connection: URLConnection, bodyAsArray: ByteArray) {
        // doOutput must be set before getOutputStream is called, or that call throws.
        connection.doOutput = true
        val os: OutputStream = connection.getOutputStream()
        os.write(bodyAsArray)
        os.flush()
        os.close()
    }

    /**
     * ApiResponseListener gets the raw body, or a fixed message when there is none. JsonUpdatable
     * gets the body parsed as an object. Any other listener type receives nothing.
     */
    private fun dispatchError(listener: ResponseListenerBase, body: String?) {
        when (listener) {
            is ApiResponseListener -> {
                listener.onError(body ?: "Unknown error")
            }
            is JsonUpdatable -> {
                deliverJsonObject(listener, body)
            }
        }
    }

    private fun dispatchSuccess(listener: ResponseListenerBase, body: String) {
        when (listener) {
            is ApiResponseListener -> {
                listener.onSuccess(body)
            }
            is JsonUpdatable -> {
                deliverJsonArray(listener, body)
            }
        }
    }

    private fun deliverJsonObject(listener: JsonUpdatable, body: String?) {
        if (body != null && !body.isBlank()) {
            try {
                listener.onError(JSONObject(body))
            } catch (e: Exception) {
                Log.e("Cannot parse JSON error response", e)
                listener.onError(null)
            }
        } else {
            listener.onError(null)
        }
    }

    /**
     * A body wrapped in brackets is parsed as an array and spread as vararg objects. A blank body
     * and a parse failure both still report success, with an empty JSONObject.
     */
    private fun deliverJsonArray(listener: JsonUpdatable, body: String) {
        try {
            when {
                body.isBlank() -> {
                    listener.onSuccess(JSONObject())
                }
                body.startsWith("[") && body.endsWith("]") -> {
                    listener.onSuccess(*JSONArray(body).toNonEmptyJsonObjects())
                }
                else -> {
                    listener.onSuccess(JSONObject(body))
                }
            }
        } catch (e: Exception) {
            Log.e("Cannot parse JSON response", e)
            listener.onSuccess(JSONObject())
        }
    }

    /**
     * Returns a reader on the body of this response.
     */
    private fun HttpURLConnection.openReader(): BufferedReader? {
        return try {
            // A status of 400 or more exposes its body only through errorStream, and reading
            // inputStream for it would throw.
            val reader = if (responseCode >= 400 || responseCode < 200)
                InputStreamReader(errorStream, Charsets.UTF_8)
            else
                InputStreamReader(inputStream, Charsets.UTF_8)
            reader.buffered()
        } catch (argException: IOException) {
            Log.e("Error opening HTTP connection to $url (timeouts: $connectTimeout / $readTimeout)", argException)
            null
        }
    }

    companion object
}
