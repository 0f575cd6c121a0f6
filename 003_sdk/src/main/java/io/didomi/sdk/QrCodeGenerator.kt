/*
 * Draws a string as a black-and-white QR code bitmap with ZXing, returning null when the encoder
 * rejects the arguments.
 */
package io.didomi.sdk

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

internal object QrCodeGenerator {
    fun createQrCodeBitmap(
        content: String?,
        size: Int
    ): Bitmap? {
        // An IllegalArgumentException from the encoder gives null instead of a bitmap.
        val bitMatrix = try {
            MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, null)
        } catch (e: IllegalArgumentException) {
            return null
        }

        val bitMatrixWidth = bitMatrix.width
        val bitMatrixHeight = bitMatrix.height
        // Pixels are stored row by row, so index = y * width + x; with width 200, point (5, 2)
        // lands at 405.
        val pixels = IntArray(bitMatrixWidth * bitMatrixHeight)
        for (y in 0 until bitMatrixHeight) {
            val offset = y * bitMatrixWidth
            for (x in 0 until bitMatrixWidth) {
                pixels[offset + x] = if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
            }
        }

        // The bitmap takes the matrix size, which ZXing can make larger than size when the code
        // needs more modules.
        return Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888).also {
            it.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight)
        }
    }
}
