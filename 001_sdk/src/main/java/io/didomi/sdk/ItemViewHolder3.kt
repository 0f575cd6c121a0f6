/*
 * Wraps the header binding in BindingViewHolder2 and adds no behavior of its own.
 */
package io.didomi.sdk

internal class ItemViewHolder3(binding: TvPurposeVendorsHeaderBinding) : BindingViewHolder2(binding)
