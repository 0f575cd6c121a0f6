/*
 * Enumerates the failure categories an ErrorEvent reports; @Keep keeps the names under shrinking.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
enum class ErrorType {
    NULL_PROPERTY,
    CONFIG_FILE_ERROR,
    INVALID_API_KEY,
    INITIALIZATION_ERROR,
    WEB_SDK_ERROR,
    ERROR_LOADING_UI_RESOURCE
}
