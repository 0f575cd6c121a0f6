/*
 * Decides, from an optional layers configuration, whether a screen should redirect to the notice
 * layer, show its current layer or stay hidden, and picks a LayerType from a layer name. Both
 * functions are stateless and read only their arguments.
 */
package io.didomi.sdk.ui.activity

import io.didomi.sdk.LayerType
import io.didomi.sdk.LayersConfiguration
import io.didomi.sdk.LayersHelper

internal object LayerResolver {
    /**
     * Redirects to the notice layer when required, otherwise tells whether the current layer is visible
     */
    @JvmStatic
    fun resolveLayer(
        layers: LayersConfiguration?,
        currentLayerName: String,
        useNotice: Boolean,
    ): LayerAction {
        if (layers == null) return LayerAction.Hidden

        val noticeLayer = LayersHelper.findLayer(layers, "notice")
        val noticeLayerName = noticeLayer?.let { LayersHelper.getLayerName(it) }
        // Redirect only when the notice layer exists, has a name and is not already the current
        // layer; with useNotice true and current "preferences", the result is Notice with the
        // notice layer's name.
        if (useNotice && noticeLayerName != null && currentLayerName != noticeLayerName) {
            return LayerAction.Notice(noticeLayerName)
        }

        val layer = LayersHelper.getLayer(layers, currentLayerName) ?: return LayerAction.Hidden
        return if (!LayersHelper.isLayerDisabled(layer)) {
            LayerAction.Visible
        } else {
            LayerAction.Hidden
        }
    }

    @JvmStatic
    fun resolveLayerType(
        layerName: String?,
        overrideType: Boolean,
        previous: LayerType,
    ): LayerType {
        if (!overrideType) return previous
        // Any name other than "preferences", null included, maps to NOTICE.
        return if (layerName == "preferences") LayerType.PREFERENCES else LayerType.NOTICE
    }
}
