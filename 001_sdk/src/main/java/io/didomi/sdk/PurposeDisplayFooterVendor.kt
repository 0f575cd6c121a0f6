/*
 * Presents a fixed footer entry as an always-enabled vendor button item, with its label as
 * subtitle and a constant id.
 */
package io.didomi.sdk

private const val FOOTER_VENDOR_ID: Long = -5

internal data class PurposeDisplayFooterVendor(private val label: String) : ExtendedPlatformText {
    override fun getId() = FOOTER_VENDOR_ID
    override fun getSubtitle() = label

    override fun isEnabled(): Boolean = true

    override fun getItemType() = ListItem8.ItemType.VendorButton
}
