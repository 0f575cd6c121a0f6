/*
 * Declares a view holder that binds a footer layout through its base class.
 */
package io.didomi.sdk

internal class FooterViewHolder(binding: TvFooterBinding) : BaseViewHolder2(binding)
