/*
 * Marker event passed to the noticeClickDisagree listener callback; it carries no data.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class NoticeClickDisagreeEvent : Event
