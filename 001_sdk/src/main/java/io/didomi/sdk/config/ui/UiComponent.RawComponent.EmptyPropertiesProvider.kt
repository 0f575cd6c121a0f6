/*
 * Declares a RawComponent options provider whose options map is always empty.
 */
package io.didomi.sdk.config.ui

sealed class UiComponent {

    class RawComponent : UiComponent() {
        class EmptyPropertiesProvider internal constructor() : ComponentOptions {
            override val options: Map<String, Any?> = mapOf()

        }

    }
}
