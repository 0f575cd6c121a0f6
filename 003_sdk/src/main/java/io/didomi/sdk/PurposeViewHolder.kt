/*
 * TV list holder for a vendor header row, built on the bulk view holder base.
 */
package io.didomi.sdk

internal class PurposeViewHolder(binding: TvVendorHeaderBinding) : BaseBulkViewHolder(binding)
