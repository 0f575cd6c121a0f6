/*
 * Derives consent values from a UserStatus and its config on every read, keeping no state:
 * language code, cookie and retention lifetimes, custom vendor ids, purpose legal basis, expiry
 * date, regulation and GDPR version. Missing, unparsable or non-positive inputs fall back to fixed
 * defaults. gdprVersion rests on isGdprApplicable, which in turn rests on regulation.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalVendor
import java.util.Date
import java.util.Locale

/**
 * The language is uppercased with an English locale only when matchesRegexA accepts it; otherwise
 * the fixed code "AA" is returned.
 */
internal val UserStatus.UserStatusConfig.languageCode: String
    get() = if(language.matchesRegexA()) {
        language.uppercase(Locale.ENGLISH)
    } else {
        "AA"
    }

/**
 * A number is truncated to Long and a string goes through parseLongOrDefault; other types and any
 * zero or negative result fall back to 31622400. For example, 600.7 gives 600 and -5 gives
 * 31622400.
 */
internal val UserStatus.UserStatusConfig.cookieMaxAge: Long
    get() = (when (val maxAge = maxAge) {
        is Number -> maxAge.toLong()
        is String -> maxAge.parseLongOrDefault(31622400L)
        else -> 31622400L
    }).takeIf { it > 0 } ?: 31622400L

/**
 * Same shape as cookieMaxAge, but -1 marks no usable retention, so a parsed 0 also reads as -1.
 */
internal val UserStatus.UserStatusConfig.retentionSeconds: Long
    get() = (when (val r = retention) {
        is Number -> r.toLong()
        is String -> r.parseLongOrDefault(-1L)
        else -> -1L
    }).takeIf { it > 0 } ?: -1L


/**
 * Keeps the order of customPurposeIds and any duplicates in it, dropping ids with no matching
 * customPurposes entry.
 */
internal fun UserStatus.UserStatusConfig.filterCustomPurposeIds(): List<String> = customPurposeIds
    .filter { purposeId ->
        customPurposes.any {it.id == purposeId }
    }


/**
 * Ids already starting with "c:" pass through unchanged. Others gain the prefix and the custom
 * namespace, and keep their bare id as didomiId, so "42" becomes "c:42". Equal converted vendors
 * collapse in the set.
 */
internal fun UserStatus.UserStatusConfig.VendorSource.toInternalVendors(): Set<InternalVendor> =
    vendors.map {
        if (it.vendorId?.startsWith("c:") == true) {
            toInternalVendor(it)
        } else {
            toInternalVendor(
                it.copy(
                    vendorId = "c:${it.vendorId}",
                    namespace = "custom",
                    didomiId = it.vendorId
                )
            )
        }
    }.toSet()


internal fun UserStatus.UserStatusConfig.VendorSource.IabVendorsConfig.LanguageSettings.toConsentLanguage(): UserStatus.UserStatusConfig.VendorSource.IabVendorsConfig.LanguageSettings.ConfigRestrictionType {
    return UserStatus.UserStatusConfig.VendorSource.IabVendorsConfig.LanguageSettings.ConfigRestrictionType.fromString(
        code ?: ""
    )
}

/**
 * An explicit legalBasisInfo wins. Without it, only a non-flexible "optin" purpose gets PRIMARY or
 * SECONDARY, chosen by isPrimary, and everything else is NONE.
 */
internal val UserStatus.PurposeStatus.consentStatus: UserStatus.ConsentChoice.LegalBasis
    get() = legalBasisInfo?.toLegalBasis() ?: if (legalBasisValue == "optin" && !isFlexible) {
        if (isPrimary) {
            UserStatus.ConsentChoice.LegalBasis.PRIMARY
        } else {
            UserStatus.ConsentChoice.LegalBasis.SECONDARY
        }
    } else {
        UserStatus.ConsentChoice.LegalBasis.NONE
    }


internal val UserStatus.PurposeStatus.isConsentGiven: Boolean
    get() = legalBasisInfo?.isGiven ?: false


/**
 * Without legalBasisInfo, a purpose is enabled only when it is flexible and "optin", the opposite
 * flexibility from consentStatus.
 */
internal val UserStatus.PurposeStatus.isPurposeEnabled: Boolean
    get() = legalBasisInfo?.isEnabled ?: (isFlexible && legalBasisValue == "optin")

internal val UserStatus.PurposeStatus.consentState: UserStatus.PurposeStatus.ConsentState
    get() = UserStatus.PurposeStatus.ConsentState.fromValue(consentStateValue)

internal fun UserStatus.PurposeStatus.LegalBasisInfo.toLegalBasis(): UserStatus.ConsentChoice.LegalBasis {
    return UserStatus.ConsentChoice.LegalBasis.fromValue(
        basis
    )
}

internal val UserStatus.ConsentChoice.label: String
    get() = ColorHelper.getContrastingTextColor(value)

/**
 * Blank or unparsable values give null, as does any date that DateHelper.isBeforeNow rejects.
 */
internal val UserStatus.ExpiryDate.validDate: Date?
    get() = value?.takeIf {
        it.isNotBlank()
    }?.let {
        DateHelper.parseDate(it)
    }?.takeIf {
        DateHelper.isBeforeNow(it)
    }

internal val UserStatus.retentionDays: Int
    get() = this.config.settings.gdpr.retentionDays ?: 7

internal val UserStatus.isConsentRequired: Boolean
    get() = this.config.isEnabled && this.consentSettings.isRequired

/**
 * Compares by identity with the enum from regulation, where unknown names already resolve to GDPR.
 */
internal val UserStatus.isGdprApplicable: Boolean
    get() = this.regulation === Regulation.GDPR &&
            this.config.settings.gdpr.isApplicable &&
            this.config.settings.gdpr.isEnabled

/**
 * A missing minorVersion yields "2.2". A major of 2 or less with a minor below 2 collapses to "2",
 * so 2.1 gives "2". Anything else prints as major.minor, so 2.3 gives "2.3".
 */
internal val UserStatus.gdprVersion: String?
    get() = if (!isGdprApplicable) null
        else {
            val gdprConfig =this.config.settings.gdpr
            if (gdprConfig.minorVersion == null) {
                "2.2"
            } else if (gdprConfig.majorVersion <= 2 && gdprConfig.minorVersion!! < 2) {
                "2"
            } else {
                "${gdprConfig.majorVersion}.${gdprConfig.minorVersion!!}"
            }
        }

/**
 * Branches are tried in order and the first match wins. A CCPA name without optOutInfo is compared
 * against the remaining names and otherwise ends at GDPR, like any unknown name.
 */
internal val UserStatus.regulation: Regulation
    get() = when {
        this.regulationInfo.regulationName == Regulation.CCPA.value && this.regulationInfo.optOutInfo != null -> Regulation.CCPA
        this.regulationInfo.regulationName == Regulation.CPA.value -> Regulation.CPA
        this.regulationInfo.regulationName == Regulation.CPRA.value -> Regulation.CPRA
        this.regulationInfo.regulationName == Regulation.CTDPA.value -> Regulation.CTDPA
        this.regulationInfo.regulationName == Regulation.DPDPA.value -> Regulation.DPDPA
        this.regulationInfo.regulationName == Regulation.FDBR.value -> Regulation.FDBR
        this.regulationInfo.regulationName == Regulation.ICDPA.value -> Regulation.ICDPA
        this.regulationInfo.regulationName == Regulation.MCDPA.value -> Regulation.MCDPA
        this.regulationInfo.regulationName == Regulation.NHPA.value -> Regulation.NHPA
        this.regulationInfo.regulationName == Regulation.NJDPA.value -> Regulation.NJDPA
        this.regulationInfo.regulationName == Regulation.NONE.value -> Regulation.NONE
        this.regulationInfo.regulationName == Regulation.OCPA.value -> Regulation.OCPA
        this.regulationInfo.regulationName == Regulation.TDPSA.value -> Regulation.TDPSA
        this.regulationInfo.regulationName == Regulation.UCPA.value -> Regulation.UCPA
        this.regulationInfo.regulationName == Regulation.VCDPA.value -> Regulation.VCDPA
        else -> Regulation.GDPR
    }
