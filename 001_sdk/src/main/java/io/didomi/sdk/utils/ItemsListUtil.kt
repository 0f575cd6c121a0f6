/*
 * Formats lists of strings as newline-separated text with an optional bullet prefix. Data
 * processings are first mapped to their translated names through LanguagesHelper and then sorted.
 */
package io.didomi.sdk.utils

import io.didomi.sdk.models.DataProcessing
import io.didomi.sdk.models.extension.getTranslationKeyForName
import io.didomi.sdk.resources.LanguagesHelper

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

internal object ItemsListUtil {

    @JvmStatic
    fun dataProcessingsListToString(
        languagesHelper: LanguagesHelper,
        dataProcessings: Collection<DataProcessing>
    ): String {
        return stringListToSortedString(dataProcessings.map {
            languagesHelper.getTranslation(
                it.getTranslationKeyForName()
            )
        })
    }

    @JvmStatic
    @JvmOverloads
    fun stringListToSortedString(list: List<String>, prefix: String? = "•"): String {
        // Sorting happens after prefixing, so the order follows the whole "• name" string. A null
        // prefix leaves items unchanged, e.g. ["b","a"] gives "a\nb".
        return (prefix?.let { p -> list.map { "$p $it" } } ?: list).sorted().joinToString("\n")
    }

    @JvmStatic
    @JvmOverloads
    fun stringListToString(list: List<String>, prefix: String? = "•"): String {
        // Same format as stringListToSortedString but keeps the input order.
        return (prefix?.let { p -> list.map { "$p $it" } } ?: list).joinToString("\n")
    }
}
