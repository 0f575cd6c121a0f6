package io.didomi.sdk.events

import androidx.annotation.Keep

/**
 * Event triggered when the user clicks the view SPI purposes button in the notice.
 */
@Deprecated(
    "SPI purposes are now displayed in preferences screen.",
    ReplaceWith("NoticeClickMoreInfoEvent")
)
/**
 * Carries no data and is still delivered through the deprecated noticeClickViewSPIPurposes
 * callback.
 */
@Keep
class NoticeClickViewSPIPurposesEvent : Event
