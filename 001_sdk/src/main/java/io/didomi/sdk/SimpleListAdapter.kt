/*
 * Shows a fixed list of PurposeVendorDisplay entries in a RecyclerView, binding each one to a
 * VendorViewHolder inflated from VendorBinding with the shared ThemeProvider.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter for a simple list of vendors
 * @param list list of items to display
 */
class SimpleListAdapter(
    private val list: List<PurposeVendorDisplay>,
    private val themeProvider: ThemeProvider
) :
    RecyclerView.Adapter<VendorViewHolder>() {

    init {
        @Suppress("LeakingThis")
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Stable ids come from each entry's id, so ids must be unique across the list for RecyclerView
     * to track rows.
     */
    override fun getItemId(position: Int): Long {
        return list[position].id
    }

    override fun onBindViewHolder(holder: VendorViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendorViewHolder {
        val itemBinding = VendorBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VendorViewHolder(itemBinding, themeProvider)
    }
}
