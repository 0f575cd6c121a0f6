/*
 * Binds one vendor row: a details arrow when the vendor can show details, the title, a toggle, and
 * accessibility info for both the toggle and the row. The detailed info is computed lazily and
 * cached on the item. While the toggle is rebound, its callback and animation are cleared before
 * its state is set, then restored. bindClickListener and bindDetailsClickListener each replace the
 * row's click listener, so whichever is called last decides what a click does. updateClickable
 * keeps the toggle's clickability opposite to isVisibleEnough.
 */
package io.didomi.sdk

import android.view.View
import io.didomi.sdk.view.mobile.DidomiToggle

internal class VendorItemViewHolder(themeProvider: ThemeStyleProvider, private val binding: VendorsItemBinding) : ThemedViewHolder(themeProvider, binding) {

    /**
     * detailedInfoCallback runs only when vendor.detailedInfo is null. Its result is stored on the
     * item, so later binds of the same item reuse it without calling it again.
     */
    fun bindVendor(
        vendor: ListItem3.VendorItem,
        toggleCallback: DidomiToggle.Callback,
        detailedInfoCallback: () -> ListItem3.VendorItem.DetailedInfo
    ) {
        super.bind(vendor)

        // Load the detailed info if it was not computed yet
        val detailedInfo = vendor.detailedInfo ?: detailedInfoCallback().also { vendor.detailedInfo = it }

        // Set image color or hide the image
        if (vendor.canShowDetails) {
            binding.imageVendorItem.setColorFilter(themeProvider.getBrightColorValue())
            binding.imageVendorItem.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden image takes no space in the row.
            binding.imageVendorItem.visibility = View.GONE
        }

        // Set title
        binding.text.let { textView ->
            TextThemeApplier.applyTheme(textView, themeProvider.getSpacingHelper().getTextTheme())
            textView.text = detailedInfo.title
        }

        // Compute toggle state
        binding.toggle.also { toggle ->
            // Remove animation
            toggle.setAnimate(false)
            // Remove callback
            toggle.setCallback(null)
            // Set state
            if (detailedInfo.state == null) {
                // A null state hides the toggle. Its callback stays null from the reset above, so
                // a hidden toggle reports nothing.
                toggle.visibility = View.GONE
            } else {
                toggle.setHasMiddleState(detailedInfo.hasMiddleState)
                toggle.setState(detailedInfo.state!!)
                // The action and state descriptions are indexed by the ordinal of the state just
                // set. Both lists need an entry for every toggle State constant.
                AccessibilityUtils.applyAccessibilityInfo(
                    toggle,
                    detailedInfo.accessibilityTitle,
                    vendor.accessibilityStateActionDescription[toggle.getState().ordinal],
                    vendor.accessibilityStateDescription[toggle.getState().ordinal],
                    position = vendor.position
                )
                toggle.setIsDarkTheme(themeProvider.isDarkTheme())
                toggle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                toggle.visibility = View.VISIBLE

                // Bind toggle
                toggle.setCallback(toggleCallback)
                // Animation is turned back on in a later message, so the bound state is drawn
                // without animating while later user changes still animate.
                toggle.post {
                    toggle.setAnimate(true)
                }
            }
        }

        // Set accessibility info on the item
        AccessibilityUtils.applyAccessibilityInfo(
            itemView,
            detailedInfo.accessibilityTitle,
            vendor.getAccessibilityActionDescription(),
            isHeading = false,
            position = vendor.position,
            customClass = if (vendor.canShowDetails) AccessibilityCustomClass.BUTTON else null
        )
    }

    /**
     * Only announces the state and does not change the toggle. The spoken title is null if
     * detailedInfo was never computed for this vendor.
     */
    fun updateToggleState(vendor: ListItem3.VendorItem, state: DidomiToggle.State) {
        // Announce the state change
        AccessibilityUtils.announceForAccessibility(
            view = itemView,
            text = vendor.detailedInfo?.accessibilityTitle,
            delayedText = vendor.accessibilityStateDescription[state.ordinal]
        )
    }

    fun bindClickListener(data: ListItem3.VendorItem, callback: VendorAdapterCallback) {
        // Rows without details have their listener removed and are made non-clickable, so a
        // recycled view cannot keep a previous vendor's listener.
        if (data.canShowDetails) {
            // Ensure the view is clickable and opens the vendor details page
            itemView.setOnClickListener {
                callback.onVendorClicked(data.vendor)
            }
            itemView.isClickable = true
        } else {
            itemView.setOnClickListener(null)
            itemView.isClickable = false
        }
    }

    fun bindDetailsClickListener(data: ListItem3.VendorItem, callback: VendorAdapterCallback) {
        // Bind callback to details click listener
        itemView.setOnClickListener {
            if (isVisibleEnough()) {
                callback.onVendorBulkToggleChanged()
            } else {
                if (data.canShowDetails) {
                    callback.onVendorClicked(data.vendor)
                }
            }
        }
    }

    fun updateClickable() {
        // The toggle is clickable exactly when isVisibleEnough is false, the same case in which a
        // row click in bindDetailsClickListener opens details instead of reporting a bulk toggle
        // change.
        binding.toggle.isClickable = !isVisibleEnough()
    }
}
