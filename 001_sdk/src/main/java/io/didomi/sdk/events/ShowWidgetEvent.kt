/*
 * Event with optional widgetId and layerName, both null when the caller omits them.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class ShowWidgetEvent(
    val widgetId: String? = null,
    val layerName: String? = null
) : Event
