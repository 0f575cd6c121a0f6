/*
 * Sends SDK performance and usage metrics through the API events manager, but only the ones the
 * master configuration enables by type and name. Each tracking method checks every candidate
 * metric, collects the enabled ones and sends them in one batch. When none are enabled, nothing is
 * sent. Durations arrive as longs and are sent divided by 1000 as floats.
 */
package io.didomi.sdk

import io.didomi.sdk.apiEvents.ApiEventsManager

internal class UsageMetricsTracker(
    private val apiEventsRepository: ApiEventsManager,
    private val configurationRepository: ConfigurationRepository
) {
    private fun isEventEnabled(type: String, name: String): Boolean {
        // When the master config is not a MasterConfigModel or has no metrics events, every metric
        // counts as disabled.
        val config = configurationRepository.masterConfig as? MasterConfigModel
        return config?.getMetricsEvents()?.hasEnabledEntry(type, name) ?: false
    }

    fun trackSdkInitialization(duration: Long, isConnected: Boolean) {
        val metrics = mutableListOf<MetricsApiEventParameters.MetricEntry>()

        if (isEventEnabled("performance", "sdk-initialization-time")) {
            // The duration is divided by 1000 as a float, e.g. 1500 becomes 1.5.
            metrics.add(MetricsApiEventParameters.MetricEntry("performance", "sdk-initialization-time", duration / 1000f))
        }

        if (isEventEnabled("performance", "is-network-connected")) {
            metrics.add(MetricsApiEventParameters.MetricEntry("performance", "is-network-connected", if (isConnected) 1f else 0f))
        }

        if (metrics.isNotEmpty()) {
            apiEventsRepository.trackMetrics(metrics)
        }
    }

    fun trackConsentSubmissionTime(duration: Long) {
        if (isEventEnabled("performance", "consent-submission-time")) {
            apiEventsRepository.trackMetrics(
                listOf(MetricsApiEventParameters.MetricEntry("performance", "consent-submission-time", duration / 1000f))
            )
        }
    }

    fun trackRenderingTime(duration: Long, platform: String, renderedLayer: Int, originLayer: Int) {
        val metrics = mutableListOf<MetricsApiEventParameters.MetricEntry>()

        // The platform is part of the metric name, so each platform is enabled and sent under its
        // own rendering-time entry.
        val renderingTimeName = "rendering-time-$platform"
        if (isEventEnabled("performance", renderingTimeName)) {
            metrics.add(MetricsApiEventParameters.MetricEntry("performance", renderingTimeName, duration / 1000f))
        }

        if (isEventEnabled("usage", "rendered-layer")) {
            metrics.add(MetricsApiEventParameters.MetricEntry("usage", "rendered-layer", renderedLayer.toFloat()))
        }

        if (isEventEnabled("usage", "origin-layer")) {
            metrics.add(MetricsApiEventParameters.MetricEntry("usage", "origin-layer", originLayer.toFloat()))
        }

        if (metrics.isNotEmpty()) {
            apiEventsRepository.trackMetrics(metrics)
        }
    }

    fun trackMetric(metric: Metric) {
        // Counts one occurrence: the value is always 1, and the metric's own name is the key for
        // the enabled check.
        if (isEventEnabled("usage", metric.getName())) {
            apiEventsRepository.trackMetrics(
                listOf(MetricsApiEventParameters.MetricEntry("usage", metric.getName(), 1f))
            )
        }
    }
}
