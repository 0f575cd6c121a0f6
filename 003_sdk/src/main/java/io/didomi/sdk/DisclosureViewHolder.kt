/*
 * Wraps a TvPurposeHeaderBinding in a BindingViewHolder2 with no added behaviour.
 */
package io.didomi.sdk

internal class DisclosureViewHolder(binding: TvPurposeHeaderBinding) :
    BindingViewHolder2(binding)
