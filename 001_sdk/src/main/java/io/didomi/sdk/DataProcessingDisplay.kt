package io.didomi.sdk

/**
 * A UI-ready representation of a data processing entry: its label and,
 * optionally, a retention time label with its prefix.
 */
data class DataProcessingDisplay(
    val label: String,
    val retentionTimeLabel: String? = null,
    val retentionTimePrefix: String? = null
)
