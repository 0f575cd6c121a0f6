/*
 * Binds one vendor row: its title, a details icon shown only when details can be opened, and an
 * optional toggle whose state and accessibility texts come from the vendor's DetailedInfo.
 * DetailedInfo is built through the callback only when the VendorItem has none cached, and the
 * result is then stored on the item. Clicks are bound separately. One variant responds only when
 * details can be shown; the other chooses by the row's position, and updateToggleClickable turns
 * the toggle off near the top.
 */
package io.didomi.sdk

import android.view.View
import io.didomi.sdk.view.mobile.DidomiToggle

internal class VendorViewHolder(
  themeProvider: ButtonStyleProvider,
  private val binding: VendorsItemBinding
) :
  ThemedViewHolder(themeProvider, binding) {

  /**
   * Compares the row's y in its parent with 70% of its own height; a 100 px tall row at y 50
   * counts as upper.
   */
  private fun isItemInUpperHalf(): Boolean {
    return itemView.y < itemView.height * 0.7
  }

  private fun animateToggle(toggle: DidomiToggle) {
    toggle.animate = true
  }

  fun bindVendor(
    vendor: VendorItem,
    toggleCallback: DidomiToggle.StateChangeListener,
    detailedInfoCallback: () -> DetailedInfo
  ) {
    super.bind(vendor)

    val detailedInfo = vendor.detailedInfo ?: detailedInfoCallback().also {
      vendor.detailedInfo = it
    }

    if (vendor.canShowDetails) {
      binding.imageVendorItem.setColorFilter(bindingThemeProvider().getPrimaryButtonColor())
      binding.imageVendorItem.visibility = View.VISIBLE
    } else {
      binding.imageVendorItem.visibility = View.GONE
    }

    binding.textVendorItem.setTextStyle(bindingThemeProvider().getItemStyle().getTextStyle())
    binding.textVendorItem.text = detailedInfo.title


    with(binding.toggleVendorItem) {
      animate = false
      // Animation and the listener are cleared before the state is applied, so restoring a
      // recycled row's state does not animate or reach an earlier listener.
      setCallback(null)
      if (detailedInfo.state == null) {
        // Toggle is not visible
        visibility = View.GONE
      } else {
        hasMiddleState = detailedInfo.hasMiddleState
        state = detailedInfo.state as DidomiToggle.State
        applyAccessibility(
          title = detailedInfo.accessibilityTitle,
          description = vendor.accessibilityStateDescription[state.ordinal],
          actionDescription = vendor.accessibilityStateActionDescription[state.ordinal],
          position = vendor.position
        )
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        visibility = View.VISIBLE
        setCallback(toggleCallback)
        // Enable the animation again once the initial state has been applied
        post { animateToggle(this) }
      }
    }

    itemView.applyAccessibility(
      title = detailedInfo.accessibilityTitle,
      description = vendor.accessibilityActionDescription,
      isHeading = false,
      position = vendor.position,
      role = if (vendor.canShowDetails) AccessibilityRole.BUTTON else null
    )
  }

  fun updateToggleAccessibility(vendor: VendorItem, state: DidomiToggle.State) {
    itemView.updateAccessibility(
      vendor.detailedInfo?.accessibilityTitle,
      vendor.accessibilityStateActionDescription[state.ordinal]
    )
  }

  fun bindClickListener(data: VendorItem, callback: VendorClickCallback) {
    if (data.canShowDetails) {
      itemView.setOnClickListener { callback.onVendorClicked(data.id) }
      itemView.isClickable = true
    } else {
      itemView.setOnClickListener(null)
      itemView.isClickable = false
    }
  }

  /**
   * This replaces any listener set by bindClickListener but leaves isClickable unchanged.
   */
  fun bindPositionAwareClickListener(data: VendorItem, callback: VendorClickCallback) {
    itemView.setOnClickListener {
      // Items close to the top forward the click instead of opening the details
      if (isItemInUpperHalf()) {
        callback.onItemClickedNearTop()
      } else if (data.canShowDetails) {
        callback.onVendorClicked(data.id)
      }
    }
  }

  fun updateToggleClickable() {
    binding.toggleVendorItem.isClickable = !isItemInUpperHalf()
  }

}
