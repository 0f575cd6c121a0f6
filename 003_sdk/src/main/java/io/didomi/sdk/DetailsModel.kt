/*
 * Builds the storage keys into one styled bullet list for display, with one line per entry. Key
 * and value are separated by tabs, and only the value is tinted.
 */
package io.didomi.sdk

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class DetailsModel @Inject constructor(
    configurationRepository: SdkConfigLoader,
    languagesHelper: TranslationManager,
    logoProvider: LogoProvider,
    private val resourcesHelper: ResourcesHelper
) : StorageDisclosureViewModel(configurationRepository, languagesHelper, logoProvider) {
    fun buildPurposesText(): SpannableString {
        val builder = SpannableStringBuilder()
        val highlight = resourcesHelper.getColor(R.color.didomi_tv_common_text_with_alpha)
        // Each element is destructured into key and value. An empty storageKeys yields an empty
        // SpannableString.
        storageKeys.forEachIndexed { index, purpose ->
            val (key, value) = purpose
            // Only entries after the first get a leading newline, so the list has no blank first
            // or trailing line.
            val purposeTextWithDescription = if (index > 0) "\n\u2022\t$key\t\t$value"
            else "\u2022\t$key\t\t$value"
            SpannableString(purposeTextWithDescription).apply {
                // The span starts just past the last tab. For "•\tads\t\tOn", it covers only "On".
                // If a value contains a tab, only the part after that tab is tinted.
                setSpan(
                    ForegroundColorSpan(highlight),
                    lastIndexOf("\t") + 1,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.append(this)
            }
        }
        return SpannableString(builder)
    }
}
