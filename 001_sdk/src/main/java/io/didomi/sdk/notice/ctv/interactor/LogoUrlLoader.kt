package io.didomi.sdk.notice.ctv.interactor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.VisibleForTesting
import io.didomi.sdk.core.annotation.IoDispatcher
import io.didomi.sdk.core.base.BaseUseCase
import io.didomi.sdk.core.io.Completion
import java.io.InputStream
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Use case used to load the logo that we will display on the CTV popup from the logo url of the organization
 */
internal class LogoUrlLoader @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : BaseUseCase<LogoUrlLoader.Param, Bitmap>(coroutineDispatcher) {

    data class Param(val url: String)

    override suspend fun execute(param: Param): Completion<Bitmap> {
        /**
         * A blank url fails here with its own message, before any connection is attempted.
         */
        if (param.url.isBlank()) {
            return Completion.fail("Url is empty")
        }
        /**
         * Each step fails with its own message, so the caller can tell an unreachable url from
         * data that is not an image.
         */
        val inputStream: InputStream = load(param.url) ?: return Completion.fail("Unable to load ${param.url}")
        val bitmap: Bitmap = inputStream.use { decode(it) } ?: return Completion.fail("Unable to decode ${param.url}")
        return Completion.success(bitmap)
    }

    @VisibleForTesting
    fun load(url: String): InputStream? {
        return try {
            URL(url).openStream()
        } catch (exception: Exception) {
            // Could be an IOException (wrong URL) or MalformedURLException (empty string)
            // We don't want the app to crash so we handle all the exceptions here
            null
        }
    }

    @VisibleForTesting
    fun decode(inputStream: InputStream): Bitmap? {
        // decodeStream returns null when the bytes are not a decodable image, and execute turns
        // that into a failure.
        return BitmapFactory.decodeStream(inputStream)
    }
}
