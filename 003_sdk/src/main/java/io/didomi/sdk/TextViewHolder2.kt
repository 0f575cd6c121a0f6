/*
 * Holds a purpose-vendors header binding and adds no behaviour of its own.
 */
package io.didomi.sdk

internal class TextViewHolder2(binding: TvPurposeVendorsHeaderBinding) : BindingViewHolder3(binding)
