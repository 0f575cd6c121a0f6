/*
 * Fills a user information row with its label and description, and shows or hides its divider per
 * item.
 */
package io.didomi.sdk

import android.view.View

class UserInformationViewHolder2(
    private val binding: TvUserInformationItemBinding,
) : BindingViewHolder2(binding) {
    fun bind(item: ListItem10.Item) {
        binding.titleView.text = item.label
        binding.textCtvUserInformationItemDescription.text = item.description
        // Falls back to the visible description when the item has no separate accessibility text.
        binding.textCtvUserInformationItemDescription.applyAccessibilityDescription(item.accessibilityDescription ?: item.description)
        // GONE rather than INVISIBLE, so a hidden divider also takes no space.
        binding.viewCtvUserInformationItemDivider.visibility = if (item.showDivider) View.VISIBLE else View.GONE
    }
}
