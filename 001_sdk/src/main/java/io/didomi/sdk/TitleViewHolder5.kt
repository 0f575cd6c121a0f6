/*
 * Binds a title row: it hands the root view and the title text to the accessibility helper, then
 * shows the text.
 */
package io.didomi.sdk

internal class TitleViewHolder5(private val binding: ItemTitleBinding): BindingViewHolder7(binding) {

    fun bindTitle(title: ListItem9.Title) {
        val context = binding.root
        AccessibilityUtils.applyAccessibilityInfo(
            context,
            title.title
        )

        binding.title.text = title.title
    }
}
