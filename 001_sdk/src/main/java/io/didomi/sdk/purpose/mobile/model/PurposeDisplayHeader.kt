package io.didomi.sdk.purpose.mobile.model

/**
 * Object containing information to display header
 */
data class PurposeDisplayHeader(
    val label: String,
    val linkColor: Int
) : PurposeDisplay {
    /**
     * -2 is reserved for the header; keep it distinct from the other fixed ids.
     */
    override val id: Long = -2L
    override val type: PurposeDisplay.Type = PurposeDisplay.Type.Header
}
