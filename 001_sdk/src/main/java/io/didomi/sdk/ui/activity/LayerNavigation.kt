package io.didomi.sdk.ui.activity

/**
 * Represents the navigation decision for a layer transition.
 */
sealed class LayerNavigation {
    /** Stay in the current layer (toggleable, or no layout available). */
    object Stay : LayerNavigation()

    /** Navigate to the layer named [targetLayerName]. */
    data class NavigateTo(val targetLayerName: String) : LayerNavigation()

    /** Proceed with the current, non-toggleable layer. */
    object Proceed : LayerNavigation()
}
