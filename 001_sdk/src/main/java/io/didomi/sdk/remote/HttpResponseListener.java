package io.didomi.sdk.remote;

/**
 * Base type of the HTTP response listeners: HttpRequestHelper calls back the String or the JSON
 * subtype.
 */
public interface HttpResponseListener {
}
