/*
 * Describes metrics settings read with Gson: a sampling rate, defaulting to 0.0001 in the
 * constructor, and a list of typed metric entries that can each be disabled.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

data class MetricsConfiguration(
    @SerializedName("samplingRate") val samplingRate: Float = 0.0001f,
    @SerializedName("metrics") val metrics: List<MetricInstance> = emptyList(),
) {

    data class MetricInstance(
        @SerializedName("type") val type: String,
        @SerializedName("metric") val metric: String,
        @SerializedName("enabled") private val enabledValue: Boolean?
    ) {
        // A missing value counts as enabled
        val isEnabled: Boolean
            get() = enabledValue != false
    }
}
