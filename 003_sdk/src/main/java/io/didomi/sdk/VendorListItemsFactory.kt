/*
 * Builds the item list for a vendor-list screen for the selected purpose. The list holds a header,
 * then a title with the purpose name, legal-basis label and partner count, then a vendor listing,
 * then a footer. It reads selectedInfoType, selectedItemName, vendors and translations from the
 * inherited PurposeDetailViewModel state.
 */
package io.didomi.sdk

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import javax.inject.Inject
import javax.inject.Singleton

/**
 * View model of the vendor list.
 */
@Singleton
internal open class VendorListItemsFactory @Inject constructor(
    configurationRepository: SdkConfigLoader,
    vendorRepository: ConsentDataRepository,
    languagesHelper: TranslationManager,
    logoProvider: LogoProvider
) : PurposeDetailViewModel(configurationRepository, vendorRepository, languagesHelper, logoProvider) {

    /**
     * Legitimate-interest items get the legitimate_interest label; every other type gets consent.
     */
    private fun buildPurposeLabel(): String {
        return when (selectedInfoType) {
            ItemType.PurposeLI -> languagesHelper.getTranslation("legitimate_interest")
            else -> languagesHelper.getTranslation("consent")
        }
    }

    private fun buildPartnersCount(): String {
        val count = vendors.size

        // Only exactly one uses the singular key; with 0 or 3 vendors the plural key is used and
        // {nb} becomes that number.
        val key = if (count == 1) "single_partner_count" else "simple_partners_count"

        return languagesHelper.getTranslationWithMacros(
            key,
            macros = mapOf("{nb}" to count.toString())
        )
    }

    private fun buildVendorsText(context: Context): CharSequence {
        val vendorsText = SpannableStringBuilder()

        val iabText = context.resources.getString(R.string.didomi_iab_tag)
        vendors.forEachIndexed { index, vendor ->
            vendorsText.append("* ${vendor.name.unescapeAmpersand()}")

            if (vendor.isIabVendor()) {
                // IAB vendors get a bold tag after their name, with the span covering only the
                // tag.
                val start = vendorsText.length
                vendorsText.append(" $iabText")
                vendorsText.setSpan(StyleSpan(Typeface.BOLD), start, vendorsText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            // Newlines go only between entries, so the text has no trailing line break.
            if (index < vendors.lastIndex) {
                vendorsText.append("\n")
            }
        }

        return vendorsText.toString().toContent()
    }

    /**
     * Builds a fresh list on each call; the context is used only to read the IAB tag string.
     */
    fun buildItems(context: Context): List<ContentItem> {
        val items = mutableListOf<ContentItem>()
        items.add(ContentItem.Header())
        items.add(
            ContentItem.Title(
                title = selectedItemName,
                description1 = buildPurposeLabel(),
                description2 = buildPartnersCount()
            )
        )
        items.add(ContentItem.Content(vendorsText = buildVendorsText(context)))
        items.add(ContentItem.Footer())
        return items
    }
}
