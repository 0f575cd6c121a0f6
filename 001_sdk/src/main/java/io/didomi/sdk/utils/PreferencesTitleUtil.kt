/*
 * Picks the preferences screen title: the app name from configuration, unless the custom
 * translation of preferences.content.title is non-null and non-empty.
 */
package io.didomi.sdk.utils

import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.resources.LanguagesHelper

import kotlin.jvm.JvmStatic

object PreferencesTitleUtil {

    /*
     * Returns custom title from content.title node
    */
    @JvmStatic
    fun getPreferencesTitle(
        configurationRepository: ConfigurationRepository,
        languagesHelper: LanguagesHelper
    ): String {
        var title = configurationRepository.appConfiguration.app.name
        // An empty translation counts as missing, so "" still leaves the app name.
        languagesHelper.getCustomTranslation(configurationRepository.appConfiguration.preferences.content.title)
            ?.let { customTitle ->
                if (customTitle.isNotEmpty()) {
                    title = customTitle
                }
            }
        return title
    }
}
