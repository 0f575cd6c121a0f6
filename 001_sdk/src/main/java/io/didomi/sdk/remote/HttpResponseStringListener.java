/*
 * Receives the raw response body as text. HttpRequestHelper passes an empty string when there is
 * no body.
 */
package io.didomi.sdk.remote;

public interface HttpResponseStringListener extends HttpResponseListener {
    void onSuccess(String content);
    void onFailure(String content);
}
