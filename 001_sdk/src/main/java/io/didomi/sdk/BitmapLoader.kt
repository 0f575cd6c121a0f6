/*
 * Loads an image from a URL string and decodes it into a Bitmap on the given coroutine dispatcher,
 * returning a ResultWrapper for every outcome instead of throwing. execute checks the URL, opens a
 * stream with openInputStream, decodes it with decodeBitmap, and closes the stream afterwards.
 */
package io.didomi.sdk

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream
import java.net.URL
import kotlinx.coroutines.CoroutineDispatcher

internal class BitmapLoader(coroutineDispatcher: CoroutineDispatcher) :
    CoroutineRunner<BitmapLoader.Param, ResultWrapper<Bitmap>>(coroutineDispatcher) {

    override suspend fun execute(params: Param): ResultWrapper<Bitmap> {
        // isBlank also rejects URLs made only of whitespace, so they never reach URL parsing.
        if (params.url.isBlank()) {
            return ResultWrapper.failure("Url is empty")
        }

        return try {
            // Get from URL (might throw Exception)
            val imageStream = openInputStream(params.url)
                ?: return ResultWrapper.failure("Unable to load ${params.url}")

            // Parse bitmap (might return null)
            val bitmap = imageStream.use { decodeBitmap(it) }
                ?: return ResultWrapper.failure("Unable to decode ${params.url}")

            ResultWrapper.success(bitmap)
        } catch (e: Exception) {
            // A malformed URL or an I/O error ends up here; the URL-based message is used only
            // when the exception has none.
            ResultWrapper.failure(e.message ?: "Unable to load or decode ${params.url}")
        }
    }

    fun openInputStream(url: String): InputStream? {
        return URL(url).openStream()
    }

    fun decodeBitmap(inputStream: InputStream): Bitmap? {
        return BitmapFactory.decodeStream(inputStream)
    }

    data class Param(val url: String)
}
