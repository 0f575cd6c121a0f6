package io.didomi.sdk

/**
 * A header popup item in TV applications.
 */
class BindingViewHolder22(binding: HeaderItemBinding) : ViewBindingHolder2(binding)
