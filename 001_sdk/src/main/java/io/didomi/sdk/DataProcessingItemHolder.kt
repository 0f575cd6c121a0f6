/*
 * Holds a divider row binding and adds no binding logic.
 */
package io.didomi.sdk

internal class DataProcessingItemHolder(
    binding: TvPurposeDividerBinding
) : BindingViewHolder<TvPurposeDividerBinding>(binding)
