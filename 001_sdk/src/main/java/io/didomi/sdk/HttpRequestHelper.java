package io.didomi.sdk;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Thin layer above HTTP URL Connection to perform API calls
 */
public class HttpRequestHelper {

    /**
     * Helper for the context
     */
    private ContextHelper contextHelper;

    /**
     * Constructor
     * @param contextHelper helper for the context
     */
    public HttpRequestHelper(ContextHelper contextHelper) {
        this.contextHelper = contextHelper;
    }

    /**
     * Execute a GET call
     * @param url url to call
     * @param listener listener to notify of the result/error of the call
     */
    public void doGetCall(String url, HttpRequestListener listener) {
        // GET sends no body, because performRequest writes one only for POST.
        performRequest("GET", url, null, listener);
    }

    /**
     * Execute a POST call
     * @param url url to call
     * @param body content of the body of the call
     * @param listener listener to notify of the result/error of the call
     */
    public void doPostCall(String url, String body, HttpRequestListener listener) {
        // body must not be null; getBytes encodes it with the platform default charset.
        performRequest("POST", url, body.getBytes(), listener);
    }

    /**
     * Perform a request to the API
     * @param method method of the call
     * @param urlString url to call
     * @param byteBody body of the call, in byte format
     * @param listener listener to notify of the result/error of the call
     */
    private void performRequest(String method, String urlString, byte[] byteBody, HttpRequestListener listener) {
        try {
            // Create url, connection, and set parameters
            URL url = new URL(urlString);
            // The cast only holds for https URLs; any other scheme throws ClassCastException,
            // which is not caught here.
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            // 30000 ms = 30 s to connect, and separately up to 30 s waiting on each read.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method);
            connection.setRequestProperty("User-agent", contextHelper.getAgentName());
            connection.setRequestProperty("Content-Type", "application/json");

            // Set the payload (body) of the requests
            if (method.equals("POST") && byteBody != null) {
                // The body has to be written before getResponseCode, which sends the request.
                writeRequestBody(connection, byteBody);
            }

            // Perform the connection, and read the result
            BufferedReader bis = openResponseReader(connection);
            if (bis == null) {
                // An error status with no body, or a failure opening the stream, reaches the
                // listener as a failure with an empty object.
                notifyFailure(listener, null);
                return;
            }

            StringBuffer response = readResponse(bis);
            if (response == null) {
                notifyFailure(listener, null);
                return;
            }

            // Check results of the call
            if (connection.getResponseCode() >= 400 || connection.getResponseCode() < 200) {
                notifyFailure(listener, response);
            } else {
                notifySuccess(listener, response);
            }
        } catch (MalformedURLException e) {
            // A malformed URL is rethrown unchecked; other I/O errors are only logged and the
            // listener is not called.
            throw new IllegalStateException("URL is malformed");
        } catch (IOException e) {
            Log.e("Didomi", "Error opening HTTP connection", e);
        }
    }

    private void writeRequestBody(HttpsURLConnection connection, byte[] byteBody) {
        try {
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            os.write(byteBody);
            os.flush();
            os.close();
        } catch (IOException e) {
            Log.e("Didomi", "Error opening HTTP connection", e);
        }
    }

    private void notifyFailure(HttpRequestListener listener, StringBuffer response) {
        // Return if there is no listener
        if (listener == null) {
            return;
        }

        // Notify errors
        try {
            // A null, empty or unparseable body becomes an empty JSONObject, so the listener is
            // still called once.
            if (response != null && response.toString().length() > 0) {
                listener.onFailure(new JSONObject(response.toString()));
            } else {
                listener.onFailure(new JSONObject());
            }
        } catch (Exception e) {
            Log.e("Didomi", "Cannot parse JSON error response", e);
            listener.onFailure(new JSONObject());
        }
    }

    private void notifySuccess(HttpRequestListener listener, StringBuffer response) {
        // Return if there is no listener
        if (listener == null) {
            return;
        }

        // Parse result
        try {
            // The same fallback applies on success: an empty JSONObject when the body is missing
            // or not JSON.
            if (response != null && response.toString().length() > 0) {
                listener.onSuccess(new JSONObject(response.toString()));
            } else {
                listener.onSuccess(new JSONObject());
            }
        } catch (Exception e) {
            Log.e("Didomi", "Cannot parse JSON response", e);
            listener.onSuccess(new JSONObject());
        }
    }

    // Read response from the connection
    private StringBuffer readResponse(BufferedReader bis) {
        try {
            // Read the result
            String inputLine;
            StringBuffer response = new StringBuffer();
            while ((inputLine = bis.readLine()) != null) {
                // readLine strips line terminators, so lines are joined without newlines; JSON
                // still parses because those newlines are only whitespace.
                response.append(inputLine);
            }
            // Closing input stream
            bis.close();
            return response;
        } catch (IOException e) {
            Log.e("Didomi", "Error opening HTTP connection", e);
        }
        // A null return makes the notify methods pass an empty JSONObject.
        return null;
    }

    // Open a reader to the response of the connection
    private BufferedReader openResponseReader(HttpsURLConnection connection) {
        try {
            int responseCode = connection.getResponseCode();
            BufferedReader bis;
            // This must match the status test in performRequest, so error bodies are read from the
            // error stream.
            if (responseCode >= 400 || responseCode < 200) {
                // The error stream is null when the server sent no body
                InputStream errorStream = connection.getErrorStream();
                if (errorStream == null) {
                    return null;
                }
                bis = new BufferedReader(new InputStreamReader(errorStream));
            } else {
                bis = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            }
            return bis;
        } catch (IOException e) {
            Log.e("Didomi", "Error opening HTTP connection", e);
        }
        return null;
    }
}
