/*
 * Turns the industry and description pairs from getConsentStrings into one bullet list for TV
 * screens, colouring each description with a theme text colour. With no pairs the result is an
 * empty string.
 */
package io.didomi.sdk

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

internal class TvBulletListBuilder(
    configurationRepository: ConfigurationRepository,
    languagesHelper: LanguagesHelper,
    logoProvider: LogoProvider,
    private val resourcesHelper: ResourcesHelper
) : BaseTvBulletListBuilder(configurationRepository, languagesHelper, logoProvider) {

    fun buildBulletList(): SpannableString {
        val textColor = resourcesHelper.getColor(R.color.didomi_tv_common_text_with_alpha)
        val consentStrings = getConsentStrings()
        val finalBulletList = SpannableStringBuilder()
        // Only items after the first start with a newline, so the list has no leading or trailing
        // break; pairs (A, a) and (B, b) give "•\tA\t\ta\n•\tB\t\tb".
        consentStrings.forEachIndexed { index, (industry, description) ->
            val itemString = if (index > 0) "\n•\t$industry\t\t$description" else "•\t$industry\t\t$description"
            val consentItem = SpannableString(itemString).apply {
                // The span starts after the last tab of the item, so it covers the description
                // only; if a description itself holds a tab, only the text after that tab is
                // coloured.
                setSpan(
                    ForegroundColorSpan(textColor),
                    lastIndexOf("\t") + 1,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            finalBulletList.append(consentItem)
        }
        return SpannableString(finalBulletList)
    }
}
