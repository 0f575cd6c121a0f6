/*
 * Binds a bulk toggle row in the preferences list. bind themes the title, loads the toggle state
 * without animation or callbacks, and then sets accessibility info for that state. nextState and
 * announceState let the caller work out and announce the following state after a tap.
 */
package io.didomi.sdk

import io.didomi.sdk.view.mobile.DidomiToggle

internal class ToggleViewHolder(
    themeProvider: ThemeProvider,
    private val binding: VendorsBulkActionBinding
) : BasePreferenceViewHolder(themeProvider, binding) {

    init {
        itemView.setBackgroundColor(themeProvider.getBackgroundColorValue())
    }

    fun bind(
        data: PreferencesListItem.BulkItem,
        toggleCallback: DidomiToggle.Callback
    ) {
        super.bind(data)

        with(binding.text) {
            applyTheme(themeProvider.textStyles.titleStyle)

            text = data.title
        }

        with(binding.toggle) {
            // The callback is cleared before the toggle is reset, so the state changes below are
            // not reported to a listener from an earlier bind.
            callback = null
            setIsDarkTheme(themeProvider.isDarkTheme)
            // Animation stays off while the recycled view takes the new state, and the post turns
            // it back on after this frame, so user taps still animate.
            animate = false
            state = data.state
            hasMiddleState = data.hasMiddleState
            callback = toggleCallback

            post { animate = true }
        }

        AccessibilityUtils.applyAccessibilityInfo(
            itemView,
            data.accessibilityLabel,
            data.accessibilityActionDescription[data.state.ordinal],
            data.accessibilityStateDescription[data.state.ordinal],
            customDescription = null,
            customClass = AccessibilityCustomClass.SWITCH
        )
    }

    fun nextState(): DidomiToggle.State {
        return binding.toggle.state.nextState(true)
    }

    fun announceState(data: PreferencesListItem.BulkItem, state: DidomiToggle.State) {
        // Uses the announce label, falls back to accessibilityLabel, and announces nothing if both
        // are null.
        val label = data.accessibilityAnnounceStateLabel ?: data.accessibilityLabel ?: return
        AccessibilityUtils.announceForAccessibility(
            itemView,
            label,
            data.accessibilityStateDescription[state.ordinal]
        )
    }
}
