/*
 * View holder for a TV footer binding, adding nothing to its base holder.
 */
package io.didomi.sdk

internal class TvFooterViewHolder(binding: TvFooterBinding) : BaseViewBindingHolder(binding)
