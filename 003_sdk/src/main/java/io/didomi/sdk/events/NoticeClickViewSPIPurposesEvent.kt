/*
 * Deprecated Event without state; ReplaceWith points callers to NoticeClickMoreInfoEvent instead.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Deprecated("SPI purposes are now displayed in preferences screen.", replaceWith = ReplaceWith("NoticeClickMoreInfoEvent"))
@Keep
class NoticeClickViewSPIPurposesEvent : Event
