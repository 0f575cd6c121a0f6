/*
 * Binds an additional data processing header by setting its text directly on the binding's root
 * view.
 */
package io.didomi.sdk

import io.didomi.sdk.TvPurposeListItem.AdditionalDataProcessingHeader

internal class HeaderViewHolder(private val binding: DidomiHolderTvPurposeDataProcessingHeaderBinding) : BindingViewHolder(binding) {

    fun bindHeader(header: AdditionalDataProcessingHeader) {
        binding.root.text = header.text
    }
}
