/*
 * Looks up "didomi_"-prefixed string resources by name in a Resources copy localized to a
 * requested language. The localized copy is built at construction and rebuilt by a lookup only
 * when the requested language differs from the cached one.
 */
package io.didomi.sdk.utils

import android.content.res.Configuration
import android.content.res.Resources
import io.didomi.sdk.ContextHelper
import java.util.Locale

class ResourcesHelper(
    private val baseResources: Resources,
    private val contextHelper: ContextHelper,
    language: String?
) {

    private lateinit var resources: Resources
    private var currentLanguage: String? = null
    private val packageName = contextHelper.packageName

    init {
        applyLanguage(language)
    }

    private fun applyLanguage(language: String?) {
        val configuration = Configuration(baseResources.configuration)
        // A null or empty language falls back to the device's default locale.
        configuration.locale = when {
            language.isNullOrEmpty() -> Locale.getDefault()
            else -> Locale(language)
        }
        resources = Resources(baseResources.assets, baseResources.displayMetrics, configuration)
        currentLanguage = configuration.locale.language
    }

    fun getStringResourceByName(resourceName: String?, language: String?): String? {
        if (language != currentLanguage) {
            applyLanguage(language)
        }

        // For example, "title" becomes "didomi_title".
        val safeResourceName = String.format("didomi_%s", resourceName)
        val resourceId = resources.getIdentifier(safeResourceName, "string", packageName)
        // getIdentifier returns 0 when no such string exists, so the lookup yields null.
        return if (resourceId != 0) {
            resources.getString(resourceId)
        } else null
    }
}
