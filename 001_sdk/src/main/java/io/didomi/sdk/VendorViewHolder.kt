/*
 * Binds one vendor row of a purpose's vendor list: a themed label, followed by a bold IAB tag for
 * IAB vendors, and a tinted icon aligned to the text.
 */
package io.didomi.sdk

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import androidx.recyclerview.widget.RecyclerView

internal class VendorViewHolder(
    private val binding: PurposeVendorsItemBinding,
    private val themeProvider: ThemeStyleProvider
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The tag string is read from resources only when the first IAB vendor is bound, then reused.
     */
    private val iabTagLazy = lazy {
        binding.root.context.resources.getString(R.string.didomi_iab_tag)
    }

    private val iabTag: String
        get() = iabTagLazy.value

    fun bind(vendor: PurposeVendorDisplay) {
        binding.vendorText.run {
            applyTheme(themeProvider.spacingHelper.borderDrawableValue)

            val content = SpannableStringBuilder(vendor.label)

            if (vendor.isIab) {
                val typeface = StyleSpan(Typeface.BOLD)
                // startIndex is taken before appending, so the bold span covers the space and the
                // tag but not the label; for example, label "Acme" gives a span from 4 to the end.
                val startIndex = content.length

                content.append(" $iabTag")
                content.setSpan(
                    typeface, startIndex, content.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            text = SpannedString.valueOf(content)
        }
        binding.vendorImage.run {
            applyTint(themeProvider.spacingHelper.resourcesHelper.tintColor())

            // Top padding of half the text's line height shifts the icon down toward the label's
            // first line.
            setPadding(0, binding.vendorText.lineHeight / 2, 0, 0)
        }
    }

    companion object
}
