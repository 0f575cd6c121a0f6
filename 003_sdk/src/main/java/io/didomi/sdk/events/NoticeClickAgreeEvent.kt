/*
 * Marker event passed to the noticeClickAgree listener callback; it carries no data.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class NoticeClickAgreeEvent : Event
