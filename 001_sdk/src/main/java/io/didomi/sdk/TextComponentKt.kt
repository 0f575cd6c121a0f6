/*
 * Renders a UI config text component in Compose, turning localized JSON into an AnnotatedString.
 * The composable looks up the text for the current LocalLanguage. It then uses a plain JSON string
 * as is, or walks a rich-text object through the private builder. Style from the component options
 * drives the box modifier, colour and font size, falling back to an unspecified colour and 14sp.
 */
package io.didomi.sdk

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.google.gson.JsonElement
import io.didomi.sdk.config.ui.UiComponent

@Composable
internal fun TextComponent(
    component: UiComponent.TextComponent,
    modifier: Modifier = Modifier,
) {
    val style = resolveStyle(component.options.style)
    val lang = LocalLanguage.current
    val jsonElement = component.options.text?.let { getLocalizedJson(it, lang) }
    // A null text option, a null lookup result, or an element that is neither an object nor a
    // primitive all render as an empty string.
    val annotated: AnnotatedString = when {
        jsonElement == null -> AnnotatedString("")
        jsonElement.isJsonObject -> buildAnnotatedString(jsonElement)
        jsonElement.isJsonPrimitive -> AnnotatedString(jsonElement.asString)
        else -> AnnotatedString("")
    }
    // The style's colour value goes through toInt() into Color(Int), so it is read as a packed
    // ARGB int.
    Text(
        text = annotated,
        modifier = modifier.applyBoxStyle(style),
        color = getTextColor(style)?.let { Color(it.toInt()) } ?: Color.Unspecified,
        fontSize = getFontSize(style)?.sp ?: 14.sp,
    )
}

/**
 * Expects a root object whose content array holds paragraph objects, each with its own content
 * array of text nodes. Paragraphs are appended back to back with no separator, so paragraphs "Hi"
 * and "there" give "Hithere".
 */
private fun buildAnnotatedString(json: JsonElement): AnnotatedString {
    if (!json.isJsonObject) return AnnotatedString("")
    val root = json.asJsonObject
    val content = root.getAsJsonArray("content") ?: return AnnotatedString("")

    return buildAnnotatedString {
        for (paragraphElement in content) {
            // Nodes that are not objects or lack content or text are skipped, so one bad node does
            // not blank the whole string.
            val paragraph = if (paragraphElement.isJsonObject) paragraphElement.asJsonObject else continue
            val paragraphContent = paragraph.getAsJsonArray("content") ?: continue
            for (textElement in paragraphContent) {
                val textNode = if (textElement.isJsonObject) textElement.asJsonObject else continue
                val text = textNode.get("text")?.asString ?: continue
                val marks = textNode.getAsJsonArray("marks")
                if (marks != null && marks.size() > 0) {
                    // Only a mark whose type is "link" changes the look; with any other mark type
                    // the text is appended plain.
                    val hasLink = marks.any {
                        it.isJsonObject && it.asJsonObject.get("type")?.asString == "link"
                    }
                    if (hasLink) {
                        // Link text gets a fixed colour and an underline, but no click handler or
                        // URL annotation is attached.
                        withStyle(SpanStyle(color = Color(0xFF05687B), textDecoration = TextDecoration.Underline)) {
                            append(text)
                        }
                    } else {
                        append(text)
                    }
                } else {
                    append(text)
                }
            }
        }
    }
}
