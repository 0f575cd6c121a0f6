/*
 * A category header row holding a title and a description; its id is fixed at -1 and it reports
 * itself enabled.
 */
package io.didomi.sdk

internal data class PurposeDisplayCategoryHeader(
    val titleLabel: String,
    val descriptionLabel: String
) : ListItem8 {
    override val id: Long = -1
    override val itemType: ListItem8.ItemType = ListItem8.ItemType.CategoryHeader
    override val isEnabled = true
}
