/*
 * Orders purposes by their translated names, case-insensitively, after splitting accented letters
 * into a base letter plus combining marks.
 */
package io.didomi.sdk.purpose;

import io.didomi.sdk.resources.LanguagesHelper;
import io.didomi.sdk.Purpose;

import java.text.Normalizer;
import java.util.Comparator;

public class PurposeNameComparator implements Comparator<Purpose> {
    private LanguagesHelper languagesHelper;

    public PurposeNameComparator(LanguagesHelper languagesHelper) {
        this.languagesHelper = languagesHelper;
    }

    @Override
    public int compare(Purpose purpose1, Purpose purpose2) {
        final String purposeName1 = languagesHelper.getTranslation(purpose1.getName());
        final String purposeName2 = languagesHelper.getTranslation(purpose2.getName());

        // NFD turns "É" into "E" plus a combining accent, so "Étude" sorts among names starting
        // with E rather than after Z.
        final String normalizedPurposeName1 = Normalizer.normalize(purposeName1, Normalizer.Form.NFD);
        final String normalizedPurposeName2 = Normalizer.normalize(purposeName2, Normalizer.Form.NFD);

        // Compares character by character with no locale rules, so "apple" and "Apple" compare as
        // equal.
        return normalizedPurposeName1.compareToIgnoreCase(normalizedPurposeName2);
    }
}
