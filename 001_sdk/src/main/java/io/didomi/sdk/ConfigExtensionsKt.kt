/*
 * Extension functions that turn loosely typed AppConfig values into the typed values the SDK uses:
 * language codes, cookie lifetimes, vendor sets, button styles, the active regulation and the TCF
 * version. Most read only their receiver and fall back to a fixed default when a field is missing
 * or invalid. Several build on each other: getRegulation feeds isGdprWithTcf, which gates
 * getTcfVersion, which in turn feeds isTcfVersionTwoOrHigher.
 */
package io.didomi.sdk

import io.didomi.sdk.AppConfig.ConfigConsent.ConfigVendors.VendorConfig.VendorSetting.VendorSettingType
import io.didomi.sdk.AppConfig.ConsentSettings.ButtonStyle
import io.didomi.sdk.AppConfig.ConsentState.ConsentType
import io.didomi.sdk.models.InternalVendor
import java.util.Date
import java.util.Locale

/**
 * Falls back to "AA" when the language is null or fails isTwoLetters; otherwise upper-cases with
 * the English locale, so "fr" becomes "FR".
 */
internal fun AppConfig.ConfigConsent.getUpperCaseLanguage(): String {
    val language1 = language
    return if (language1 != null && language1.isTwoLetters()) {
        language1.uppercase(Locale.ENGLISH)
    } else {
        "AA"
    }
}

// The data from the config is untyped, so cookieMaxAge could be a number or a string
internal fun AppConfig.ConfigConsent.getCookieMaxAge(): Long {
    // Numbers are truncated by toLong (3.9 gives 3), and strings go through toLongOr with the same
    // fallback; any result of zero or below, such as "0" or -5, is also replaced by 31622400.
    return when (val value: Any? = cookieMaxAge) {
        is Number -> value.toLong()
        is String -> value.toLongOr(31622400L)
        else -> 31622400L
    }
        .takeIf { it > 0 } ?: 31622400L
}

// The data from the config is untyped, so cookieDuration could be a number or a string
internal fun AppConfig.ConfigConsent.getCookieDuration(): Long {
    // Same parsing as getCookieMaxAge, but every missing, unparsable or non-positive value
    // collapses to -1 rather than to a positive default.
    return when (val value: Any? = cookieDuration) {
        is Number -> value.toLong()
        is String -> value.toLongOr(-1L)
        else -> -1L
    }
        .takeIf { it > 0 } ?: -1L
}

internal fun AppConfig.ConfigConsent.getMatchingCustomPurposeIds(): List<String> {
    // Keeps the order and any duplicates of customPurposeIds, dropping each id that has no entry
    // with the same id in customPurposes.
    return customPurposeIds.filter { purposeId ->
        customPurposes.any { it.id == purposeId }
    }
}

internal fun AppConfig.Timestamp.parseDate(): Date? {
    // Check if the timestamp value is null or empty
    if (value.isNullOrBlank()) {
        return null
    }

    // The parsed date is returned only if TimeFormatter.isInPast accepts it; otherwise the result
    // is null, just as for a blank value.
    val expireDate = TimeFormatter.parseIsoDate(value)

    return expireDate.takeIf { TimeFormatter.isInPast(it) }
}

internal fun AppConfig.ConfigConsent.ConfigVendors.toVendorSet(): Set<InternalVendor> {
    return vendors.map {
        // Ids already carrying the "c:" prefix are mapped unchanged; a null id fails this check
        // and takes the custom branch.
        if (it.id?.startsWith("c:") == true) {
            VendorMapper.toInternalVendor(it)
        } else {
            // The unprefixed id is kept in didomiId, so the original value stays available after
            // the id is rewritten.
            val updatedCustomVendor = it.copy(
                id = "c:${it.id}", // Prefix for all custom vendors
                type = "custom",
                didomiId = it.id
            )
            VendorMapper.toInternalVendor(updatedCustomVendor)
        }
    }.toSet()
}

internal fun AppConfig.ConfigConsent.ConfigVendors.VendorConfig.VendorSetting.toVendorSettingType(): AppConfig.ConfigConsent.ConfigVendors.VendorConfig.VendorSetting.VendorSettingType {
    // A null setting value is parsed as an empty string instead of being passed through as null.
    return VendorSettingType.parse(value ?: "")
}

internal fun AppConfig.ConsentState.getPurposeStatus(): AppConfig.ConsentSettings.ButtonStyle {
    // An explicit status always wins over the opt-in fallback below.
    if (status != null) {
        return status.toPurposeStatus()
    }

    // With opt-in mode and no user choice yet, isPrimary picks the style; a user choice or any
    // other mode gives NONE.
    return if (consentMode == "optin" && hasUserChoice.not()) {
        if (isPrimary) {
            AppConfig.ConsentSettings.ButtonStyle.PRIMARY
        } else {
            AppConfig.ConsentSettings.ButtonStyle.SECONDARY
        }
    } else {
        AppConfig.ConsentSettings.ButtonStyle.NONE
    }
}

internal fun AppConfig.ConsentState.isConsentGiven(): Boolean {
    // Without an explicit status, consent is never treated as given, whatever the mode.
    return if (status != null) {
        status.isConsented
    } else false
}

internal fun AppConfig.ConsentState.isOptedIn(): Boolean {
    // Unlike getPurposeStatus, this fallback needs the user to have made a choice: opt-in mode
    // with hasUserChoice gives true.
    return if (status != null) {
        status.isOptIn
    } else hasUserChoice && consentMode == "optin"
}

internal fun AppConfig.ConsentState.getConsentType(): AppConfig.ConsentState.ConsentType {
    return ConsentType.parse(typeKey)
}

internal fun AppConfig.ConsentState.ConsentStatus2.toPurposeStatus(): AppConfig.ConsentSettings.ButtonStyle {
    return ButtonStyle.parse(value)
}

internal fun AppConfig.ConsentSettings.getPurposeName(): String {
    // The result is the text colour that ContrastColors picks for backgroundColor.
    val contrastColor = ContrastColors.getContrastTextColor(backgroundColor)

    return contrastColor
}

internal fun AppConfig.getRetentionDays(): Int {
    //If undefined, takes the value 7 by default
    return (consent.tcf.config.retentionDays) ?: 7
}

internal fun AppConfig.isConsentRequired(): Boolean {
    // Both the consent-level GDPR flag and the user-consent requirement must be true.
    return consent.isGdprEnabled && userConsent.isRequired
}

internal fun AppConfig.isGdprWithTcf(): Boolean {
    // Because getRegulation defaults to GDPR, unknown regulation values also pass this first
    // check.
    return getRegulation() == Regulation.GDPR
            && consent.tcf.config.isTcfEnabled
            && consent.tcf.config.isTcfConsentEnabled
}

internal fun AppConfig.getTcfVersion(): String? {
    if (!isGdprWithTcf()) {
        return null
    }

    val major = consent.tcf.config.tcfMajor
    val minor = consent.tcf.config.tcfMinor

    // Worked values: minor null gives "2.3"; major 2 with minor 1 gives "2"; major 2 with minor 2
    // gives "2.2"; major 3 with minor 0 gives "3.0".
    return if (minor == null) {
        "2.3"
    } else if (major <= 2 && minor < 2) {
        "2"
    } else {
        "$major.$minor"
    }
}

internal fun AppConfig.isTcfVersionTwoOrHigher(): Boolean {
    val tcfVersion = getTcfVersion() ?: return false
    val split = tcfVersion.split(".")
    val majorStr = split.getOrNull(0)
    val major = majorStr?.toIntOrNull() ?: return false
    val minorStr = split.getOrNull(1)
    val minor = if (minorStr != null) {
        minorStr.toIntOrNull() ?: 0 // If minorStr is not null but can't be parsed, default to 0
    } else {
        0 // If minorStr is null, default to 0
    }

    // True only for major exactly 2 with minor at least 2: "2.3" gives true, while "2" (minor
    // taken as 0) and "3.0" give false.
    return major == 2 && minor >= 2
}

internal fun AppConfig.getRegulation(): Regulation {
    return when {
        // CCPA needs a non-null uspString; without one, the value matches no later branch and the
        // result is GDPR.
        this.regulation.value == Regulation.CCPA.value && this.regulation.uspString != null -> Regulation.CCPA
        this.regulation.value == Regulation.CPA.value -> Regulation.CPA
        this.regulation.value == Regulation.CPRA.value -> Regulation.CPRA
        this.regulation.value == Regulation.CTDPA.value -> Regulation.CTDPA
        this.regulation.value == Regulation.DPDPA.value -> Regulation.DPDPA
        this.regulation.value == Regulation.FDBR.value -> Regulation.FDBR
        this.regulation.value == Regulation.ICDPA.value -> Regulation.ICDPA
        this.regulation.value == Regulation.INCDPA.value -> Regulation.INCDPA
        this.regulation.value == Regulation.KCDPA.value -> Regulation.KCDPA
        this.regulation.value == Regulation.MCDPA.value -> Regulation.MCDPA
        this.regulation.value == Regulation.MNCDPA.value -> Regulation.MNCDPA
        this.regulation.value == Regulation.MODPA.value -> Regulation.MODPA
        this.regulation.value == Regulation.NDPA.value -> Regulation.NDPA
        this.regulation.value == Regulation.NHPA.value -> Regulation.NHPA
        this.regulation.value == Regulation.NJDPA.value -> Regulation.NJDPA
        this.regulation.value == Regulation.NONE.value -> Regulation.NONE
        this.regulation.value == Regulation.OCPA.value -> Regulation.OCPA
        this.regulation.value == Regulation.RIDTPPA.value -> Regulation.RIDTPPA
        this.regulation.value == Regulation.TDPSA.value -> Regulation.TDPSA
        this.regulation.value == Regulation.TIPA.value -> Regulation.TIPA
        this.regulation.value == Regulation.UCPA.value -> Regulation.UCPA
        this.regulation.value == Regulation.VCDPA.value -> Regulation.VCDPA
        else -> Regulation.GDPR
    }
}

internal fun AppConfig.isApiEnabled(): Boolean {
    return apiConfig.settings.isEnabled
}
