/*
 * Binds one purpose row: a themed title with an optional leading icon, either an essential label
 * or a consent toggle, accessibility details and click handling. bind sets up the whole row and
 * ends by calling bindToggle, which can also be called alone to refresh only the toggle.
 * bindToggle detaches the toggle listener before applying the item's state and reattaches it
 * afterwards, so programmatic updates never reach onPurposeToggled; only user changes do.
 */
package io.didomi.sdk

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import io.didomi.sdk.view.mobile.DidomiToggle

internal class PurposeItemViewHolder2(
    private val binding: PurposeItemBinding,
    private val callbacks: PurposeListScreen.ItemCallbacks,
    themeProvider: ThemeProvider
) : ThemedViewHolder(binding, themeProvider) {

    fun bind(item: PurposeItem, index: Int) {
        super.bind(item)

        // Fill label
        if (item.iconId > 0) {
            val bitmap = BitmapFactory.decodeResource(binding.root.resources, item.iconId)
            val sizePixel = binding.root.resources.getDimensionPixelSize(R.dimen.didomi_purpose_item_icon_size)
            // Reserve space at the beginning
            val label = SpannableString("   " + item.label)
            // Writing
            binding.title.also { title ->
                applyTheme(title, themeProvider.dialogStyleHelper.titleTheme)
                val imageSpan = ImageSpan(
                    title.context,
                    Bitmap.createScaledBitmap(bitmap, sizePixel, sizePixel, false),
                    DynamicDrawableSpan.ALIGN_BOTTOM
                )
                // The label starts with three spaces and the scaled icon spans only the first one,
                // so the icon takes that character's place and the other two separate it from the
                // text.
                label.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                title.text = label
            }
        } else {
            binding.title.also { title ->
                applyTheme(title, themeProvider.dialogStyleHelper.titleTheme)
                title.text = item.label
            }
        }

        // Fill arrow image
        binding.arrowImage.setColorFilter(themeProvider.contrastColor)

        // Switch between toggle and essential based on purpose type
        if (item.isEssential) {
            binding.essentialTitle.also { essentialView ->
                applyTheme(essentialView, themeProvider.dialogStyleHelper.essentialTheme)
                essentialView.text = item.labelEssential
                essentialView.visibility = View.VISIBLE
            }
            // Essential rows hide the toggle and drop its listener, so a recycled row that last
            // showed a toggle cannot still report changes.
            binding.toggle.visibility = View.GONE
            binding.toggle.setCallback(null)
        } else {
            binding.essentialTitle.visibility = View.GONE
            binding.toggle.visibility = View.VISIBLE
        }

        // Accessibility
        itemView.setAccessibilityState(
            description = item.accessibilityLabel,
            actionDescription = item.accessibilityActionDescription,
            role = AccessibilityRole.BUTTON,
            contentOverlay = index
        )

        // Purposes without two states get a toggle that also offers a middle state.
        binding.toggle.hasMiddleState = !item.hasTwoStates

        itemView.setOnClickListener {
            callbacks.onPurposeClicked(item.type, item.dataId)
        }

        bindToggle(item)
    }

    fun bindToggle(item: PurposeItem) {
        // Essential purposes don't have toggles
        if (item.isEssential) {
            return
        }

        // Per-state accessibility strings are indexed by the state's ordinal, so each list needs
        // an entry for every DidomiToggle.State.
        val oldCompoundDescription = item.accessibilityStateDescription[item.state.ordinal]

        // Clear the callback to avoid being called when updating the state from the method call
        binding.toggle.setCallback(null)

        // Apply the current consent values
        if (binding.toggle.state != item.state) {
            // When the state differs, it is set with animation off and animation is re-enabled in
            // a posted runnable, so this jump is not animated but later changes are.
            binding.toggle.setAnimate(false)
            binding.toggle.setState(item.state)

            binding.toggle.post {
                animateToggle(binding.toggle)
            }
        }

        // Accessibility
        binding.toggle.setAccessibilityState(
            description = item.label,
            actionDescription = item.accessibilityStateActionDescription[item.state.ordinal],
            compoundStateDescription = oldCompoundDescription,
            isAnnouncedOnBind = item.accessibilityAnnounceState
        )

        // The announce flag is used once: after being passed to the accessibility state it is
        // cleared on the item, so a later rebind does not announce again.
        if (item.accessibilityAnnounceState) {
            // Reset the flag
            item.accessibilityAnnounceState = false
        }

        // Register the callback again to start receiving user updates
        binding.toggle.setCallback(object : DidomiToggle.StateChangeListener {
            override fun onStateChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
                callbacks.onPurposeToggled(item.type, item.dataId, state)
            }
        })
    }

    companion object {

        private fun animateToggle(toggle: DidomiToggle) {
            toggle.setAnimate(true)
        }
    }
}
