package io.didomi.sdk.purpose.mobile.model

/**
 * Object containing information to display a bulk action in the list
 */
data class PurposeDisplayBulkAction(
    val essentialLabel: String? = null,
    val label: String,
    override var state: Int
) : PurposeDisplayState {
    /**
     * A fixed id shared by every bulk action row; unique among -1 to -5.
     */
    override val id: Long = -3L
    override val type: PurposeDisplay.Type = PurposeDisplay.Type.BulkAction
}
