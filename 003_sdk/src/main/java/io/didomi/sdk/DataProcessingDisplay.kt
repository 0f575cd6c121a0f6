package io.didomi.sdk

/**
 * A representation of a Data Processing plus any necessary display elements
 */
internal data class DataProcessingDisplay(
    val label: String,
    val retentionTimeLabel: String? = null,
    val retentionTimePrefix: String? = null
)
