/*
 * Binds a purpose category to a TV row: title and subtitle fill its text views, and clicking the
 * row invokes the callback.
 */
package io.didomi.sdk

internal class CategoryViewHolder(private val binding: TvPurposeItemBinding) : TvPurposesViewHolder(binding) {
    fun bind(category: PurposeListItem.Category, callback: () -> Unit) {
        binding.apply {
            title.text = category.title
            status.text = category.subtitle
            root.apply {
                AccessibilityUtils.applyAccessibility(this, category.accessibility)
                setOnClickListener { callback.invoke() }
            }
        }
    }
}
