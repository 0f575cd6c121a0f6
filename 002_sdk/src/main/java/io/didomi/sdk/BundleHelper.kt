package io.didomi.sdk

import android.os.Bundle

/**
 * Helper class to abstract the work with [Bundle]
 */
object BundleHelper {

    /**
     * Create a Bundle for deeplink navigation
     */
    fun createDeeplinkBundle(deeplink: Int?): Bundle {
        val bundle = Bundle()

        // A null deeplink leaves the key out, so getDeeplink later returns null instead of a
        // number.
        deeplink?.let {
            bundle.putInt("deeplink", deeplink)
        }

        return bundle
    }

    /**
     * Create a Bundle holding the widget parameters
     */
    fun createWidgetBundle(parameters: DidomiWidgetParameters): Bundle {
        val bundle = Bundle()

        bundle.putBoolean("widget", true)
        bundle.putString("widgetId", parameters.widgetId)
        bundle.putString("widgetLayerName", parameters.layerName)

        return bundle
    }

    /**
     * Restore the deeplink (if any) from the Bundle
     */
    fun getDeeplink(bundle: Bundle?): Int? {
        // The key check is required because getInt returns 0 for a missing key, which could not be
        // told apart from a real deeplink of 0.
        return bundle?.takeIf { it.containsKey("deeplink") }?.getInt("deeplink")
    }

    /**
     * Check if only the first parameter is true
     */
    fun isFirstOnly(isFirst: Boolean, isSecond: Boolean): Boolean {
        return isFirst && !isSecond
    }

    /**
     * Check if both parameters are false
     */
    fun isNeither(isFirst: Boolean, isSecond: Boolean): Boolean {
        return !isFirst && !isSecond
    }

    /**
     * Restore the [DidomiWidgetParameters] (if any) from the Bundle
     */
    fun getWidgetParameters(bundle: Bundle?): DidomiWidgetParameters? {
        // Parameters are only rebuilt when the "widget" flag is true. widgetId and layerName can
        // still come back null.
        return bundle?.takeIf { it.getBoolean("widget", false) }?.let {
            DidomiWidgetParameters(
                widgetId = it.getString("widgetId"),
                layerName = it.getString("widgetLayerName")
            )
        }
    }
}
