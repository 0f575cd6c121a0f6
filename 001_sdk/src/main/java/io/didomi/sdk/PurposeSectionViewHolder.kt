/*
 * Binds a purpose section, using its text as both the accessibility info and the displayed text of
 * the root view.
 */
package io.didomi.sdk

import io.didomi.sdk.TvPurposeListItem.Section

internal class PurposeSectionViewHolder(private val binding: PurposeSectionBinding) : BindingViewHolder(binding) {

    fun bindSection(section: Section) {
        val view = binding.rootView
        view.applyAccessibilityInfo(section.text)
        view.text = section.text
    }
}
