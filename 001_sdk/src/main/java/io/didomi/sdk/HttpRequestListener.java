package io.didomi.sdk;

import org.json.JSONObject;

/**
 * Callback methods for the Didomi API helper
 */
public interface HttpRequestListener {
    /**
     * Called on successful API calls
     *
     * @param data the data returned by the API call
     */
    void onSuccess(JSONObject data);

    /**
     * Called on API errors
     *
     * @param data the data returned by the API error
     */
    void onFailure(JSONObject data);
}
