package io.didomi.sdk

/**
 * Class for all vendor-button which needs a separate UI
 */
internal data class PurposeDisplayFooterVendor(override val label: String) : LabeledText {
    /**
     * Equality uses only the label, and every instance shares this fixed id.
     */
    override val id: Long = -5L
    override val type: PreferenceItem.ItemType = PreferenceItem.ItemType.VendorButton
    override val isExpandable: Boolean = true
}
