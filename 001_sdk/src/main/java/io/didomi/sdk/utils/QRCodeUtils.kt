/*
 * Renders a string as a QR code bitmap. ZXing encodes it into a BitMatrix at the requested size,
 * and each module is copied as a black or white pixel into an ARGB_8888 bitmap.
 */
package io.didomi.sdk.utils

import android.graphics.Bitmap

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

object QRCodeUtils {

    private const val COLOR_WHITE = 0xFFFFFFFF.toInt()
    private const val COLOR_BLACK = 0xFF000000.toInt()

    fun encodeAsBitmap(str: String?, imageSize: Int): Bitmap? {
        val result: BitMatrix
        // Only IllegalArgumentException is caught and turned into a null result; anything else
        // thrown by encode propagates to the caller.
        try {
            result = MultiFormatWriter().encode(
                str,
                BarcodeFormat.QR_CODE,
                imageSize,
                imageSize,
                null
            )
        } catch (iae: IllegalArgumentException) {
            // Unsupported format
            return null
        }
        // The bitmap size comes from the matrix, not from imageSize, so pixels and bitmap always
        // agree.
        val w = result.width
        val h = result.height
        val pixels = IntArray(w * h)
        for (y in 0 until h) {
            // Row-major layout puts (x, y) at index y*w + x. With w = 200, point (3, 2) lands at
            // 403, matching the stride w given to setPixels.
            val offset = y * w
            for (x in 0 until w) {
                pixels[offset + x] = if (result[x, y]) COLOR_BLACK else COLOR_WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }
}
