/*
 * Gson-mapped layout with an optional id and organization id, plus its selected layout components,
 * which default to an empty list.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

internal data class Layout(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("organization_id")
    val organizationId: String? = null,
    @SerializedName("selected_layout_components")
    val selectedLayoutComponents: List<SelectedLayoutComponent> = listOf()
)
