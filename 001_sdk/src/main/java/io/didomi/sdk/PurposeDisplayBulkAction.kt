/*
 * Holds the label, toggle state and accessibility texts of the bulk-action row in a purpose list,
 * exposed as a BulkAction list item.
 */
package io.didomi.sdk

import io.didomi.sdk.view.mobile.DidomiToggle

internal data class PurposeDisplayBulkAction(
    val label: String,
    val accessibilityLabel: String?,
    val shouldHideToggle: Boolean = false,
    override var state: DidomiToggle.State,
    override val accessibilityStateActionDescription: List<String>,
    override val accessibilityStateDescription: List<String>,
    override var accessibilityAnnounceState: Boolean,
    val accessibilityAnnounceStateLabel: String?
) : BulkAction {
    /**
     * A fixed id of -3, so every instance reports the same item id.
     */
    override val id: Long = -3
    override val isEnabled: Boolean = true
    override val itemType: ListItem.ItemType = ListItem.ItemType.BulkAction
}
