package io.didomi.sdk.consent

import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.GoogleRepository
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.TCF.TCFRepository
import io.didomi.sdk.Vendor
import io.didomi.sdk.VendorRepository
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.common.extension.*
import io.didomi.sdk.config.AppConfiguration
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.config.IABConfiguration
import io.didomi.sdk.config.extension.*
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventsRepository
import io.didomi.sdk.models.extension.*
import io.didomi.sdk.publisherrestrictions.PublisherRestriction
import io.didomi.sdk.resources.DateHelper
import io.didomi.sdk.resources.LanguagesHelper
import io.didomi.sdk.utils.ConsentTokenHelper
import io.didomi.sdk.utils.VendorHelper
import java.util.Date

internal class ConsentRepository(
    private val sharedPreferences: SharedPreferences,
    private val vendorRepository: VendorRepository,
    private val configurationRepository: ConfigurationRepository,
    private val tcfRepository: TCFRepository,
    private val languagesHelper: LanguagesHelper
) {

    private val googleRepository = GoogleRepository(configurationRepository, vendorRepository)

    /**
     * Runs as a property initializer, so it is computed before the init block loads the token, and
     * it also pushes the resolved essential purposes into vendorRepository. Only purposes listed
     * as essential that are also custom purposes and required purposes qualify.
     */
    val requiredEssentialPurposesIds: Set<String> =
        resolveEssentialPurposeIds(configurationRepository, vendorRepository)

    val consentString: String?
        get() = tcfRepository.getUserConsentString(sharedPreferences)

    val googleAdditionalConsent: String?
        get() = googleRepository.getGoogleAdditionalConsent(sharedPreferences)

    val tcfVersion: Int?
        get() {
            val appConfiguration = configurationRepository.appConfiguration
            // This is null when IAB vendors are disabled, even though the token still stores a
            // version.
            return if (appConfiguration.app.vendors.iab.isEnabled()) {
                tcfRepository.version
            } else {
                // TCF is disabled
                null
            }
        }

    lateinit var consentToken: ConsentToken
        private set

    /**
     * Any failure resets the token and writes the fresh default over whatever was stored. That
     * includes a missing key, bad JSON, a TCF version mismatch or expiry.
     */
    init {
        try {
            val appConfiguration = configurationRepository.appConfiguration
            consentToken = loadConsentToken(
                tcfRepository.version,
                appConfiguration.user.ignoreConsentBefore(),
                appConfiguration.app.consentDuration(),
                appConfiguration.app.deniedConsentDuration()
            )
        } catch (e: Exception) {
            // Missing, unreadable or expired token: start again from default values
            resetConsentToken()
        }
    }

    /**
     * Reset the consent token to default values
     */
    fun resetConsentToken() {
        // Init default values
        consentToken = ConsentToken(DateHelper.currentDate)

        // Save them in shared preferences
        saveConsentToken(
            sharedPreferences,
            consentToken,
            configurationRepository.iabConfiguration,
            vendorRepository.publisherRestrictions,
            languagesHelper.selectedLanguage
        )
    }

    /**
     * Load the consent token from the shared preferences, throw when the stored data and configuration
     * are older than allowed by configuration
     */
    @VisibleForTesting
    fun loadConsentToken(
        tcfVersion: Int,
        ignoreConsentBefore: Date?,
        consentDurationInSeconds: Long,
        deniedConsentDurationInSeconds: Long
    ): ConsentToken {
        val tokenStringFromPreferences = sharedPreferences.getString(
            "Didomi_Token",
            null
        )

        // Carry out conversion from JSON here
        val consentToken: ConsentToken = try {
            ConsentTokenHelper.consentTokenFromJSON(tokenStringFromPreferences, vendorRepository)
        } catch (e: Exception) {
            // The original parsing exception is replaced, so only this message reaches the caller.
            throw Exception("Could not load the Didomi token from shared preferences")
        }

        // Verify TCF version...
        return if (consentToken.tcfVersion != tcfVersion) {
            throw Exception("Invalid TCF version from token")
        } else if (isConsentExpired(
                consentToken,
                ignoreConsentBefore,
                consentDurationInSeconds,
                deniedConsentDurationInSeconds
            )
        ) {
            // Has expired based on configuration
            throw Exception("Consent from shared preferences is older than allowed by configuration")
        } else {
            // Valid
            consentToken
        }
    }

    private fun isConsentExpired(
        consentToken: ConsentToken,
        ignoreConsentBefore: Date?,
        consentDurationInSeconds: Long,
        deniedConsentDurationInSeconds: Long
    ): Boolean {
        // If ignoreConsentBefore is set and the change is more recent than the user consent date,
        // it has expired
        if (ignoreConsentBefore != null && consentToken.updated.before(ignoreConsentBefore)) {
            return true
        }

        // If consent has been stored for more than consentDuration, it has expired
        val timeInSecondsSinceUpdate =
            (System.currentTimeMillis() - consentToken.updated.time) / 1000
        if (timeInSecondsSinceUpdate > consentDurationInSeconds) {
            return true
        }

        // If deniedConsentDuration is set and if consent has been stored for more than deniedConsentDuration, it has expired
        if (1 <= deniedConsentDurationInSeconds && deniedConsentDurationInSeconds < timeInSecondsSinceUpdate) {
            if (consentToken.isConsentDenied()) {
                return true
            }
        }

        return false
    }

    @VisibleForTesting
    fun saveConsentToken(
        sharedPreferences: SharedPreferences,
        consentToken: ConsentToken,
        vendorList: IABConfiguration,
        publisherRestrictions: List<PublisherRestriction>?,
        languageCode: String?
    ) {
        // Update TCF version
        consentToken.tcfVersion = tcfRepository.version

        // Save the token in shared preferences
        saveTokenToPreferences(consentToken, sharedPreferences)

        // Save status to standardized format...
        saveTcfStatus(sharedPreferences, consentToken, vendorList, publisherRestrictions, languageCode)

        // Other providers
        saveGoogleAdditionalConsent()
    }

    private fun saveTokenToPreferences(
        consentToken: ConsentToken,
        sharedPreferences: SharedPreferences
    ) {
        try {
            val tokenJSON = consentToken.toJSON()
            // The key must stay identical to the one read in loadConsentToken. apply() writes
            // asynchronously and reports no failure.
            sharedPreferences.edit().putString(
                "Didomi_Token",
                tokenJSON.toString()
            ).apply()
        } catch (e: Exception) {
            Log.e("Unable to save the Didomi token to shared preferences", e)
        }
    }

    fun saveTcfStatus(
        sharedPreferences: SharedPreferences,
        consentToken: ConsentToken,
        vendorList: IABConfiguration,
        publisherRestrictions: List<PublisherRestriction>?,
        languageCode: String?
    ) {
        // Update the consent string in shared preferences
        try {
            // maxVendorId and version both come from the vendor list passed in, not from
            // configurationRepository.
            this.tcfRepository.saveConsentInformation(
                sharedPreferences,
                vendorList.maxVendorId,
                vendorList.version,
                consentToken,
                this.configurationRepository.appConfiguration,
                vendorList,
                publisherRestrictions,
                languageCode
            )
        } catch (e: Exception) {
            Log.e("Unable to store TCF consent information to device", e)
        }
    }

    private fun saveGoogleAdditionalConsent() {
        try {
            // The repository itself is passed in, so the Google string is built from the state
            // saved just before.
            googleRepository.saveAdditionalConsent(sharedPreferences, this)
        } catch (e: Exception) {
            Log.e("Unable to store Google additional consent information to device", e)
        }
    }

    /**
     * Saves the current token with the current vendor list, restrictions and language.
     */
    fun saveConsentToken() {
        saveConsentToken(
            sharedPreferences,
            consentToken,
            configurationRepository.iabConfiguration,
            vendorRepository.publisherRestrictions,
            languagesHelper.selectedLanguage
        )
    }

    fun setLastSyncDate(lastSyncDate: Date?) {
        // This changes only the in-memory token. It is persisted at the next save.
        consentToken.lastSyncDate = lastSyncDate
    }

    fun getUserConsentStatusForPurposeAndVendor(
        purposeId: String,
        vendorId: String
    ): ConsentStatus {
        // Compute status for the purpose and the vendor
        val purposeStatus = consentToken.getPurposeStatus(purposeId)
        val vendorStatus = consentToken.getVendorConsentStatus(vendorId)
        // ENABLE requires both statuses to be ENABLE, and UNKNOWN requires both to be UNKNOWN. Any
        // mix, such as ENABLE with UNKNOWN, gives DISABLE. Both values are read straight from the
        // token, so essential purposes get no automatic ENABLE here.
        return if (purposeStatus === ConsentStatus.ENABLE && vendorStatus === ConsentStatus.ENABLE) {
            ConsentStatus.ENABLE
        } else if (purposeStatus === ConsentStatus.UNKNOWN && vendorStatus === ConsentStatus.UNKNOWN) {
            ConsentStatus.UNKNOWN
        } else {
            ConsentStatus.DISABLE
        }
    }

    fun getUserConsentStatusForVendor(vendorId: String): ConsentStatus {
        // An unknown vendor gives UNKNOWN. A vendor with only essential purposes gives ENABLE
        // whatever the token holds.
        val vendor = vendorRepository.getVendor(vendorId) ?: return ConsentStatus.UNKNOWN

        // Check essential purpose
        return if (vendor.hasEssentialPurposesOnly()) {
            ConsentStatus.ENABLE
        } else {
            consentToken.getVendorConsentStatus(vendorId)
        }
    }

    fun getUserLegitimateInterestStatusForVendor(vendorId: String): ConsentStatus {
        // Check vendor ID... if it's unknown, do not take it into account
        val hasVendor = VendorHelper.containsVendorWithIdOrIabId(
            vendorRepository.vendors,
            vendorId
        )
        if (!hasVendor) {
            return ConsentStatus.UNKNOWN
        }

        val vendor = vendorRepository.getVendor(vendorId) ?: return ConsentStatus.UNKNOWN

        // Check essential purpose
        if (vendor.hasEssentialPurposesOnly()) {
            return ConsentStatus.ENABLE
        }

        // Check if we should ignore LI...
        if (configurationRepository.shouldUseV1()) {
            return ConsentStatus.ENABLE
        }

        // Check the specific LI status
        return if (consentToken.getVendorLegitimateStatus(vendorId) === ConsentStatus.DISABLE) {
            ConsentStatus.DISABLE
        } else ConsentStatus.ENABLE
    }

    fun getUserConsentStatusForPurpose(purposeId: String): ConsentStatus {
        // Check essential purpose
        if (isEssentialPurpose(purposeId)) {
            return ConsentStatus.ENABLE
        }
        return consentToken.getPurposeStatus(purposeId)
    }

    fun getUserLegitimateInterestStatusForPurpose(purposeId: String): ConsentStatus {
        // Check if we should ignore this purpose ID
        vendorRepository.getPurpose(purposeId) ?: return ConsentStatus.UNKNOWN

        // Verify if we should ignore LI
        if (configurationRepository.shouldUseV1() || isEssentialPurpose(purposeId)) {
            return ConsentStatus.ENABLE
        }

        // The purpose is considered permitted unless it has been disabled
        return if (consentToken.getPurposeLegitimateStatus(purposeId) === ConsentStatus.DISABLE) {
            ConsentStatus.DISABLE
        } else ConsentStatus.ENABLE
    }

    fun isEssentialPurpose(purposeID: String): Boolean {
        return requiredEssentialPurposesIds.contains(purposeID)
    }

    /**
     * The user has a consent status of "enable" if the vendor has been enabled by the user,
     * all required purposes for the vendor (those with the required flag in the vendor configuration)
     * have been enabled by the user,
     * and there are no essential purposes for that vendor that have been disabled
     */
    fun getUserConsentStatusForVendorAndRequiredPurposes(vendorId: String): ConsentStatus {
        val vendor = vendorRepository.getVendor(vendorId) ?: return ConsentStatus.UNKNOWN

        // Check essential purpose
        if (vendor.hasEssentialPurposesOnly()) {
            return ConsentStatus.ENABLE
        }

        // Check vendor
        if (consentToken.getVendorConsentStatus(vendorId) !== ConsentStatus.ENABLE) {
            // Vendor is disabled
            return ConsentStatus.DISABLE
        }

        // Check purposes
        for (purposeId in vendor.purposeIds) {
            // Essential purposes pass this check through getUserConsentStatusForPurpose. Any other
            // purpose that is not ENABLE, including UNKNOWN, fails. A vendor with no purposes
            // passes once the vendor itself is enabled.
            if (getUserConsentStatusForPurpose(purposeId) !== ConsentStatus.ENABLE) {
                return ConsentStatus.DISABLE
            }
        }

        return ConsentStatus.ENABLE
    }

    fun getUserLegitimateInterestStatusForVendorAndRequiredPurposes(vendorId: String): ConsentStatus {
        val vendor = vendorRepository.getVendor(vendorId) ?: return ConsentStatus.UNKNOWN

        // Check vendor
        if (consentToken.getVendorLegitimateStatus(vendorId) === ConsentStatus.DISABLE) {
            return ConsentStatus.DISABLE
        }

        // Check essential purpose
        if (vendor.hasEssentialPurposesOnly()) {
            return ConsentStatus.ENABLE
        }

        // Check purposes
        for (purposeId in vendor.legIntPurposeIds) {
            // Only an explicit DISABLE fails here; UNKNOWN purposes pass.
            if (getUserLegitimateInterestStatusForPurpose(purposeId) === ConsentStatus.DISABLE) {
                return ConsentStatus.DISABLE
            }
        }

        return ConsentStatus.ENABLE
    }

    /**
     * Update the user consent status according to the status specified for each purpose. The vendors
     * are automatically updated: topics and vendors can be consented under special circumstances
     * even if they were not explicitly specified as enabled by the user.
     * This means that after calling this method, calling getUserStatus() might return a different
     * status than the provided one if another purpose would make implicitly enable a vendor.
     *
     * @return true if there has been any change in the current user status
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
        // Explicity skip essential purposes
        val skipEnabledPurposes = removeEssentialPurposes(enabledPurposes)
        val skipDisabledPurposes = removeEssentialPurposes(disabledPurposes)
        val skipEnabledLegitimatePurposes =
            removeEssentialPurposes(enabledLegitimatePurposes)
        val skipDisabledLegitimatePurposes =
            removeEssentialPurposes(disabledLegitimatePurposes)
        val hasChanged = consentToken.setUserConsentStatus(
            skipEnabledPurposes,
            skipDisabledPurposes,
            skipEnabledLegitimatePurposes,
            skipDisabledLegitimatePurposes,
            enabledVendors,
            disabledVendors,
            enabledLegIntVendors,
            disabledLegIntVendors
        )
        // Storage is rewritten only when the token actually changed.
        if (hasChanged) {
            consentToken.updated = DateHelper.currentDate
            // Save new values in shared preferences
            saveConsentToken(
                sharedPreferences,
                consentToken,
                configurationRepository.iabConfiguration,
                vendorRepository.publisherRestrictions,
                languagesHelper.selectedLanguage
            )
        }
        return hasChanged
    }

    fun removeEssentialPurposes(purposeSet: Set<Purpose>?): Set<Purpose> {
        val newSet = purposeSet?.filter {
            !isEssentialPurpose(it.id)
        }?.toSet()
        // A null input yields an empty set, never null.
        return newSet ?: setOf<Purpose>()
    }

    fun hasAllConsentStatus(purposes: Set<Purpose>, vendors: Set<Vendor>): Boolean {
        // Check if all defined consents
        for (purpose in purposes) {
            // Purposes go through the essential check, so essential ones are never UNKNOWN.
            // Vendors are read straight from the token. Empty sets return true.
            if (getUserConsentStatusForPurpose(purpose.id) === ConsentStatus.UNKNOWN) {
                return false
            }
        }
        for (vendor in vendors) {
            if (consentToken.getVendorConsentStatus(vendor) === ConsentStatus.UNKNOWN) {
                return false
            }
        }
        return true
    }

    fun hasAllLegitimateInterestStatus(
        purposes: Set<Purpose>,
        vendors: Set<Vendor>
    ): Boolean {
        // Check if all defined consents
        for (purpose in purposes) {
            if (getUserLegitimateInterestStatusForPurpose(purpose.id) === ConsentStatus.UNKNOWN) {
                return false
            }
        }
        for (vendor in vendors) {
            if (consentToken.getVendorLegitimateStatus(vendor) === ConsentStatus.UNKNOWN) {
                return false
            }
        }
        return true
    }

    fun hasAnyConsentStatus(): Boolean {
        // Only these six collections are consulted, so legitimate-interest vendor entries on their
        // own leave the result false.
        return consentToken.getDisabledVendorIds().isNotEmpty() ||
                consentToken.getDisabledPurposeIds().isNotEmpty() ||
                consentToken.getEnabledPurposeIds().isNotEmpty() ||
                consentToken.getEnabledVendorIds().isNotEmpty() ||
                consentToken.enabledLegitimatePurposes.isNotEmpty() ||
                consentToken.disabledLegitimatePurposes.isNotEmpty()
    }

    fun numberOfDaysHasExceeded(): Boolean {
        val appConfig: AppConfiguration = configurationRepository.appConfiguration
        val daysBeforeShowingAgain = appConfig.notice.daysBeforeShowingAgain
        val dateTokenUpdated = consentToken.updated

        // The comparison is inclusive. Example: a token updated 7 days ago with
        // daysBeforeShowingAgain 7 returns true.
        return DateHelper.getNumberOfDaysBetweenTodayAndDate(dateTokenUpdated) >= daysBeforeShowingAgain
    }

    private fun getEssentialPurposes(): Set<Purpose> {
        return requiredEssentialPurposesIds.map { vendorRepository.getPurpose(it) }.toSet()
    }

    fun getEnabledPurposes(): Set<Purpose> {
        // Essential purposes are always included, and toSet removes duplicates.
        return (consentToken.enabledPurposes.values + getEssentialPurposes()).toSet()
    }

    fun getEnabledPurposeIds(): Set<String> {
        return consentToken.getEnabledPurposeIds() + requiredEssentialPurposesIds
    }

    private fun logEssentialPurposeErrors(
        enabledPurposeIds: Set<String>?,
        disabledPurposeIds: Set<String>?
    ) {
        // Perform this before the actual logic...
        // Check that the user did not change the consent status for essential purposes..
        val enabledEssentialPurposeIds: MutableSet<String> = HashSet()
        val disabledEssentialPurposeIds: MutableSet<String> = HashSet()
        val essentialPurposeIdsWithError: MutableSet<String> = HashSet()
        if (enabledPurposeIds != null) {
            for (enabledId in enabledPurposeIds) {
                if (isEssentialPurpose(enabledId)) {
                    enabledEssentialPurposeIds.add(enabledId)
                }
            }
        }
        if (disabledPurposeIds != null) {
            for (disabledId in disabledPurposeIds) {
                if (isEssentialPurpose(disabledId)) {
                    disabledEssentialPurposeIds.add(disabledId)
                }
            }
        }
        // The union makes an ID that appears in both lists get logged only once.
        essentialPurposeIdsWithError.addAll(enabledEssentialPurposeIds)
        essentialPurposeIdsWithError.addAll(disabledEssentialPurposeIds)
        for (id in essentialPurposeIdsWithError) {
            Log.e("Cannot set consent status for essential purpose $id")
        }
    }

    /**
     * Synchronized so that the snapshot of previous state, the token update and the events happen
     * as one step for concurrent callers on this instance.
     */
    @Synchronized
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
        // Keep the status before the update, it is sent along with the API event
        val previousEnabledPurposeIds = consentToken.getEnabledPurposeIds()
        val previousDisabledPurposeIds = consentToken.getDisabledPurposeIds()
        val previousEnabledLegitimatePurposeIds = consentToken.getEnabledLegitimatePurposeIds()
        val previousDisabledLegitimatePurposeIds = consentToken.getDisabledLegitimatePurposeIds()
        val previousEnabledVendorIds = consentToken.getEnabledVendorIds()
        val previousDisabledVendorIds = consentToken.getDisabledVendorIds()
        val previousEnabledLegitimateVendorIds = consentToken.getEnabledLegitimateVendorIds()
        val previousDisabledLegitimateVendorIds = consentToken.getDisabledLegitimateVendorIds()

        val hasChanged = setUserConsentStatus(
            enabledConsentPurposes,
            disabledConsentPurposes,
            enabledLIPurposes,
            disabledLIPurposes,
            enabledConsentVendors,
            disabledConsentVendors,
            enabledLIVendors,
            disabledLIVendors
        )
        if (hasChanged) {
            // ConsentChangedEvent fires on every change, even when no API event is sent.
            eventsRepository.triggerEvent(ConsentChangedEvent())

            // Essential purposes are removed again here because setUserConsentStatus does not
            // return its filtered sets. Vendor IDs are reported exactly as passed.
            val enabledPurposesWithoutEssential = removeEssentialPurposes(enabledConsentPurposes)
            val disabledPurposesWithoutEssential = removeEssentialPurposes(disabledConsentPurposes)
            val enabledLegIntPurposesWithoutEssential = removeEssentialPurposes(enabledLIPurposes)
            val disabledLegIntPurposesWithoutEssential = removeEssentialPurposes(disabledLIPurposes)

            // The API event needs both the flag and a non-null action.
            if (sendAPIEvent && eventAction != null) {
                apiEventsRepository.triggerConsentGivenEvent(
                    Purpose.getIds(enabledPurposesWithoutEssential),
                    Purpose.getIds(disabledPurposesWithoutEssential),
                    Purpose.getIds(enabledLegIntPurposesWithoutEssential),
                    Purpose.getIds(disabledLegIntPurposesWithoutEssential),
                    VendorHelper.getIds(enabledConsentVendors).toSet(),
                    VendorHelper.getIds(disabledConsentVendors).toSet(),
                    VendorHelper.getIds(enabledLIVendors).toSet(),
                    VendorHelper.getIds(disabledLIVendors).toSet(),
                    previousEnabledPurposeIds,
                    previousDisabledPurposeIds,
                    previousEnabledLegitimatePurposeIds,
                    previousDisabledLegitimatePurposeIds,
                    previousEnabledVendorIds,
                    previousDisabledVendorIds,
                    previousEnabledLegitimateVendorIds,
                    previousDisabledLegitimateVendorIds,
                    eventAction
                )
            }
        }
        return hasChanged
    }

    fun setUserStatus(
        parameters: UserStatusParameters,
        apiEventsRepository: ApiEventsRepository,
        eventsRepository: EventsRepository
    ): Boolean {
        // Logging checks
        logEssentialPurposeErrors(
            parameters.enabledConsentPurposeIds,
            parameters.disabledConsentPurposeIds
        )

        // Process objects
        val enabledConsentPurposes =
            vendorRepository.getPurposesByID(parameters.enabledConsentPurposeIds)
        val disabledConsentPurposes =
            vendorRepository.getPurposesByID(parameters.disabledConsentPurposeIds)
        val enabledLIPurposes = vendorRepository.getPurposesByID(parameters.enabledLIPurposeIds)
        val disabledLIPurposes = vendorRepository.getPurposesByID(parameters.disabledLIPurposeIds)

        // Vendors, just convert from map
        val enabledConsentVendors =
            vendorRepository.getVendorsByID(parameters.enabledConsentVendorIds)
        val disabledConsentVendors =
            vendorRepository.getVendorsByID(parameters.disabledConsentVendorIds)
        val enabledLIVendors = vendorRepository.getVendorsByID(parameters.enabledLIVendorIds)
        val disabledLIVendors = vendorRepository.getVendorsByID(parameters.disabledLIVendorIds)
        return setUserStatusFromObjects(
            enabledConsentPurposes,
            disabledConsentPurposes,
            enabledLIPurposes,
            disabledLIPurposes,
            enabledConsentVendors,
            disabledConsentVendors,
            enabledLIVendors,
            disabledLIVendors,
            parameters.sendAPIEvent,
            parameters.eventAction,
            apiEventsRepository,
            eventsRepository
        )
    }

    /**
     * Update the user consent status according to the status specified for each purpose. The vendors
     * are automatically updated: topics and vendors can be consented under special circumstances
     * even if they were not explicitly specified as enabled by the user.
     * This means that after calling this method, calling getUserStatus() might return a different
     * status than the provided one if another purpose would make implicitly enable a vendor.
     *
     * @return true if there has been any change in the current user status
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
        // Purpose objects
        val consentPurposes: Set<Purpose> = if (configurationRepository.shouldUseV2()) {
            vendorRepository.requiredPurposesConsent
        } else {
            vendorRepository.requiredPurposes
        }
        val legitimatePurposes: Set<Purpose> = if (configurationRepository.shouldUseV2()) {
            vendorRepository.requiredPurposesLegInt
        } else {
            HashSet()
        }

        // Vendors
        val consentVendors: Set<Vendor> = if (configurationRepository.shouldUseV2()) {
            vendorRepository.requiredVendorsConsent
        } else {
            vendorRepository.allRequiredVendors
        }
        val legIntVendors: Set<Vendor> = if (configurationRepository.shouldUseV2()) {
            vendorRepository.requiredVendorsLegInt
        } else {
            HashSet()
        }

        // Consent purposes
        val enabledConsentPurposes: Set<Purpose> =
            if (purposesConsentStatus) consentPurposes else HashSet()
        val disabledConsentPurposes: Set<Purpose> =
            if (purposesConsentStatus) HashSet() else consentPurposes

        // LI purposes
        val enabledLIPurposes: Set<Purpose> = if (purposesLIStatus) legitimatePurposes else HashSet()
        val disabledLIPurposes: Set<Purpose> = if (purposesLIStatus) HashSet() else legitimatePurposes

        // Consent vendors
        val enabledConsentVendors: Set<Vendor> =
            if (vendorsConsentStatus) consentVendors else HashSet()
        val disabledConsentVendors: Set<Vendor> =
            if (vendorsConsentStatus) HashSet() else consentVendors

        // LI vendors
        val enabledLIVendors: Set<Vendor> = if (vendorsLIStatus) legIntVendors else HashSet()
        val disabledLIVendors: Set<Vendor> = if (vendorsLIStatus) HashSet() else legIntVendors

        return setUserStatusFromObjects(
            enabledConsentPurposes,
            disabledConsentPurposes,
            enabledLIPurposes,
            disabledLIPurposes,
            enabledConsentVendors,
            disabledConsentVendors,
            enabledLIVendors,
            disabledLIVendors,
            true,
            eventAction,
            apiEventsRepository,
            eventsRepository
        )
    }

    private fun deepCopyWithRequiredPurposes(originalToken: ConsentToken): ConsentToken {
        // Get required purposes and vendors
        val requiredPurposes = vendorRepository.requiredPurposes
        val requiredVendors = vendorRepository.allRequiredVendors

        // Enabled purposes = required purposes minus the ones disabled / refused
        val enabledLegitimatePurposes = requiredPurposes.subtract(
            originalToken.disabledLegitimatePurposes.values
        )
        val enabledLegitimateVendors = requiredVendors.subtract(
            originalToken.disabledLegitimateVendors.values
        )

        // Create a deep copy for the token
        val copyToken = originalToken.deepCopy()

        // Propagate changes
        copyToken.setUserConsentStatus(
            originalToken.enabledPurposes.values.toSet(),
            originalToken.disabledPurposes.values.toSet(),
            enabledLegitimatePurposes,
            originalToken.disabledLegitimatePurposes.values.toSet(),
            originalToken.enabledVendors.values.toSet(),
            originalToken.disabledVendors.values.toSet(),
            enabledLegitimateVendors,
            originalToken.disabledLegitimateVendors.values.toSet()
        )
        return copyToken
    }

    fun saveLIInTCFStatusIfRequired() {
        // Verify status
        if (hasAnyConsentStatus()) {
            return
        }

        // Get a deep copy with all required LI purposes
        val requiredPurposesToken = deepCopyWithRequiredPurposes(consentToken)

        // Save the right status
        saveTcfStatus(
            sharedPreferences,
            requiredPurposesToken,
            configurationRepository.iabConfiguration,
            vendorRepository.publisherRestrictions,
            languagesHelper.selectedLanguage
        )
    }

    /**
     * An empty essential list returns an empty set without calling updateEssentialPurposes.
     * Example: essential {p1, p2}, custom {p1, p3}, required {p1, p2, p3} gives {p1}, because p2
     * is not a custom purpose.
     */
    private fun resolveEssentialPurposeIds(
        configurationRepository: ConfigurationRepository,
        vendorRepository: VendorRepository
    ): Set<String> {
        val essentialPurposes =
            configurationRepository.appConfiguration.app.essentialPurposes().toSet()
        return if (essentialPurposes.isEmpty()) {
            // NOOP
            setOf()
        } else {
            val allCustomPurposeIds =
                configurationRepository.appConfiguration.app.customPurposes.map { purpose ->
                    purpose.id
                }

            // Prepare full list of essential purposes
            val requiredPurposes = vendorRepository.requiredPurposes
            val requiredEssentialPurposes = requiredPurposes.filter { purpose ->
                (essentialPurposes.contains(purpose.id) &&
                        allCustomPurposeIds.contains(purpose.id))
            }.toSet()

            // Make the list available in vendor repository
            vendorRepository.updateEssentialPurposes(requiredEssentialPurposes)

            // Resolve their IDs and update the set
            requiredEssentialPurposes.map { it.id }.toSet()
        }
    }
}
