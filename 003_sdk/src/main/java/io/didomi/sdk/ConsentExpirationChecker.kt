/*
 * Decides whether a stored consent has expired under three rules, checked in order, and returns at
 * the first one that matches.
 */
package io.didomi.sdk

import java.util.Date

internal object ConsentExpirationChecker {
    fun isConsentExpired(
        consentDate: Date,
        isConsentDenied: Boolean,
        appConfiguration: AppConfiguration
    ): Boolean {
        // A consent given before the configured cutoff date expires at once; this applies only
        // when parseValidDate yields a date.
        appConfiguration.ignoreConsentBefore.let(::parseValidDate)?.takeIf {
            consentDate.before(it)
        }?.let {
            return true
        }

        // Age in whole seconds; for example, 90,500 ms gives 90 s.
        val timeSinceConsentSeconds = (TimeHelper.getNowMillis() - consentDate.time) / 1000
        val maxCookieAgeSeconds = appConfiguration.consentSettings.getCookieMaxAge()
        if (timeSinceConsentSeconds > maxCookieAgeSeconds) {
            return true
        }

        // A denied consent also expires once its configured retention has passed
        val retentionSeconds = appConfiguration.consentSettings.getRetentionSeconds()
        // A retention of zero or less disables this rule; for example, retention 3600 with age
        // 7200 expires a denied consent.
        if (retentionSeconds in 1L until timeSinceConsentSeconds) {
            if (isConsentDenied) {
                return true
            }
        }
        return false
    }
}
