/*
 * Footer view holder adding nothing to BaseFooterViewHolder beyond its TvFooterBinding
 * constructor.
 */
package io.didomi.sdk

internal class BasicViewHolder(binding: TvFooterBinding) : BaseFooterViewHolder(binding)
