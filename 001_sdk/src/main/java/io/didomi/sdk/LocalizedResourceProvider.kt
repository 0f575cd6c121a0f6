package io.didomi.sdk

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

/**
 * A class to provide localized resources based on a specific language
 * It is used in the SDK to provide the resources for current language
 * It uses the [Context] to get the resources
 * It initializes the resources for the default language
 * It can be used to get the color, font, string, density, and tablet information
 */
internal open class LocalizedResourceProvider(private val context: Context) {
    /**
     * Assigned by applyLocale in init, so it is set before any getter can read it.
     */
    private lateinit var resources: Resources
    private var languageTag: String? = null

    init {
        // languageTag is still null here, so the first resources come from
        // LocaleUtils.parseLocale(null).
        applyLocale(languageTag)
    }

    private fun applyLocale(languageTag: String?) {
        // Apply a language to the base resources
        val configuration = Configuration(context.resources.configuration)
        val locale = LocaleUtils.parseLocale(languageTag)

        configuration.setLocale(locale)

        resources = context.createConfigurationContext(configuration).resources

        // Update the stored language
        this.languageTag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.locales[0].toLanguageTag()
        } else {
            configuration.locale.toLanguageTag()
        }
    }

    open fun getColor(resId: Int): Int = ContextCompat.getColor(context, resId)

    open fun getDensity(): Float = resources.displayMetrics.density

    open fun getFont(resourceName: String): Typeface? {
        val resId = AssetReader.getResourceId(context, resourceName, "font")
        // A non-positive id means the font is missing, and null is returned.
        return if (resId > 0) {
            ResourcesCompat.getFont(context, resId)
        } else {
            null
        }
    }

    open fun getString(resourceName: String, languageTag: String?): String? {
        // Resources are rebuilt only when the requested language differs, so repeated calls for
        // one language reuse them.
        if (!LocaleUtils.localesMatch(languageTag, this.languageTag)) {
            applyLocale(languageTag)
        }
        // For example, "title" becomes "didomi_title".
        val resName = String.format(
            "didomi_%s", resourceName
        )
        val resId = AssetReader.getResourceId(context, resName, "string")
        return if (resId > 0) {
            resources.getString(resId)
        } else {
            null
        }
    }

    @Suppress("UNUSED")
    open fun isTablet() = isLargeScreen(resources)

    companion object
}
