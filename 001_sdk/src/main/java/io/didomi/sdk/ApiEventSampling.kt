/*
 * Decides whether an API event's user is sampled out. It reads the last uuidSampleChars hex digits
 * of the user id as a fraction of their largest possible value.
 */
package io.didomi.sdk

import io.didomi.sdk.apiEvents.ApiEvent
import kotlin.math.pow

internal fun ApiEvent.isUserSampledOut(): Boolean {
    val userId = user.id ?: return false

    val sampleRate = rate
    return try {
        if (!(uuidSampleChars in 1..7) ||
            userId.length != 36 ||
            userId == "00000000-0000-0000-0000-000000000000" ||
            sampleRate <= 0.0 ||
            sampleRate > 1.0
        ) {
            throw IllegalStateException("Incorrect parameters")
        }

        val maxSampleValue = 16.0.pow(uuidSampleChars.toDouble()) - 1
        val suffix = userId.substring(userId.length - uuidSampleChars)
        val userSample = suffix.parseHex()

        // With 4 sample chars, suffix "8000" gives 32768/65535 ≈ 0.50, so a rate of 0.4 samples
        // the user out.
        userSample / maxSampleValue > sampleRate
    } catch (exception: Exception) {
        Log.e("Error while checking user UUID in API event", exception)
        // Bad parameters or unparsable hex count as sampled out.
        true
    }
}

private fun String.parseHex(): Int = Integer.parseInt(this, 16)
