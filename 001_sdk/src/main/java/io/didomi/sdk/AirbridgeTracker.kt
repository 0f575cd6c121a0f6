/*
 * Starts the Airbridge SDK's tracking by calling its static startTracking method through
 * reflection, at most once per tracker. This happens when the integration is switched on, or when
 * configuration is applied without user interaction. isEnabled needs both the configuration flag
 * and a resolvable method. A failed call leaves trackingStarted false, so a later trigger retries
 * it.
 */
package io.didomi.sdk

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class AirbridgeTracker(
    configurationRepository: ConfigurationRepository,
    eventsRepository: EventsRepository,
    private val reflectionHelper: ReflectionHelper,
) : IntegrationTracker {

    override val eventSink: EventsRepository = eventsRepository

    override val name: String = "Airbridge SDK"

    private val configuration by lazy { configurationRepository.configuration }

    /**
     * Computed once at construction, which forces the lazy configuration right away; later
     * configuration changes are not reflected here.
     */
    private val airbridgeAvailable: Boolean =
        configuration.app.partners.integrations.airbridge.tracking.enabled

    // Looked up again on every access, the Airbridge SDK may not be on the classpath
    private val startTracking: Method?
        get() = reflectionHelper.getMethod(name, "co.ab180.airbridge.Airbridge", "startTracking")

    /**
     * Only set after a successful invoke, so calls that fail or find no method leave later
     * attempts possible.
     */
    private var trackingStarted: Boolean = false

    override fun isEnabled(): Boolean {
        return airbridgeAvailable && startTracking != null
    }

    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            startTracking()
        }
    }

    override fun configure(
        privacySignals: PrivacySignals,
        fromUserInteraction: Boolean,
    ) {
        // Calls that come from user interaction never start tracking here; only setEnabled(true)
        // does then.
        if (!fromUserInteraction) {
            startTracking()
        }
    }

    private fun startTracking() {
        if (!trackingStarted) {
            val method = startTracking ?: return
            try {
                // The receiver is null because startTracking is invoked as a static method.
                method.invoke(null)
                trackingStarted = true
                Log.d("$name: Tracking started successfully")
            } catch (e: NoSuchFieldException) {
                onError("Required field not found", e)
            } catch (e: IllegalAccessException) {
                onError("Unable to access required field", e)
            } catch (e: InvocationTargetException) {
                onError("Error invoking method", e)
            } catch (e: IllegalArgumentException) {
                onError("Wrong argument for method", e)
            }
        }
    }
}
