/*
 * View holder for a vendor additional-info footer row, built from its binding.
 */
package io.didomi.sdk

internal class ItemViewHolder(
    binding: VendorAdditionalInfoFooterBinding
) : ViewBindingHolder2(binding)
