/*
 * Returns the language currently selected in the given languages helper, which may be null.
 */
package io.didomi.sdk

import io.didomi.sdk.resources.LanguagesHelper

fun getLanguage(languagesHelper: LanguagesHelper): String? {
    return languagesHelper.selectedLanguage
}
