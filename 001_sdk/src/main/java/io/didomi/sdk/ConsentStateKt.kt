package io.didomi.sdk

/**
 * Tells whether the purposes count is greater than zero
 */
val ConfigLoader.hasPurposeConsents: Boolean
    get() = (appConfig.purposes.list?.count ?: 0) > 0

/**
 * Tells whether tcf is applicable for this app
 */
val ConfigLoader.hasTcfConsent: Boolean
    get() = appConfig.user.tcf.status.isEnabled

/**
 * Checks whether the user token is set
 */
val ConfigLoader.hasStoredConsent: Boolean
    get() = appConfig.user.token != null

/**
 * For regulated contexts whether CCPA is enabled
 */
val ConfigLoader.isCcpa: Boolean
    get() = regulation == Regulation.CCPA

/**
 * Says if consent is gathered for this app
 */
val ConfigLoader.requiresUserChoice: Boolean
    get() = appConfig.consent.isRequired ||
            appConfig.consent.legitimateInterest.isEnabled ||
        isCcpa ||
        getConsentType(appConfig.consentState) == ConsentType.BOTTOM

/**
 * Regulation status
 */
val ConfigLoader.isGdpr: Boolean
    get() = regulation == Regulation.GDPR

/**
 * Regulation status
 */
val ConfigLoader.hasRegulation: Boolean
    get() = regulation != Regulation.NONE

/**
 * @return true if consent synchronization is enabled and the layout schema is set
 */
val ConfigLoader.isSyncEnabled: Boolean
    get() = appConfig.sync.isEnabled && layoutSchema != null

/**
 * Regulation status
 */
val ConfigLoader.hasMixedRegulation: Boolean
    get() = regulation.mixed

/**
 * Tells whether no regulation applies
 */
internal val ConfigLoader.isNoRegulation: Boolean
    get() = regulation == Regulation.NONE

/**
 * When true, means that we have to use mixed mode scenario
 *
 * @return true if the regulation is mixed
 */
internal val ConfigLoader.hasMixedMode: Boolean
    get() = hasMixedRegulation

/**
 * Tells whether the consent state has legitimate interest
 */
internal val ConfigLoader.hasVendorsLegitimateInterest: Boolean
    get() = appConfig.consentState.hasLegitimateInterest

/**
 * Same value as isNotMixed; both negate hasMixedRegulation.
 */
internal val ConfigLoader.isNotMixedRegulation: Boolean
    get() = !hasMixedRegulation

/**
 * Same value as isGdpr: true only when regulation is GDPR.
 */
internal val ConfigLoader.isGdprEnabled: Boolean
    get() {
        return isGdpr
    }

/**
 * Equivalent to isNotMixedRegulation; both negate hasMixedRegulation.
 */
internal val ConfigLoader.isNotMixed: Boolean
    get() = !hasMixedRegulation

/**
 * Equivalent to hasMixedMode and hasMixedRegulation; all of them read regulation.mixed.
 */
internal val ConfigLoader.isMixedRegulation: Boolean
    get() = hasMixedRegulation
