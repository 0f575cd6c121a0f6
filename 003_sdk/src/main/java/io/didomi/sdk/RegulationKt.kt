package io.didomi.sdk

/**
 * True if the app is under a regulation.
 */
internal val SdkConfig.isRegulated: Boolean
    get() = regulation != Regulation.NONE

/**
 * True if the app is regulated by CCPA.
 */
internal val SdkConfig.isCcpa: Boolean
    get() = regulation == Regulation.CCPA

/**
 * True if the app is regulated by GDPR.
 */
internal val SdkConfig.isGdpr: Boolean
    get() = regulation == Regulation.GDPR

/**
 * True if the regulation is a mixed one.
 */
internal val SdkConfig.isMixed: Boolean
    get() = regulation.mixed

/**
 * True if the app should display the notice.
 */
internal val SdkConfig.needsNotice: Boolean
    get() = appConfig.settings.isHidden.not() || appConfig.settings.vendorSettings.isRequired || isCcpa || appConfig.purposeStatus.consentState == UserStatus2.PurposeStatus.ConsentState.BOTTOM

/**
 * True when [isMixed] is false.
 */
internal val SdkConfig.isNotMixed: Boolean
    get() = !isMixed
/**
 * True when [isGdpr] is true.
 */
internal val SdkConfig.isGdprOnly: Boolean
    get() = isGdpr
/**
 * Same as [isMixed].
 */
internal val SdkConfig.isMixedLegacy: Boolean
    get() = isMixed

/**
 * Same as [isNotMixed].
 */
internal val SdkConfig.isNotMixedLegacy: Boolean
    get() = !isMixed

/**
 * Same as [isMixed].
 */
internal val SdkConfig.isMixedRegulation: Boolean
    get() = isMixed

/**
 * Is TCF (GDPR) currently enabled?
 */
internal val SdkConfig.isTcfEnabled: Boolean
    get() = appConfig.purposeStatus.isEnabled

/**
 * Does the configuration define a valid cookie max duration?
 */
internal val SdkConfig.hasCookieMaxAge: Boolean
    get() = appConfig.configurationSettings.dcsSettings?.cookieMaxAge ?: 0 > 0

/**
 * Does the customization define a text?
 */
internal val SdkConfig.hasConfigLanguage: Boolean
    get() = appConfig.customization.text != null
