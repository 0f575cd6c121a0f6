/*
 * Binds one device storage disclosure entry into a recycled row. It styles the title and
 * description from the theme provider's spacing styles and tints the detail indicator with the
 * bright theme color.
 */
package io.didomi.sdk

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class DisclosureItemViewHolder(
    private val binding: DeviceStorageItemBinding,
    private val themeProvider: ThemeStyleProvider
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: DeviceStorageDisclosuresListItem) {
        with(binding) {
            title.apply {
                TextThemeApplier.applyTheme(this, themeProvider.spacingHelper.titleStyle)
                text = item.title
            }
            description.apply {
                // Recycled rows keep their last visibility, so both branches set it. A blank
                // description hides the view without restyling it.
                if (item.description.isBlank()) {
                    visibility = View.GONE
                } else {
                    TextThemeApplier.applyTheme(this, themeProvider.spacingHelper.descriptionStyle)
                    text = item.description
                    visibility = View.VISIBLE
                }
            }
            disclosureItemDetailIndicator.applyTint(themeProvider.getBrightColorValue())
        }
    }
}
