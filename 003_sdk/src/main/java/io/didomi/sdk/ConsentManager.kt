/*
 * Manages the user's consent token: it loads the token at construction, applies sets of enabled
 * and disabled purposes and vendors to it, saves it along with the TCF consent data, and tells
 * listeners about changes. Updates enter through updateConsentFromParameters or applyConsentFlags
 * and go through updateConsentWithCallback. That method records the previous statuses and then
 * calls applyConsentChanges, which filters the input, updates the token, commits it and blocks
 * while the DCS and GPP data are refreshed. Only after all that does it fire the change
 * notification. The token held by tokenRepository and the SharedPreferences are the state shared
 * across every path.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.core.content.edit
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The init block calls initialize, so building an instance already loads the token, may commit it
 * and may block on the DCS/GPP refresh before the constructor returns.
 */
@Suppress("TooManyFunctions")
internal class ConsentManager(
    private val apiEventsRepository: ApiEventsRepository,
    private val configurationRepository: SdkConfigLoader,
    private val dcsRepository: DcsManager,
    private val eventsRepository: EventDispatcher,
    private val googleManager: ConsentDataResetter,
    private val gppRepository: GppManager,
    private val iabStorageRepository: ConsentStorage,
    private val purposeStatusRepository: ConsentStatusRepository,
    private val tokenRepository: ConsentTokenManager,
    private val userStatusRepository: UserStatusManager,
    private val vendorRepository: ConsentDataRepository,
    private val languagesHelper: TranslationManager,
    private val sharedPreferences: SharedPreferences,
    private val coroutineDispatcher: CoroutineDispatcher
) {
    /**
     * Fetched from tokenRepository on every read rather than kept in a field, so after resetToken
     * or reloadToken later reads follow whatever token the repository now holds.
     */
    val consentToken: ConsentToken
        get() {
            return tokenRepository.getConsentToken()
        }

    val tcfConsentString: String?
        get() = iabStorageRepository.getTcfConsentString(sharedPreferences)

    val configVersion: Int?
        get() = configVersionLazy.value

    /**
     * Computed on the first read of configVersion and then kept for the life of the instance. A
     * later change to GDPR applicability or to the stored version is not reflected.
     */
    private val configVersionLazy: Lazy<Int?> = lazy {
        if (configurationRepository.appConfig.isGdprApplicable()) {
            iabStorageRepository.version
        } else {
            null
        }
    }

    init {
        initialize()
    }

    /**
     * When reloadToken reports that no token was loaded, syncRemoteState commits the current token
     * and refreshes the DCS/GPP data. The migration runs last in both cases and is told whether a
     * token already existed.
     */
    fun initialize() {
        // Try to load an existing consent token
        val consentLoaded = tokenRepository.reloadToken()
        if (!consentLoaded) {
            syncRemoteState()
        }
        applyIabTimestampMigration(consentLoaded)
    }

    /**
     * Resets the token before syncing, so the commit inside syncRemoteState saves the reset token.
     * The calling thread blocks until the DCS and GPP refresh has finished.
     */
    fun reloadConsent() {
        tokenRepository.resetToken()
        syncRemoteState()
    }

    /**
     * The token is saved before the TCF data is built from it, and googleManager is reset only
     * after both steps. A null tcfCs is passed through to storeTcfConsent unchanged.
     */
    fun commitConsent(tcfCs: String? = null) {
        tokenRepository.saveToken()
        storeTcfConsent(consentToken, tcfCs)
        googleManager.reset()
    }

    fun isVendorStatusUnknown(vendorId: String): Boolean {
        // True only when both the consent status and the legitimate-interest status are UNKNOWN.
        // If either one has been decided, the result is false.
        return vendorConsentStatus(consentToken, vendorId) === ConsentStatus.UNKNOWN && legitimateVendorConsentStatus(consentToken, vendorId) === ConsentStatus.UNKNOWN
    }

    /**
     * Synchronized so that recording the previous statuses and applying the update cannot
     * interleave with another update on this instance. Returns applyConsentChanges' result, which
     * is false when nothing changed.
     */
    @Synchronized
    fun updateConsentWithCallback(
        enabledConsentPurposes: Set<InternalPurpose>?,
        disabledConsentPurposes: Set<InternalPurpose>?,
        enabledLIPurposes: Set<InternalPurpose>?,
        disabledLIPurposes: Set<InternalPurpose>?,
        enabledConsentVendors: Set<InternalVendor>?,
        disabledConsentVendors: Set<InternalVendor>?,
        enabledLIVendors: Set<InternalVendor>?,
        disabledLIVendors: Set<InternalVendor>?,
        tcfCs: String?,
        sendAPIEvent: Boolean,
        eventAction: String?
    ): Boolean {
        // Record the current statuses
        val previouslyEnabledPurposeIds = enabledPurposeIds(consentToken)
        // All previous ids must be read before applyConsentChanges runs, because it changes this
        // same token in place and the later snapshot would match the new state.
        val previouslyDisabledPurposeIds = disabledPurposeIds(consentToken)
        val previouslyEnabledLegitimatePurposeIds = enabledLegitimatePurposeIds(consentToken)
        val previouslyDisabledLegitimatePurposeIds = disabledLegitimatePurposeIds(consentToken)
        val previouslyEnabledVendorIds = enabledVendorIds(consentToken)
        val previouslyDisabledVendorIds = disabledVendorIds(consentToken)
        val previouslyEnabledLegIntVendorIds = enabledLegitimateVendorIds(consentToken)
        val previouslyDisabledLegIntVendorIds = disabledLegitimateVendorIds(consentToken)

        // Apply user preference update
        return applyConsentChanges(enabledConsentPurposes, disabledConsentPurposes,
                enabledLIPurposes, disabledLIPurposes,
                enabledConsentVendors, disabledConsentVendors,
                enabledLIVendors, disabledLIVendors,
                tcfCs) {
            // This lambda runs only when the update changed something, so an update with no effect
            // fires no event and sends no API event.
            notifyConsentChanged(previouslyEnabledPurposeIds, previouslyDisabledPurposeIds,
                    previouslyEnabledLegitimatePurposeIds, previouslyDisabledLegitimatePurposeIds,
                    previouslyEnabledVendorIds, previouslyDisabledVendorIds,
                    previouslyEnabledLegIntVendorIds, previouslyDisabledLegIntVendorIds,
                    sendAPIEvent,
                    eventAction)
        }
    }

    /**
     * Null sets are treated as empty. A null callback still saves and refreshes on change but
     * notifies nobody.
     */
    fun applyConsentChanges(
        enabledPurposes: Set<InternalPurpose>?,
        disabledPurposes: Set<InternalPurpose>?,
        enabledLegitimatePurposes: Set<InternalPurpose>?,
        disabledLegitimatePurposes: Set<InternalPurpose>?,
        enabledVendors: Set<InternalVendor>?,
        disabledVendors: Set<InternalVendor>?,
        enabledLegIntVendors: Set<InternalVendor>?,
        disabledLegIntVendors: Set<InternalVendor>?,
        tcfCs: String?,
        callback: (() -> Unit)?
    ): Boolean {
        // Filter out any essential purpose
        val filteredEnabledPurposes = filterNonEssentialPurposes(enabledPurposes)
        // Purposes that purposeStatusRepository reports as always enabled are dropped from every
        // set, so callers cannot change essential purposes here.
        val filteredDisabledPurposes = filterNonEssentialPurposes(disabledPurposes)
        val filteredEnabledLegitimatePurposes = filterNonEssentialPurposes(enabledLegitimatePurposes)
        val filteredDisabledLegitimatePurposes = filterNonEssentialPurposes(disabledLegitimatePurposes)

        // If a vendor has a purpose, it needs to be also added to the enabled vendor list
        // and removed from the disabled vendor list
        val vendorsWithPurposes = vendorRepository.lazyVendorsWithPurposes
        val vendorsWithLegIntPurposes = vendorRepository.lazyVendorsWithLegIntPurposes
        // Example: enabled {A}, disabled {B, C} and vendorsWithPurposes {B} give enabled {A, B}
        // and disabled {C}. A vendor in that lazy set always ends up enabled, whatever the caller
        // passed.
        val filteredEnabledVendors = (enabledVendors ?: emptySet()) + vendorsWithPurposes
        val filteredDisabledVendors = (disabledVendors
                ?: emptySet()) - vendorsWithPurposes
        val filteredEnabledLegIntVendors = (enabledLegIntVendors
                ?: emptySet()) + vendorsWithLegIntPurposes
        val filteredDisabledLegIntVendors = (disabledLegIntVendors
                ?: emptySet()) - vendorsWithLegIntPurposes

        // Update the statuses of each item of consent
        val purposesUpdated = updateChoices(consentToken,
                filteredEnabledPurposes, filteredDisabledPurposes,
                filteredEnabledLegitimatePurposes, filteredDisabledLegitimatePurposes,
                filteredEnabledVendors, filteredDisabledVendors,
                filteredEnabledLegIntVendors, filteredDisabledLegIntVendors
        )

        // On false nothing is marked, saved or refreshed, and the callback is skipped.
        if (purposesUpdated) {
            tokenRepository.markUpdated()
            // Commit changes after success
            commitConsent(tcfCs)
            // runBlocking waits for its launched child, so the caller is held until saveDcs and
            // then the GPP encoding finish, in that order. The callback runs only after both.
            runBlocking(coroutineDispatcher) {
                launch {
                    refreshDcsConfig()
                    updateGppConsent()
                }
            }
            callback?.invoke()
        }
        return purposesUpdated
    }

    /**
     * Accepts any collection and returns a set, so duplicates collapse. A null input gives an
     * empty set.
     */
    fun filterNonEssentialPurposes(purposeSet: Collection<InternalPurpose>?): Set<InternalPurpose> {
        return (purposeSet ?: emptyList()).filter {
            !purposeStatusRepository.isPurposeAlwaysEnabled(it.id)
        }.toSet()
    }

    /**
     * Purpose statuses come from purposeStatusRepository, but vendor statuses come from the token.
     * The first UNKNOWN purpose short-circuits to false, and empty purposes and vendors give true.
     */
    fun hasAllConsentsDecided(purposes: Set<InternalPurpose>, vendors: Set<InternalVendor>): Boolean {
        return if (purposes.any { purposeStatusRepository.getPurposeStatus(it.id) === ConsentStatus.UNKNOWN }) {
            false
        } else vendors.none { vendorConsentStatusOf(consentToken, it) === ConsentStatus.UNKNOWN }
    }

    fun isConsentTokenUnknown(): Boolean {
        return hasAnyChoices(consentToken)
    }

    /**
     * Example: with consentDuration 365, a token last updated exactly 365 days ago needs a
     * refresh, and one updated 364 days ago does not.
     */
    fun isConsentRefreshNeeded(): Boolean {
        val consentDuration = configurationRepository.appConfig.preferences.consentDuration
        val consentTokenLastUpdateTime = consentToken.updated
        return DateHelper.daysSince(consentTokenLastUpdateTime) >= consentDuration
    }

    /**
     * The previous-id sets default to empty, so a caller without a snapshot reports everything as
     * newly set. The current statuses are read from the token after the update.
     */
    fun notifyConsentChanged(
        previouslyEnabledPurposeIds: Set<String> = emptySet(),
        previouslyDisabledPurposeIds: Set<String> = emptySet(),
        previouslyEnabledLegitimatePurposeIds: Set<String> = emptySet(),
        previouslyDisabledLegitimatePurposeIds: Set<String> = emptySet(),
        previouslyEnabledVendorIds: Set<String> = emptySet(),
        previouslyDisabledVendorIds: Set<String> = emptySet(),
        previouslyEnabledLegIntVendorIds: Set<String> = emptySet(),
        previouslyDisabledLegIntVendorIds: Set<String> = emptySet(),
        sendAPIEvent: Boolean,
        eventAction: String?
    ) {
        // Trigger a consentChanged event
        eventsRepository.triggerEvent(ConsentChangedEvent())

        // Propagate the current user status
        eventsRepository.updateVendorStatuses(userStatusRepository.currentUserStatus)

        // Filter out any essential purpose
        val updatedEnabledPurposes = filterNonEssentialPurposes(enabledPurposes(consentToken))
        val updatedDisabledPurposes = filterNonEssentialPurposes(disabledPurposes(consentToken))
        val updatedEnabledLegitimatePurposes = filterNonEssentialPurposes(enabledLegitimatePurposes(consentToken))
        val updatedDisabledLegitimatePurposes = filterNonEssentialPurposes(disabledLegitimatePurposes(consentToken))
        // Both conditions are required. A null eventAction skips the API event even when
        // sendAPIEvent is true, but the local event and the vendor status update above still
        // happen.
        if (sendAPIEvent && eventAction != null) {
            apiEventsRepository.sendConsentGivenEvent(
                    updatedEnabledPurposes.ids,
                    updatedDisabledPurposes.ids,
                    updatedEnabledLegitimatePurposes.ids,
                    updatedDisabledLegitimatePurposes.ids,
                    enabledVendorIds(consentToken),
                    disabledVendorIds(consentToken),
                    enabledLegitimateVendorIds(consentToken),
                    disabledLegitimateVendorIds(consentToken),
                    previouslyEnabledPurposeIds,
                    previouslyDisabledPurposeIds,
                    previouslyEnabledLegitimatePurposeIds,
                    previouslyDisabledLegitimatePurposeIds,
                    previouslyEnabledVendorIds,
                    previouslyDisabledVendorIds,
                    previouslyEnabledLegIntVendorIds,
                    previouslyDisabledLegIntVendorIds,
                    eventAction
            )
        }
    }

    /**
     * Only the consent purpose ids are checked for essential purposes, not the legitimate-interest
     * ids. Essential purposes that slip through are filtered out later in applyConsentChanges, so
     * logging is their only effect.
     */
    fun updateConsentFromParameters(parameters: UserStatusParameters): Boolean {
        // Log an error for each essential purpose in the parameters
        logEssentialPurposeErrors(
            parameters.enabledConsentPurposeIds,
            parameters.disabledConsentPurposeIds
        )

        return updateConsentWithCallback(
            vendorRepository.getPurposesByIds(parameters.enabledConsentPurposeIds ?: emptySet()),
            vendorRepository.getPurposesByIds(parameters.disabledConsentPurposeIds ?: emptySet()),
            vendorRepository.getPurposesByIds(parameters.enabledLIPurposeIds ?: emptySet()),
            vendorRepository.getPurposesByIds(parameters.disabledLIPurposeIds ?: emptySet()),
            vendorRepository.getVendorsByIds(parameters.enabledConsentVendorIds ?: emptySet()),
            vendorRepository.getVendorsByIds(parameters.disabledConsentVendorIds ?: emptySet()),
            vendorRepository.getVendorsByIds(parameters.enabledLIVendorIds ?: emptySet()),
            vendorRepository.getVendorsByIds(parameters.disabledLIVendorIds ?: emptySet()),
            parameters.tcfCs,
            parameters.sendAPIEvent,
            parameters.eventAction
        )
    }

    /**
     * Each flag sends a whole group to the enabled side or the disabled side. Example:
     * purposesConsentStatus true and vendorsLIStatus false enable every non-essential consent
     * purpose and disable every vendor with legitimate-interest purposes. tcfCs is null and the
     * API event is always requested.
     */
    fun applyConsentFlags(
        purposesConsentStatus: Boolean,
        purposesLIStatus: Boolean,
        vendorsConsentStatus: Boolean,
        vendorsLIStatus: Boolean,
        eventAction: String?
    ): Boolean {
        val (enabledConsentPurposes, disabledConsentPurposes) =
            if (purposesConsentStatus) {
                vendorRepository.getConsentNotEssentialPurposes() to emptySet<InternalPurpose>()
            } else {
                emptySet<InternalPurpose>() to vendorRepository.getConsentNotEssentialPurposes()
            }

        val (enabledLIPurposes, disabledLIPurposes) =
            if (purposesLIStatus) {
                vendorRepository.getLegIntNotEssentialPurposes() to emptySet<InternalPurpose>()
            } else {
                emptySet<InternalPurpose>() to vendorRepository.getLegIntNotEssentialPurposes()
            }

        val (enabledConsentVendors, disabledConsentVendors) =
            if (vendorsConsentStatus) {
                vendorRepository.getVendorsWithPurposes() to emptySet<InternalVendor>()
            } else {
                emptySet<InternalVendor>() to vendorRepository.getVendorsWithPurposes()
            }

        val (enabledLIVendors, disabledLIVendors) =
            if (vendorsLIStatus) {
                vendorRepository.getVendorsWithLegIntPurposes() to emptySet<InternalVendor>()
            } else {
                emptySet<InternalVendor>() to vendorRepository.getVendorsWithLegIntPurposes()
            }

        return updateConsentWithCallback(
            enabledConsentPurposes,
            disabledConsentPurposes,
            enabledLIPurposes,
            disabledLIPurposes,
            enabledConsentVendors,
            disabledConsentVendors,
            enabledLIVendors,
            disabledLIVendors,
            null,
            true,
            eventAction
        )
    }

    /**
     * Returns early whenever isConsentTokenUnknown is true. Otherwise only the TCF storage is
     * written, from copyTokenWithStatuses; saveToken is not called, so the stored token stays as
     * it is.
     */
    fun storeDefaultTcfConsentIfNeeded() {
        if (isConsentTokenUnknown()) {
            return
        }
        // Store a copy of the token where legitimate interests that are not disabled are enabled
        storeTcfConsent(copyTokenWithStatuses(consentToken))
    }

    /**
     * True if the user needs to give a purpose consent
     */
    fun isPurposeConsentRequired(): Boolean {
        // Whenever isDoNotTrack returns false, this reports no purpose consent as required,
        // whatever the token holds.
        if (!configurationRepository.isDoNotTrack()) {
            return false
        }

        // If there aren't any vendors, then no consent is needed
        if (vendorRepository.getVendors().isEmpty()) {
            return false
        }

        // Otherwise consent is only needed if *not all* purposes have been decided
        return !hasAllConsentsDecided(vendorRepository.getConsentNotEssentialPurposes(), vendorRepository.getVendorsWithPurposes())
    }

    /**
     * True if the user needs to give a list of vendors that have legitimate interests
     */
    fun isVendorConsentRequired(): Boolean {
        // Mirrors isPurposeConsentRequired, but uses the vendors with legitimate-interest purposes
        // and the legitimate-interest decisions.
        if (!configurationRepository.isDoNotTrack()) {
            return false
        }

        // If there aren't any vendors then no consent is needed
        if (vendorRepository.getVendorsWithLegIntPurposes().isEmpty()) {
            return false
        }

        // Otherwise consent is only needed if *not all* vendors have been decided
        return !hasAllLegitimateInterestsDecided(vendorRepository.getLegIntNotEssentialPurposes(), vendorRepository.getVendorsWithLegIntPurposes())
    }

    /**
     * Short-circuits, so vendor consent is checked only when no purpose consent is required.
     */
    fun isAnyConsentRequired(): Boolean {
        return isPurposeConsentRequired() || isVendorConsentRequired()
    }

    /**
     * The refresh test is evaluated only when a regulation applies and some consent is required.
     */
    fun shouldDisplayNotice(): Boolean {
        // Only display the consent notice if a regulation applies
        // AND we are in a consent collection scenario
        // AND the consent is not unknown or if it needs to be refreshed
        return configurationRepository.getRegulation() != Regulation.NONE && isAnyConsentRequired() && (isConsentRefreshNeeded() || !isConsentTokenUnknown())
    }

    /**
     * Commits with no TCF string and then blocks the caller until saveDcs and the GPP encoding
     * complete, in the same way the change path does.
     */
    private fun syncRemoteState() {
        commitConsent()
        runBlocking(coroutineDispatcher) {
            launch {
                refreshDcsConfig()
                updateGppConsent()
            }
        }
    }

    private suspend fun refreshDcsConfig() {
        dcsRepository.saveDcs()
    }

    /**
     * When getConfigSettings returns null, no GPP data is encoded or stored, and the existing
     * stored value is left as it is.
     */
    private suspend fun updateGppConsent() {
        val configurationVendorsList = configurationRepository.getConfigSettings()
        if (configurationVendorsList == null) {
            return
        }

        val currentUserStatus = userStatusRepository.currentUserStatus
        gppRepository.encodeAndStoreGpp(currentUserStatus.toConsentStatusModel())
    }

    /**
     * Same short-circuit order as hasAllConsentsDecided, but it uses the legitimate-interest
     * status for purposes and for vendors.
     */
    private fun hasAllLegitimateInterestsDecided(purposes: Set<InternalPurpose>, vendors: Set<InternalVendor>): Boolean {
        return if (purposes.any { purposeStatusRepository.getPurposeLegIntStatus(it.id) === ConsentStatus.UNKNOWN }) {
            false
        } else vendors.none { legitimateVendorConsentStatusOf(consentToken, it) === ConsentStatus.UNKNOWN }
    }

    /**
     * The ids are merged into one set, so an essential id found in both the enabled and the
     * disabled input is logged only once.
     */
    private fun logEssentialPurposeErrors(enabledPurposeIds: Set<String>?,
                                          disabledPurposeIds: Set<String>?) {
        val alreadyEnabledPurposes = HashSet<String>()
        val alreadyDisabledPurposes = HashSet<String>()
        val consentPurposeIds = HashSet<String>()

        enabledPurposeIds?.forEach {
            if (purposeStatusRepository.isPurposeAlwaysEnabled(it)) {
                alreadyEnabledPurposes.add(it)
            }
        }

        disabledPurposeIds?.forEach {
            if (purposeStatusRepository.isPurposeAlwaysEnabled(it)) {
                alreadyDisabledPurposes.add(it)
            }
        }

        consentPurposeIds.addAll(alreadyEnabledPurposes)
        consentPurposeIds.addAll(alreadyDisabledPurposes)

        for (purposeId in consentPurposeIds) {
            Log.e("Cannot set consent status for essential purpose $purposeId")
        }
    }

    /**
     * Legitimate-interest purposes and vendors become enabled unless the token disables them.
     * Example: LI purposes {p1, p2, p3} with p2 disabled give enabled {p1, p3}. Consent purposes
     * and vendors are passed through unchanged.
     */
    private fun copyTokenWithStatuses(consentToken: ConsentToken): ConsentToken {
        val allLegIntPurposes = vendorRepository.getLegIntNotEssentialPurposes()
        val allLegIntVendors = vendorRepository.getVendorsWithLegIntPurposes()

        val enabledLegIntPurposes = allLegIntPurposes.subtract(disabledLegitimatePurposes(consentToken))
        val enabledLegIntVendors = allLegIntVendors.subtract(disabledLegitimateVendors(consentToken))

        val newToken = copyToken(consentToken)
        updateChoices(newToken,
                enabledPurposes(consentToken), disabledPurposes(consentToken),
                enabledLegIntPurposes, disabledLegitimatePurposes(consentToken),
                enabledVendors(consentToken), disabledVendors(consentToken),
                enabledLegIntVendors, disabledLegitimateVendors(consentToken)
        )
        // The returned token is the one passed to updateChoices. The caller's consentToken is only
        // read.
        return newToken
    }

    /**
     * Any exception is caught and logged, so a failed TCF write never stops commitConsent. The
     * token has already been saved by then and googleManager is still reset.
     */
    private fun storeTcfConsent(consentToken: ConsentToken, tcfCs: String? = null) {
        try {
            iabStorageRepository.storeConsent(
                sharedPreferences,
                consentToken, tcfCs,
                configurationRepository.appConfig,
                configurationRepository.iabConfig,
                vendorRepository.getDataDeclarations(),
                vendorRepository.lazyVendorsWithOnlySpecialPurposes,
                languagesHelper.localeCode)
        } catch (e: Exception) {
            Log.e("Unable to store TCF consent information to device", e)
        }
    }

    /**
     * Runs at most once per preference store: once the flag is written, later calls do nothing.
     * When there is no existing token, only the flag is written. Nothing happens at all when TCF
     * is disabled.
     */
    private fun applyIabTimestampMigration(existingToken: Boolean) {
        if (configurationRepository.isTcfEnabled() && !sharedPreferences.getBoolean("Didomi_IAB_Timestamp_granularity_days", false)) {
            if (existingToken) {
                // Re-store the existing token
                storeTcfConsent(consentToken, null)
            }
            // The flag is written after the re-store attempt. Because storeTcfConsent catches its
            // own errors, the flag is set even when that write fails.
            sharedPreferences.edit {
                putBoolean("Didomi_IAB_Timestamp_granularity_days", true)
            }
        }
    }
}
