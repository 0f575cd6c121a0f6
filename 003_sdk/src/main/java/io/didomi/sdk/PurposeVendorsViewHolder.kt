/*
 * Binds a vendors-count block into a TV list row: a title plus a button that reports focus, clicks
 * and D-pad right presses to the shared Clickable callback. Gaining focus reports the row
 * position. A click or a right-key release reports the block's list type.
 */
package io.didomi.sdk

import android.view.KeyEvent
import android.view.View

internal class PurposeVendorsViewHolder(
    private val binding: TvPurposeAdditionalInfoVendorsCountBinding
) : BaseViewHolder(binding) {

    fun bind(
        callback: Clickable,
        position: Int,
        vendorsCount: ContentBlock.VendorsCount
    ) {
        binding.countTitleText.text = vendorsCount.title
        // Listeners are replaced on every bind, so a recycled holder reports its new position and
        // block.
        binding.countButton.apply {
            text = vendorsCount.text
            onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                onFocusChanged(callback, position, view, hasFocus)
            }
            setOnClickListener { view ->
                onClick(callback, vendorsCount, view)
            }
            setOnKeyListener { view, keyCode, event ->
                onKey(callback, vendorsCount, view, keyCode, event)
            }
        }
    }

    private fun onFocusChanged(
        callback: Clickable,
        index: Int,
        view: View,
        hasFocus: Boolean
    ) {
        // Only gaining focus is reported; losing focus does nothing.
        if (hasFocus) {
            callback.onItemClick(index)
        }
    }

    private fun onClick(
        callback: Clickable,
        vendorsCount: ContentBlock.VendorsCount,
        view: View
    ) {
        callback.onListTypeClick(vendorsCount.type)
    }

    private fun onKey(
        callback: Clickable,
        vendorsCount: ContentBlock.VendorsCount,
        view: View,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // A right-key release acts like a click and consumes the event. Other keys, and the
        // key-down, return false so default navigation still runs.
        return when {
            keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP -> {
                callback.onListTypeClick(vendorsCount.type)
                true
            }
            else -> false
        }
    }
}
