/*
 * A view holder for the vendor additional info header layout that adds nothing to the generic
 * binding holder.
 */
package io.didomi.sdk

internal class ToggleViewHolder(
    binding: VendorAdditionalInfoHeaderBinding
) : BindingViewHolder<VendorAdditionalInfoHeaderBinding>(binding)
