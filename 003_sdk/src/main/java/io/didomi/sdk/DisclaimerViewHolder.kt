/*
 * Binds a disclaimer item to its view, setting title and description text and showing the IAB tag
 * only when the item is IAB.
 */
package io.didomi.sdk

import android.view.View

internal class DisclaimerViewHolder(private val binding: TvVendorDetailDisclaimerBinding) :
    BindingViewHolder4(binding) {
    fun bindDisclaimer(disclaimer: ListItem.Disclaimer) {
        binding.titleText.text = disclaimer.title
        binding.textCtvVendorDetailIabtcfTag.visibility = if (disclaimer.isIAB) View.VISIBLE else View.GONE
        binding.descriptionText.text = disclaimer.description
    }
}
