/*
 * Marker event passed to the noticeClickMoreInfo listener callback; it carries no data.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class NoticeClickMoreInfoEvent : Event
