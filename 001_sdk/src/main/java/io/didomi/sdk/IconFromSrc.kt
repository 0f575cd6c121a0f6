/*
 * Composable that decodes an SVG data URI into a bitmap and draws it as a square icon, 15dp by
 * default.
 */
package io.didomi.sdk

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun IconFromSrc(
    src: String?,
    modifier: Modifier = Modifier,
    size: Dp = 15.dp,
    contentDescription: String? = null
) {
    // A null source, or one the decoder cannot turn into a bitmap, renders nothing.
    if (src == null) return

    // Decoding runs again only when src changes.
    val bitmap = remember(src) {
        SvgDecoder.decodeDataUri(src)?.asImageBitmap()
    }

    bitmap?.let {
        Image(
            bitmap = it,
            contentDescription = contentDescription,
            modifier = modifier.size(size)
        )
    }
}
