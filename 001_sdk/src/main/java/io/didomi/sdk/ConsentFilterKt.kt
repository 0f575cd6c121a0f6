/*
 * True only when the first entry matching both type and metric is enabled.
 */
package io.didomi.sdk

internal fun MetricsConfiguration.hasEnabledEntry(type: String, metric: String): Boolean {
    val entry = metrics.find { it.type == type && it.metric == metric }
    return entry?.isEnabled ?: false
}
