/*
 * Spacer row holder that wraps its binding and binds no data.
 */
package io.didomi.sdk

internal class SpacerViewHolder(binding: TvFooterBinding) : BindingViewHolder(binding)
