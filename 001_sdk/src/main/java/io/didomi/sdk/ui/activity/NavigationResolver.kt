package io.didomi.sdk.ui.activity

import io.didomi.sdk.Layout2
import io.didomi.sdk.ScreenType
import io.didomi.sdk.findLayerByName
import io.didomi.sdk.findLayerByRole
import io.didomi.sdk.getLayerName
import io.didomi.sdk.isLayerToggleable

/**
 * Navigation resolution between consent layers.
 */
object NavigationResolver {
    /**
     * Determines whether the user should navigate to a different layer
     * from the current layer, based on the notice layer and toggleability.
     */
    fun resolveNavigation(
        layout: Layout2?,
        currentLayerName: String,
        shouldNavigate: Boolean
    ): LayerNavigation {
        if (layout == null) return LayerNavigation.Stay

        // The notice check runs before the toggleability check, so shouldNavigate sends the user
        // to the notice even from a non-toggleable layer. Without a notice layer, it falls
        // through.
        val noticeName = layout.findLayerByRole("notice")?.getLayerName()

        // If shouldNavigate and currently not at notice, go to notice
        if (shouldNavigate && noticeName != null && currentLayerName != noticeName) {
            return LayerNavigation.NavigateTo(noticeName)
        }

        // Non-toggleable layer: proceed normally
        val currentLayer = layout.findLayerByName(currentLayerName)
        // A name missing from the layout is treated like a toggleable layer and yields Stay.
        if (currentLayer != null && !currentLayer.isLayerToggleable()) {
            return LayerNavigation.Proceed
        }

        // Toggleable or unknown layer: stay
        return LayerNavigation.Stay
    }

    /**
     * Resolves which ScreenType the user should be shown:
     *  - the previously recorded type when [shouldNavigate] is false
     *  - the preferences screen when [layerName] is "preferences"
     *  - the notice screen otherwise
     */
    fun resolvePreferredLayer(
        layerName: String?,
        shouldNavigate: Boolean,
        previous: ScreenType
    ): ScreenType = when {
        // Without navigation, layerName is ignored, even when it is "preferences".
        !shouldNavigate -> previous
        layerName == "preferences" -> ScreenType.PREFERENCES
        else -> ScreenType.NOTICE
    }
}
