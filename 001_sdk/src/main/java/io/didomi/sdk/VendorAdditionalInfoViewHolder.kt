/*
 * Fills a vendor title row with a title and a subtitle, showing the IAB TCF tag view only when
 * isIab is true; otherwise it is GONE.
 */
package io.didomi.sdk

import android.view.View

internal class VendorAdditionalInfoViewHolder(private val binding: VendorTitleBinding) :
    ViewBindingHolder2(binding) {

    fun bind(item: ListItem5.Title) {
        binding.titleView.text = item.title
        binding.textCtvVendorAdditionalInfoIabtcfTag.visibility = if (item.isIab) View.VISIBLE else View.GONE
        binding.subtitleView.text = item.subtitle
    }
}
