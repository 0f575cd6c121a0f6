/*
 * Fills a RecyclerView with the notice's required vendors, placed after one or two leading rows.
 * Position 0 is always the header. Position 1 is a bulk-action row when the model's
 * shouldHandleAllVendorsState is set, and otherwise the first vendor. Every later position is one
 * entry of model.allRequiredVendors. getItemViewType, getItemId and onBindViewHolder must all
 * agree on this position mapping. Vendor item holders share two bitmaps that are built once, and
 * updateVendor uses payload notifications so that only a row's switch is refreshed.
 */
package io.didomi.sdk.vendors.mobile.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R
import io.didomi.sdk.Vendor
import io.didomi.sdk.vendors.VendorsViewModel

/**
 * An adapter for notice vendors
 */
internal class VendorsAdapter(
        context: Context,
        /**
         * Get the vendors view model
         */
        private val model: VendorsViewModel,
        private val listener: OnVendorAdapterListener
) : RecyclerView.Adapter<VendorsViewHolder>() {

    /**
     * Get the number of header items
     */
    private val headerCount: Int by lazy {
        // Computed once on first use and cached from then on: 2 rows (header plus bulk-action row)
        // when the all-vendors state is handled, otherwise 1 row for the header alone.
        if (model.shouldHandleAllVendorsState) {
            2
        } else {
            1
        }
    }

    /**
     * Get the IAB tag view as a bitmap **/
    private val iabTagView by lazy {
        // Built once and handed to every vendor item holder, so all rows reuse the same bitmap.
        createIabTagBitmap(context)
    }

    /**
     * Get the IAB tag margin as a bitmap **/
    private val iabTagMargin by lazy {
        createSpacingBitmap(context)
    }

    /**
     * The vendor's list index is offset by headerCount to get its adapter position; for example,
     * the vendor at index 2 with the bulk row present is at position 4. The vendor is passed as
     * the payload so that the payload overload of onBindViewHolder only refreshes that row's
     * switch. The bulk row at position 1 is fully rebound because its combined state may have
     * changed.
     */
    fun updateVendor(vendor: Vendor) {
        if (model.shouldHandleAllVendorsState) {
            // As the header state may have changed, we need to notify
            notifyItemChanged(1)
        }
        // Notify item changes
        notifyItemChanged((model.allRequiredVendors).indexOf(vendor) + headerCount, vendor)
    }

    private fun createIabTagBitmap(context: Context): Bitmap {
        // Inflates the tag layout into a detached FrameLayout, measures and lays it out, then
        // draws it into an ARGB_8888 bitmap of the measured size so that rows can show it as an
        // image.
        val iabTagViewLayout = FrameLayout(context)
        LayoutInflater.from(context).inflate(R.layout.iab_tag_view, iabTagViewLayout, true)
        iabTagViewLayout.measure(WRAP_CONTENT, WRAP_CONTENT)
        iabTagViewLayout.layout(iabTagViewLayout.left, iabTagViewLayout.top, iabTagViewLayout.right, iabTagViewLayout.bottom)

        val bitmap = Bitmap.createBitmap(
                iabTagViewLayout.measuredWidth,
                iabTagViewLayout.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        iabTagViewLayout.draw(canvas)
        return bitmap
    }

    private fun createSpacingBitmap(context: Context): Bitmap {
        val size: Int = context.resources.getDimensionPixelOffset(R.dimen.didomi_iab_tag_spacing)
        // A new bitmap one pixel tall whose width is the tag spacing dimension, used as a
        // horizontal gap next to the tag.
        return Bitmap.createBitmap(size, 1, Bitmap.Config.ARGB_8888)
    }

    init {
        // Stable ids come from getItemId, so every row needs a distinct id.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        // For example, 3 vendors with the bulk row present gives 5 rows.
        return model.allRequiredVendors.size + headerCount
    }

    /**
     * The header id is its view type constant. The bulk row id is the hash of the whole vendor
     * list. Each vendor row uses the vendor's own hash.
     */
    override fun getItemId(position: Int): Long = when (position) {
        0 -> VendorsHeaderViewHolder.ID.toLong()
        1 -> {
            if (model.shouldHandleAllVendorsState) {
                model.allRequiredVendors.hashCode().toLong()
            } else {
                getVendorId(position)
            }
        }
        else -> {
            getVendorId(position)
        }
    }

    private fun getVendorId(position: Int): Long {
        // A position past the end of the vendor list gets NO_ID instead of an out-of-range lookup.
        return if (position - headerCount < model.allRequiredVendors.size) {
            model.allRequiredVendors[position - headerCount].hashCode().toLong()
        } else {
            RecyclerView.NO_ID
        }
    }

    /**
     * Must match getItemId and onBindViewHolder: position 1 is the bulk row only when the flag is
     * set, and otherwise it is the first vendor.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                VendorsHeaderViewHolder.ID
            }
            1 -> {
                if (model.shouldHandleAllVendorsState) {
                    VendorsBulkActionViewHolder.ID
                } else {
                    VendorsItemViewHolder.ID
                }
            }
            else -> {
                VendorsItemViewHolder.ID
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendorsViewHolder {
        return when (viewType) {
            VendorsHeaderViewHolder.ID -> {
                val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.holder_vendors_header, parent, false)
                VendorsHeaderViewHolder(itemView, model, listener)
            }
            VendorsBulkActionViewHolder.ID -> {
                val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.holder_vendors_bulk_action, parent, false)
                VendorsBulkActionViewHolder(itemView, model, listener)
            }
            VendorsItemViewHolder.ID -> {
                // Vendor item
                val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.holder_vendors_item, parent, false)
                VendorsItemViewHolder(itemView, model, listener, iabTagView, iabTagMargin)
            }
            else -> {
                // Any view type other than the three holder IDs fails here.
                throw Throwable("viewType '$viewType' is unknown")
            }
        }
    }

    override fun onBindViewHolder(holder: VendorsViewHolder, position: Int) {
        when (holder) {
            is VendorsHeaderViewHolder -> {
                holder.bind()
            }
            is VendorsBulkActionViewHolder -> {
                holder.bind()
            }
            is VendorsItemViewHolder -> {
                // Converts the adapter position to a vendor index; for example, position 2 with
                // headerCount 2 is vendor 0.
                holder.bind(position - headerCount)
            }
        }
    }

    override fun onBindViewHolder(holder: VendorsViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is inspected. A Vendor payload on an item holder updates just the
        // switch, and every other case falls back to a full bind.
        val payload = if (payloads.isEmpty()) null else payloads[0]
        if (payload is Vendor && holder is VendorsItemViewHolder) {
            // Update vendor switch state
            holder.updateSwitchState(payload)
        } else {
            // Rebind the entire ViewHolder if the payload does not contain a Vendor
            onBindViewHolder(holder, position)
        }
    }

    override fun onViewRecycled(holder: VendorsViewHolder) {
        // Only holders that implement Recyclable get a clean-up call when their view is recycled.
        if (holder is VendorsViewHolder.Recyclable) {
            holder.recycle()
        }
    }

    /**
     * Callbacks the holders invoke; the header's user-info button triggers onUserInfoSelected.
     */
    internal interface OnVendorAdapterListener {
        fun onUserInfoSelected()
        fun onVendorItemSelected()
        fun onAllVendorSwitchChanged()
        fun onVendorSwitchChanged()
    }
}
