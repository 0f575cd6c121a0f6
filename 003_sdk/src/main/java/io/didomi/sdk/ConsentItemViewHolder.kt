/*
 * Declares a BindingViewHolder over the vendor additional-info footer binding, adding no
 * behaviour.
 */
package io.didomi.sdk

internal class ConsentItemViewHolder(binding: VendorAdditionalInfoFooterBinding) : BindingViewHolder(binding)
