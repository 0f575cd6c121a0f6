package io.didomi.sdk

import io.didomi.sdk.config.ui.UiComponent

/**
 * Finds a layer by name
 * @param[layerName] name of the layer
 * @return selected component corresponding to the layer
 */
internal fun Layout.findLayerByName(layerName: String): SelectedLayoutComponent? {
    // When names repeat, the first match in list order wins. The result is null when no layer has
    // that name.
    return selectedLayoutComponents.firstOrNull {
        it.layoutComponent.getLayerName() == layerName
    }
}

/**
 * Finds a layer by role
 * @param[layerRole] role of the layer
 * @param[findFirst] true to return the matching layer with the lowest order, false for the highest. Default is **true**
 * @return selected component corresponding to the layer
 */
internal fun Layout.findLayerByRole(
    layerRole: String,
    findFirst: Boolean = true
): SelectedLayoutComponent? {
    // Several layers may share a role, so the pick is by order, not by list position. The result
    // is null when none match. For orders 3 and 1, findFirst returns order 1 and false returns
    // order 3.
    return selectedLayoutComponents.filter {
        it.layoutComponent.getLayerRole() == layerRole
    }.run {
        if (findFirst) {
            minByOrNull { it.order }
        } else {
            maxByOrNull { it.order }
        }
    }
}

/**
 * Attempts to get the `name` field of the layer
 */
internal fun SelectedLayoutComponent.getLayerName(): String? {
    return layoutComponent.getLayerName()
}

/**
 * Attempts to get the `role` field of the layer
 */
internal fun SelectedLayoutComponent.getLayerRole(): String? {
    return layoutComponent.getLayerRole()
}

/**
 * Tells whether the layer is toggleable, true when the component is not a layer
 */
internal fun SelectedLayoutComponent.isLayerToggleable(): Boolean {
    return layoutComponent.isLayerToggleable()
}

private fun UiComponent.getLayerName(): String? {
    // Only fullscreen and popin layers carry a name. Any other component yields null and never
    // matches a name lookup.
    return if (this is UiComponent.FullscreenLayerComponent) {
        options.name
    } else if (this is UiComponent.PopinLayerComponent) {
        options.name
    } else null
}

private fun UiComponent.getLayerRole(): String? {
    return if (this is UiComponent.FullscreenLayerComponent) {
        options.role
    } else if (this is UiComponent.PopinLayerComponent) {
        options.role
    } else null
}

/**
 * A component that is not a fullscreen or popin layer reports true.
 */
private fun UiComponent.isLayerToggleable(): Boolean {
    return if (this is UiComponent.FullscreenLayerComponent) {
        options.isToggleable
    } else if (this is UiComponent.PopinLayerComponent) {
        options.isToggleable
    } else true
}
