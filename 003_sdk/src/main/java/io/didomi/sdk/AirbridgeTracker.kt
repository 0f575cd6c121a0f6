/*
 * Checks whether the Airbridge SDK class can be loaded by reflection and, when Airbridge tracking
 * is enabled in the app configuration, caches that class's no-argument startTracking method. As a
 * UserStatusListener, it reports itself enabled only when the configuration flag is on and the
 * method was found. Each user status update then invokes the cached method as a static call.
 * Lookup and invocation failures are logged as warnings instead of thrown, so an absent or
 * incompatible SDK leaves the tracker inert.
 */
package io.didomi.sdk

import io.didomi.sdk.models.CurrentUserStatus
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Airbridge Tracker
 *
 * This class tries to detect the presence of the Airbridge SDK classes and invokes the method that
 * starts the tracking process.
 */
internal class AirbridgeTracker(
    config: AppConfiguration
) : UserStatusListener {

    /**
     * Is tracking enabled in the configuration?
     */
    private val enabled: Boolean

    /**
     * Stays null when tracking is disabled or the lookup fails, which turns isEnabled and
     * updateUserStatus into no-ops.
     */
    private var startTrackingMethod: Method? = null

    init {
        enabled = config.getApp().getIntegrations().getVendors().getAirbridge().getTracking().isEnabled()

        // The class is looked up only when the flag is on, so a disabled configuration never
        // touches reflection.
        if (enabled) {
            initTrackingMethod()
        }
    }

    private fun findAirbridgeClass(): Class<*>? {
        try {
            val airbridgeClass = Class.forName("co.ab180.airbridge.Airbridge")
            Log.d("Airbridge SDK is linked in, starting tracking")
            return airbridgeClass
        } catch (e: ClassNotFoundException) {
            Log.w("Airbridge SDK is not linked in, skipping tracking start")
        }
        return null
    }

    private fun initTrackingMethod() {
        val airbridgeClass = findAirbridgeClass() ?: return
        try {
            // getDeclaredMethod with no parameter types matches only a no-argument startTracking
            // declared on this class itself, not an inherited one.
            startTrackingMethod = airbridgeClass.getDeclaredMethod("startTracking")
        } catch (e: ClassNotFoundException) {
            Log.w("Airbridge: SDK classes not found", e)
        } catch (e: NoSuchMethodException) {
            Log.w("Airbridge: SDK methods not found", e)
        } catch (e: IllegalArgumentException) {
            Log.w("Wrong argument for Airbridge SDK: " + e.message, e)
        } catch (e: IllegalAccessException) {
            Log.w("Unable to access Airbridge required method: " + e.message, e)
        } catch (e: InvocationTargetException) {
            Log.w("Error invoking Airbridge methods", e)
        }
    }

    override fun isEnabled(): Boolean {
        // For example, with the flag on but the SDK absent, this returns false.
        return enabled && startTrackingMethod != null
    }

    override fun updateUserStatus(currentUserStatus: CurrentUserStatus) {
        // The status contents are never read; every update just triggers startTracking again while
        // the method is cached.
        val startTracking = startTrackingMethod ?: return

        try {
            // Static method, so no receiver is passed
            startTracking.invoke(null)

            Log.d("Airbridge: Tracking started successfully")
        } catch (e: NoSuchFieldException) {
            Log.w("Airbridge: Required field not found", e)
        } catch (e: IllegalAccessException) {
            Log.w("Airbridge: Unable to access required field", e)
        } catch (e: InvocationTargetException) {
            Log.w("Airbridge: Error invoking method", e)
        } catch (e: IllegalArgumentException) {
            Log.w("Airbridge: Wrong argument for method", e)
        }
    }
}
