/*
 * Shows a vendor detail title, with the IAB tag shown only for IAB titles and otherwise removed
 * from layout.
 */
package io.didomi.sdk

import android.view.View

internal class DisclaimerViewHolder2(
    private val binding: VendorDetailTitleBinding
) : BindingViewHolder4(binding) {

    fun bind(disclaimer: VendorDetailItem.Title) {
        binding.title.text = disclaimer.title
        binding.textCtvVendorDetailTitleIabtcfTag.visibility = if (disclaimer.isIAB) View.VISIBLE else View.GONE
    }
}
