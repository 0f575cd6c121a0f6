/*
 * Event with no fields; its type is the only information delivered to hideWidget.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class HideWidgetEvent : Event
