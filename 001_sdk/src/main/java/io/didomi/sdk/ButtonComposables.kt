/*
 * Turns one configured UI button into a Compose button. It reads the localized label, description
 * and variant, then picks a base style from the selection state and overrides it while the button
 * has focus. The style strings are converted into Compose text, colour and size values, and one
 * shared content lambda is built. That lambda is handed to whichever Material3 button the variant
 * and border width select. A single remembered interaction source both tracks focus and is passed
 * to the rendered button.
 */
package io.didomi.sdk

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.didomi.sdk.config.ui.UiComponent

/**
 * Renders a configured button as a Material3 text, outlined or filled button,
 * depending on its variant and border width. The selected style is applied when
 * the button is selected, and a fixed highlight style is used while it is focused.
 */
@Suppress("ComplexMethod")
@Composable
fun ButtonComponent(
    button: UiComponent.ButtonComponent,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    val language = localLanguage.current
    // A missing content entry gives an empty label rather than null.
    val label = button.buttonOptions.content
        ?.let { getLocalized(it, language) }
        .orEmpty()
    val description = button.buttonOptions.description
    // Only these five subtypes carry a variant. Any other subtype gets null, so it falls through
    // to the filled Button branch below.
    val variant = when (button) {
        is UiComponent.ButtonComponent.SaveButton -> button.buttonOptions.variant
        is UiComponent.ButtonComponent.RejectAllButton -> button.buttonOptions.variant
        is UiComponent.ButtonComponent.CustomActionButton -> button.buttonOptions.variant
        is UiComponent.ButtonComponent.RedirectButton -> button.buttonOptions.variant
        is UiComponent.ButtonComponent.SwitchLayerButton -> button.buttonOptions.variant
        else -> null
    }

    // Declared var because the focus highlight may replace it after resolution.
    var style = if (button.buttonOptions.isSelected) {
        resolveSelectedStyle(button.buttonOptions.options, button.buttonOptions.styleSelected)
    } else {
        resolveStyle(button.buttonOptions.options)
    }

    // Remembered so the same source survives recomposition. It is passed to the button, which lets
    // the focus state below reflect that button's real focus.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused = interactionSource.collectIsFocusedAsState().value
    if (isFocused) {
        style = style.copy(
            backgroundColor = "#00b4b4",
            textColor = "#ffffff",
            fontWeight = "bold",
        )
    }

    // Any fontWeight other than exactly "bold" leaves the weight null, so the text uses its
    // default weight.
    val weight = if (style.fontWeight == "bold") FontWeight.Bold else null
    val fontSizeDp = style.fontSize()
    // An unset text colour becomes Unspecified, so the text falls back to the colour provided by
    // the enclosing button.
    val textColor = style.textColor()?.let { Color(it) } ?: Color.Unspecified
    // When this is null, the filled branch keeps the default container colour.
    val backgroundColor = style.backgroundColor()?.let { Color(it) }
    val icon = button.buttonOptions.id
    val iconPosition = button.buttonOptions.iconPosition

    val styledModifier = modifier.applyBoxStyle(style)

    // A secondary button without a border is rendered as a plain text button
    val hasBorderWidth = style.borderWidth != "0" && style.borderWidth != "0px"

    val buttonContent: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                if (iconPosition == "left") {
                    Icon(icon = icon)
                    Spacer(Modifier.width(4.dp))
                }
                Text(
                    text = label,
                    color = textColor,
                    fontSize = fontSizeDp?.sp ?: TextUnit.Unspecified,
                    fontWeight = weight,
                )
                // && binds before ||. The icon goes on the right when the position is "right", or
                // when an icon exists and no position is given. For example, an icon with a null
                // position is drawn after the label.
                if (iconPosition == "right" || icon != null && iconPosition == null) {
                    Spacer(Modifier.width(4.dp))
                    Icon(icon = icon)
                }
            }
            // The description is shown only when it is non-blank, at a fixed 12sp in the label's
            // colour.
            if (!description.isNullOrBlank()) {
                Text(text = description, color = textColor, fontSize = 12.sp)
            }
        }
    }

    when {
        // Only the exact strings "0" and "0px" count as no border. A null, "0.0" or "0dp" value
        // still selects OutlinedButton.
        variant == "secondary" && !hasBorderWidth -> {
            TextButton(
                onClick = onClick,
                modifier = styledModifier,
                interactionSource = interactionSource,
            ) {
                buttonContent()
            }
        }

        variant == "secondary" -> {
            OutlinedButton(
                onClick = onClick,
                modifier = styledModifier,
                interactionSource = interactionSource,
            ) {
                buttonContent()
            }
        }

        else -> {
            // Only the container colour is overridden, and the label colour comes from the style
            // itself. With a focused button, for example, the container becomes #00b4b4.
            val colors = if (backgroundColor != null) {
                ButtonDefaults.buttonColors(containerColor = backgroundColor)
            } else {
                ButtonDefaults.buttonColors()
            }
            Button(
                onClick = onClick,
                modifier = styledModifier,
                colors = colors,
                interactionSource = interactionSource,
            ) {
                buttonContent()
            }
        }
    }
}
