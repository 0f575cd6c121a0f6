/*
 * Shows a fixed list of purpose vendor entries in a RecyclerView, inflating one row binding per
 * holder and binding each position's entry.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

internal class PurposeItemAdapter(
    private val items: List<PurposeVendorDisplay>,
    private val themeProvider: ThemeProvider
) : RecyclerView.Adapter<VendorViewHolder3>() {

    init {
        // Stable ids come from getItemId, so each entry's id must be distinct; duplicate ids would
        // confuse RecyclerView's change tracking and animations.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].id
    }

    override fun onBindViewHolder(holder: VendorViewHolder3, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendorViewHolder3 {
        val binding = PurposeVendorsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VendorViewHolder3(binding, themeProvider)
    }
}
