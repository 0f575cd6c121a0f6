/*
 * Binds one vendor row. The row shows the vendor label and, for vendors flagged isIab, a bold tag
 * read from resources. An icon is tinted from the dialog theme.
 */
package io.didomi.sdk

import android.graphics.Typeface
import android.text.style.StyleSpan
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.recyclerview.widget.RecyclerView

internal class VendorViewHolder3(
    private val binding: PurposeVendorsItemBinding,
    private val themeProvider: ButtonStyleProvider
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The tag string is loaded on first use and then reused by this holder.
     */
    private val iabTag by lazy { binding.root.context.resources.getString(R.string.didomi_iab_tag) }

    fun bind(vendor: PurposeVendorDisplay) {

        with(binding.vendorText) {
            applyStyle(themeProvider.dialogStyleHelper.textStyle)
            text = buildSpannedString {
                append(vendor.label)
                if (vendor.isIab) {
                    // The bold span also covers the separating space
                    inSpans(
                        StyleSpan(Typeface.BOLD)
                    ) {
                        append(" ")
                        append(iabTag)
                    }
                }
            }
        }

        with(binding.vendorImage) {
            applyColor(themeProvider.dialogStyleHelper.iconStyle.color)
            // Adds top padding of half a text line, so a 40 px line height gives 20 px. This
            // shifts the icon down toward the first line of text.
            setPadding(0, binding.vendorText.lineHeight / 2, 0, 0)
        }
    }

    companion object
}
