/*
 * Holds the user's consent token in memory and answers consent and legitimate-interest questions
 * for purposes and vendors. It mixes the token's stored choices with configured essential purposes
 * and always-enabled vendors. On construction it loads the token from SharedPreferences, or writes
 * a fresh one if loading fails. Changes flow from setUserStatus (by ids or by booleans) through
 * setUserStatusFromObjects to setUserConsentStatus. That call strips essential purposes, updates
 * the shared token in place and persists it with TCF and Google additional consent data when
 * something changed. Consent events are fired after the change. Property initializers and the init
 * block run in declaration order, which the construction path relies on.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import io.didomi.sdk.TCF.TCFRepository
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.config.IABConfiguration
import io.didomi.sdk.config.extension.consentDuration
import io.didomi.sdk.config.extension.deniedConsentDuration
import io.didomi.sdk.config.extension.essentialPurposes
import io.didomi.sdk.config.extension.ignoreConsentBefore
import io.didomi.sdk.config.extension.isEnabled
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventsRepository
import io.didomi.sdk.models.extension.getDisabledLegitimatePurposeIds
import io.didomi.sdk.models.extension.getDisabledLegitimateVendorIds
import io.didomi.sdk.models.extension.getDisabledPurposeIds
import io.didomi.sdk.models.extension.getDisabledVendorIds
import io.didomi.sdk.models.extension.getEnabledLegitimatePurposeIds
import io.didomi.sdk.models.extension.getEnabledLegitimateVendorIds
import io.didomi.sdk.models.extension.getEnabledPurposeIds
import io.didomi.sdk.models.extension.getEnabledVendorIds
import io.didomi.sdk.models.extension.getPurposeLegitimateStatus
import io.didomi.sdk.models.extension.getPurposeStatus
import io.didomi.sdk.models.extension.getVendorConsentStatus
import io.didomi.sdk.models.extension.getVendorLegitimateStatus
import io.didomi.sdk.models.extension.isConsentDenied
import io.didomi.sdk.models.extension.setUserConsentStatus
import io.didomi.sdk.models.extension.toJSON
import io.didomi.sdk.publisherrestrictions.PublisherRestriction
import io.didomi.sdk.resources.DateHelper
import io.didomi.sdk.resources.LanguagesHelper
import io.didomi.sdk.utils.ConsentTokenHelper
import io.didomi.sdk.utils.VendorHelper
import java.util.Date
import java.util.HashSet

@Suppress("TooManyFunctions")
class ConsentRepository(
    private val sharedPreferences: SharedPreferences,
    private val vendorRepository: VendorRepository,
    private val configurationRepository: ConfigurationRepository,
    private val tcfRepository: TCFRepository,
    private val languagesHelper: LanguagesHelper
) {
    /**
     * Must stay declared above the init block: init may call resetConsentToken, whose save step
     * uses this repository, so moving it below would leave it unset at that point.
     */
    private val googleRepository = GoogleRepository(configurationRepository, vendorRepository)

    /**
     * Computed once at construction and never refreshed. Computing it also pushes the essential
     * purposes into vendorRepository as a side effect.
     */
    val requiredEssentialPurposesIds: Set<String> =
        computeRequiredEssentialPurposeIds(configurationRepository, vendorRepository)

    /**
     * Every path through the init block assigns this before any accessor can read it: a successful
     * load, or resetConsentToken, which assigns before it saves.
     */
    private lateinit var consentToken: ConsentToken

    /**
     * Any exception from loading is treated as "no usable consent": a missing or unparsable token,
     * a TCF version mismatch or a stale token. In each case a blank token replaces the stored one
     * on disk.
     */
    init {
        try {
            val appConfiguration = configurationRepository.appConfiguration
            consentToken = loadConsentToken(
                tcfVersion = tcfRepository.version,
                ignoreConsentBefore = appConfiguration.user.ignoreConsentBefore(),
                consentDurationInSeconds = appConfiguration.app.consentDuration(),
                deniedConsentDurationInSeconds = appConfiguration.app.deniedConsentDuration()
            )
        } catch (e: Exception) {
            // hard reset the consent token.
            resetConsentToken()
        }
    }

    /**
     * Only ids that appear in the configured essential list, in the configured custom purposes and
     * in vendorRepository.requiredPurposes survive. For example, essential {a, b}, custom {a, c}
     * and required {a, b, c} yield {a}.
     */
    private fun computeRequiredEssentialPurposeIds(
        repository: ConfigurationRepository,
        localVendorRepository: VendorRepository
    ): Set<String> {
        val configEssentialPurposes = repository.appConfiguration.app.essentialPurposes().toSet()

        // On an empty essential list, vendorRepository.updateEssentialPurposes is not called at
        // all.
        if (configEssentialPurposes.isEmpty()) {
            // Simply return an empty set.
            return emptySet()
        }

        val configPurposes = repository.appConfiguration.app.customPurposes.map { purposeConfig -> purposeConfig.id }
        // set required purposes
        val requiredPurposes =
            localVendorRepository.requiredPurposes.filter { purpose ->
                configEssentialPurposes.contains(purpose.id) && configPurposes.contains(purpose.id)
            }.toSet()

        // Update essential purpose list in vendor repository.
        localVendorRepository.updateEssentialPurposes(requiredPurposes)

        // set required purpose ids.
        return requiredPurposes.map { purpose -> purpose.id }.toSet()
    }

    /**
     * Three checks in order: updated before the forced cutoff date, then older than the general
     * consent duration, then older than the denied-consent duration while the token counts as
     * denied. The first match returns true.
     */
    @Suppress("TooGenericExceptionThrown")
    private fun isConsentTokenStale(
        token: ConsentToken,
        ignoreConsentBefore: Date?,
        consentDurationInSeconds: Long,
        deniedConsentDurationInSeconds: Long
    ): Boolean {
        // Check if the consent was updated before a forced date
        if (ignoreConsentBefore != null && token.updated.before(ignoreConsentBefore)) {
            return true
        }
        // Check if the consent has expired
        val diffInSeconds = (System.currentTimeMillis() - token.updated.time) / 1000
        if (diffInSeconds > consentDurationInSeconds) {
            return true
        }
        // Check if denied consent has expired
        return if (deniedConsentDurationInSeconds in 1..<diffInSeconds && isConsentDenied(token)) {
            true
        } else {
            false
        }
    }

    /**
     * Read from SharedPreferences on every access rather than cached, so it reflects the last save
     * made through the TCF repository.
     */
    val consentString: String?
        get() = tcfRepository.getUserConsentString(sharedPreferences)

    val googleAdditionalConsent: String?
        get() = googleRepository.getGoogleAdditionalConsent(sharedPreferences)

    /**
     * Returns the TCF version if IAB is enabled. Null otherwise
     */
    val tcfVersion: Int?
        get() =
            if (configurationRepository.appConfiguration.app.vendors.iab.isEnabled()) {
                tcfRepository.version
            } else {
                null
            }

    /**
     * Returns the live token, not a copy; callers that mutate it change this repository's state.
     */
    fun getConsentToken(): ConsentToken {
        return consentToken
    }

    /**
     * Replaces the in-memory token with a blank ConsentToken and persists it straight away,
     * overwriting any previously stored token and the TCF and Google data derived from it.
     */
    @Suppress("TooGenericExceptionCaught")
    fun resetConsentToken() {
        consentToken = ConsentToken()
        val configuration = configurationRepository.iabConfiguration

        saveConsentToken(
            sharedPreferences,
            consentToken = getConsentToken(),
            configuration,
            vendorRepository.publisherRestrictions,
            languagesHelper.getSelectedLanguage()
        )
    }

    /**
     * Reads the JSON stored under "Didomi_Token" and returns the token only if it parses, matches
     * the current TCF version and is not stale. Every failure is signalled by throwing, and the
     * init block turns any throw into a reset.
     */
    @VisibleForTesting
    @Suppress("TooGenericExceptionThrown")
    fun loadConsentToken(
        tcfVersion: Int,
        ignoreConsentBefore: Date?,
        consentDurationInSeconds: Long,
        deniedConsentDurationInSeconds: Long
    ): ConsentToken {
        val consentTokenJson = sharedPreferences.getString("Didomi_Token", null)
        val token = try {
            ConsentTokenHelper.consentTokenFromJSON(consentTokenJson, vendorRepository)
        } catch (exception: Exception) {
            //  The token format may have changed, treat this as an empty token
            throw Exception("Could not load the Didomi token from shared preferences")
        }

        // A token written under a different TCF version is rejected. saveConsentToken stamps the
        // current version before writing so that the next load passes this check.
        if (token.tcfVersion != tcfVersion) {
            // Raise exception if TCF Version is not the same from the token.
            throw Exception("Invalid TCF version from token")
        }

        // if consent token is still valid, return token. Otherwise, throw exception.
        return if (!isConsentTokenStale(token, ignoreConsentBefore, consentDurationInSeconds, deniedConsentDurationInSeconds)) {
            token
        } else {
            // Consent is stale. Ignore
            throw Exception("Consent from shared preferences is older than allowed by configuration")
        }
    }

    /**
     * Writes three independent pieces: the token JSON, the IAB TCF data and the Google additional
     * consent. Each sits in its own try block, so a failure in one is logged and the others still
     * run.
     */
    @VisibleForTesting
    @Suppress("TooGenericExceptionCaught")
    fun saveConsentToken(
        sharedPreferences: SharedPreferences,
        consentToken: ConsentToken,
        vendorList: IABConfiguration,
        publisherRestrictions: List<PublisherRestriction>?,
        languageCode: String?
    ) {
        // Stamping the version here keeps loadConsentToken's version check consistent with what
        // was written.
        consentToken.tcfVersion = tcfRepository.version

        // Store the consent token itself
        try {
            val consentTokenDict = consentToken.toJSON()
            val consentTokenString = consentTokenDict.toString()
            // apply() commits the in-memory preferences immediately but writes to disk
            // asynchronously.
            sharedPreferences.edit().putString("Didomi_Token", consentTokenString).apply()
        } catch (ex: Exception) {
            Log.e("Unable to save the Didomi token to shared preferences", ex)
        }

        // Save IAB TCF data
        try {
            tcfRepository.saveConsentInformation(
                sharedPreferences,
                vendorList.maxVendorId,
                vendorList.version,
                consentToken,
                configurationRepository.appConfiguration,
                vendorList,
                publisherRestrictions,
                languageCode
            )
        } catch (ex: Exception) {
            Log.e("Unable to store TCF consent information to device", ex)
        }

        // Save Google additional consent data
        try {
            // Receives this repository itself as a parameter, after the token and TCF data have
            // been written above.
            googleRepository.saveAdditionalConsent(
                sharedPreferences,
                this@ConsentRepository
            )
        } catch (ex: Exception) {
            Log.e("Unable to store Google additional consent information to device", ex)
        }
    }

    /**
     * Convenience overload that persists the current token with the current IAB configuration,
     * publisher restrictions and selected language, the same arguments used by reset and by
     * setUserConsentStatus.
     */
    fun saveConsentToken() {
        val configuration = configurationRepository.iabConfiguration

        saveConsentToken(
            sharedPreferences,
            consentToken = getConsentToken(),
            configuration,
            vendorRepository.publisherRestrictions,
            languagesHelper.getSelectedLanguage()
        )
    }

    /**
     * Changes only the in-memory token; the date reaches storage on the next saveConsentToken
     * call.
     */
    fun setLastSyncDate(lastSyncDate: Date?) {
        getConsentToken().lastSyncDate = lastSyncDate
    }

    /**
     * Reads both statuses straight from the token, without the essential-purpose or always-enabled
     * overrides. Both ENABLE gives ENABLE and both UNKNOWN gives UNKNOWN. Any other mix gives
     * DISABLE, so ENABLE with UNKNOWN yields DISABLE.
     */
    fun getUserConsentStatusForPurposeAndVendor(
        purposeId: String,
        vendorId: String
    ): ConsentStatus {
        val purposeStatus = getConsentToken().getPurposeStatus(purposeId)
        val vendorStatus = getConsentToken().getVendorConsentStatus(vendorId)

        return when {
            purposeStatus == ConsentStatus.ENABLE && vendorStatus == ConsentStatus.ENABLE -> {
                ConsentStatus.ENABLE
            }

            purposeStatus == ConsentStatus.UNKNOWN && vendorStatus == ConsentStatus.UNKNOWN -> {
                ConsentStatus.UNKNOWN
            }

            else -> {
                ConsentStatus.DISABLE
            }
        }
    }

    /**
     * A vendor missing from vendorRepository yields UNKNOWN before the token is consulted.
     */
    fun getUserConsentStatusForVendor(vendorId: String): ConsentStatus {
        val vendor: Vendor = vendorRepository.getVendor(vendorId) ?: return ConsentStatus.UNKNOWN
        // The status of this vendor is always enabled, whatever the user chose
        if (vendor.isAlwaysEnabled()) {
            return ConsentStatus.ENABLE
        }

        return getConsentToken().getVendorConsentStatus(vendorId)
    }

    /**
     * The vendor must first be found by id or IAB id in the vendor list, and then resolvable
     * through getVendor; failing either gives UNKNOWN. Under V1 the result is ENABLE. Under V2
     * only an explicit DISABLE in the token gives DISABLE, so UNKNOWN is reported as ENABLE.
     */
    fun getUserLegitimateInterestStatusForVendor(vendorId: String): ConsentStatus {
        val vendors = vendorRepository.vendors
        if (!VendorHelper.containsVendorWithIdOrIabId(vendors, vendorId)) {
            return ConsentStatus.UNKNOWN
        }

        val vendor = vendorRepository.getVendor(vendorId) ?: return ConsentStatus.UNKNOWN
        // The status of this vendor is always enabled, whatever the user chose
        if (vendor.isAlwaysEnabled()) {
            return ConsentStatus.ENABLE
        }

        if (configurationRepository.shouldUseV1()) {
            // V1
            return ConsentStatus.ENABLE
        } else {
            // V2
            return if (getConsentToken().getVendorLegitimateStatus(vendorId) === ConsentStatus.DISABLE) {
                ConsentStatus.DISABLE
            } else {
                ConsentStatus.ENABLE
            }
        }
    }

    /**
     * Essential purposes report ENABLE regardless of the token, because their status is never
     * stored there.
     */
    fun getUserConsentStatusForPurpose(purposeId: String): ConsentStatus {
        if (isEssentialPurpose(purposeId)) {
            // essential purpose is enabled.
            return ConsentStatus.ENABLE
        } else {
            return getConsentToken().getPurposeStatus(purposeId)
        }
    }

    /**
     * An unknown purpose gives UNKNOWN. Under V1, or for an essential purpose, the result is
     * ENABLE. Otherwise only an explicit DISABLE in the token gives DISABLE, and UNKNOWN is
     * treated as ENABLE.
     */
    fun getUserLegitimateInterestStatusForPurpose(purposeId: String): ConsentStatus {
        val purpose: Purpose? = vendorRepository.getPurpose(purposeId)
        return if (purpose == null) {
            ConsentStatus.UNKNOWN
        } else if (configurationRepository.shouldUseV1() || isEssentialPurpose(purposeId)) {
            // V1 or essential purpose
            ConsentStatus.ENABLE
        } else {
            // V2
            if (getConsentToken().getPurposeLegitimateStatus(purposeId) === ConsentStatus.DISABLE) {
                ConsentStatus.DISABLE
            } else {
                ConsentStatus.ENABLE
            }
        }
    }

    fun isEssentialPurpose(purposeID: String): Boolean {
        return requiredEssentialPurposesIds.contains(purposeID)
    }

    /**
     * After the always-enabled shortcut, the vendor's own consent in the token must be ENABLE.
     * Each purpose in vendor.purposeIds must also be ENABLE through
     * getUserConsentStatusForPurpose, so essential purposes pass automatically. UNKNOWN for either
     * yields DISABLE.
     */
    fun getUserConsentStatusForVendorAndRequiredPurposes(vendorId: String): ConsentStatus? {
        val vendor: Vendor = vendorRepository.getVendor(vendorId) ?: return ConsentStatus.UNKNOWN
        if (vendor.isAlwaysEnabled()) {
            return ConsentStatus.ENABLE
        }

        if (getConsentToken().getVendorConsentStatus(vendorId) !== ConsentStatus.ENABLE) {
            return ConsentStatus.DISABLE
        }
        // The user must have consented every purpose of this vendor.
        for (purposeId in vendor.purposeIds) {
            if (getUserConsentStatusForPurpose(purposeId) !== ConsentStatus.ENABLE) {
                return ConsentStatus.DISABLE
            }
        }
        return ConsentStatus.ENABLE
    }

    fun getUserLegitimateInterestStatusForVendorAndRequiredPurposes(vendorId: String): ConsentStatus? {
        val vendor: Vendor = vendorRepository.getVendor(vendorId) ?: return ConsentStatus.UNKNOWN

        // Checked before the always-enabled shortcut, so an always-enabled vendor whose legitimate
        // interest is disabled in the token still returns DISABLE.
        if (getConsentToken().getVendorLegitimateStatus(vendorId) === ConsentStatus.DISABLE) {
            // User has disabled legitimate interest of the vendor.
            return ConsentStatus.DISABLE
        }

        if (vendor.isAlwaysEnabled()) {
            return ConsentStatus.ENABLE
        }

        // No legitimate interest purpose of this vendor may be disabled.
        for (purposeId in vendor.legIntPurposeIds) {
            val status = getUserLegitimateInterestStatusForPurpose(purposeId)

            if (status === ConsentStatus.DISABLE) {
                // If user has disabled legitimate interest of a purpose, return disable.
                return status
            }
        }
        return ConsentStatus.ENABLE
    }

    /**
     * Essential purposes are removed from all four purpose sets, while vendor sets pass through
     * unchanged. The token extension reports whether anything changed, and the token is persisted
     * only in that case.
     */
    @VisibleForTesting
    internal fun setUserConsentStatus(
        enabledPurposes: Set<Purpose>?,
        disabledPurposes: Set<Purpose>?,
        enabledLegitimatePurposes: Set<Purpose>?,
        disabledLegitimatePurposes: Set<Purpose>?,
        enabledVendors: Set<Vendor>?,
        disabledVendors: Set<Vendor>?,
        enabledLegIntVendors: Set<Vendor>?,
        disabledLegIntVendors: Set<Vendor>?
    ): Boolean {
        val noEssentialEnabledPurposes = removeEssentialPurposes(enabledPurposes)
        val noEssentialDisabledPurposes = removeEssentialPurposes(disabledPurposes)
        val noEssentialEnabledLegitimatePurposes =
            removeEssentialPurposes(enabledLegitimatePurposes)
        val noEssentialDisabledLegitimatePurposes =
            removeEssentialPurposes(disabledLegitimatePurposes)

        val result = setUserConsentStatus(
            getConsentToken(),
            noEssentialEnabledPurposes,
            noEssentialDisabledPurposes,
            noEssentialEnabledLegitimatePurposes,
            noEssentialDisabledLegitimatePurposes,
            enabledVendors,
            disabledVendors,
            enabledLegIntVendors,
            disabledLegIntVendors
        )

        if (result) {
            // Save consent values.
            val configuration = configurationRepository.iabConfiguration

            saveConsentToken(
                sharedPreferences,
                consentToken = getConsentToken(),
                configuration,
                vendorRepository.publisherRestrictions,
                languagesHelper.getSelectedLanguage()
            )
        }
        return result
    }

    /**
     * A null set becomes an empty set. The result is always a new set, so the caller's set is
     * never modified here.
     */
    fun removeEssentialPurposes(purposeSet: Set<Purpose>?): Set<Purpose> {
        purposeSet?.let {
            return purposeSet.filterNot { purpose ->
                isEssentialPurpose(purpose.id)
            }.toSet()
        } ?: run { return emptySet() }
    }

    /**
     * Returns true only when no purpose and no vendor is UNKNOWN; empty inputs give true. Purposes
     * go through getUserConsentStatusForPurpose, so essential ones never count as UNKNOWN. Vendors
     * are read directly from the token, so an always-enabled vendor with no stored choice still
     * counts as UNKNOWN.
     */
    fun hasAllConsentStatus(purposes: Set<Purpose>, vendors: Set<Vendor>): Boolean {
        return purposes.none { purpose: Purpose ->
            getUserConsentStatusForPurpose(
                purpose.id
            ) === ConsentStatus.UNKNOWN
        } && vendors.none { vendor: Vendor ->
            getConsentToken().getVendorConsentStatus(
                vendor
            ) === ConsentStatus.UNKNOWN
        }
    }

    /**
     * Purposes go through getUserLegitimateInterestStatusForPurpose, which returns UNKNOWN only
     * for purposes missing from vendorRepository. Vendors are read directly from the token.
     */
    fun hasAllLegitimateInterestStatus(purposes: Set<Purpose>, vendors: Set<Vendor>): Boolean {
        return purposes.none { purpose: Purpose ->
            getUserLegitimateInterestStatusForPurpose(
                purpose.id
            ) === ConsentStatus.UNKNOWN
        } && vendors.none { vendor: Vendor ->
            getConsentToken().getVendorLegitimateStatus(
                vendor
            ) === ConsentStatus.UNKNOWN
        }
    }

    /**
     * True as soon as any consent purpose, consent vendor or legitimate-interest purpose has a
     * stored choice. Legitimate-interest vendor lists are not part of this check.
     */
    fun hasAnyConsentStatus(): Boolean {
        return (
            getDisabledVendorIds(getConsentToken()).isNotEmpty() ||
                getDisabledPurposeIds(getConsentToken()).isNotEmpty() ||
                getEnabledPurposeIds(getConsentToken()).isNotEmpty() ||
                getEnabledVendorIds(getConsentToken()).isNotEmpty() ||
                getConsentToken().enabledLegitimatePurposes.isNotEmpty() ||
                getConsentToken().disabledLegitimatePurposes.isNotEmpty()
            )
    }

    /**
     * Compares whole days since the token was last updated with the notice setting. With
     * daysBeforeShowingAgain = 7, an update 7 days ago gives true and 6 days ago gives false.
     */
    fun numberOfDaysHasExceeded(): Boolean {
        val reDisplayConsentDays = configurationRepository.appConfiguration.notice.daysBeforeShowingAgain
        val dayDifference: Int = DateHelper.getNumberOfDaysBetweenTodayAndDate(getConsentToken().updated)
        return dayDifference >= reDisplayConsentDays
    }

    /**
     * Essential purposes are added here because setUserConsentStatus strips them before storing,
     * so the token alone never contains them.
     */
    fun getEnabledPurposes(): Set<Purpose> {
        val userPurposes = getConsentToken().enabledPurposes.values.toSet()
        return userPurposes + getRequiredEssentialPurposes()
    }

    fun getEnabledPurposeIds(): Set<String> {
        val userPurposeIds = getEnabledPurposeIds(getConsentToken())
        return userPurposeIds + requiredEssentialPurposesIds
    }

    /**
     * Previous states are captured first because setUserConsentStatus mutates the shared token in
     * place. Afterwards these snapshots are the only record of the old values for the API event.
     * Nothing is triggered when the status did not change.
     */
    fun setUserStatusFromObjects(
        enabledConsentPurposes: Set<Purpose>?,
        disabledConsentPurposes: Set<Purpose>?,
        enabledLIPurposes: Set<Purpose>?,
        disabledLIPurposes: Set<Purpose>?,
        enabledConsentVendors: Set<Vendor>?,
        disabledConsentVendors: Set<Vendor>?,
        enabledLIVendors: Set<Vendor>?,
        disabledLIVendors: Set<Vendor>?,
        sendAPIEvent: Boolean,
        eventAction: String?,
        apiEventsRepository: ApiEventsRepository,
        eventsRepository: EventsRepository
    ): Boolean {
        // Save previous purpose states for reference
        val previousEnabledPurposes = getEnabledPurposeIds(getConsentToken())
        val previousDisabledPurposes = getDisabledPurposeIds(getConsentToken())
        val previousEnabledLIPurposes = getEnabledLegitimatePurposeIds(getConsentToken())
        val previousDisabledLIPurposes = getDisabledLegitimatePurposeIds(getConsentToken())

        // Save previous vendor states for reference
        val previousEnabledVendors = getEnabledVendorIds(getConsentToken())
        val previousDisabledVendors = getDisabledVendorIds(getConsentToken())
        val previousEnabledLIVendors = getEnabledLegitimateVendorIds(getConsentToken())
        val previousDisabledLIVendors = getDisabledLegitimateVendorIds(getConsentToken())

        val hasStatusBeenChanged = setUserConsentStatus(
            enabledConsentPurposes,
            disabledConsentPurposes,
            enabledLIPurposes,
            disabledLIPurposes,
            enabledConsentVendors,
            disabledConsentVendors,
            enabledLIVendors,
            disabledLIVendors
        )

        // Notify about the change and send the API event
        if (hasStatusBeenChanged) {
            // Fired on every change, even when sendAPIEvent is false or eventAction is null.
            eventsRepository.triggerEvent(ConsentChangedEvent())

            // Update consent api consent status
            val filteredEnabledConsentPurposes = removeEssentialPurposes(
                enabledConsentPurposes
            )
            val filteredDisabledConsentPurposes = removeEssentialPurposes(
                disabledConsentPurposes
            )
            val filteredEnabledLIPurposes = removeEssentialPurposes(
                enabledLIPurposes
            )
            val filteredDisabledLIPurposes = removeEssentialPurposes(
                disabledLIPurposes
            )

            if (sendAPIEvent && eventAction != null) {
                val enabledConsentPurposeIds = Purpose.getIds(filteredEnabledConsentPurposes)
                val disabledConsentPurposeIds = Purpose.getIds(filteredDisabledConsentPurposes)
                val enabledLIPurposeIds = Purpose.getIds(filteredEnabledLIPurposes)
                val disabledLIPurposeIds = Purpose.getIds(filteredDisabledLIPurposes)
                val enabledConsentVendorIds = Vendor.getIds(enabledConsentVendors)
                val disabledConsentVendorIds = Vendor.getIds(disabledConsentVendors)
                val enabledLIVendorIds = Vendor.getIds(enabledLIVendors)
                val disabledLIVendorIds = Vendor.getIds(disabledLIVendors)

                apiEventsRepository.triggerConsentGivenEvent(
                    enabledConsentPurposeIds,
                    disabledConsentPurposeIds,
                    enabledLIPurposeIds,
                    disabledLIPurposeIds,
                    enabledConsentVendorIds,
                    disabledConsentVendorIds,
                    enabledLIVendorIds,
                    disabledLIVendorIds,
                    previousEnabledPurposes,
                    previousDisabledPurposes,
                    previousEnabledLIPurposes,
                    previousDisabledLIPurposes,
                    previousEnabledVendors,
                    previousDisabledVendors,
                    previousEnabledLIVendors,
                    previousDisabledLIVendors,
                    eventAction
                )
            }
        }
        return hasStatusBeenChanged
    }

    /**
     * Essential ids in the purpose sets are only logged here. They are still resolved and passed
     * on, and later dropped by removeEssentialPurposes in setUserConsentStatus.
     */
    fun setUserStatus(
        enabledConsentPurposeIds: Set<String>?,
        disabledConsentPurposeIds: Set<String>?,
        enabledLIPurposeIds: Set<String>?,
        disabledLIPurposeIds: Set<String>?,
        enabledConsentVendorIds: Set<String>?,
        disabledConsentVendorIds: Set<String>?,
        enabledLIVendorIds: Set<String>?,
        disabledLIVendorIds: Set<String>?,
        sendAPIEvent: Boolean,
        eventAction: String?,
        apiEventsRepository: ApiEventsRepository,
        eventsRepository: EventsRepository
    ): Boolean {
        logEssentialPurposeConsentErrors(enabledConsentPurposeIds, disabledConsentPurposeIds)
        val enabledConsentPurposeObjects = vendorRepository.getPurposesByID(enabledConsentPurposeIds)
        val disabledConsentPurposeObjects = vendorRepository.getPurposesByID(disabledConsentPurposeIds)
        val enabledLIPurposeObjects = vendorRepository.getPurposesByID(enabledLIPurposeIds)
        val disabledLIPurposeObjects = vendorRepository.getPurposesByID(disabledLIPurposeIds)
        val enabledConsentVendorObjects = vendorRepository.getVendorsByID(enabledConsentVendorIds)
        val disabledConsentVendorObjects = vendorRepository.getVendorsByID(disabledConsentVendorIds)
        val enabledLIVendorObjects = vendorRepository.getVendorsByID(enabledLIVendorIds)
        val disabledLIVendorObjects = vendorRepository.getVendorsByID(disabledLIVendorIds)

        return setUserStatusFromObjects(
            enabledConsentPurposeObjects,
            disabledConsentPurposeObjects,
            enabledLIPurposeObjects,
            disabledLIPurposeObjects,
            enabledConsentVendorObjects,
            disabledConsentVendorObjects,
            enabledLIVendorObjects,
            disabledLIVendorObjects,
            sendAPIEvent,
            eventAction,
            apiEventsRepository,
            eventsRepository,
        )
    }

    /**
     * Maps the cached essential ids back to Purpose objects through vendorRepository, so the
     * result follows the repository's current purpose data.
     */
    private fun getRequiredEssentialPurposes(): Set<Purpose> {
        val requiredPurposeIds = requiredEssentialPurposesIds
        return requiredPurposeIds.map { vendorRepository.getPurpose(it) }.toSet()
    }

    /**
     * Collects essential ids from both sets into one set so an id appearing in both is logged
     * once. Nothing is removed or rejected here.
     */
    private fun logEssentialPurposeConsentErrors(
        enabledPurposes: Set<String>?,
        disabledPurposes: Set<String>?
    ) {
        val enabledPurposesError: MutableSet<String> = HashSet()
        val disabledPurposesError: MutableSet<String> = HashSet()
        val allErrors: MutableSet<String> = HashSet()

        enabledPurposes?.forEach { item ->
            if (isEssentialPurpose(item)) {
                enabledPurposesError.add(item)
            }
        }

        disabledPurposes?.forEach { item ->
            if (isEssentialPurpose(item)) {
                disabledPurposesError.add(item)
            }
        }

        allErrors.addAll(enabledPurposesError)
        allErrors.addAll(disabledPurposesError)

        allErrors.forEach { value ->
            Log.e("Cannot set consent status for essential purpose $value")
        }
    }

    /**
     * Bulk form: each boolean sends an entire required set to either the enabled side or the
     * disabled side, with the other side empty. Under V2 consent and legitimate interest use
     * separate required sets. Otherwise consent uses the required purposes and all required
     * vendors, and both legitimate-interest sides are empty. For example, purposesConsentStatus =
     * false disables every required consent purpose and enables none.
     */
    fun setUserStatus(
        purposesConsentStatus: Boolean,
        purposesLIStatus: Boolean,
        vendorsConsentStatus: Boolean,
        vendorsLIStatus: Boolean,
        eventAction: String?,
        apiEventsRepository: ApiEventsRepository,
        eventsRepository: EventsRepository
    ): Boolean {
        // Set status for the required purposes / vendors only
        val requiredPurposesConsent =
            if (configurationRepository.shouldUseV2()) vendorRepository.getRequiredPurposesConsent() else vendorRepository.getRequiredPurposes()
        val requiredPurposesLI =
            if (configurationRepository.shouldUseV2()) vendorRepository.getRequiredPurposesLegInt() else HashSet()
        val requiredVendorsConsent =
            if (configurationRepository.shouldUseV2()) vendorRepository.getRequiredVendorsConsent() else vendorRepository.getAllRequiredVendors()
        val requiredVendorsLI =
            if (configurationRepository.shouldUseV2()) vendorRepository.getRequiredVendorsLegInt() else HashSet()

        val enabledConsentPurposes: MutableSet<Purpose> =
            if (purposesConsentStatus) requiredPurposesConsent else HashSet()
        val disabledConsentPurposes =
            if (purposesConsentStatus) HashSet() else requiredPurposesConsent
        val enabledLIPurposes: MutableSet<Purpose> =
            if (purposesLIStatus) requiredPurposesLI else HashSet()
        val disabledLIPurposes = if (purposesLIStatus) HashSet() else requiredPurposesLI
        val enabledConsentVendors: MutableSet<Vendor> =
            if (vendorsConsentStatus) requiredVendorsConsent else HashSet()
        val disabledConsentVendors =
            if (vendorsConsentStatus) HashSet() else requiredVendorsConsent
        val enabledLIVendors: MutableSet<Vendor> =
            if (vendorsLIStatus) requiredVendorsLI else HashSet()
        val disabledLIVendors = if (vendorsLIStatus) HashSet() else requiredVendorsLI

        // The API event is always requested here, but setUserStatusFromObjects still skips it when
        // eventAction is null or nothing changed.
        return setUserStatusFromObjects(
            enabledConsentPurposes,
            disabledConsentPurposes,
            enabledLIPurposes,
            disabledLIPurposes,
            enabledConsentVendors,
            disabledConsentVendors,
            enabledLIVendors,
            disabledLIVendors,
            sendAPIEvent = true,
            eventAction,
            apiEventsRepository,
            eventsRepository
        )
    }
}
