/*
 * Forwards consent choices to Firebase Analytics entirely through reflection, so the app does not
 * need to link that library. The constructor checks the configuration flag, loads
 * FirebaseAnalytics and fetches its instance. It also caches the nested ConsentType and
 * ConsentStatus classes and the setConsent method. A non-null firebaseAnalytics is what isEnabled
 * reports. Each updateUserStatus call turns a fixed vendor-to-consent-type table into a map of
 * Firebase enum constants to GRANTED or DENIED, and passes it to setConsent in one call.
 * Reflection failures are logged and otherwise ignored.
 */
package io.didomi.sdk

import android.content.Context
import io.didomi.sdk.models.CurrentUserStatus
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

@Suppress("BlockingMethodInNonBlockingContext")
internal class FirebaseConsentSync(context: Context, config: AppConfiguration) : UserStatusListener {

    companion object {
        private const val FB_ANALYTICS = "com.google.firebase.analytics.FirebaseAnalytics"
        /**
         * The $ separates a nested class in its binary name, as Class.forName requires; the
         * backslash stops Kotlin from reading it as a string template.
         */
        private const val FB_CONSENT_TYPE = "$FB_ANALYTICS\$ConsentType"
        private const val FB_CONSENT_STATUS = "$FB_ANALYTICS\$ConsentStatus"

        /**
         * Map a vendor ID to a list of FirebaseAnalytics Consent Types
         */
        private val VENDOR_ID_TO_CONSENT_TYPE_MAPPING = mapOf(
                "googleana-4TXnJigR" to listOf(
                        "ANALYTICS_STORAGE"
                ),
                "google" to listOf(
                        "AD_STORAGE",
                        "AD_USER_DATA",
                        "AD_PERSONALIZATION"
                )
        )
    }

    private lateinit var consentTypeClass: Class<*>

    private lateinit var consentStatusClass: Class<*>

    private lateinit var setConsentMethod: Method

    private var firebaseAnalytics: Any? = null

    init {
        config.apply {
            if (app().integrations().vendors().google().firebase().enabled()) {
                initFirebaseAnalytics(context)
            }
        }
    }

    /**
     * Loads the FirebaseAnalytics class from the SDK, returns NULL if class is not found.
     */
    private fun loadFirebaseAnalyticsClass(): Class<*>? {
        return try {
            val firebaseAnalyticsClass = Class.forName(FB_ANALYTICS)
            Log.d("FirebaseAnalytics SDK is linked in, updating Firebase consent")
            firebaseAnalyticsClass
        } catch (e: ClassNotFoundException) {
            Log.w("FirebaseAnalytics SDK is not linked in, skipping Firebase consent update")
            null
        }
    }

    private fun initFirebaseAnalytics(context: Context) {
        val firebaseAnalyticsClass = loadFirebaseAnalyticsClass() ?: return

        try {
            val getInstanceMethod = firebaseAnalyticsClass.getDeclaredMethod("getInstance", Context::class.java)
            // getInstance is static, hence the null receiver; it is given the application context
            // rather than the context passed to the constructor.
            val firebaseAnalyticsInstance = getInstanceMethod.invoke(null, context.applicationContext)
            // The lateinit fields are assigned only in this branch, after firebaseAnalytics, and
            // updateUserStatus reads them only when firebaseAnalytics is non-null.
            if (firebaseAnalyticsInstance != null) {
                this.firebaseAnalytics = firebaseAnalyticsInstance
                consentTypeClass = Class.forName(FB_CONSENT_TYPE)
                consentStatusClass = Class.forName(FB_CONSENT_STATUS)
                setConsentMethod = firebaseAnalyticsClass.getDeclaredMethod("setConsent", Map::class.java)
            }
        } catch (e: ClassNotFoundException) {
            Log.w("FirebaseAnalytics: SDK classes not found", e)
        } catch (e: NoSuchMethodException) {
            Log.w("FirebaseAnalytics: SDK methods not found", e)
        } catch (e: IllegalArgumentException) {
            Log.w("Wrong argument for FirebaseAnalytics SDK: ${e.message}", e)
        } catch (e: IllegalAccessException) {
            Log.w("Unable to access FirebaseAnalytics required method: ${e.message}", e)
        } catch (e: InvocationTargetException) {
            Log.w("Error invoking FirebaseAnalytics methods", e)
        }
    }

    private fun getConsentStatusValue(consentStatusClass: Class<*>, didomiStatus: Boolean): Any {
        return if (didomiStatus) {
            consentStatusClass.getDeclaredField("GRANTED").get(null)
        } else {
            consentStatusClass.getDeclaredField("DENIED").get(null)
        }
    }

    override fun isEnabled(): Boolean {
        return this.firebaseAnalytics != null
    }

    override fun updateUserStatus(currentUserStatus: CurrentUserStatus) {
        if (firebaseAnalytics != null) {
            try {
                val consentValues = LinkedHashMap<Any, Any>()

                VENDOR_ID_TO_CONSENT_TYPE_MAPPING.forEach {
                    // A vendor absent from the status, or whose enabled is null, counts as
                    // refused. For example, with only "google" enabled, ANALYTICS_STORAGE maps to
                    // DENIED and the three ad types map to GRANTED.
                    val vendorStatus = currentUserStatus.vendors[it.key]?.enabled ?: false
                    for (consentTypeKey in it.value) {
                        // Each name in the table must exist as a ConsentType constant. If one is
                        // missing, NoSuchFieldException is caught below before setConsent runs, so
                        // nothing at all is sent for that update.
                        val consentType = consentTypeClass.getDeclaredField(consentTypeKey).get(null)
                        val consentStatus = getConsentStatusValue(consentStatusClass, vendorStatus)
                        consentValues[consentType] = consentStatus
                    }
                }

                // Sends every consent type in a single call, with the LinkedHashMap keeping the
                // table's order.
                setConsentMethod.invoke(firebaseAnalytics, consentValues)

                Log.d("FirebaseAnalytics: Consent updated successfully")
            } catch (e: NoSuchFieldException) {
                Log.w("FirebaseAnalytics: Required field not found", e)
            } catch (e: IllegalAccessException) {
                Log.w("FirebaseAnalytics: Unable to access required field", e)
            } catch (e: InvocationTargetException) {
                Log.w("FirebaseAnalytics: Error invoking method", e)
            } catch (e: IllegalArgumentException) {
                Log.w("FirebaseAnalytics: Wrong argument for method", e)
            }
        }
    }
}
