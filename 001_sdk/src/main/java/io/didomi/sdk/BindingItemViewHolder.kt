/*
 * A view holder that wraps a TvPurposeHeaderBinding and hands it to BindingViewHolder9.
 */
package io.didomi.sdk

internal class BindingItemViewHolder(binding: TvPurposeHeaderBinding) :
    BindingViewHolder9(binding)
