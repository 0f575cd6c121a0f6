/*
 * Shows a placeholder purpose list as a top-start column of text lines naming the component's
 * vendors and expandable variants. The column takes the box style resolved from the component's
 * options.
 */
package io.didomi.sdk

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.didomi.sdk.config.ui.UiComponent

@Composable
internal fun PurposeListComponent(
    component: UiComponent.PurposeListComponent,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.applyBoxStyle(component.options.style.resolveStyle()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = "Purpose List")

        // A null variant is shown as "default", so the label never prints "null".
        val vendorsVariant = component.options.vendorsVariant ?: "default"
        Text(text = "vendorsVariant: $vendorsVariant")

        // Same null fallback as the vendors variant above.
        val expandableVariant = component.options.expandableVariant ?: "default"
        Text(text = "expandableVariant: $expandableVariant")
    }
}
