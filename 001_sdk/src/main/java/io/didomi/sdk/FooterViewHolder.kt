/*
 * Holds the TV purposes list footer, built from its binding.
 */
package io.didomi.sdk

internal class FooterViewHolder(binding: TvFooterBinding) : TvPurposesViewHolder(binding)
