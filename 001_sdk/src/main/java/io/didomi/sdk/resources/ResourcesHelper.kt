/*
 * Resolves the host app's string resources in a chosen language by keeping a Resources object
 * built for that language's locale. The constructor builds one at once, and
 * getStringResourceByName rebuilds it only when the requested language differs from the one last
 * applied. applyLocale is the only place that sets resources and currentLanguage, so the two
 * change together.
 */
package io.didomi.sdk.resources

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build

import io.didomi.sdk.testing.OpenForTesting

import javax.inject.Inject

@OpenForTesting
open class ResourcesHelper @Inject constructor(
    private val context: Context
) {
    /**
     * Assigned in init before any other call, so getDensity and lookups never read an
     * uninitialized lateinit.
     */
    private lateinit var resources: Resources
    private var currentLanguage: String? = null

    private fun applyLocale(language: String?) {
        // Works on a copy so the context's own configuration stays unchanged.
        val configuration = Configuration(context.resources.configuration)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(LocaleHelper.buildLocale(language))
        } else {
            @Suppress("DEPRECATION")
            configuration.locale = LocaleHelper.buildLocale(language)
        }

        resources = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            context.createConfigurationContext(configuration).resources
        } else {
            Resources(context.resources.assets, context.resources.displayMetrics, configuration)
        }

        // Tag of the locale actually applied, such as "en-US", which later requests are compared
        // against.
        currentLanguage = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> configuration.locales[0].toLanguageTag()
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> configuration.locale.toLanguageTag()
            else -> {
                if (configuration.locale.country.isNullOrBlank()) {
                    configuration.locale.language
                } else {
                    "${configuration.locale.language}-${configuration.locale.country}"
                }
            }
        }
    }

    open fun getStringResourceByName(resourceName: String, language: String?): String? {
        // The comparison ignores case, so "en-us" reuses an "en-US" build; a null or blank
        // language never matches and rebuilds on each call.
        if (!LocaleHelper.matches(language, currentLanguage)) {
            applyLocale(language)
        }

        // For example, "title" looks up the string didomi_title; getIdentifier gives 0 when no
        // such string exists.
        val resourceId = String.format("didomi_%s", resourceName)
        val identifier = resources.getIdentifier(resourceId, "string", context.packageName)

        if (identifier == 0) {
            return null
        }

        return resources.getString(identifier)
    }

    open fun getDensity(): Float = resources.displayMetrics.density

    init {
        applyLocale(currentLanguage)
    }

    companion object
}
