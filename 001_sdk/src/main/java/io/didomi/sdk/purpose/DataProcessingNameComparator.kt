/*
 * Orders data processings alphabetically by their translated names, ignoring case.
 */
package io.didomi.sdk.purpose

import io.didomi.sdk.models.DataProcessing
import io.didomi.sdk.resources.LanguagesHelper
import java.text.Normalizer

/**
 * A [java.util.Comparator] for sorting data processing per name
 */
internal class DataProcessingNameComparator(
    private val languagesHelper: LanguagesHelper
) : Comparator<DataProcessing> {

    override fun compare(purpose1: DataProcessing, purpose2: DataProcessing): Int {
        val translated1 = languagesHelper.getTranslation(purpose1.name)
        val translated2 = languagesHelper.getTranslation(purpose2.name)
        // NFD splits an accented letter into its base letter plus a combining mark, so names
        // starting with "é" sort among "e" names and before "f" names, instead of after "z".
        val normalizedName1 = Normalizer.normalize(translated1, Normalizer.Form.NFD)
        val normalizedName2 = Normalizer.normalize(translated2, Normalizer.Form.NFD)
        return normalizedName1.compareTo(normalizedName2, ignoreCase = true)
    }
}
