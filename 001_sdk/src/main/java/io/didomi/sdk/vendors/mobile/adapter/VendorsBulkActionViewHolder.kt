/*
 * Binds the optional all-vendors row that VendorsAdapter places at position 1 when the model
 * handles the all-vendors state. bind sets the title from the model and routes clicks on the whole
 * row to handleBulkActionChange. It then clears the switch's vendor with null and re-enables the
 * row through revert.
 */
package io.didomi.sdk.vendors.mobile.adapter

import android.view.View
import android.widget.TextView
import io.didomi.sdk.R
import io.didomi.sdk.switchlibrary.RMTristateSwitch
import io.didomi.sdk.vendors.VendorsViewModel

internal class VendorsBulkActionViewHolder(itemView: View,
                                          model: VendorsViewModel,
                                          listener: VendorsAdapter.OnVendorAdapterListener
) : VendorsSwitchableViewHolder(itemView, model, listener) {
    private val titleView by lazy {
        itemView.findViewById<TextView>(R.id.all_vendors_text_view)
    }
    private val switchView by lazy {
        itemView.findViewById<RMTristateSwitch>(R.id.switch_all_vendors)
    }

    fun bind() {
        titleView.text = model.allVendorsText
        itemView.setOnClickListener { handleBulkActionChange() }
        switchView.setVendor(null)
        revert()
    }

    /**
     * disable and revert always toggle the row and its switch together.
     */
    override fun disable() {
        itemView.isEnabled = false
        switchView.isEnabled = false
    }

    override fun revert() {
        switchView.isEnabled = true
        itemView.isEnabled = true
    }

    companion object {

        /**
         * Used as this row's view type in VendorsAdapter, so it must differ from the other
         * holders' IDs.
         */
        const val ID = 2

    }

}
