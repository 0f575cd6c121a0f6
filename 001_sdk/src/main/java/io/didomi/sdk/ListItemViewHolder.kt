/*
 * View holder built from a header binding, adding no behavior.
 */
package io.didomi.sdk

internal class ListItemViewHolder(binding: HeaderBinding) : BaseViewBindingHolder(binding)
