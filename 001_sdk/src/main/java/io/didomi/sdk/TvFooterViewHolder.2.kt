package io.didomi.sdk

/**
 * This class adds no behaviour beyond BaseTvViewHolder. It only gives the footer binding its own
 * holder type.
 */
internal class TvFooterViewHolder(binding: TvFooterBinding) :
    BaseTvViewHolder(binding)
