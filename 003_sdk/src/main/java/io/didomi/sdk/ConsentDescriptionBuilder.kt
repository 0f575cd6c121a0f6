/*
 * Builds the styled description for a data processing item, using the description, illustrations
 * and legal text that this class inherits from DataProcessingViewModel. buildDescriptionSpannable
 * starts from the plain description. If there are illustrations, it adds a bold, upper-cased
 * explanation heading followed by each illustration. Otherwise it adds the legal description. A
 * blank line separates each added block, but only when text already precedes it. For example,
 * description "Ads" with illustrations A and B gives "Ads", a blank line, the bold heading, then A
 * and B, each after a blank line.
 */
package io.didomi.sdk

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class ConsentDescriptionBuilder @Inject constructor(
    configurationRepository: SdkConfig,
    eventsRepository: EventDispatcher,
    logoProvider: LogoProvider,
    languagesHelper: TranslationManager
) : DataProcessingViewModel(
    configurationRepository,
    eventsRepository,
    logoProvider,
    languagesHelper
) {

    val additionalDataProcessingTitle: String
        get() = languagesHelper.getTranslationForLanguage("additional_data_processing")

    override fun getIllustrationExplanation(): String {
        return languagesHelper.getTranslationForLanguage("purpose_illustration_explanation", TextCase.UPPER_CASE)
    }

    internal fun buildDescriptionSpannable(): Spannable {
        val descriptionSpannable = SpannableStringBuilder(description)

        // Illustrations take priority, and the legal description is only used when the
        // illustration list is empty.
        val illustraionsList = illustrations.takeIf { it.isNotEmpty() }
        if (illustraionsList != null) {
            // This check keeps an empty description from producing a leading blank line.
            if (descriptionSpannable.isNotEmpty()) {
                descriptionSpannable.append("\n\n")
            }
            val titleStyle = StyleSpan(Typeface.BOLD)
            val startBoldTitle = descriptionSpannable.length
            descriptionSpannable.append(getIllustrationExplanation())
            val endBoldTitle = descriptionSpannable.length
            // The span covers only the heading, and the exclusive end keeps the illustrations
            // appended next from turning bold.
            descriptionSpannable.setSpan(titleStyle, startBoldTitle, endBoldTitle, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            for (illustration in illustraionsList) {
                descriptionSpannable.append("\n\n$illustration")
            }
        } else {
            val legalDescription = descriptionLegal.takeIf { it.isNotEmpty() }
            if (legalDescription != null) {
                if (descriptionSpannable.isNotEmpty()) {
                    descriptionSpannable.append("\n\n")
                }
                descriptionSpannable.append(legalDescription)
            }
        }
        // The builder is copied into a SpannableString, which keeps the bold span.
        return SpannableString.valueOf(descriptionSpannable)
    }
}
