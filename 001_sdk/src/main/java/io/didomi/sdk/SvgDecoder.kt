/*
 * Turns simple SVG markup, either raw or as a base64 data URI, into a Bitmap, using regular
 * expressions instead of an XML parser. decode reads the width and height, records every path
 * element into a Picture, then draws that Picture into an ARGB_8888 bitmap of the same size. Each
 * path's d attribute becomes Path segments, drawn with a fill paint, a stroke paint or both. Any
 * exception is logged and yields null.
 */
package io.didomi.sdk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Picture
import android.util.Base64

/**
 * Lightweight SVG renderer for simple flat-color SVGs.
 * Parses <path> elements with fill/stroke attributes only — no external dependencies.
 */
internal object SvgDecoder {

    /**
     * The lookbehind rejects a match preceded by a letter, digit, underscore or hyphen, so
     * stroke-width="2" is not read as the width.
     */
    private val WIDTH_REGEX = Regex("""(?<![\w-])width="([^"]+)"""")
    private val HEIGHT_REGEX = Regex("""(?<![\w-])height="([^"]+)"""")
    private val PATH_REGEX = Regex("""<path\b([^/>]*)/?>""")
    private val ATTRIBUTE_REGEX = Regex("""(\w[\w-]*)="([^"]*)"""")

    /**
     * Decodes a `data:image/svg+xml;base64,...` data URI into a [Bitmap].
     * Returns null if decoding fails.
     */
    fun decodeDataUri(dataUri: String): Bitmap? {
        return try {
            // Everything after the first comma is the payload, and input without a comma is
            // decoded as bare base64.
            val base64 = if (dataUri.contains(",")) dataUri.substringAfter(",") else dataUri
            val svg = String(Base64.decode(base64, Base64.DEFAULT), Charsets.UTF_8)
            decode(svg)
        } catch (e: Exception) {
            Log.e("SvgDecoder: failed to decode data URI", e)
            null
        }
    }

    /**
     * Renders an SVG XML string into a [Bitmap] at the dimensions declared in the SVG.
     * Returns null if parsing fails.
     */
    fun decode(svgXml: String): Bitmap? {
        return try {
            // For example, width="24px" gives 24 and "12.7" gives 12, while a missing or
            // unparsable value such as "100%" falls back to DEFAULT_SIZE.
            val width = parseDimension(WIDTH_REGEX.find(svgXml)?.groupValues?.get(1)) ?: DEFAULT_SIZE
            val height = parseDimension(HEIGHT_REGEX.find(svgXml)?.groupValues?.get(1)) ?: DEFAULT_SIZE

            val picture = Picture()
            val canvas = picture.beginRecording(width, height)

            for (pathMatch in PATH_REGEX.findAll(svgXml)) {
                val attrs = pathMatch.groupValues[1]
                drawPathElement(canvas, attrs)
            }

            picture.endRecording()
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap ->
                Canvas(bitmap).drawPicture(picture)
            }
        } catch (e: Exception) {
            Log.e("SvgDecoder: failed to decode SVG XML", e)
            null
        }
    }

    private fun parseDimension(value: String?): Int? =
        value?.trim()?.removeSuffix("px")?.toFloatOrNull()?.toInt()

    private fun drawPathElement(canvas: Canvas, attrs: String) {
        // If an attribute appears twice, associate keeps its last value.
        val attrMap = ATTRIBUTE_REGEX.findAll(attrs).associate { it.groupValues[1] to it.groupValues[2] }
        val pathData = attrMap["d"] ?: return
        val strokeColor = attrMap["stroke"]
        // A missing fill draws nothing, and so does fill="none".
        val fillColor = attrMap["fill"]?.takeIf { it != "none" }
        val strokeWidth = attrMap["stroke-width"]?.toFloatOrNull() ?: 1f

        val androidPath = Path()
        parsePathData(pathData, androidPath)

        // The fill is drawn before the stroke so the outline sits on top of it.
        if (fillColor != null) {
            val fillPaint = Paint().apply {
                style = Paint.Style.FILL
                color = parseColor(fillColor)
                isAntiAlias = true
            }
            canvas.drawPath(androidPath, fillPaint)
        }

        if (strokeColor != null && strokeColor != "none") {
            val strokePaint = Paint().apply {
                style = Paint.Style.STROKE
                color = parseColor(strokeColor)
                this.strokeWidth = strokeWidth
                strokeCap = Paint.Cap.ROUND
                isAntiAlias = true
            }
            canvas.drawPath(androidPath, strokePaint)
        }
    }

    private fun parseColor(color: String): Int =
        try {
            // Values that Color.parseColor rejects, such as "#fff" or "rgb(0,0,0)", fall back to
            // black instead of failing the whole image.
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            Color.BLACK
        }

    /**
     * Parses an SVG path `d` attribute string into an Android [Path].
     * Supports absolute and relative M, L, Z commands.
     */
    private fun parsePathData(data: String, path: Path) {
        // The lookahead split keeps each command letter at the start of its token, so "M0 0L5 5Z"
        // becomes "M0 0", "L5 5" and "Z". Other commands are not split off, so in "M0 0H5" the
        // text "0H5" is not a number and is dropped.
        val tokens = data.trim().split(Regex("(?=[MLmlZz])")).filter { it.isNotBlank() }
        for (token in tokens) {
            val command = token[0]
            // Only the first coordinate pair is used, so "L1 2 3 4" draws a single line to (1,2).
            val values = token.substring(1).trim().split(Regex("[\\s,]+")).mapNotNull { it.toFloatOrNull() }
            when (command) {
                'M' -> if (values.size >= 2) path.moveTo(values[0], values[1])
                'L' -> if (values.size >= 2) path.lineTo(values[0], values[1])
                'm' -> if (values.size >= 2) path.rMoveTo(values[0], values[1])
                'l' -> if (values.size >= 2) path.rLineTo(values[0], values[1])
                'z', 'Z' -> path.close()
            }
        }
    }

    private const val DEFAULT_SIZE = 15
}
