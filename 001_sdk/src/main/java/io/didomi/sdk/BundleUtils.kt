package io.didomi.sdk

import android.os.Bundle

/**
 * An util class to create and parse bundles related to Didomi SDK.
 */
internal object BundleUtils {

    /**
     * Create a bundle containing a deepLink using the given value.
     */
    fun createDeepLinkBundle(deepLink: Int?): Bundle {
        return Bundle().apply {
            // A null deep link leaves the key out, so getDeepLink later returns null rather than
            // 0.
            if (deepLink != null) {
                putInt("deeplink", deepLink)
            }
        }
    }

    /**
     * Create a bundle containing a widget using the given parameters.
     */
    fun createWidgetBundle(parameters: DidomiWidgetParameters): Bundle {
        return Bundle().apply {
            putBoolean("widget", true)
            putString("widgetId", parameters.widgetId)
            putString("widgetLayerName", parameters.layerName)
        }
    }

    /**
     * Get the deep link from the given [bundle].
     */
    fun getDeepLink(bundle: Bundle?): Int? {
        // getInt returns 0 for a missing key, so the key check is what tells "absent" apart from a
        // real deep link of 0.
        return if (bundle?.containsKey("deeplink") == true) {
            bundle.getInt("deeplink")
        } else {
            null
        }
    }

    /**
     * The widget is opened only if it is requested and no deep link is present.
     */
    fun shouldOpenWidget(hasWidget: Boolean, hasDeepLink: Boolean): Boolean {
        // A deep link takes precedence, so the widget never opens alongside one.
        return hasWidget && !hasDeepLink
    }

    /**
     * Get the parameters of a widget from the given [bundle].
     */
    fun getWidgetParameters(bundle: Bundle?): DidomiWidgetParameters? {
        // A bundle without the widget flag yields null. When the flag is set, widgetId and
        // layerName may still be null.
        return if (bundle?.getBoolean("widget", false) == true) {
            DidomiWidgetParameters(
                widgetId = bundle.getString("widgetId"),
                layerName = bundle.getString("widgetLayerName"),
            )
        } else {
            null
        }
    }
}
