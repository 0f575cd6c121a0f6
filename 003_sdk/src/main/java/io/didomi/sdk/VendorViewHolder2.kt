/*
 * Fills a vendor additional-info header from a title attribute with its title, its subtitle and an
 * IAB tag.
 */
package io.didomi.sdk

import android.view.View

internal class VendorViewHolder2(private val binding: VendorAdditionalInfoTitleBinding) : BindingViewHolder(binding) {
    fun bind(item: Attribute.Title) {
        with(binding) {
            titleText.text = item.title
            // GONE rather than INVISIBLE, so a hidden tag takes no space.
            textCtvVendorAdditionalInfoIabtcfTag.visibility = if (item.isIAB) View.VISIBLE else View.GONE
            subtitleText.text = item.subtitle
        }
    }
}
