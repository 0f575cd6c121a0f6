package io.didomi.sdk

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.config.ui.UiComponent

/**
 * A selected layout component, which may contain nested selected layout components
 */
internal data class SelectedLayoutComponent(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("selected_layout_components")
    val selectedLayoutComponents: List<SelectedLayoutComponent> = emptyList(),
    @SerializedName("parent_id")
    val parentId: String? = null,
    @SerializedName("layout_component_id")
    val layoutComponentId: String? = null,
    @SerializedName("layout_component")
    val layoutComponent: UiComponent? = null,
    @SerializedName("layout_id")
    val layoutId: String? = null,
    @SerializedName("organization_id")
    val organizationId: String? = null,
    @SerializedName("order")
    val order: Int = 0
)
