/*
 * Display data for one purpose row, exposing its type through ExtendedAction. Only the toggle
 * state and the announce-state flag can change after creation.
 */
package io.didomi.sdk

import io.didomi.sdk.view.mobile.DidomiToggle

data class PurposeDisplayItem(
    override val id: Long,
    val type: ListItem.ItemType,
    val dataId: String,
    val iconId: Int,
    val label: String,
    val labelEssential: String,
    val isEssential: Boolean,
    val hasTwoStates: Boolean,
    val accessibilityLabel: String,
    val accessibilityActionDescription: String,
    override var state: DidomiToggle.State,
    override val accessibilityStateActionDescription: List<Pair<Int?, Int?>>,
    override val accessibilityStateDescription: List<Pair<Int?, Int?>>,
    override var accessibilityAnnounceState: Boolean
) : ExtendedAction {
    /**
     * Returns the type given to the constructor.
     */
    override val itemType: ListItem.ItemType
        get() = type
    override val isEnabled: Boolean
        get() = selected

    private val selected = false
}
