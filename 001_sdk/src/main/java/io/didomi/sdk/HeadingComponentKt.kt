/*
 * Renders a heading component as bold, localized text sized by heading level, with the component's
 * box style applied.
 */
package io.didomi.sdk

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import io.didomi.sdk.config.ui.UiComponent

@Composable
internal fun HeadingComponent(
    component: UiComponent.HeadingComponent,
    modifier: Modifier = Modifier,
) {
    val options = component.options
    val style = resolveStyle(options.options)

    val language = LocalLanguage.current

    // Levels 1 to 5 give 24 down to 14 sp; any other level, such as 0 or 6, gets 12 sp.
    val fontSize = when (options.size) {
        1 -> 24.sp
        2 -> 20.sp
        3 -> 18.sp
        4 -> 16.sp
        5 -> 14.sp
        else -> 12.sp
    }

    // Missing content yields null, so an empty string is shown.
    val text = options.content?.let { getLocalized(it, language) }

    Text(
        text = text.orEmpty(),
        modifier = modifier.applyBoxStyle(style),
        fontSize = fontSize,
        fontWeight = FontWeight.Bold,
    )
}
