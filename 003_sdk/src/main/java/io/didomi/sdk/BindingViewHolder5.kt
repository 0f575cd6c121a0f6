/*
 * Bulk view holder bound to a TV footer layout, adding no behaviour.
 */
package io.didomi.sdk

@Suppress("UNUSED")
internal class BindingViewHolder5(binding: TvFooterBinding) : BaseBulkViewHolder(binding)
