/*
 * Derives normalized values from raw app configuration objects. Consent durations accept a number
 * or a string and fall back to defaults when missing or not positive. Essential purposes are
 * filtered against custom purposes, custom vendor IDs get a prefix, and notice deny controls are
 * resolved from explicit options or older flags. Each function only reads its receiver, except
 * custom(), which changes the vendors in place.
 */
package io.didomi.sdk.config.extension

import io.didomi.sdk.Vendor
import io.didomi.sdk.common.ColorHelper
import io.didomi.sdk.common.extension.sanitize
import io.didomi.sdk.common.extension.toSafeLong
import io.didomi.sdk.config.AppConfiguration
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.resources.DateHelper
import io.didomi.sdk.utils.TextHelper

import java.util.Date
import java.util.Locale

/**
 * A valid two-letter value is upper-cased, so "fr" gives "FR"; anything else gives the company
 * default.
 */
internal fun AppConfiguration.App.countryCode(): String {
    return if (TextHelper.isTwoLetters(country)) {
        country.uppercase(Locale.ENGLISH)
    } else {
        AppConfiguration.DEFAULT_COMPANY_COUNTRY_CODE
    }
}

internal fun AppConfiguration.App.consentDuration(): Long {
    // A numeric value wins over a string, and a string goes through toSafeLong with the default
    // passed in. A result of zero or below, such as 0 or -5, becomes the default.
    return ((consentDuration as? Number)?.toLong()
        ?: (consentDuration as? String)?.toSafeLong(AppConfiguration.DEFAULT_CONSENT_DURATION_IN_SECONDS)
        ?: AppConfiguration.DEFAULT_CONSENT_DURATION_IN_SECONDS).run {
        // Enforcing a default consent duration in case it's not provided
        if (this <= 0) AppConfiguration.DEFAULT_CONSENT_DURATION_IN_SECONDS else this
    }
}

internal fun AppConfiguration.App.deniedConsentDuration(): Long {
    return ((deniedConsentDuration as? Number)?.toLong()
        ?: (deniedConsentDuration as? String)?.toSafeLong(AppConfiguration.DEFAULT_DENY_CONSENT_DURATION_IN_SECONDS)
        ?: AppConfiguration.DEFAULT_DENY_CONSENT_DURATION_IN_SECONDS).run {
        // Falling back to -1 in case no valid denied consent duration is provided
        if (this <= 0) AppConfiguration.DEFAULT_DENY_CONSENT_DURATION_IN_SECONDS else this
    }
}

internal fun AppConfiguration.App.essentialPurposes(): List<String> {
    // Keeps only the essential IDs that match a custom purpose's id, in their original order and
    // including duplicates.
    return essentialPurposes.filter { essId ->
        customPurposes.any { purpose ->
            purpose.id == essId
        }
    }
}

internal fun AppConfiguration.App.Vendors.custom(): Set<Vendor> {
    // onEach changes the vendors in place and returns the same set. IDs that already start with
    // "c:" keep their ID and namespace, so repeated calls never double the prefix; "abc" becomes
    // "c:abc".
    return this.custom.onEach { v ->
        if (!v.id.startsWith("c:")) {
            v.id = "c:" + v.id
            v.namespace = "custom"
        }
    }
}

internal fun AppConfiguration.App.Vendors.IABVendors.isEnabled(): Boolean {
    return enabled && canBeEnabled
}

internal fun AppConfiguration.App.Vendors.IABVendors.shouldUseVersion(checkedVersion: Int): Boolean {
    return version == checkedVersion
}

internal fun AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.type() = AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.Type.fromString(this.restrictionType)

internal fun AppConfiguration.Notice.denyButton(): AppConfiguration.Notice.DenyOptions.ButtonFormat {

    // A button set in denyOptions takes precedence. Otherwise only an "optin" notice without
    // deny-as-link shows a button.
    return denyOptions?.button() ?: if (type == "optin" && !denyAsLink) {
        if (denyAsPrimary) {
            AppConfiguration.Notice.DenyOptions.ButtonFormat.PRIMARY
        } else {
            AppConfiguration.Notice.DenyOptions.ButtonFormat.SECONDARY
        }
    } else {
        AppConfiguration.Notice.DenyOptions.ButtonFormat.NONE
    }
}

internal fun AppConfiguration.Notice.denyCross() = denyOptions?.cross ?: false

/**
 * Without denyOptions, the link is shown only for an "optin" notice with denyAsLink set.
 */
internal fun AppConfiguration.Notice.denyLink() = denyOptions?.link ?: (denyAsLink && type == "optin")

internal fun AppConfiguration.Notice.position(): AppConfiguration.Notice.Position {
    return AppConfiguration.Notice.Position.fromString(positionAsString)
}

internal fun AppConfiguration.Notice.DenyOptions.button(): AppConfiguration.Notice.DenyOptions.ButtonFormat {
    return AppConfiguration.Notice.DenyOptions.ButtonFormat.fromString(buttonAsString)
}

internal fun AppConfiguration.Theme.textOnColor(): String? {
    return ColorHelper.getOppositeColorString(color)
}

internal fun AppConfiguration.Preferences.purposeCategories(): List<PurposeCategory> {
    return purposeCategories.toMutableList().sanitize()
}

internal fun AppConfiguration.User.ignoreConsentBefore(): Date? {
    val iso = ignoreConsentBeforeAsString
    // Null or blank values return null before any parsing.
    if (iso.isNullOrBlank()) {
        return null
    }
    val date = DateHelper.fromISOString(iso)
    // We only want to use this date if it is already in the past
    return if (DateHelper.isDateInThePast(date)) {
        date
    } else {
        null
    }
}
