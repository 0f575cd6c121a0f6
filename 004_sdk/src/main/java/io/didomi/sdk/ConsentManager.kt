package io.didomi.sdk

import android.content.SharedPreferences
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Holds the current consent token and keeps the stored IAB data, DCS, GPP and Google data in step
 * with it. Construction has side effects because init runs refreshConsent().
 */
internal class ConsentManager(
    private val apiEventsRepository: ApiEventsRepository,
    private val configurationRepository: ConfigurationRepository,
    private val dcsRepository: ConsentRepository,
    private val eventsRepository: EventsRepository,
    private val googleManager: GoogleManager,
    private val gppRepository: GppRepository,
    private val iabStorageRepository: IabStorageRepository,
    private val metricsApiEventsRepository: MetricsApiEventsRepository,
    private val purposeStatusRepository: PurposeStatusRepository,
    private val tokenRepository: TokenRepository,
    private val userStatusRepository: UserStatusRepository,
    private val vendorRepository: VendorRepository,

    private val languagesHelper: LanguagesHelper,
    private val sharedPreferences: SharedPreferences,

    private val coroutineDispatcher: CoroutineDispatcher,
    private val consentPersistence: ConsentStorageManager?
) {

    // Time at which recordStartTime() was called, cleared once the next consent is saved
    private var lastUserActionTime: Long? = null

    /**
     * Only the most recently launched sync job is kept. A job started earlier is overwritten, so
     * awaitJob() does not wait for it.
     */
    private var consentJob: Job? = null

    // Check if the version is relevant
    private val versionLazy: Lazy<Int?> = lazy {
        // Evaluated once on first access. Later changes to the configuration or the stored version
        // are not picked up.
        if (MultiStorageChecks.d(configurationRepository.b())) {
            iabStorageRepository.getVersion()
        } else {
            null
        }
    }

    val consentString: String?
        get() = iabStorageRepository.a(sharedPreferences)

    val version2: Int?
        // Don't return the version value if not relevant
        get() = versionLazy.value

    val consentToken: ConsentToken
        get() = tokenRepository.a()

    init {
        refreshConsent()
    }

    fun refreshConsent() {
        val hadFromStorage = tokenRepository.e()
        // saveDefaultConsent() launches its own DCS and GPP sync, so GPP is synced here only when
        // a token was already stored.
        if (!hadFromStorage) {
            // No consent information was previously stored, so we save the default values
            saveDefaultConsent()
        } else if (gppRepository.d()) {
            // Consent information was previously stored, so we sync GPP again
            consentJob = CoroutineScope(coroutineDispatcher).launch {
                syncGpp()
            }
        }

        // Check if the timestamp migration is relevant and apply it
        markTimestampMigrated(hadFromStorage)
    }

    /**
     * The token is cleared first so that the defaults are written over an empty token. This also
     * replaces consentJob with a new sync job.
     */
    fun resetConsent() {
        tokenRepository.f()
        saveDefaultConsent()
    }

    fun recordStartTime() {
        lastUserActionTime = System.currentTimeMillis()
    }

    /**
     * Returns at once, with null, when no sync job has been launched yet.
     */
    suspend fun awaitJob() = consentJob?.join()

    fun buildSnapshot(consentTokenObject: ConsentToken, tcString: String?): ConsentSnapshot {
        return ConsentSnapshot.a(consentTokenObject, tcString, configurationRepository, vendorRepository, languagesHelper)
    }

    /**
     * The token is updated through tokenRepository.i() before storeConsent() reads consentToken,
     * so the stored snapshot reflects that update. The value is stored as the TC string of the
     * snapshot.
     */
    fun persistConsent(
        value: String? = null,
        googleFirstTime: Boolean = false
    ) {
        consentPersistence?.f(sharedPreferences)

        tokenRepository.i()

        // Store the consent information for the current consent token
        storeConsent(consentToken, value)

        // Update Google data
        googleManager.a(googleFirstTime)
    }

    /**
     * True only when both statuses are UNKNOWN. One known status is enough to return false.
     */
    fun hasNoVendorConsent(vendorId: String): Boolean {
        val unknownStatus = ConsentStatus.UNKNOWN
        return (ConsentTokenUtils.c(consentToken, vendorId) == unknownStatus
                && ConsentTokenUtils.d(consentToken, vendorId) == unknownStatus)
    }

    /**
     * Null sets are treated as empty. Essential purposes never reach the token, and always-enabled
     * vendors cannot be disabled. For example, enabled vendors {a}, disabled {b, c} and
     * always-enabled {c} become enabled {a, c} and disabled {b}. Returns whether the token
     * changed. When it did not, nothing is persisted and onSaved is never called.
     */
    fun saveConsent(
        enabledPurposeIds: Set<InternalPurpose>?,
        disabledPurposeIds: Set<InternalPurpose>?,
        enabledLegIntPurposeIds: Set<InternalPurpose>?,
        disabledLegIntPurposeIds: Set<InternalPurpose>?,
        enabledVendorIds: Set<InternalVendor>?,
        disabledVendorIds: Set<InternalVendor>?,
        enabledLegIntVendorIds: Set<InternalVendor>?,
        disabledLegIntVendorIds: Set<InternalVendor>?,
        additionalConsentString: String?,
        onSaved: () -> Unit
    ): Boolean {
        // Filter out any essential purposes and assign the values to the new variable
        val filteredEnabledPurposeIds = removeEssentialPurposes(enabledPurposeIds)
        val filteredDisabledPurposeIds = removeEssentialPurposes(disabledPurposeIds)
        val filteredEnabledLegIntPurposeIds = removeEssentialPurposes(enabledLegIntPurposeIds)
        val filteredDisabledLegIntPurposeIds = removeEssentialPurposes(disabledLegIntPurposeIds)

        val alwaysEnabledVendorIds = vendorRepository.w()
        val mandatoryEnabledVendorIds = enabledVendorIds.orEmpty() + alwaysEnabledVendorIds
        val mandatoryDisabledVendorIds = disabledVendorIds.orEmpty() - alwaysEnabledVendorIds

        val alwaysEnabledLegIntVendorIds = vendorRepository.z()
        val mandatoryEnabledLegIntVendorIds =
            enabledLegIntVendorIds.orEmpty() + alwaysEnabledLegIntVendorIds
        val mandatoryDisabledLegIntVendorIds =
            disabledLegIntVendorIds.orEmpty() - alwaysEnabledLegIntVendorIds

        // Update the consent token and get the return value
        val result = ConsentTokenUtils.a(
            consentToken,
            filteredEnabledPurposeIds,
            filteredDisabledPurposeIds,
            filteredEnabledLegIntPurposeIds,
            filteredDisabledLegIntPurposeIds,
            mandatoryEnabledVendorIds,
            mandatoryDisabledVendorIds,
            mandatoryEnabledLegIntVendorIds,
            mandatoryDisabledLegIntVendorIds
        )

        // Check if the token update resulted in a change and launch a coroutine if true
        if (result) {
            tokenRepository.k()
            persistConsent(additionalConsentString)
            // onSaved runs on coroutineDispatcher after both syncs finish, which is after
            // saveConsent() has already returned to its caller.
            consentJob = CoroutineScope(coroutineDispatcher).launch {
                syncDcs()
                syncGpp()
                onSaved()
            }
        }

        return result
    }

    private suspend fun syncDcs() {
        dcsRepository.a()
    }

    private suspend fun syncGpp() {
        // The GPP sync is skipped when configurationRepository.d() is null.
        if (configurationRepository.d() == null) return
        gppRepository.a(UserStatusMapper.b(userStatusRepository.d()))
    }

    /**
     * Returns false as soon as any purpose or vendor has an UNKNOWN status. Empty sets return
     * true.
     */
    private fun hasAllAccepted(
        consentToCheckPurposeIds: Set<InternalPurpose>,
        consentToCheckVendorIds: Set<InternalVendor>
    ): Boolean {
        // If any of the purposes has an unknown status, return false
        if (consentToCheckPurposeIds.isNotEmpty()) {
            for (purpose in consentToCheckPurposeIds) {
                if (purposeStatusRepository.c(purpose.id) == ConsentStatus.UNKNOWN) {
                    return false
                }
            }
        }

        // If any of the vendors has an unknown status, return false
        if (consentToCheckVendorIds.isNotEmpty()) {
            for (vendor in consentToCheckVendorIds) {
                val status = ConsentTokenUtils.b(consentToken, vendor)
                if (status == ConsentStatus.UNKNOWN) {
                    return false
                }
            }
        }

        // Return true if all purposes and vendors have a known status
        return true
    }

    /**
     * Only logs. Filtering happens later in saveConsent(). Null sets are skipped, and an id found
     * in both sets is logged once because the sets are merged.
     */
    private fun logEssentialPurposeErrors(enabledIds: Set<String>?, disabledIds: Set<String>?) {
        // Set a new variable to store the enabled purpose ids
        val enabledPurposeIds = HashSet<String>()
        // Set a new variable to store the disabled purpose ids
        val disabledPurposeIds = HashSet<String>()
        // Set a new variable to store all the purpose ids
        val purposeIds = HashSet<String>()

        // Check whether any essential purposes are included in the enabled or disabled purpose arrays
        enabledIds?.forEach { purposeId ->
            if (purposeStatusRepository.e(purposeId)) {
                enabledPurposeIds.add(purposeId)
            }
        }

        disabledIds?.forEach { purposeId ->
            if (purposeStatusRepository.e(purposeId)) {
                disabledPurposeIds.add(purposeId)
            }
        }

        // Combine the enabled and disabled purpose ids into a single set of purpose ids
        purposeIds.addAll(enabledPurposeIds)
        purposeIds.addAll(disabledPurposeIds)

        // Log an error message for each essential purpose in the array of purpose ids
        purposeIds.forEach { purposeId ->
            val errorMessage = "Cannot set consent status for essential purpose $purposeId"
            Log.e(errorMessage)
        }
    }

    // Helper method to remove essential purposes from a collection of purposes
    fun removeEssentialPurposes(purposes: Collection<InternalPurpose>?): Set<InternalPurpose> {
        if (purposes != null) {
            return purposes
                .filterNot { purposeStatusRepository.e(it.id) }
                .toSet()
        }
        return emptySet()
    }

    /**
     * Same shape as hasAllAccepted(), but it reads statuses through purposeStatusRepository.a()
     * and ConsentTokenUtils.a(). Empty sets return true.
     */
    fun hasAllDecisions(
        purposeIds: Set<InternalPurpose>,
        vendorIds: Set<InternalVendor>
    ): Boolean {
        if (purposeIds.isNotEmpty()) {
            for (purpose in purposeIds) {
                // If the consent token has no status for one of the purpose ids, return false
                if (purposeStatusRepository.a(purpose.id) == ConsentStatus.UNKNOWN) {
                    return false
                }
            }
        }
        if (vendorIds.isNotEmpty()) {
            for (vendor in vendorIds) {
                // If the consent token has no status for one of the vendor ids, return false
                val consentStatus = ConsentTokenUtils.a(consentToken, vendor)
                if (consentStatus == ConsentStatus.UNKNOWN) {
                    return false
                }
            }
        }

        // If we reach this point, it means that all purpose and vendor ids have a consent status
        return true
    }

    fun hasUserConsent(): Boolean {
        return ConsentTokenUtils.u(consentToken)
    }

    fun isConsentOutdated(): Boolean {
        // The consent is outdated once its age reaches the configured threshold
        val threshold: Int = configurationRepository.b().e().c()
        val updatedDate = consentToken.updated
        // The comparison is >=, so an age equal to the threshold already counts as outdated.
        return DateHelper.a(updatedDate) >= threshold
    }

    @Synchronized
    fun saveConsentWithTracking(
        enabledPurposeIds: Set<InternalPurpose>?,
        disabledPurposeIds: Set<InternalPurpose>?,
        enabledLegIntPurposeIds: Set<InternalPurpose>?,
        disabledLegIntPurposeIds: Set<InternalPurpose>?,
        enabledVendorIds: Set<InternalVendor>?,
        disabledVendorIds: Set<InternalVendor>?,
        enabledLegIntVendorIds: Set<InternalVendor>?,
        disabledLegIntVendorIds: Set<InternalVendor>?,
        additionalConsentString: String?,
        trackApiEvent: Boolean,
        source: ActionSource?,
        platform: String? = null
    ): Boolean {
        // Report the time elapsed since recordStartTime() when the action is a click
        lastUserActionTime?.let { userActionTime ->
            if (source == ActionSource.CLICK) {
                // Elapsed milliseconds since recordStartTime().
                metricsApiEventsRepository.a(System.currentTimeMillis() - userActionTime)
            }
            // Cleared for every source, so a later click never reports a duration from an older
            // start time.
            lastUserActionTime = null
        }
        // Store the previous status of the user's consent
        val previouslyEnabledPurposeIds = ConsentTokenUtils.o(consentToken)
        val previouslyDisabledPurposeIds = ConsentTokenUtils.g(consentToken)
        val previouslyEnabledLegIntPurposeIds = ConsentTokenUtils.k(consentToken)
        val previouslyDisabledLegIntPurposeIds = ConsentTokenUtils.c(consentToken)
        val previouslyEnabledVendorIds = ConsentTokenUtils.q(consentToken)
        val previouslyDisabledVendorIds = ConsentTokenUtils.i(consentToken)
        val previouslyEnabledLegIntVendorIds = ConsentTokenUtils.m(consentToken)
        val previouslyDisabledLegIntVendorIds = ConsentTokenUtils.e(consentToken)

        return saveConsent(
            enabledPurposeIds,
            disabledPurposeIds,
            enabledLegIntPurposeIds,
            disabledLegIntPurposeIds,
            enabledVendorIds,
            disabledVendorIds,
            enabledLegIntVendorIds,
            disabledLegIntVendorIds,
            additionalConsentString
        ) {
            // This runs only when the token changed. ConsentChangedEvent is always fired then,
            // while the API event still depends on the caller's trackApiEvent.
            commitConsentChanges(
                previouslyEnabledPurposeIds = previouslyEnabledPurposeIds,
                previouslyDisabledPurposeIds = previouslyDisabledPurposeIds,
                previouslyEnabledLegitimatePurposeIds = previouslyEnabledLegIntPurposeIds,
                previouslyDisabledLegitimatePurposeIds = previouslyDisabledLegIntPurposeIds,
                previouslyEnabledVendorIds = previouslyEnabledVendorIds,
                previouslyDisabledVendorIds = previouslyDisabledVendorIds,
                previouslyEnabledLegIntVendorIds = previouslyEnabledLegIntVendorIds,
                previouslyDisabledLegIntVendorIds = previouslyDisabledLegIntVendorIds,
                trackApiEvent = true,
                apiEventIfNotChanged = trackApiEvent,
                source = source,
                platform = platform
            )
        }
    }

    /**
     * Essential purposes are removed from the current purpose sets before they are reported.
     * Vendor sets are passed as read from the token.
     */
    @Synchronized
    fun commitConsentChanges(
        previouslyEnabledPurposeIds: Set<String> = emptySet(),
        previouslyDisabledPurposeIds: Set<String> = emptySet(),
        previouslyEnabledLegitimatePurposeIds: Set<String> = emptySet(),
        previouslyDisabledLegitimatePurposeIds: Set<String> = emptySet(),
        previouslyEnabledVendorIds: Set<String> = emptySet(),
        previouslyDisabledVendorIds: Set<String> = emptySet(),
        previouslyEnabledLegIntVendorIds: Set<String> = emptySet(),
        previouslyDisabledLegIntVendorIds: Set<String> = emptySet(),
        trackApiEvent: Boolean = true,
        apiEventIfNotChanged: Boolean,
        source: ActionSource?,
        platform: String? = null
    ) {
        if (trackApiEvent) {
            val timestamp = consentToken.lastUserAuth
            val consentChangedEvent = ConsentChangedEvent(timestamp)
            eventsRepository.c(consentChangedEvent)
            val userStatus = userStatusRepository.d()
            eventsRepository.a(userStatus)
        }

        // Get the updated enabled and disabled purpose IDs
        val enabledPurposeIds = ConsentTokenUtils.p(consentToken)
        val filteredEnabledPurposeIds = removeEssentialPurposes(enabledPurposeIds)

        val disabledPurposeIds = ConsentTokenUtils.h(consentToken)
        val filteredDisabledPurposeIds = removeEssentialPurposes(disabledPurposeIds)

        val enabledLegIntPurposeIds = ConsentTokenUtils.l(consentToken)
        val filteredEnabledLegIntPurposeIds = removeEssentialPurposes(enabledLegIntPurposeIds)

        val disabledLegIntPurposeIds = ConsentTokenUtils.d(consentToken)
        val filteredDisabledLegIntPurposeIds = removeEssentialPurposes(disabledLegIntPurposeIds)

        // If tracking the API event is requested and a source is known, notify the API
        if (apiEventIfNotChanged && source != null) {
            apiEventsRepository.a(
                PurposeMapper.a(filteredEnabledPurposeIds),
                PurposeMapper.a(filteredDisabledPurposeIds),
                PurposeMapper.a(filteredEnabledLegIntPurposeIds),
                PurposeMapper.a(filteredDisabledLegIntPurposeIds),
                ConsentTokenUtils.q(consentToken),
                ConsentTokenUtils.i(consentToken),
                ConsentTokenUtils.m(consentToken),
                ConsentTokenUtils.e(consentToken),
                previouslyEnabledPurposeIds,
                previouslyDisabledPurposeIds,
                previouslyEnabledLegitimatePurposeIds,
                previouslyDisabledLegitimatePurposeIds,
                previouslyEnabledVendorIds,
                previouslyDisabledVendorIds,
                previouslyEnabledLegIntVendorIds,
                previouslyDisabledLegIntVendorIds,
                source.b(),
                platform
            )
        }
    }

    /**
     * googleFirstTime is true only for default consent. No onSaved step follows the sync.
     */
    private fun saveDefaultConsent() {
        persistConsent(googleFirstTime = true)

        // Sync with DCS and GPP
        consentJob = CoroutineScope(coroutineDispatcher).launch {
            syncDcs()
            syncGpp()
        }
    }

    /**
     * Null id lists count as empty. The last four arguments map to additionalConsentString,
     * trackApiEvent, source and platform.
     */
    fun saveConsentParameters(parameters: ConsentStatusUpdate): Boolean {
        // Log any errors from saving essential purposes
        logEssentialPurposeErrors(
            parameters.e(),
            parameters.a()
        )

        // Prepare all of the purpose and vendor IDs for tracking and committing consent changes
        val preparedEnabledPurposeIds =
            vendorRepository.a(parameters.e().orEmpty())
        val preparedDisabledPurposeIds =
            vendorRepository.a(parameters.a().orEmpty())
        val preparedEnabledLegIntPurposeIds =
            vendorRepository.a(parameters.g().orEmpty())
        val preparedDisabledLegIntPurposeIds =
            vendorRepository.a(parameters.c().orEmpty())
        val preparedEnabledVendorIds =
            vendorRepository.b(parameters.f().orEmpty())
        val preparedDisabledVendorIds =
            vendorRepository.b(parameters.b().orEmpty())
        val preparedEnabledLegIntVendorIds =
            vendorRepository.b(parameters.h().orEmpty())
        val preparedDisabledLegIntVendorIds =
            vendorRepository.b(parameters.d().orEmpty())

        // Save the new consent with tracking and additional data
        return saveConsentWithTracking(
            preparedEnabledPurposeIds,
            preparedDisabledPurposeIds,
            preparedEnabledLegIntPurposeIds,
            preparedDisabledLegIntPurposeIds,
            preparedEnabledVendorIds,
            preparedDisabledVendorIds,
            preparedEnabledLegIntVendorIds,
            preparedDisabledLegIntVendorIds,
            parameters.l(),
            parameters.k(),
            parameters.i(),
            parameters.j()
        )
    }

    /**
     * Each flag puts its whole category on one side: for example, purposesEnabled = false disables
     * every purpose from vendorRepository.n() and enables none. Tracking is always requested, and
     * no additional consent string is sent.
     */
    fun saveConsentFlags(
        purposesEnabled: Boolean,
        legIntPurposesEnabled: Boolean,
        vendorsEnabled: Boolean,
        legIntVendorsEnabled: Boolean,
        source: ActionSource?,
        platform: String? = null
    ): Boolean {
        // Prepare the enabled and disabled purposes, vendors and legitimate interests based on the values of the input flags
        val enabledPurposeIds =
            if (purposesEnabled) vendorRepository.n() else emptySet()
        val disabledPurposeIds =
            if (purposesEnabled) emptySet() else vendorRepository.n()
        val enabledLegIntPurposeIds =
            if (legIntPurposesEnabled) vendorRepository.p() else emptySet()
        val disabledLegIntPurposeIds =
            if (legIntPurposesEnabled) emptySet() else vendorRepository.p()
        val enabledVendorIds =
            if (vendorsEnabled) vendorRepository.v() else emptySet()
        val disabledVendorIds =
            if (vendorsEnabled) emptySet() else vendorRepository.v()
        val enabledLegIntVendorIds =
            if (legIntVendorsEnabled) vendorRepository.y() else emptySet()
        val disabledLegIntVendorIds =
            if (legIntVendorsEnabled) emptySet() else vendorRepository.y()

        // Pass the variables to the `saveConsentWithTracking()` method and return the resulting boolean
        return saveConsentWithTracking(
            enabledPurposeIds,
            disabledPurposeIds,
            enabledLegIntPurposeIds,
            disabledLegIntPurposeIds,
            enabledVendorIds,
            disabledVendorIds,
            enabledLegIntVendorIds,
            disabledLegIntVendorIds,
            null,
            true,
            source,
            platform
        )
    }

    /**
     * Only the IAB snapshot is written. The token repository is not persisted and no sync is
     * launched.
     */
    fun storeDefaultLegIntConsent() {
        if (hasUserConsent()) {
            return
        }
        storeConsent(applyDefaultLegInt(consentToken))
    }

    fun isConsentMissing(): Boolean {
        if (!ConsentConfigHelper.d(configurationRepository)) {
            return false
        }
        // With no vendors, consent is never reported as missing.
        if (vendorRepository.a().isEmpty()) {
            return false
        }
        return !hasAllDecisions(vendorRepository.n(), vendorRepository.v())
    }

    fun isLegIntMissing(): Boolean {
        if (!ConsentConfigHelper.d(configurationRepository)) {
            return false
        }
        // With no legitimate interest vendors, it is never reported as missing, even if there are
        // legitimate interest purposes.
        if (vendorRepository.y().isEmpty()) {
            return false
        }
        return !hasAllAccepted(vendorRepository.p(), vendorRepository.y())
    }

    fun isChoiceMissing(): Boolean {
        return isConsentMissing() || isLegIntMissing()
    }

    /**
     * Requires a regulation other than NONE and a missing choice, plus either outdated consent or
     * no user consent. For example, a missing choice with recent user consent returns false.
     */
    fun shouldConsentBeCollected(): Boolean {
        return configurationRepository.i() != Regulation.NONE &&
            isChoiceMissing() &&
            (isConsentOutdated() || !hasUserConsent())
    }

    /**
     * Failures are logged and swallowed, so callers carry on as if storing had succeeded.
     */
    private fun storeConsent(
        consentTokenObject: ConsentToken = consentToken,
        tcString: String? = null
    ) {
        try {
            val newConsentSnapshot = buildSnapshot(consentTokenObject, tcString)
            iabStorageRepository.a(sharedPreferences, newConsentSnapshot)
        } catch (exception: Exception) {
            Log.e("Unable to store TCF consent information to device", exception)
        }
    }

    /**
     * Runs at most once per preferences store. The flag is set even when storeConsent() failed,
     * because that failure is swallowed.
     */
    private fun markTimestampMigrated(hadStoredToken: Boolean) {
        // If the feature is not relevant or the flag is already set, do nothing
        if (ConsentConfigHelper.l(configurationRepository) && !sharedPreferences.getBoolean(
                "Didomi_IAB_Timestamp_granularity_days",
                false
            )
        ) {
            // Without a stored token, saveDefaultConsent() has just stored the data, so storing
            // again is unneeded.
            if (hadStoredToken) {
                // Store the updated data
                storeConsent()
            }
            with(sharedPreferences.edit()) {
                putBoolean("Didomi_IAB_Timestamp_granularity_days", true)
                apply()
            }
        }
    }

    // Returns a copy of the token where legitimate interest is enabled for every purpose and vendor not disabled
    private fun applyDefaultLegInt(token: ConsentToken): ConsentToken {
        val legIntPurposes = vendorRepository.p()
        val legIntVendors = vendorRepository.y()
        // Legitimate interest purposes that are not explicitly disabled become enabled. For
        // example, p() = {1, 2, 3} with {2} disabled gives {1, 3} enabled.
        val enabledLegIntPurposes = legIntPurposes.subtract(ConsentTokenUtils.d(token))
        val enabledLegIntVendors = legIntVendors.subtract(ConsentTokenUtils.f(token))
        val updatedToken = ConsentTokenUtils.a(token)
        // Consent statuses and disabled sets are copied unchanged from the original token, and
        // only the enabled legitimate interest sets are replaced.
        ConsentTokenUtils.a(
            updatedToken,
            ConsentTokenUtils.p(token),
            ConsentTokenUtils.h(token),
            enabledLegIntPurposes,
            ConsentTokenUtils.d(token),
            ConsentTokenUtils.r(token),
            ConsentTokenUtils.j(token),
            enabledLegIntVendors,
            ConsentTokenUtils.f(token)
        )
        return updatedToken
    }

    companion object
}
