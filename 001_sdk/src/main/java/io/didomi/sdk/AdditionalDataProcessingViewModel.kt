/*
 * Builds the texts for a detail screen of additional data processing, reusing the state inherited
 * from PurposeDetailViewModel. buildDescriptionText reads the inherited name, description,
 * illustrationsList and descriptionLegal and joins them into one Spannable. The remaining methods
 * return translated labels from languagesHelper.
 */
package io.didomi.sdk

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import androidx.core.text.bold

internal class AdditionalDataProcessingViewModel constructor(
    configurationRepository: ConfigurationRepository,
    eventsRepository: EventDispatcher,
    logoProvider: LogoProvider,
    languagesHelper: LanguagesHelper
) : PurposeDetailViewModel(configurationRepository, eventsRepository, logoProvider, languagesHelper) {

    fun getAdditionalDataProcessingLabel(): String {
        return languagesHelper.getTranslationForLanguage("additional_data_processing")
    }

    override fun getIllustrationExplanation(): String {
        return languagesHelper.getTranslationForLanguage(
            "purpose_illustration_explanation",
            TextCaseMode.UPPER_CASE
        )
    }

    /**
     * Each block is preceded by a blank line only when the builder already holds text. So with an
     * empty name and a non-blank description, the result starts directly with the description,
     * with no leading "\n\n".
     */
    fun buildDescriptionText(): Spannable = SpannableString.valueOf(SpannableStringBuilder().apply {
        // Purpose name
        bold { append(name) }

        // Purpose description if defined
        if (description.isNotBlank()) {
            if (isNotEmpty()) append("\n\n")
            append(description)
        }

        // An empty list becomes null here, so the legal text is used whenever there are no
        // illustrations. Illustrations and legal text are never both shown.
        val illustrationsList = illustrationsList.takeIf { it.isNotEmpty() }
        if (illustrationsList != null) {
            // Illustrations explanation
            if (isNotEmpty()) append("\n\n")
            bold { append(getIllustrationExplanation()) }
            // Each illustration gets its own "\n\n" prefix. The bold explanation is therefore
            // always followed by a blank line.
            illustrationsList.forEach { illustration ->
                append("\n\n$illustration")
            }
        } else {
            // Legal description (indefinite purpose text) if defined
            descriptionLegal.takeIf { it.isNotEmpty() }?.let {
                // This guard stops the text from opening with a blank line when the name and
                // description are both empty.
                if (isNotEmpty()) append("\n\n")
                append(it)
            }
        }
    })

    /**
     * The label and the description resolve the same translation key, so both carry identical
     * text.
     */
    fun getPreviousButtons(): Accessibility = Accessibility(
        label = languagesHelper.getTranslationForLanguage("previous_additional_data_processing_title"),
        description = languagesHelper.getTranslationForLanguage("previous_additional_data_processing_title")
    )

    fun getNextButtons(): Accessibility = Accessibility(
        label = languagesHelper.getTranslationForLanguage("next_additional_data_processing_title"),
        description = languagesHelper.getTranslationForLanguage("next_additional_data_processing_title")
    )
}
