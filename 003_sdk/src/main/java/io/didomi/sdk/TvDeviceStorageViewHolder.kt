/*
 * Footer view holder for TV device storage; adds nothing to BaseViewHolder.
 */
package io.didomi.sdk

internal class TvDeviceStorageViewHolder(binding: TvFooterBinding) : BaseViewHolder(binding) {
}
