/*
 * Downloads an image from a URL and decodes it into a Bitmap as a suspend use case, reporting
 * every failure as an Outcome failure instead of throwing.
 */
package io.didomi.sdk

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

internal class BitmapLoader @Inject constructor(
    dispatcher: CoroutineDispatcher
) : SuspendUseCase<BitmapLoader.Param, Outcome<Bitmap>>(dispatcher) {

    data class Param(val url: String)

    /**
     * Four failure cases get distinct messages: a blank URL, no stream opened, data that does not
     * decode, and any exception, whose own message is used when present.
     */
    override suspend fun doExecute(param: Param): Outcome<Bitmap> {
        if (param.url.isBlank()) {
            return Outcome.failure("Url is empty")
        }

        return try {
            val inputStream = openUrlStream(param.url)
                ?: return Outcome.failure("Unable to load ${param.url}")

            // The use block closes the stream after decoding, also when decoding throws.
            val bitmap = inputStream.use { decodeBitmap(it) }
                ?: return Outcome.failure("Unable to decode ${param.url}")

            Outcome.success(bitmap)
        } catch (e: Exception) {
            Outcome.failure(e.message ?: "Unable to load or decode ${param.url}")
        }
    }

    internal fun openUrlStream(url: String) = URL(url).openStream()

    internal fun decodeBitmap(inputStream: InputStream): Bitmap? =
        BitmapFactory.decodeStream(inputStream)
}
