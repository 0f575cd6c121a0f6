/*
 * Pushes the app's consent state into the Branch SDK through reflection, so Branch is only called
 * if its class can be found at runtime. configure turns the privacy signals and whether the
 * regulation is GDPR into a call to setDMAParamsForEEA on the instance returned by Branch's
 * getAutoInstance. isEnabled needs the Branch integration setting plus both reflective lookups to
 * succeed, but configure does not check it. The values derived from configuration are computed
 * lazily on first use and then cached.
 */
package io.didomi.sdk

import android.content.Context
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

internal class BranchConsentManager(
    private val context: Context,
    configurationRepository: ConfigurationRepository,
    private val eventsRepository: EventDispatcher,
    private val reflectionHelper: SdkReflector
) : IntegrationController {

    private val sdkName = "Branch SDK"

    /**
     * Lazy, so the app config is read once on first access and later changes to the repository are
     * not seen.
     */
    private val configuration by lazy { configurationRepository.appConfig }

    private val canSetConsent by lazy {
        configuration.app.apis.integrations.branch.settings.enabled
    }

    private val isGdprApplicable by lazy {
        configuration.regulation == Regulation.GDPR
    }

    override val eventSink: EventDispatcher
        get() = eventsRepository

    override val name: String
        get() = sdkName

    /**
     * Each read repeats both reflective lookups, and a failing instance lookup reports an error
     * every time.
     */
    override val isEnabled: Boolean
        get() = canSetConsent && getBranchInstance() != null // Check for the Branch instance
                && getSetDmaParamsMethod() != null // Check for setDMAParamsForEEA method

    /**
     * No-op: enablement comes only from the configuration flag and the reflective lookups.
     */
    override fun setEnabled(enabled: Boolean) {}

    override fun configure(privacySignals: PrivacySignals, userInteraction: Boolean) {
        updateConsent(
            isGdprRegulated = isGdprApplicable,
            hasAdPersonalization = privacySignals.adPersonalization,
            hasAdUserData = privacySignals.adUserData
        )
    }

    /**
     * getAutoInstance is static, so invoke gets a null receiver; any lookup or invocation failure
     * is reported and yields null.
     */
    private fun getBranchInstance(): Any? {
        try {
            // Calls Branch.getAutoInstance(context) through reflection
            return reflectionHelper.getMethod(
                name,
                FQCN_BRANCH,
                "getAutoInstance",
                Context::class.java
            )?.invoke(null, context)
        } catch (e: Exception) {
            onError("Error while getting instance of $name", e)
        }

        return null
    }

    private fun getSetDmaParamsMethod(): Method? {
        return reflectionHelper.getMethod(
            name,
            FQCN_BRANCH,
            "setDMAParamsForEEA",
            Boolean::class.java,
            Boolean::class.java,
            Boolean::class.java
        )
    }

    /**
     * Updates the consent state in Branch using reflection.
     *
     * @param isGdprRegulated Whether this is GDPR regulated.
     * @param hasAdPersonalization Whether ad personalization is allowed.
     * @param hasAdUserData Whether ad user data is allowed.
     */
    private fun updateConsent(
        isGdprRegulated: Boolean,
        hasAdPersonalization: Boolean,
        hasAdUserData: Boolean
    ) {
        // Returns quietly if Branch or the method cannot be found; instance failures were already
        // reported by getBranchInstance.
        val branchInstance = getBranchInstance() ?: return
        val setDmaParamsMethod = getSetDmaParamsMethod() ?: return
        // Only these four exception types are caught; any other one propagates to configure's
        // caller.
        try {
            setDmaParamsMethod.invoke(
                branchInstance,
                isGdprRegulated,
                hasAdPersonalization,
                hasAdUserData
            )
            Log.d("$name: Consent updated successfully")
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

    companion object {
        private const val FQCN_BRANCH = "io.branch.referral.Branch"
    }
}
