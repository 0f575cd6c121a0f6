/*
 * Sorts data processings alphabetically by the text LanguagesHelper returns for each name,
 * ignoring case.
 */
package io.didomi.sdk.purpose.common.comparator

import io.didomi.sdk.models.DataProcessing
import io.didomi.sdk.resources.LanguagesHelper
import java.text.Normalizer
import java.util.Comparator

internal class DataProcessingNameComparator(private val languagesHelper: LanguagesHelper) :
    Comparator<DataProcessing> {
    override fun compare(purpose1: DataProcessing, purpose2: DataProcessing): Int {
        val name1 = languagesHelper.getTranslation(purpose1.name)
        val name2 = languagesHelper.getTranslation(purpose2.name)
        // NFD splits accented letters into a base letter plus a mark, so "Étude" sorts among the E
        // names rather than after "z".
        return Normalizer.normalize(name1, Normalizer.Form.NFD).compareTo(
            Normalizer.normalize(
                name2,
                Normalizer.Form.NFD
            ), true
        )
    }
}
