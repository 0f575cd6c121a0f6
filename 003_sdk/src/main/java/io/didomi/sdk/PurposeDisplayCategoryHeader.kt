/*
 * Sticky category header item for the preference list, holding a title and description label.
 */
package io.didomi.sdk

data class PurposeDisplayCategoryHeader(
    val titleLabel: String,
    val descriptionLabel: String
) : PreferenceItem {
    override val id: Long = -1L
    override val type: PreferenceItem.ItemType = PreferenceItem.ItemType.CategoryHeader
    override val isSticky: Boolean = true
}
