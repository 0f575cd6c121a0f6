/*
 * Wraps a TvFooterBinding in a view holder through BindingViewHolder7.
 */
package io.didomi.sdk

internal class ViewBindingHolder(binding: TvFooterBinding) :
    BindingViewHolder7(binding)
