package io.didomi.sdk.remote;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.Log;
import io.didomi.sdk.resources.DateHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

/**
 * A helper that covers the HTTP communications needed by the SDK.
 */
public class HttpRequestHelper {

    /**
     * In milliseconds (30 s). It applies separately to the connect and to each read, so a slow
     * response can take longer overall.
     */
    public static final int DEFAULT_TIMEOUT = 30000;

    private final ContextHelper contextHelper;

    public HttpRequestHelper(ContextHelper contextHelper) {
        this.contextHelper = contextHelper;
    }

    /**
     * Runs on the calling thread and blocks until done. Every path ends in exactly one notify
     * call, and exceptions are reported to the listener rather than thrown.
     */
    private void sendRequestWithTimeout(
            String requestMethod,
            String url,
            byte[] requestBodyBytes,
            HttpResponseListener listener,
            int timeout,
            long ifModifiedSinceTimestampUTC
    ) {
        try {

            URLConnection connection = new URL(url).openConnection();

            // Non-HTTP schemes such as file: open some other connection type. They are reported as
            // a failure with no body.
            if (!(connection instanceof HttpURLConnection)) {
                Log.e("Invalid connection type : " + connection);
                notifyFailure(listener, null);
                return;
            }

            // Open and prepare the connection
            HttpURLConnection httpUrlConnection = (HttpURLConnection) connection;
            httpUrlConnection.setConnectTimeout(timeout);
            httpUrlConnection.setReadTimeout(timeout);
            httpUrlConnection.setRequestMethod(requestMethod);
            httpUrlConnection.setRequestProperty("User-agent", contextHelper.getAgentName());
            httpUrlConnection.setRequestProperty("Content-Type", "application/json");

            // Zero or negative sends no conditional header; sendRequest always passes 0.
            if (ifModifiedSinceTimestampUTC > 0) {
                httpUrlConnection.setRequestProperty("If-Modified-Since", DateHelper.INSTANCE.getGMTTimestamp(ifModifiedSinceTimestampUTC));
            }

            // A body is written only for POST. For GET any bytes passed are ignored.
            if (requestMethod.equals("POST") && requestBodyBytes != null) {
                writeRequestBody(httpUrlConnection, requestBodyBytes);
            }

            // Open the corresponding reader and check the response code to establish failure/success
            BufferedReader reader = openResponseReader(httpUrlConnection);

            if (reader == null) {
                notifyFailure(listener, null);
                return;
            }

            // Read the response body
            StringBuffer responseBody = readResponseBody(reader);

            if (responseBody == null) {
                notifyFailure(listener, null);
                return;
            }

            // Success is 200–399, the same range openResponseReader uses to pick the stream. A 304
            // Not Modified therefore counts as success, usually with an empty body.
            if (httpUrlConnection.getResponseCode() >= 400 || httpUrlConnection.getResponseCode() < 200) {
                notifyFailure(listener, responseBody);
            } else {
                notifySuccess(listener, responseBody);
            }
        } catch (MalformedURLException e) {
            Log.e("URL is malformed", e);
            notifyFailure(listener, null);

        } catch (IOException e) {
            Log.e("Error opening HTTP connection", e);
            notifyFailure(listener, null);

        } catch (Exception e) {
            Log.e("Error sending the HTTP request", e);
            notifyFailure(listener, null);
        }
    }

    /**
     * Fixed DEFAULT_TIMEOUT and no If-Modified-Since header.
     */
    private void sendRequest(
            String requestMethod,
            String url,
            byte[] requestBodyBytes,
            HttpResponseListener listener
    ) {
        sendRequestWithTimeout(requestMethod, url, requestBodyBytes, listener, DEFAULT_TIMEOUT, 0L);
    }

    /**
     * setDoOutput must come before getOutputStream. The body must be written before
     * getResponseCode, which sends the request.
     */
    private void writeRequestBody(HttpURLConnection httpUrlConnection, byte[] requestBody) throws IOException {
        // Add some content to the request
        httpUrlConnection.setDoOutput(true);
        OutputStream outputStream = httpUrlConnection.getOutputStream();
        outputStream.write(requestBody);
        outputStream.flush();
        outputStream.close();
    }

    /**
     * A null listener, or one that is neither the String nor the JSON subtype, gets no callback.
     */
    private void notifyFailure(HttpResponseListener listener, StringBuffer responseBody) {
        if (listener == null) {
            return;
        }

        if (listener instanceof HttpResponseStringListener) {
            deliverStringFailure((HttpResponseStringListener) listener, responseBody);
        } else if (listener instanceof HttpResponseJSONListener) {
            deliverJsonFailure((HttpResponseJSONListener) listener, responseBody);
        }
    }

    private void notifySuccess(HttpResponseListener listener, StringBuffer responseBody) {
        if (listener == null) {
            return;
        }

        if (listener instanceof HttpResponseStringListener) {
            deliverStringSuccess((HttpResponseStringListener) listener, responseBody);
        } else if (listener instanceof HttpResponseJSONListener) {
            deliverJsonSuccess((HttpResponseJSONListener) listener, responseBody);
        }
    }

    private void deliverStringFailure(HttpResponseStringListener listener, StringBuffer responseBody) {
        if (listener == null) {
            return;
        }

        // Return the response body as a simple string (no processing needed)
        listener.onFailure(responseBody != null ? responseBody.toString() : "");
    }

    private void deliverJsonFailure(HttpResponseJSONListener listener, StringBuffer responseBody) {
        if (listener == null) {
            return;
        }

        // For a JSON response, make sure to convert it promptly to avoid sending a string back
        try {
            // An empty or missing body gives an empty JSONObject instead of a parse error.
            if (responseBody != null && responseBody.toString().length() > 0) {
                listener.onFailure(new JSONObject(responseBody.toString()));
            } else {
                listener.onFailure(new JSONObject());
            }
        } catch (Exception e) {
            // In case of error, return an empty JSON
            Log.e("Cannot parse JSON error response", e);
            // Also reached for a JSON array or plain text body, since only a JSON object is
            // accepted.
            listener.onFailure(new JSONObject());
        }
    }

    private void deliverStringSuccess(HttpResponseStringListener listener, StringBuffer responseBody) {
        if (listener == null) {
            return;
        }

        // A null body is delivered as an empty string.
        listener.onSuccess(responseBody != null ? responseBody.toString() : "");
    }

    private void deliverJsonSuccess(HttpResponseJSONListener listener, StringBuffer responseBody) {
        if (listener == null) {
            return;
        }

        // For a JSON response, make sure to convert it promptly to avoid sending a string back
        try {
            // A body that is not a JSON object (e.g. "[1]") throws and falls through to an empty
            // object.
            if (responseBody != null && responseBody.toString().length() > 0) {
                listener.onSuccess(new JSONObject(responseBody.toString()));
            } else {
                listener.onSuccess(new JSONObject());
            }
        } catch (Exception e) {
            // In case of error, return an empty JSON
            Log.e("Cannot parse JSON response", e);
            listener.onSuccess(new JSONObject());
        }
    }

    /**
     * readLine drops line terminators, so a body of "a\nb" becomes "ab". Returns null if reading
     * fails.
     */
    private StringBuffer readResponseBody(BufferedReader reader) {
        try {
            // Cumulate the reader output into the final response body
            StringBuffer responseBody = new StringBuffer();
            String currentLine;
            while ((currentLine = reader.readLine()) != null) {
                responseBody.append(currentLine);
            }

            // Close the reader once everything has been read
            reader.close();
            return responseBody;

        } catch (IOException e) {
            Log.e("Error opening HTTP connection", e);
        }

        return null;
    }

    private BufferedReader openResponseReader(HttpURLConnection httpUrlConnection) {
        try {
            int statusCode = httpUrlConnection.getResponseCode();

            // positive response
            if (statusCode < 400 && statusCode >= 200) {
                return new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
            }
            // Error response
            else {
                // getErrorStream can be null when the server sent no error body. The
                // InputStreamReader constructor then throws NullPointerException, which the
                // caller's generic catch turns into a failure with no body.
                return new BufferedReader(new InputStreamReader(httpUrlConnection.getErrorStream()));
            }

        } catch (IOException e) {
            Log.e("Error opening HTTP connection", e);
        }

        return null;
    }

    /**
     * Sends a GET HTTP request to the specified URL.
     *
     * @param url         HTTP URL
     * @param listener    Response listener
     * @param timeout     Request timeout
     * @param ifModifiedSinceTimestampUTC The timestamp to use for the If-Modified-Since header (conditional GET)
     */
    public void doGetCall(
            String url,
            HttpResponseStringListener listener,
            int timeout,
            long ifModifiedSinceTimestampUTC
    ) {
        // Only this overload exposes the timeout and conditional-GET options; the JSON GET uses
        // the defaults.
        sendRequestWithTimeout("GET", url, null, listener, timeout, ifModifiedSinceTimestampUTC);
    }

    /**
     * Sends a GET HTTP request to the specified URL.
     *
     * @param url      HTTP URL
     * @param listener Response listener
     */
    public void doGetCall(
            String url,
            HttpResponseJSONListener listener
    ) {
        sendRequest("GET", url, null, listener);
    }

    /**
     * Sends a POST HTTP request to the specified URL, with the provided body.
     *
     * @param url      HTTP URL
     * @param body     The POST request body
     * @param listener Response listener
     */
    public void doPostCall(
            String url,
            String body,
            HttpResponseStringListener listener
    ) {
        doPostCall(url, body, listener, DEFAULT_TIMEOUT);
    }

    /**
     * Sends a POST HTTP request to the specified URL, with the provided body.
     *
     * @param url      HTTP URL
     * @param body     The POST request body
     * @param listener Response listener
     * @param timeout  Request timeout
     */
    public void doPostCall(
            String url,
            String body,
            HttpResponseStringListener listener,
            int timeout
    ) {
        // getBytes uses the platform default charset (UTF-8 on Android). A null body throws here
        // before any connection opens.
        sendRequestWithTimeout("POST", url, body.getBytes(), listener, timeout, 0L);
    }

    /**
     * Sends a POST HTTP request to the specified URL, with the provided body.
     *
     * @param url      HTTP URL
     * @param body     The POST request body
     * @param listener Response listener
     */
    public void doPostCall(
            String url,
            String body,
            HttpResponseJSONListener listener
    ) {
        // A null body throws NullPointerException here, outside the request's error handling.
        sendRequest("POST", url, body.getBytes(), listener);
    }
}
