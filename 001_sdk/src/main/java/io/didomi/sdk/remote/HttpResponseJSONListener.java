/*
 * Receives the response body already parsed as JSON. HttpRequestHelper passes an empty object when
 * the body is empty or cannot be parsed.
 */
package io.didomi.sdk.remote;

import org.json.JSONObject;

public interface HttpResponseJSONListener extends HttpResponseListener {
    void onSuccess(JSONObject jsonObject);
    void onFailure(JSONObject jsonObject);
}
