/*
 * Wraps a TvFooterBinding in BaseViewHolder and adds no behaviour of its own.
 */
package io.didomi.sdk

internal class ListItemViewHolder2(binding: TvFooterBinding) : BaseViewHolder(binding)
