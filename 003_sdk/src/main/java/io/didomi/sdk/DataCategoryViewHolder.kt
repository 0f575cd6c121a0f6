/*
 * Binds a data-category row on the TV vendor-detail screen. It shows the row's text, and both a
 * click and a released D-pad right key send the item's elementId to the callback.
 */
package io.didomi.sdk

import android.view.KeyEvent

internal class DataCategoryViewHolder(private val binding: TvVendorDetailArrowLinkBinding) :
    BindingViewHolder4(binding) {

    fun bind(dataCategory: ListItem.DataCategory2, callback: VendorDetailAdapter.DetailItemCallback) {
        binding.arrowLinkText.text = dataCategory.text
        itemView.setOnClickListener {
            callback.onVendorIdClick(elementId = dataCategory.elementId)
        }
        // Only the ACTION_UP of DPAD_RIGHT is consumed, so one press fires one click. ACTION_DOWN
        // and all other keys return false and are left to default key handling.
        itemView.setOnKeyListener { view, keyCode, keyEvent ->
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    when (keyEvent.action) {
                        KeyEvent.ACTION_UP -> {
                            itemView.callOnClick()
                            true
                        }
                        else -> {
                            false
                        }
                    }
                }
                else -> false
            }
        }
    }
}
