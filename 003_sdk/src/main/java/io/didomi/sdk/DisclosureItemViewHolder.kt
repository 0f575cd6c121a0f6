package io.didomi.sdk

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder for each device/cookie storage info item
 *
 * @constructor
 *
 * @param binding the binding object for the [DeviceStorageDisclosureBinding]
 * @param themeProvider used to apply the theme to the text views
 */
internal class DisclosureItemViewHolder(
    private val binding: DeviceStorageDisclosureBinding,
    private val themeProvider: ButtonStyleProvider
) : RecyclerView.ViewHolder(binding.rootView) {

    /**
     * Bind the UI components of the [DeviceStorageDisclosureBinding] with the [item]
     *
     * @param item the [DeviceStorageDisclosureItem] that contains information that should be used
     * to show the item
     */
    fun bind(item: DeviceStorageDisclosureItem) {
        with(binding.titleView) {
            applyTheme(this, themeProvider.dialogStyleHelper.primaryTextStyle)
            text = item.title
        }

        with(binding.descriptionView) {
            // Blank means empty or whitespace only. Views are recycled, so the other branch must
            // set VISIBLE back.
            if (item.description.isBlank()) {
                visibility = View.GONE
            } else {
                applyTheme(this, themeProvider.dialogStyleHelper.secondaryTextStyle)
                text = item.description
                visibility = View.VISIBLE
            }
        }

        // The indicator is tinted on every bind, so recycled views pick up the current contrast
        // color.
        binding.disclosureItemDetailIndicator.applyColorFilter(this.themeProvider.contrastColor)
    }
}
