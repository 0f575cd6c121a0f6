package io.didomi.sdk

/**
 * Determines whether an API event should be dropped based on the user context.
 */
internal fun UserRateProvider.shouldDropEvent(): Boolean {
    // If the user is not identified, do not drop the event
    val userId = user.id ?: return false
    val domainRate = rate

    try {
        // Any id that is not 36 characters long is dropped.
        if (userId.length != 36) return true

        if (userId == "00000000-0000-0000-0000-000000000000" || domainRate <= 0.0 || domainRate > 1.0) return true

        // Example: suffix "ff" gives 255/255 = 1.0, which is dropped unless rate is 1.0. Suffix
        // "80" gives about 0.502.
        val idSuffix = userId.substring(userId.length - 2)
        val parsedValue = parseHexByte(idSuffix)

        return (parsedValue.toDouble() / 255.0) > domainRate
    } catch (e: Exception) {
        Log.e("Error while checking user UUID in API event", e)
        return true
    }
}

private fun parseHexByte(hex: String): Int {
    return hex.toInt(16)
}
