package io.didomi.sdk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The [RecyclerView.Adapter] that is used to show the device storage disclosure items.
 *
 * @property callback the callback that is used to notify the item click
 * @property items the [List] of items that will be shown
 * @property themeProvider used to apply the theme to the text views
 */
internal class DisclosureItemsAdapter(
    private val callback: ItemClickListener,
    private val items: List<DeviceStorageDisclosureItem>,
    private val themeProvider: ButtonStyleProvider
) : RecyclerView.Adapter<DisclosureItemViewHolder>() {

    fun interface ItemClickListener {
        fun onItemClick(index: Int)
    }

    init {
        // Stable ids come from each item's id, so ids must be unique within items for RecyclerView
        // to match rows.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DisclosureItemViewHolder {
        val binding = DeviceStorageDisclosureBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DisclosureItemViewHolder(binding, themeProvider)
    }

    override fun onBindViewHolder(holder: DisclosureItemViewHolder, position: Int) {
        holder.bind(items[position])
        holder.itemView.setOnClickListener {
            // Reports the position captured at bind time, which is the item's index in items as
            // long as the list is unchanged.
            callback.onItemClick(position)
        }
    }
}
