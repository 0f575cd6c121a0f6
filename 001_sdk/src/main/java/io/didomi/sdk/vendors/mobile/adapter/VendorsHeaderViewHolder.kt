/*
 * Binds the first row of the vendors list: the model's title, an optional custom text and a
 * user-info button. Each view is looked up lazily once per holder and reused on later binds.
 */
package io.didomi.sdk.vendors.mobile.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import io.didomi.sdk.R
import io.didomi.sdk.vendors.VendorsViewModel

internal class VendorsHeaderViewHolder(itemView: View,
                                      model: VendorsViewModel,
                                      listener: VendorsAdapter.OnVendorAdapterListener
) : VendorsViewHolder(itemView, model, listener) {
    private val vendorsTitleView by lazy {
        itemView.findViewById<TextView>(R.id.text_vendors_header_title)
    }
    private val vendorsTextView by lazy {
        itemView.findViewById<TextView>(R.id.text_vendors_header_custom)
    }
    private val userInfoButton by lazy {
        itemView.findViewById<ImageButton>(R.id.image_button_vendors_header_user_info)
    }

    fun bind() {
        vendorsTitleView.text = model.title
        // The custom text is hidden with GONE when it is null, empty or only whitespace, so it
        // takes no space in the header.
        vendorsTextView.apply {
            text = model.text
            visibility = if (model.text.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        // Clicks are forwarded to the adapter's listener; no state changes here.
        userInfoButton.setOnClickListener { listener.onUserInfoSelected() }
    }

    companion object {

        /**
         * Serves as the header's view type and, in VendorsAdapter.getItemId, as its stable id.
         */
        const val ID = 1
    }

}
