package io.didomi.sdk

import java.util.Date

internal object ConsentValidity {

    fun isConsentExpired(
        consentDate: Date,
        isRetentionEnabled: Boolean,
        appConfiguration: AppConfig
    ): Boolean {
        // If consent is older than minimum expected date, then it is not valid
        val minimumConsentDate = parseDate(appConfiguration.minimumConsentDate)
        // A missing or unparsable minimum date skips this check.
        if (minimumConsentDate != null && consentDate.before(minimumConsentDate)) {
            return true
        }

        // If the consent is older than the max cookies age, then it is not valid
        val consentAge = (TimeFormatter.nowMillis() - consentDate.time) / 1000
        if (consentAge > getCookieMaxAge(appConfiguration.cookieConfig)) {
            return true
        }

        // If duration is positive and the consent is older than duration, and retention is enabled, then the consent is not valid
        val cookieDuration = getCookieDuration(appConfiguration.cookieConfig)
        // The range means 1 <= duration < age, so a zero or negative duration never expires.
        // Example: duration 3600 and age 7200 expires when retention is enabled.
        if (cookieDuration in 1 until consentAge && isRetentionEnabled) {
            return true
        }

        return false
    }
}
