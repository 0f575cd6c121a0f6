/*
 * Renders one bulk toggle row: bindWithCallback restores the title, toggle state and accessibility
 * text from a ListItem.BulkItem and then attaches the listener. nextToggleState reports the state
 * after the current one. bindState announces a state change without touching the toggle.
 */
package io.didomi.sdk

import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * A [RecyclerView.ViewHolder] used to display a bulk toggle
 */
internal class ToggleItemViewHolder(themeProvider: ThemeProvider, private val binding: VendorsBulkActionBinding) :
    ThemedViewHolder(themeProvider, binding) {

    init {
        itemView.setBackgroundColor(themeProvider.whiteColor)
    }

    fun nextToggleState() = binding.toggle.state.nextState(true)

    /**
     * Bind the bulk item data to the view holder
     */
    fun bindWithCallback(data: ListItem.BulkItem, toggleCallback: DidomiToggle.StateChangeListener) {
        super.bind(data)
        binding.titleText.apply {
            applyTheme(this, themeProvider.dialogStyleHelper.resourcesHelper)
            text = data.title
        }
        binding.toggle.apply {
            // With the listener cleared, any change notice raised while state and hasMiddleState
            // are set reaches no listener, neither the new one nor one from an earlier bind.
            callback = null
            animate = false
            state = data.state
            hasMiddleState = data.hasMiddleState
            callback = toggleCallback
            // Animation stays off for this bind and is switched back on in a later message, so the
            // restored state appears without animating.
            post { enableAnimation(this) }
        }
        // The description arrays are indexed by State ordinal, so each needs one entry per State
        // value.
        setAccessibilityState(
            itemView,
            data.accessibilityLabel,
            data.accessibilityActionDescription[data.state.ordinal],
            data.accessibilityStateDescription[data.state.ordinal],
            accessibilityRole = AccessibilityRole.SWITCH
        )

    }

    private fun enableAnimation(toggle: DidomiToggle) {
        toggle.animate = true
    }

    fun bindState(item: ListItem.BulkItem, state: DidomiToggle.State) {
        (item.accessibilityAnnounceStateLabel ?: item.accessibilityLabel)?.let {
            // Uses the announce label when present, otherwise the general label; if both are null
            // nothing is announced.
            itemView.announceForAccessibility(it, item.accessibilityStateDescription[state.ordinal])
        }
    }

}
