/*
 * A list row for additional data processing, holding a section description, an accessibility
 * action label and named purposes; its id is fixed at -4 and it is always enabled.
 */
package io.didomi.sdk

internal data class PurposeDisplayAdditionalDataProcessing(
    val sectionDescription: String,
    val dataProcessingAccessibilityAction: String,
    val dataProcessingList: List<DataProcessingItem>
) : ListItem8 {

    override val id: Long = -4
    override val itemType: ListItem8.ItemType = ListItem8.ItemType.AdditionalDataProcessing
    override val isEnabled = true

    data class DataProcessingItem(
        val name: CharSequence,
        val dataProcessing: Purpose
    )
}
