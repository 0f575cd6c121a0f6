/*
 * Holds one expandable preference entry for additional data processing: a section description, an
 * accessibility action label and a list of named consent items.
 */
package io.didomi.sdk

internal data class PurposeDisplayAdditionalDataProcessing(
    val sectionDescription: String,
    val dataProcessingAccessibilityAction: String,
    val dataProcessingList: List<DataProcessingItem>
) : PreferenceItem {
    override val id: Long = PURPOSE_ID
    override val type = PreferenceItem.ItemType.AdditionalDataProcessing
    override val isExpandable = true

    companion object {
        /**
         * Every instance reports this same fixed id, whatever its data.
         */
        const val PURPOSE_ID: Long = -4
    }

    data class DataProcessingItem(
        val name: CharSequence,
        val dataProcessing: ConsentItem
    )
}
