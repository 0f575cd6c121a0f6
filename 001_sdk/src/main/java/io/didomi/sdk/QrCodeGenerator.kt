package io.didomi.sdk

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

internal object QrCodeGenerator {

    /**
     * Generates a QR code of a given [size] containing the [text] string.
     * Uses default color profile of black on white.
     * Uses default string character encoding.
     *
     * @param text String to be included in the QR code Bitmap.
     * @param size Size (in pixels) of the resulting QR code Bitmap. QR codes are square.
     * @return A [Bitmap] QR code representation of the given string, or null if it cannot be encoded.
     */
    fun generateQrCode(text: String, size: Int): Bitmap? {
        // encode rejects invalid input such as empty text with IllegalArgumentException, which is
        // turned into a null result.
        val bitMatrix: BitMatrix = try {
            // Determine the black and white matrix from the string input
            val multiFormatWriter = MultiFormatWriter()
            // Null hints use the library defaults for encoding and error correction.
            multiFormatWriter.encode(text, BarcodeFormat.QR_CODE, size, size, null)
        } catch (ex: IllegalArgumentException) {
            return null
        }

        // Bitmap width = size and height = size
        // Initialize single array that will store pixels
        // Init of size = bitmap width * bitmap height, the cell value = bitmap width * y position + x for each pixel
        val pixels = IntArray(bitMatrix.width * bitMatrix.height)

        // Loop through all the rows and columns in the black and white matrix
        // Add the proper color to their respective cells based on their position in the black and white matrix
        for (y in 0 until bitMatrix.height) {
            // Row-major index: with width 200, pixel (3, 2) goes to 2 * 200 + 3 = 403.
            val offset = y * bitMatrix.width
            for (x in 0 until bitMatrix.width) {
                pixels[offset + x] = if (bitMatrix[x, y]) {
                    BLACKPIXEL
                } else {
                    WHITEPIXEL
                }
            }
        }

        // Create a bitmap to use as the QR Code
        val bitmap = Bitmap.createBitmap(bitMatrix.width, bitMatrix.height, Bitmap.Config.ARGB_8888)
        // Set the pixels in the bitmap
        bitmap.setPixels(pixels, 0, size, 0, 0, bitMatrix.width, bitMatrix.height)

        return bitmap
    }

    /**
     * The ARGB hex literals exceed Int range, so they are Long literals and are converted to
     * opaque white and black Ints.
     */
    private const val WHITEPIXEL = 0xFFFFFFFF.toInt()
    private const val BLACKPIXEL = 0xFF000000.toInt()
}
