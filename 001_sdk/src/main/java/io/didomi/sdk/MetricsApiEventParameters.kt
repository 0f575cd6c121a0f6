/*
 * Gson-serializable metric entries that are sent as API event parameters.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

/**
 * Metrics API-specific event parameters
 */
internal data class MetricsApiEventParameters(
    @SerializedName("metrics")
    val metrics: List<Instance>
) : ApiEventParameters {

    /**
     * One metric entry. Its seconds value is written under the JSON key "value".
     */
    internal data class Instance(
        @SerializedName("type")
        val type: String,
        @SerializedName("metric")
        val metric: String,
        @SerializedName("value")
        val valueInSeconds: Float
    )
}
