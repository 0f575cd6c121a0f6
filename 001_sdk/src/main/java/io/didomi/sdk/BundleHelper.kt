/*
 * Packs and unpacks the deeplink and widget extras passed through a Bundle. Each create method
 * writes keys that the matching get method reads back, so the key names must stay in sync between
 * them.
 */
package io.didomi.sdk

import android.os.Bundle

internal object BundleHelper {
    fun createDeeplinkBundle(deeplink: Int?) =
        Bundle().apply { deeplink?.let { putInt("deeplink", it) } }

    fun createWidgetBundle(parameters: DidomiWidgetParameters) = Bundle().apply {
        putBoolean("widget", true)
        putString("widgetId", parameters.widgetId)
        putString("widgetLayerName", parameters.layerName)
    }

    fun getDeeplink(bundle: Bundle?): Int? {
        // The containsKey check keeps a missing deeplink as null, because getInt would otherwise
        // return 0 for an absent key.
        return if (bundle?.containsKey("deeplink") == true) bundle.getInt("deeplink") else null
    }

    fun shouldShowWidget(
        isWidgetRequested: Boolean,
        widgetPreviouslyDismissed: Boolean
    ): Boolean {
        return isWidgetRequested && !widgetPreviouslyDismissed
    }

    fun getWidgetParameters(bundle: Bundle?): DidomiWidgetParameters? {
        return if (bundle?.getBoolean("widget") == true) DidomiWidgetParameters(
            widgetId = bundle.getString("widgetId"),
            layerName = bundle.getString("widgetLayerName")
        ) else null
    }
}
