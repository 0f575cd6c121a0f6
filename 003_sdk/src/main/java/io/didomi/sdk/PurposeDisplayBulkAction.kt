/*
 * Holds the display data for the bulk-action row of the purpose list: its label, toggle state and
 * accessibility texts.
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
) : SdkContract {
    /**
     * Every instance has the fixed id -3, is typed BulkAction and is expandable; state and
     * accessibilityAnnounceState are var so the row can be updated in place.
     */
    override val id: Long = -3

    override val type: ItemType = ItemType.BulkAction

    override val isExpandable: Boolean = true
}
