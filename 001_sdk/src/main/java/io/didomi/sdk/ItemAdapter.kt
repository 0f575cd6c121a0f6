/*
 * Shows a fixed list of device storage disclosure items in a RecyclerView. Each row is inflated
 * from DeviceStorageItemBinding and bound by DisclosureItemViewHolder with the theme provider. Row
 * clicks go to the callback by position.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class ItemAdapter(
    private val callback: OnItemClickListener,
    private val items: List<DeviceStorageDisclosuresListItem>,
    private val themeProvider: ThemeStyleProvider
) : RecyclerView.Adapter<DisclosureItemViewHolder>() {

    init {
        // Stable ids come from each item's id, so items need distinct ids for RecyclerView to keep
        // its rows matched.
        setHasStableIds(true)
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int) = items[position].id

    override fun onBindViewHolder(holder: DisclosureItemViewHolder, position: Int) {
        holder.bind(items[position])
        holder.itemView.setOnClickListener {
            // Reports the position captured when this row was bound.
            callback.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DisclosureItemViewHolder {
        val binding = DeviceStorageItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DisclosureItemViewHolder(binding, themeProvider)
    }

    internal interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
