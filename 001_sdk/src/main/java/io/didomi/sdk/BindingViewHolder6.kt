/*
 * View holder for TvVendorHeaderBinding; all of its behaviour comes from BindingViewHolder8.
 */
package io.didomi.sdk

internal class BindingViewHolder6(binding: TvVendorHeaderBinding) :
    BindingViewHolder8(binding)
