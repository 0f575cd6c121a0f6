/*
 * Pushes consent state into the injected partner integration controllers that the app
 * configuration enables. The enabled list is built once, on first read: it is empty when partners
 * are disabled in the configuration, and otherwise holds the four controllers filtered by
 * isEnabled. initializeDefaultConsents configures them synchronously with the configured default
 * signals. applyStoredConsent snapshots the current user status, then fetches privacy signals on
 * the injected dispatcher and configures each partner with them. applyConsentStatus toggles every
 * enabled partner directly.
 */
package io.didomi.sdk

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConsentPartnersManager(
    private val configurationRepository: ConfigurationRepository,
    private val userStatusRepositoryProvider: () -> UserStatusManager,
    private val privacySignalsRepository: PrivacySignalsFetcher,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val airbridgeLazy: Lazy<IntegrationController>,
    private val appsFlyerLazy: Lazy<IntegrationController>,
    private val brancheLazy: Lazy<IntegrationController>,
    private val firebaseLazy: Lazy<IntegrationController>
) {

    /**
     * Cached after first evaluation, so later configuration changes do not alter the list; when
     * partners are disabled, none of the controller lazies is ever forced.
     */
    private val enabledPartnersLazy: Lazy<List<IntegrationController>> = lazy {
        if (configurationRepository.appConfig.integrations
            .sdks
            .partners
            .enabled
        ) {
            listOf(
                airbridgeLazy,
                appsFlyerLazy,
                brancheLazy,
                firebaseLazy
            ).map { it.value }
                .filter(IntegrationController::isEnabled)
        } else {
            emptyList()
        }
    }

    private val enabledPartners: List<IntegrationController> by enabledPartnersLazy

    /**
     * Defers calling the provider until applyStoredConsent first needs user status.
     */
    private val userStatusRepositoryLazy: Lazy<UserStatusManager> = lazy {
        userStatusRepositoryProvider()
    }

    private val userStatusRepository: UserStatusManager by userStatusRepositoryLazy

    fun applyConsentStatus(status: Boolean) {
        for (enabledPartner in enabledPartners) {
            enabledPartner.setEnabled(status)
        }
    }

    fun initializeDefaultConsents() {
        // Checked before enabledPartners is first read, since building that list reads appConfig.
        if (!configurationRepository.isAppConfigLoaded) {
            Log.e(
                "Configuration is NOT loaded. Default consents will not be initialized."
            )
            return
        }
        val signals = configurationRepository.appConfig.integrations
            .sdks
            .partners
            .defaultSignals

        for (enabledPartner in enabledPartners) {
            enabledPartner.configure(signals, true)
        }
    }

    fun applyStoredConsent() {
        // Skips the snapshot and the coroutine when no partner would be configured.
        if (enabledPartners.isEmpty()) {
            return
        }
        // Taken on the calling thread before launch, so the fetch uses the status as of this call.
        val snapshot = userStatusRepository.getCurrentUserStatus()
            .toConsentSnapshot()
        CoroutineScope(coroutineDispatcher).launch {
            val signals: PrivacySignals? = privacySignalsRepository.fetchPrivacySignals(snapshot)
            for (enabledPartner in enabledPartners) {
                // A null fetch result falls back to a default PrivacySignals, so each partner is
                // still configured.
                enabledPartner.configure(signals ?: PrivacySignals(), false)
            }
        }
    }
}
