/*
 * Binds one legitimate-interest row: text, status and accessibility come from the item, and a tap
 * anywhere on the row calls the callback's onClose.
 */
package io.didomi.sdk

internal class LegitimateInterestViewHolder(
    private val binding: LegitimateInterestItemBinding,
) : BaseViewHolder(binding) {

    fun bind(legitimateInterest: ListItem.LegitimateInterest, callback: VendorDetailAdapter.VendorDetailCallback) {
        binding.textView.text = legitimateInterest.text
        binding.statusView.text = legitimateInterest.status
        itemView.applyAccessibility(legitimateInterest.accessibility)
        itemView.setOnClickListener {
            callback.onClose()
        }
    }
}
