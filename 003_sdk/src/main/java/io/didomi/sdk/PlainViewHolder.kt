/*
 * Footer row holder that adds nothing to BindingViewHolder3.
 */
package io.didomi.sdk

internal class PlainViewHolder(binding: TvFooterBinding) : BindingViewHolder3(binding)
