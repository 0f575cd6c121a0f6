/*
 * Binds the bulk-action row of a purpose list: a themed label plus a DidomiToggle whose changes
 * are reported through PurposeListCallback.onBulkStateChanged. bind sets the label, visibility and
 * row click handling, then delegates to bindToggle, which can also be called alone to refresh only
 * the toggle state and its accessibility info. A tap anywhere on the row toggles the switch.
 */
package io.didomi.sdk

import android.view.View
import io.didomi.sdk.view.mobile.DidomiToggle

class PurposeBulkViewHolder(
    private val binding: PurposeBulkActionBinding,
    private val callbacks: PurposeListCallback,
    themeProvider: ThemeStyleProvider
) : BaseViewHolder(binding, themeProvider) {

    override fun bind(data: PurposeData) {
        super.bind(data)

        binding.textHolderPurposeBulkLabel.run {
            applyTheme(themeProviderOrNull.spacingHelper.createCardDrawable())
            text = data.label
        }

        // With the toggle hidden, the row click listener is removed and click actions are dropped
        // for accessibility, so the row reads as plain text.
        if (data.shouldHideToggle) {
            binding.switchHolderPurposeBulk.visibility = View.GONE
            itemView.setOnClickListener(null)
            AccessibilityUtils.disableClickActions(itemView)
        } else {
            // The switch is hidden from accessibility; the row carries its description instead
            // through applyAccessibilityInfo.
            binding.switchHolderPurposeBulk.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO

            binding.switchHolderPurposeBulk.setIsDarkTheme(themeProviderOrNull.isDarkTheme())

            itemView.setOnClickListener { view ->
                onBulkRowClicked(binding, view)
            }

            bindToggle(data)
        }
    }

    fun bindToggle(data: PurposeData) {
        if (data.shouldHideToggle) {
            return
        }

        binding.switchHolderPurposeBulk.apply {
            // The callback is cleared before setState so that this update from data is not
            // reported back as a user change.
            setCallback(null)
            if (state != data.state) {
                // Animation is off for the immediate state change and turned back on in a posted
                // runnable, so a rebind jumps to the new state without animating.
                setAnimate(false)
                setState(data.state)
                post { animateToggle(this) }
            }
            visibility = View.VISIBLE
            setCallback { _, state ->
                callbacks.onBulkStateChanged(state)
            }

            // The state's ordinal indexes the action and state description lists, so each list
            // needs an entry for every state.
            val stateOrdinal = data.state.ordinal
            AccessibilityUtils.applyAccessibilityInfo(
                itemView,
                focusDescription = data.accessibilityLabel,
                actionDescription = data.accessibilityStateActionDescription[stateOrdinal],
                stateDescription = data.accessibilityStateDescription[stateOrdinal],
                shouldAnnounce = data.accessibilityAnnounceState,
                shouldSetActivated = data.accessibilityAnnounceStateLabel,
                accessibilityCustomClass = AccessibilityCustomClass.SWITCH
            )

            // The announce flag is one-shot: clearing it stops later rebinds from announcing the
            // state again.
            if (data.accessibilityAnnounceState) {
                data.accessibilityAnnounceState = false
            }
        }
    }

    private fun onBulkRowClicked(binding: PurposeBulkActionBinding, view: View) {
        binding.switchHolderPurposeBulk.toggleState()
    }

    private fun animateToggle(toggle: DidomiToggle) {
        toggle.setAnimate(true)
    }

    companion object
}
