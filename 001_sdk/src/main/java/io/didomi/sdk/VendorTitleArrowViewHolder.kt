/*
 * TV row with a title and an arrow whose right-key release runs a caller-supplied callback. Bind
 * sets the text through the parent holder, then attaches an ArrowKeyListener to the row root.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.didomi.sdk.ui.tvviewholders.TitleArrowViewHolder

class VendorTitleArrowViewHolder(
    rootView: View,
    focusListener: OnFocusRecyclerViewListener
) : TitleArrowViewHolder(rootView, focusListener) {

    fun getRootView(): View {
        return titleArrowRoot
    }

    private val titleArrowRoot = rootView

    fun bind(
        text: String,
        callback: () -> Unit
    ) {
        super.bind(text)
        // Each bind replaces the previous key listener, so a recycled row runs only its latest
        // callback.
        titleArrowRoot.setOnKeyListener(ArrowKeyListener(callback))
    }

    companion object {
        fun from(
            parent: ViewGroup,
            focusListener: OnFocusRecyclerViewListener
        ): VendorTitleArrowViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tv_title_arrow, parent, false)
            return VendorTitleArrowViewHolder(view, focusListener)
        }
    }
}
