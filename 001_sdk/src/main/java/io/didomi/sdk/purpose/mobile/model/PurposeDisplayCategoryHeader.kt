package io.didomi.sdk.purpose.mobile.model

/**
 * Object containing information to display a category header in the list
 */
data class PurposeDisplayCategoryHeader(
    val titleLabel: String,
    val descriptionLabel: String
) : PurposeDisplay {
    /**
     * A body property, so it is excluded from equals; keep -1 unique.
     */
    override val id: Long = -1L
    override val type: PurposeDisplay.Type = PurposeDisplay.Type.CategoryHeader
}
