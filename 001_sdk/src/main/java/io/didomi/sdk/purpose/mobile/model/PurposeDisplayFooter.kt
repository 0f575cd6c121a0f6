package io.didomi.sdk.purpose.mobile.model

/**
 * Object containing information to display a footer in the list
 */
data class PurposeDisplayFooter(
    val label: String
) : PurposeDisplay {
    /**
     * Every footer gets -5; no other fixed row may reuse it.
     */
    override val id: Long = -5L
    override val type: PurposeDisplay.Type = PurposeDisplay.Type.Footer
}
