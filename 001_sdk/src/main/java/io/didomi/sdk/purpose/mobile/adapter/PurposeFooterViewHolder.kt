/*
 * Binds the footer row, whose whole item view is a Button; its text comes from the data and a
 * click calls showVendors on the shared callbacks.
 */
package io.didomi.sdk.purpose.mobile.adapter

import android.view.View
import android.widget.Button
import io.didomi.sdk.purpose.mobile.model.PurposeDisplayFooter

internal class PurposeFooterViewHolder(
    itemView: View,
    private val callbacks: PurposeAdapter.PurposeCallback
) : PurposeViewHolder(itemView) {

    companion object {
        const val ID = 5
    }

    private val button: Button by lazy {
        // The cast throws ClassCastException if the inflated item view is not a Button.
        itemView as Button
    }

    fun bind(data: PurposeDisplayFooter) {
        with(button) {
            text = data.label
            setOnClickListener {
                callbacks.showVendors()
            }
        }
    }
}
