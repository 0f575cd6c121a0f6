/*
 * List row holding the SDK storage disclosure label and an optional accessibility label, with a
 * fixed id and type, and always enabled.
 */
package io.didomi.sdk

internal data class PurposeDisplaySdkStorageDisclosure(
    val label: String,
    val accessibilityLabel: String?
) : ListItem {
    override val id: Long = -7L
    override val itemType: ItemType = ItemType.SdkStorageDisclosure
    override val isEnabled: Boolean = true
}
