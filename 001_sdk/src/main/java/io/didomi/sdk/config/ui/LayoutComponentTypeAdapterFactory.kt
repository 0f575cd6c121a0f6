/*
 * Lets Gson read and write the polymorphic UiComponent tree. On read, each JSON object is first
 * buffered as a tree, its "type" string picks a concrete UiComponent class, and Gson's ordinary
 * adapter for that class binds the tree. On write, the value's runtime class selects the adapter.
 * Both paths ask for a delegate adapter, so this factory is skipped for the concrete class.
 */
package io.didomi.sdk.config.ui

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class LayoutComponentTypeAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val rawType = type.rawType
        // Non-UiComponent types return null so Gson falls through to its other factories.
        // Subclasses match too, which is why the delegates below skip this factory.
        if (!UiComponent::class.java.isAssignableFrom(rawType)) return null

        return object : TypeAdapter<UiComponent>() {
            override fun write(out: JsonWriter, value: UiComponent?) {
                // A null value has no runtime class, so the RawComponent adapter receives it.
                val clazz = value?.javaClass ?: UiComponent.RawComponent::class.java
                val adapter = gson.getDelegateAdapter(
                    this@LayoutComponentTypeAdapterFactory,
                    TypeToken.get(clazz)
                ) as TypeAdapter<UiComponent>
                adapter.write(out, value)
            }

            override fun read(reader: JsonReader): UiComponent {
                // The whole object is read into memory first because the "type" key can appear
                // anywhere among its keys.
                val tree = gson.getAdapter(JsonObject::class.java)
                    .read(reader)
                val type = tree.get("type")?.asString
                val clazz = when (type) {
                    "column" -> UiComponent.ColumnComponent::class.java
                    "container" -> UiComponent.ContainerComponent::class.java
                    "heading" -> UiComponent.HeadingComponent::class.java
                    "row" -> UiComponent.RowComponent::class.java
                    "tab-panel" -> UiComponent.TabPanelComponent::class.java
                    "tabs" -> UiComponent.TabsComponent::class.java
                    "text" -> UiComponent.TextComponent::class.java
                    "purpose-list" -> UiComponent.PurposeListComponent::class.java
                    "vendor-list" -> UiComponent.VendorListComponent::class.java
                    "custom-action-button" -> UiComponent.ButtonComponent.CustomActionButton::class.java
                    "accept-all-button" -> UiComponent.ButtonComponent.AcceptAllButton::class.java
                    "reject-all-button" -> UiComponent.ButtonComponent.RejectAllButton::class.java
                    "save-button" -> UiComponent.ButtonComponent.SaveButton::class.java
                    "redirect-button" -> UiComponent.ButtonComponent.RedirectButton::class.java
                    "switch-layer-button" -> UiComponent.ButtonComponent.SwitchLayerButton::class.java
                    "popin-layer" -> UiComponent.PopinLayerComponent::class.java
                    "fullscreen-layer" -> UiComponent.FullscreenLayerComponent::class.java
                    "user-info" -> UiComponent.UserInfoComponent::class.java
                    else -> UiComponent.RawComponent::class.java
                }
                return gson.getDelegateAdapter(
                    this@LayoutComponentTypeAdapterFactory,
                    TypeToken.get(clazz)
                ).fromJsonTree(tree)
            }
        } as TypeAdapter<T>
    }
}
