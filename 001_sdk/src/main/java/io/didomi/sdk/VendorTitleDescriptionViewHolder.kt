/*
 * Plain RecyclerView holder showing a title and a description in the TV vendor detail list, with
 * no focus or key handling. The companion factory inflates its layout without attaching it to the
 * parent.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class VendorTitleDescriptionViewHolder(rootView: View) :
    RecyclerView.ViewHolder(rootView) {
    /**
     * Views are looked up once at construction, so bind only assigns text.
     */
    private val titleView: TextView = rootView.findViewById(R.id.text_view_title)
    private val descriptionView: TextView = rootView.findViewById(R.id.text_view_description)

    fun bind(title: String, description: String) {
        titleView.text = title
        descriptionView.text = description
    }

    companion object {
        fun from(parent: ViewGroup): VendorTitleDescriptionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tv_vendor_detail_title_description, parent, false)
            return VendorTitleDescriptionViewHolder(view)
        }
    }
}
