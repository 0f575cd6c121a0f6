/*
 * Binds a purpose row: title and subtitle fill two text views, accessibility data goes on the
 * root, and a click on the root runs the callback.
 */
package io.didomi.sdk

internal class PurposeViewHolder(private val binding: TvPurposeItemBinding) :
    BindingViewHolder9(binding) {
    fun bindPurpose(purpose: ListItem7.Purpose, callback: () -> Unit) {
        binding.apply {
            title.text = purpose.title
            status.text = purpose.subtitle

            root.apply {
                AccessibilityUtils.applyAccessibility(this, purpose.accessibility)

                setOnClickListener { callback() }
            }
        }
    }
}
