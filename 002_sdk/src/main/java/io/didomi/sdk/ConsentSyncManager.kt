/*
 * Pushes consent state to four lazily created handlers, but only when the configuration's
 * consent-mode integration is enabled and only to handlers that report themselves enabled. That
 * set is resolved once and shared by three entry points: granting or denying everything, applying
 * the configured default state, and syncing the user's current status.
 */
package io.didomi.sdk

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConsentSyncManager(
    private val configurationRepository: ConfigurationRepository,
    private val userStatusProvider: () -> GcmConsent?,
    private val privacySignalsRepository: PrivacySignalsRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val airbridge: Lazy<ConsentHandler>,
    private val appsFlyer: Lazy<ConsentHandler>,
    private val branch: Lazy<ConsentHandler>,
    private val firebase: Lazy<ConsentHandler>,
) {

    /**
     * Computed on first access and cached for this instance's lifetime, so later configuration
     * changes are not picked up; creating each lazy handler happens here.
     */
    private val activeProviders by lazy {
        val isEnabled = configurationRepository.configuration().integrations().vendors().googleConsentMode().isEnabled()
        if (isEnabled) {
            listOf(airbridge, appsFlyer, branch, firebase)
                .map { it.value }
                .filter { it.isEnabled() }
        } else {
            emptyList()
        }
    }

    internal fun updateAllConsent(granted: Boolean) {
        activeProviders.forEach { it.updateAllConsents(granted) }
    }

    internal fun applyDefaultConsents() {
        if (!configurationRepository.isLoaded()) {
            Log.e("Configuration is NOT loaded. Default consents will not be initialized.")
            return
        }
        val consents = configurationRepository.configuration().integrations().vendors().googleConsentMode().defaultConsentState()
        activeProviders.forEach { it.applyConsentState(consents, true) }
    }

    internal fun syncGcmConsent() {
        // Returns before reading the user status when no handler would receive it.
        if (activeProviders.isEmpty()) return
        val userStatus = userStatusProvider()
        if (userStatus == null) {
            Log.w("GCM consent not updated: the SDK was re-initialized in the meantime.")
            return
        }
        val consent = userStatus.consentStatus()
        val consentModel = ConsentStatusMapper.toModel(consent)
        // The state lookup runs on a new coroutine and this method returns at once; a null result
        // is replaced by an empty ConsentState, and false marks this as a non-default update,
        // unlike applyDefaultConsents.
        CoroutineScope(coroutineDispatcher).launch {
            val consentToUpdate = privacySignalsRepository.consentStateFor(consentModel)
            activeProviders.forEach { it.applyConsentState(consentToUpdate ?: ConsentState(), false) }
        }
    }
}
