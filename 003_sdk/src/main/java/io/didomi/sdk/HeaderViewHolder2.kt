/*
 * Shows a data processing header's text in the binding's root view.
 */
package io.didomi.sdk

internal class HeaderViewHolder2(private val binding: TvPurposeDataProcessingHeaderBinding) :
  BindingViewHolder2(binding) {

  fun bindHeader(header: AdditionalDataProcessingHeader) {
    binding.rootView.text = header.text
  }

}
