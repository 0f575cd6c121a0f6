/*
 * Lists the API event kinds: consent asked and given, page views, sync acknowledgements, and UI
 * actions on purposes and vendors.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep

@Keep
internal enum class ApiEventType {
    CONSENT_ASKED,
    CONSENT_GIVEN,
    PAGE_VIEW,
    SYNC_ACKNOWLEDGED,
    UI_ACTION_PURPOSE_CHANGED,
    UI_ACTION_PURPOSE_CATEGORY_CHANGED,
    UI_ACTION_SHOWN_PURPOSES,
    UI_ACTION_SHOWN_VENDORS,
    UI_ACTION_VENDOR_CHANGED
}
