/*
 * Passes privacy signals to Firebase Analytics consent mode entirely through reflection, so no
 * Firebase type is referenced directly. isEnabled needs both the configured consent mode flag and
 * a FirebaseAnalytics instance that can be resolved. configure maps four signals (analytics, ad,
 * ad user data, ad personalization) to ConsentType and ConsentStatus constants looked up by name.
 * It builds a map of them and invokes setConsent on the instance. The app config is read lazily
 * once and then cached, and caught reflection errors go to onError.
 */
package io.didomi.sdk

import android.content.Context
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * A controller to communicate with the Firebase library
 */
internal class FirebaseConsentProvider(
    private val context: Context,
    configurationRepository: ConfigLoader,
    override val eventsRepository: EventDispatcher,
    private val reflectionHelper: SdkReflector,
) : IntegrationController {

    override val name = "Firebase SDK"

    /**
     * lazy defers reading appConfig until first use and then caches it, so later changes to the
     * config are not seen here.
     */
    private val analyticsConfig = lazy { configurationRepository.appConfig }

    private fun getAnalyticsConfig(): AppConfig = analyticsConfig.value

    private val consentAvailable = lazy {
        // Whether the Firebase consent mode is enabled in the configuration
        getAnalyticsConfig().app.integrations.vendors.firebase.consentMode.enabled
    }

    private fun hasConsentSupport(): Boolean = consentAvailable.value

    private fun getFirebaseInstance(): Any? {
        return try {
            val firebaseGetInstanceMethod: Method? = reflectionHelper.getMethod(
                name, "com.google.firebase.analytics.FirebaseAnalytics",
                "getInstance", Context::class.java)

            if (firebaseGetInstanceMethod == null) {
                return null
            } else {
                // getInstance is static, so the receiver is null; the application context is
                // passed instead of the stored context.
                firebaseGetInstanceMethod.invoke(null, context.applicationContext)
            }

        } catch (exception: Exception) {
            onError("Error while getting instance of $name", exception)
            // Unable to get instance of firebase
            null
        }
    }

    private fun getSetConsentMethod(): Method? {
        return reflectionHelper.getMethod(
            name,
            "com.google.firebase.analytics.FirebaseAnalytics",
            "setConsent", Map::class.java)
    }

    override var isEnabled: Boolean
        get() = hasConsentSupport() && getFirebaseInstance() != null
        set(value) { }

    override fun configure(privacySignals: PrivacySignals, eventWasUpdated: Boolean) {
        // The signals go out in the fixed order of updateConsent's parameters: analytics storage,
        // ad storage, ad user data, ad personalization.
        this@FirebaseConsentProvider.updateConsent(
            privacySignals.analytics,
            privacySignals.ad,
            privacySignals.adUserData,
            privacySignals.adPersonalization)
    }

    private fun getConsentStatus(allow: Boolean) : Any? {
        // Maps the boolean to the GRANTED or DENIED constant of FirebaseAnalytics.ConsentStatus,
        // fetched as a static field.
        return if (allow) {
            reflectionHelper.getStaticField(
                name,
                "com.google.firebase.analytics.FirebaseAnalytics\$ConsentStatus",
                "GRANTED",
            )
        } else {
            reflectionHelper.getStaticField(
                name,
                "com.google.firebase.analytics.FirebaseAnalytics\$ConsentStatus",
                "DENIED",
            )
        }
    }

    private fun updateConsent(analyticsStorage: Boolean, adStorage: Boolean, adUserData: Boolean, adPersonalization: Boolean) {
        val firebaseAnalyticsInstance = getFirebaseInstance()
        // setConsent is looked up only once an instance exists; if either is null, the update
        // returns without calling anything.
        val setConsentMethod = if (firebaseAnalyticsInstance != null) {
            getSetConsentMethod()
        } else {
            null
        }

        if (firebaseAnalyticsInstance == null || setConsentMethod == null) {
            return
        }

        try {
            // Each pair keys a ConsentType constant to a ConsentStatus. For example,
            // analyticsStorage = true and adStorage = false give ANALYTICS_STORAGE→GRANTED and
            // AD_STORAGE→DENIED.
            val consentStatusAnalyticsGranted = Pair(
                reflectionHelper.getStaticField(
                    name,
                    "com.google.firebase.analytics.FirebaseAnalytics\$ConsentType",
                    "ANALYTICS_STORAGE",
                ),
                getConsentStatus(analyticsStorage)
            )
            val consentStatusAdGranted = Pair(
                reflectionHelper.getStaticField(
                    name,
                    "com.google.firebase.analytics.FirebaseAnalytics\$ConsentType",
                    "AD_STORAGE",
                ),
                getConsentStatus(adStorage)
            )
            val consentStatusAdUserDataGranted = Pair(
                reflectionHelper.getStaticField(
                    name,
                    "com.google.firebase.analytics.FirebaseAnalytics\$ConsentType",
                    "AD_USER_DATA",
                ),
                getConsentStatus(adUserData)
            )
            val consentStatusAdPersonalizationGranted = Pair(
                reflectionHelper.getStaticField(
                    name,
                    "com.google.firebase.analytics.FirebaseAnalytics\$ConsentType",
                    "AD_PERSONALIZATION",
                ),
                getConsentStatus(adPersonalization)
            )

            // Builds a Kotlin map from the four pairs, passed as the Map argument that setConsent
            // was resolved with.
            val param = mapOf(
                consentStatusAnalyticsGranted,
                consentStatusAdGranted,
                consentStatusAdUserDataGranted,
                consentStatusAdPersonalizationGranted
            )

            setConsentMethod.invoke(firebaseAnalyticsInstance, param)
            Log.d("$name: Consent updated successfully")
        } catch (exception: NoSuchFieldException) {
            onError("Required field not found", exception)
        } catch (exception: IllegalAccessException) {
            onError("Unable to access required field", exception)
        } catch (exception: InvocationTargetException) {
            onError("Error invoking method", exception)
        } catch (exception: IllegalArgumentException) {
            onError("Wrong argument for method", exception)
        }
    }
}
