/*
 * Renders a vendor list component as a column with its resolved box style. It shows the title
 * localized to the current language when one exists, followed by the showSearchBar and
 * showConsentToggle values as plain text.
 */
package io.didomi.sdk

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.didomi.sdk.config.ui.UiComponent

@Composable
internal fun VendorListComponent(
    component: UiComponent.VendorListComponent,
    modifier: Modifier = Modifier
) {
    val options = component.options
    val style: ComposeStyle = resolveStyle(options.style)
    val language = LocalLanguage.current

    Column(modifier = modifier.applyBoxStyle(style)) {
        val title = options.title?.getLocalized(language = language)
        if (title != null) {
            Text(text = title)
        }
        Text(text = "showSearchBar: ${options.showSearchBar}")
        Text(text = "showConsentToggle: ${options.showConsentToggle}")
    }
}
