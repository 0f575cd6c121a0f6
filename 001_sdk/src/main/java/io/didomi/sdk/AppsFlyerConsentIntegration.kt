/*
 * Drives the AppsFlyer SDK entirely through reflection, so it works only when the AppsFlyer
 * classes can be resolved at runtime. Each private getter looks up one class, constructor or
 * method through reflectionHelper, keyed by name, and isEnabled checks that all of them resolve.
 * configure either enables TCF data collection (consent mode) or builds an AppsFlyerConsent object
 * and passes it to setConsentData, then calls start. The started flag is set only after a
 * successful start. It makes start run at most once, and in consent mode it switches configure
 * from enabling TCF collection to skipping updates.
 */
package io.didomi.sdk

import android.content.Context
import java.lang.reflect.Constructor
import java.lang.reflect.Method

/**
 * AppsFlyer Consent Integration using reflection.
 *
 * This integration allows AppsFlyer SDK to be optionally integrated.
 * If AppsFlyer is present in the release, it will be used, otherwise this integration will be disabled.
 */
internal class AppsFlyerConsentIntegration(
    private val context: Context,
    configurationRepository: ConfigurationRepository,
    private val eventsRepository: EventDispatcher,
    private val reflectionHelper: SdkReflector
) : IntegrationController {

    companion object

    // Evaluated only when required
    private fun getConfiguration() = configurationLazy.value
    private fun isTcfAdConsentEnabled(): Boolean {
        return tcfAdConsentLazy.value
    }
    private fun isConsentModeEnabled(): Boolean {
        return consentModeLazy.value
    }
    private fun getRegulation() = regulationLazy.value
    private fun getAppsFlyerConsentClass(): Class<*> {
        return reflectionHelper.loadClass(name, "com.appsflyer.AppsFlyerConsent")
    }
    private fun getRequestListenerClass(): Class<*> {
        return reflectionHelper.loadClass(name, "com.appsflyer.attribution.AppsFlyerRequestListener")
    }
    /**
     * getInstance is static, so it is invoked with a null receiver; any failure is reported
     * through onError and becomes null.
     */
    private fun getAppsFlyerLibInstance(): Any? {
        return try {
            val getInstanceMethod = reflectionHelper.getMethod(name, "com.appsflyer.AppsFlyerLib", "getInstance")
            getInstanceMethod?.invoke(null)
        } catch (e: Exception) {
            onError("Error while getting instance of $name", e)
            null
        }
    }
    /**
     * Boxed java.lang.Boolean parameter types let applyConsentData pass null for values it does
     * not know, as in applyConsentData(false).
     */
    private fun getConsentDataConstructor(): Constructor<*>? {
        return reflectionHelper.getConstructor(
            name,
            "com.appsflyer.AppsFlyerConsent",
            java.lang.Boolean::class.java,
            java.lang.Boolean::class.java,
            java.lang.Boolean::class.java,
            java.lang.Boolean::class.java
        )
    }
    private fun getEnableTcfDataCollectionMethod(): Method? {
        return reflectionHelper.getMethod(
            name,
            "com.appsflyer.AppsFlyerLib",
            "enableTCFDataCollection",
            Boolean::class.java
        )
    }
    /**
     * The parameter type is the runtime AppsFlyerConsent class, so this lookup first loads that
     * class.
     */
    private fun getSetConsentDataMethod(): Method? {
        return reflectionHelper.getMethod(
            name,
            "com.appsflyer.AppsFlyerLib",
            "setConsentData",
            getAppsFlyerConsentClass()
        )
    }
    private fun getStartMethod(): Method? {
        return reflectionHelper.getMethod(
            name,
            "com.appsflyer.AppsFlyerLib",
            "start",
            Context::class.java,
            String::class.java,
            getRequestListenerClass()
        )
    }
    /**
     * Builds a dynamic proxy implementing the request listener; only onSuccess and onError are
     * handled, and any other interface method falls through with no action.
     */
    private fun createRequestListener(): Any? {
        return reflectionHelper.createProxy(
            name,
            "com.appsflyer.attribution.AppsFlyerRequestListener",
            arrayOf(getRequestListenerClass())
        ) { _, method, args ->
            when (method.name) {
                "onSuccess" -> {
                    Log.d("AppsFlyer start success")
                }

                "onError" -> {
                    // onError arguments are read by position, with the code at index 0 and the
                    // message at index 1; with null args the report reads code=-1, message=Unknown
                    // error.
                    val code = args?.get(0) as? Int ?: -1
                    val message = args?.get(1) as? String ?: "Unknown error"
                    onError("$name start error: code=$code, message=$message")
                }
                else -> {
                    // no handling
                }
            }
        }
    }
    private fun applyConsentData(
        forConsumer: Boolean,
        gdprApplies: Boolean? = null,
        hasConsentForDataUsage: Boolean? = null,
        hasConsentForAdsPersonalization: Boolean? = null
    ) {
        // A missing constructor or method ends the call without a report; newInstance sits outside
        // the try below, so an exception it throws reaches the caller of configure.
        val constructor = getConsentDataConstructor() ?: return
        val consentData = constructor.newInstance(forConsumer, gdprApplies, hasConsentForDataUsage, hasConsentForAdsPersonalization)

        val setConsentDataMethod = getSetConsentDataMethod() ?: return
        try {
            // If getAppsFlyerLibInstance returned null, invoking this instance method throws, and
            // the catch below reports it.
            setConsentDataMethod.invoke(getAppsFlyerLibInstance(), consentData)
            Log.d("Invoked `setConsentData` from $name with $consentData")
        } catch (e: Exception) {
            onError("Can't invoke `setConsentData` from $name with $consentData", e)
        }
    }
    /**
     * The start call passes the application context, null for the String parameter and the proxy
     * listener.
     */
    private fun startAppsFlyer() {
        if (started) {
            return
        }
        val startMethod = getStartMethod() ?: return

        try {
            val appsFlyerLib = getAppsFlyerLibInstance()
            val applicationContext = context.applicationContext
            val listener = createRequestListener()
            startMethod.invoke(appsFlyerLib, applicationContext, null, listener)
            Log.d("Invoked `start` from $name")
            // Set only after invoke returns, so a failed start leaves started false and the next
            // configure or setEnabledBySDK(true) tries again.
            started = true
        } catch (e: Exception) {
            onError("Can't invoke `start` from $name", e)
        }
    }

    // Used to be sure startAppsFlyer will be called only once.
    private var started: Boolean = false

    override val name: String = "AppsFlyer SDK"
    /**
     * The app configuration is read on first use, and the three values below are derived from it
     * once and cached.
     */
    private val configurationLazy = lazy { configurationRepository.getAppConfig() }
    private val tcfAdConsentLazy = lazy { getConfiguration().tcf.adConsent.settings.features.tcfAd.isEnabled() }
    private val consentModeLazy = lazy { getConfiguration().tcf.adConsent.settings.isConsentMode() }
    private val regulationLazy = lazy { IabUtils.getRegulation(getConfiguration()) }

    override val eventSink: EventDispatcher
        get() = eventsRepository

    /**
     * Each read repeats every lookup and calls getInstance again; when the TCF Ad feature is off,
     * the && chain stops before any reflection runs.
     */
    override val isEnabled: Boolean
        // Enabled if TCF Ad consent feature is enabled and all necessary methods are available
        get() = isTcfAdConsentEnabled()
                && getConsentDataConstructor() != null
                && getEnableTcfDataCollectionMethod() != null
                && getSetConsentDataMethod() != null
                && getStartMethod() != null
                && getAppsFlyerLibInstance() != null

    /**
     * false is ignored, and nothing here stops an SDK that has already started.
     */
    override fun setEnabledBySDK(enabled: Boolean) {
        if (enabled) {
            startAppsFlyer()
        }
    }

    override fun configure(privacySignals: PrivacySignals, isConsentJustUpdated: Boolean) {
        if (isConsentModeEnabled()) {
            if (!started) {
                // A missing enableTCFDataCollection method returns here, which also skips the
                // startAppsFlyer call at the end.
                val enableTcfDataCollection = getEnableTcfDataCollectionMethod() ?: return
                // Just enable TCF data collection when not started yet.
                try {
                    enableTcfDataCollection.invoke(getAppsFlyerLibInstance(), true)
                    Log.d("Invoked `enableTCFDataCollection` from $name (only once)")
                } catch (e: Exception) {
                    onError("Can't invoke `enableTCFDataCollection` from $name", e)
                }
            } else {
                // Else, stop now, it's not possible to update the consents.
                Log.d("updating the consents from $name was aborted because TCF Ad consent mode is enabled")
            }
        } else {
            // Under GDPR, forConsumer is true and three privacy signals fill the remaining Boolean
            // slots in order; any other regulation sends forConsumer false with all three left
            // null.
            if (getRegulation() == Regulation.GDPR) {
                applyConsentData(
                    true,
                    privacySignals.adUserData,
                    privacySignals.adPersonalization,
                    privacySignals.ad
                )
            } else {
                applyConsentData(false)
            }
        }

        // Start if not already started
        startAppsFlyer()
    }
}
