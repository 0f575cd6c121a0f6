/*
 * Shows a purpose title, passing the same text to the row's accessibility info.
 */
package io.didomi.sdk

internal class TitleViewHolder7(private val binding: PurposeTitleBinding) : BindingViewHolder9(binding) {
    fun bind(title: ListItem7.Title) {
        with(binding) {
            root.applyAccessibilityInfo(title.text)
            titleView.text = title.text
        }
    }
}
