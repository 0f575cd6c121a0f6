package io.didomi.sdk.apiEvents.extension

import io.didomi.sdk.Log
import io.didomi.sdk.apiEvents.ApiEvent

/**
 * Should the Event be skipped?
 */
internal fun ApiEvent.shouldSkipEvent(): Boolean {
    // A UUID must be exactly 36 characters long; anything else skips the event before any parsing.
    val uuid = this.user.id ?: return true
    val rate = this.rate

    // The event is kept when the last two hex digits divided by 255 are at most the rate. For
    // example, "80" gives about 0.50, and "ff" gives 1.0, which is kept only at rate 1.0.
    try {
        // Check the uuid to see if it's valid
        if (uuid.length != 36) {
            // The user UUID isn't valid
            return true
        }

        // Don't track events for:
        // - dummy / test user IDs (00000-0000..)
        // - rates out of range (rate <= 0 or rate > 1)
        if (uuid == "00000000-0000-0000-0000-000000000000" || rate <= 0.0 || rate > 1.0) {
            return true
        }

        // We are taking only the 2 last hex characters from the string
        return hexToDec(uuid.substring(uuid.length - 2)) / 255.0 > rate
    } catch (e: Exception) {
        Log.e("Error while checking user UUID in API event", e)
    }

    // This is reached only when parsing throws, such as on a non-hex ending, so such events are
    // skipped.
    return true
}

private fun hexToDec(hexStr: String): Int = hexStr.toInt(radix = 16)
