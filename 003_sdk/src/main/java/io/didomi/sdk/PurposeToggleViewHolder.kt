/*
 * Binds the bulk action row of a purpose list. The row has a themed label and, unless the data
 * asks to hide it, a toggle whose changes are forwarded to the item callbacks. When the toggle is
 * shown, a click anywhere on the row flips it. bindToggle copies the toggle state and
 * accessibility details from the data, and because it is public it can also be called on its own
 * to refresh them.
 */
package io.didomi.sdk

import android.view.View
import android.widget.FrameLayout
import io.didomi.sdk.view.mobile.DidomiToggle

internal class PurposeToggleViewHolder(
    private val binding: PurposeBulkActionBinding,
    private val callbacks: PurposeListScreen.ItemCallbacks,
    themeProvider: ButtonStyleProvider
) : ThemedViewHolder<PurposeDisplayBulkAction>(binding, themeProvider) {
    override fun bind(data: PurposeDisplayBulkAction) {
        super.bind(data)
        binding.labelView.apply {
            applyTheme(this, themeProvider.dialogStyleHelper.labelStyle)
            text = data.label
        }

        // When the toggle is hidden, the row's listener is removed and the row is made
        // non-clickable, so a recycled row that once showed a toggle no longer flips it.
        if (data.shouldHideToggle) {
            binding.switchHolderPurposeBulk.visibility = View.GONE

            itemView.setOnClickListener(null)
            itemView.makeNonClickable()
            return
        }

        // The toggle is hidden from accessibility services, clicks are handled by the whole item
        binding.switchHolderPurposeBulk.importantForAccessibility = FrameLayout.IMPORTANT_FOR_ACCESSIBILITY_NO

        itemView.setOnClickListener {
            binding.switchHolderPurposeBulk.toggleState()
        }

        bindToggle(data)
    }

    fun bindToggle(data: PurposeDisplayBulkAction) {
        if (data.shouldHideToggle) {
            return
        }
        binding.switchHolderPurposeBulk.apply {
            // Remove the previous callback so that setting the state does not notify it
            setCallback(null)

            // The state is applied without animation only when it differs. Animation is turned
            // back on in a posted runnable, which runs after this pass.
            if (this.state != data.state) {
                setAnimate(false)
                setState(data.state)
                // Re-enable animation once the state has been applied
                post {
                    setAnimate(true)
                }
            }

            visibility = View.VISIBLE

            // Forward state changes to the callbacks
            setCallback(object : DidomiToggle.StateChangeListener {
                override fun onStateChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
                    callbacks.onToggleStateChanged(state)
                }
            })

            // Set content description and role
            val stateIndex = data.state.ordinal
            // The state's ordinal indexes both accessibility arrays, so each array needs one entry
            // per DidomiToggle.State value, in declaration order.
            itemView.setAccessibilityState(
                actionLabel = data.accessibilityLabel,
                actionDescription = data.accessibilityStateActionDescription[stateIndex],
                stateDescription = data.accessibilityStateDescription[stateIndex],
                isAccessibilityAnnounceState = data.isAccessibilityAnnounceState,
                accessibilityAnnounceStateLabel = data.accessibilityAnnounceStateLabel,
                role = AccessibilityRole.SWITCH
            )

            // The state is announced only once
            if (data.isAccessibilityAnnounceState) {
                data.setAccessibilityAnnounceState(false)
            }
        }
    }
}
