/*
 * Builds the rows of a partners screen from the vendor state inherited from VendorListBase.
 * buildItems is the entry point and always returns four rows in order: header, a title with the
 * selected item name, a label and a partner count, the partner text, then footer. The label and
 * count text come from languagesHelper. The partner text is a bulleted list of vendor names built
 * from the current vendors on each call.
 */
package io.didomi.sdk

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan

internal open class PartnersListItemsProvider(
    configurationRepository: ConfigurationRepository,
    vendorRepository: VendorRepository,
    languagesHelper: LanguagesHelper,
    logoProvider: LogoProvider
) : VendorListBase(configurationRepository, vendorRepository, languagesHelper, logoProvider) {

    /**
     * Chooses the translation key from selectedInfoType: PurposeLI gives "legitimate_interest",
     * any other type gives "consent"; the label may be null.
     */
    private val legitimateInterestLabel
        get() = if (selectedInfoType == PurposeType.PurposeLI) {
            languagesHelper.getTextOrNull("legitimate_interest")
        } else {
            languagesHelper.getTextOrNull("consent")
        }

    private val partnersCountText: String
        get() {
            // Example: one vendor uses "single_partner_count"; zero or three vendors use
            // "simple_partners_count", with {nb} replaced by "0" or "3".
            val size = vendors.size
            return languagesHelper.getTranslationForLanguage(
                if (size == 1) "single_partner_count" else "simple_partners_count",
                macros = mapOf("{nb}" to size.toString())
            )
        }

    private fun buildPartnersText(context: Context): CharSequence {
        val ssb = SpannableStringBuilder()
        val iabSuffix = context.resources.getString(R.string.didomi_iab_tag)

        vendors.forEachIndexed { index, vendor ->
            ssb.append("* ${decodeAmpersands(vendor.name)}")

            if (vendor.isIabVendor) {
                // Arguments run left to right, so the start is the length before the suffix and
                // the end is the length after apply appends it. The bold span covers only "
                // $iabSuffix", not the vendor name.
                ssb.setSpan(
                    StyleSpan(Typeface.BOLD),
                    ssb.length,
                    ssb.apply { append(" $iabSuffix") }.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            // The line break is added only between entries, so the text has no trailing newline.
            if (index < vendors.lastIndex) {
                ssb.appendLine()
            }
        }

        return ssb.toString().textToSpanned()
    }

    /**
     * Each call builds a new list.
     */
    fun buildItems(context: Context): List<ListItem> = mutableListOf<ListItem>().apply {
        add(ListItem.Header())
        add(ListItem.Title(selectedItemName, legitimateInterestLabel, partnersCountText))
        add(ListItem.Content(buildPartnersText(context)))
        add(ListItem.Footer())
    }
}
