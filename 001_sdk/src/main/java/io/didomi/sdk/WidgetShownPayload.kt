package io.didomi.sdk

import com.google.gson.annotations.SerializedName

/**
 * Widget shown event payload
 */
data class WidgetShownPayload(
    @SerializedName("widgetId")
    val widgetId: String? = null,
    @SerializedName("layerName")
    val layerName: String? = null
)
