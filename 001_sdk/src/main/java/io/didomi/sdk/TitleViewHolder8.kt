/*
 * Copies a title item's title and subtitle into the binding's two text views.
 */
package io.didomi.sdk

internal class TitleViewHolder8(private val binding: TvUserInformationTitleBinding) : BindingViewHolder(binding) {
    fun bind(title: ListItem10.Title) {
        binding.run {
            titleView.text = title.title
            subtitleView.text = title.subtitle
        }
    }
}
