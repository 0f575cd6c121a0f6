package io.didomi.sdk

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.didomi.sdk.config.ui.components.UserInfoComponentConfig

/**
 * Shows the user info component as a text styled from the component options.
 */
@Composable
internal fun UserInfoComponent(
    component: UserInfoComponentConfig,
    modifier: Modifier = Modifier
) {
    // The text is fixed; only the style resolved from the component options varies.
    val style = resolveStyle(component.options.style)
    Text(
        text = "User Info",
        modifier = modifier.applyBoxStyle(style)
    )
}
