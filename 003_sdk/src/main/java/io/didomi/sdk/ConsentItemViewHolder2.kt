/*
 * Holds a TV footer binding and adds nothing to BindingViewHolder2.
 */
package io.didomi.sdk

internal class ConsentItemViewHolder2(binding: TvFooterBinding) : BindingViewHolder2(binding)
