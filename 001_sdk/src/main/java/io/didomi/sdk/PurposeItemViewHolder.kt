/*
 * Binds one purpose row: a title with an optional leading icon, then either an essential label or
 * a toggle, plus accessibility info and click forwarding. bind sets up the whole row and ends by
 * calling bindToggle, which can also be called alone to refresh only the toggle state. Toggle
 * changes and row clicks both go to the PurposeListCallback with the item's type and id. The
 * toggle callback is cleared before every state update and set again only afterwards, so only user
 * changes reach onItemToggle.
 */
package io.didomi.sdk

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import io.didomi.sdk.view.mobile.DidomiToggle

internal class PurposeItemViewHolder(
    private val binding: PurposeItemBinding,
    private val callbacks: PurposeListAdapter2.PurposeListCallback,
    themeProvider: ThemeStyleProvider
) : BaseViewHolder(binding, themeProvider) {

    companion object {
        /**
         * Row clicks report only the item's type and id; the clicked view is not used.
         */
        private fun onItemClick(holder: PurposeItemViewHolder, data: PurposeDisplayItem, view: View) {
            holder.callbacks.onItemClick(data.itemType, data.dataId)
        }

        /**
         * Posted from bindToggle so animation comes back only after the state change without
         * animation has been applied.
         */
        private fun enableToggleAnimation(toggle: DidomiToggle) {
            toggle.setAnimate(true)
        }
    }

    /**
     * A positive iconId means the title gets a leading icon; zero or less means plain label text.
     */
    fun bind(data: PurposeDisplayItem, position: Int) {
        super.bind(data)

        with(binding) {
            val iconId = data.iconId
            if (iconId > 0) {
                // The decoded bitmap is scaled below to an iconSize by iconSize square, with
                // filtering turned off.
                val icon = BitmapFactory.decodeResource(itemView.resources, iconId)
                val iconSize = itemView.resources
                    .getDimensionPixelSize(R.dimen.didomi_purpose_item_icon_size)

                with(title) {
                    // Build text string with image
                    val text = SpannableString("   ${data.label}")
                    applyTheme(themeProvider.spacingHelper.titleTextStyle)
                    // The label is padded with three spaces and the image span covers index 0 to
                    // 1, so the icon replaces the first space and two spaces separate it from the
                    // text.
                    text.setSpan(
                        ImageSpan(
                            context, Bitmap.createScaledBitmap(
                                icon, iconSize, iconSize, false
                            ), 0
                        ),
                        0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setText(text)
                }
            } else {
                with(title) {
                    applyTheme(themeProvider.spacingHelper.titleTextStyle)
                    text = data.label
                }
            }

            arrow.setColorFilter(themeProvider.brightColorValue)

            // Essential purposes cannot be toggled: the toggle is hidden and its callback cleared,
            // so a listener set by an earlier bind cannot report changes for this item.
            if (data.isEssential) {
                with(essentialTitle) {
                    applyTheme(themeProvider.spacingHelper.subtitleTextStyle)
                    text = data.labelEssential
                    visibility = View.VISIBLE
                }
                with(toggle) {
                    visibility = View.GONE
                    setCallback(null)
                }
            } else {
                with(essentialTitle) {
                    visibility = View.GONE
                }

                with(toggle) {
                    setIsDarkTheme(themeProvider.isDarkTheme)
                    // Items without two states get the extra middle state, giving a three-state
                    // toggle.
                    setHasMiddleState(!data.hasTwoStates)
                    visibility = View.VISIBLE
                }
            }

            itemView.applyAccessibilityInfo(
                data.accessibilityLabel,
                data.accessibilityActionDescription,
                itemType = AccessibilityCustomClass.BUTTON,
                position = position
            )

            itemView.setOnClickListener { onItemClick(this@PurposeItemViewHolder, data, it) }

            // Runs last so the toggle's visibility and theme are already set when its state and
            // callback are applied.
            bindToggle(data)
        }
    }

    fun bindToggle(data: PurposeDisplayItem) {
        // Essential rows have no visible toggle, so there is nothing to update.
        if (data.isEssential) return

        // Save current state description from the data for announcement needs
        val accessibilityStateDescription = data.accessibilityStateDescription[data.state.ordinal]

        with(binding.toggle) {
            // Detached before the state assignment so that setting the state here cannot reach
            // onItemToggle through an old callback.
            setCallback(null)

            // Only a real change is applied; rebinding with the same state leaves the toggle and
            // its animation alone.
            if (state != data.state) {
                // Needed to avoid animation when updating state
                setAnimate(false)

                state = data.state

                // Re-enable the animation once the new state is applied
                post { enableToggleAnimation(this) }
            }

            // Apply A11y info from the data
            applyAccessibilityInfo(
                data.label,
                data.accessibilityStateActionDescription[data.state.ordinal],
                accessibilityStateDescription,
                isAccessibilityAnnounceNeeded = data.isAccessibilityAnnounceState
            )

            if (data.isAccessibilityAnnounceState) {
                // The announce flag is used once: after this bind passes it to the accessibility
                // info, it is reset so later rebinds stay silent.
                data.isAccessibilityAnnounceState = false
            }

            // Forward toggle state changes to the callbacks
            setCallback(object : DidomiToggle.Callback {
                override fun onStateChange(toggle: DidomiToggle, state: DidomiToggle.State) {
                    // Reports the state the user picked; the data item itself is not changed here.
                    callbacks.onItemToggle(data.itemType, data.dataId, state)
                }
            })
        }
    }
}
