/*
 * Passes the user's consent state to the Branch SDK through reflection, so this code runs whether
 * or not Branch is linked in. When the Branch integration is enabled, construction finds the
 * Branch class, gets its instance from a static factory and caches the DMA setter; each later
 * updateUserStatus call reuses both. Reflection failures are logged, not thrown.
 */
package io.didomi.sdk

import android.content.Context
import io.didomi.sdk.models.CurrentUserStatus
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

internal class BranchConsentHandler(context: Context, config: UserStatus2) : UserStatusListener {

    /**
     * Read once at construction, so later configuration changes are not seen by this handler.
     */
    private val enabled: Boolean = config.settings.consent.vendors.integrations.branch.isEnabled
    /**
     * Set only when getAutoInstance returns an object; it gates both isEnabled and
     * updateUserStatus.
     */
    private var branchInstance: Any? = null
    /**
     * Assigned in the same block as branchInstance, so the method lookup happens once rather than
     * on every update.
     */
    private lateinit var setDmaParamsMethod: Method

    init {
        if (enabled) {
            initBranch(context)
        }
    }

    /**
     * Returns null rather than throwing when Branch is absent, so initBranch skips all reflection.
     */
    private fun loadBranchClass(): Class<*>? = try {
        Class.forName("io.branch.referral.Branch").also {
            Log.d("Branch SDK is linked in, updating Branch consent")
        }
    } catch (e: ClassNotFoundException) {
        Log.w("Branch SDK is not linked in, skipping Branch consent update")
        null
    }

    private fun initBranch(context: Context) = loadBranchClass()?.let { branchClass ->
        try {
            // Invoked with a null receiver, as a static method that takes only the Context.
            branchClass.getDeclaredMethod("getAutoInstance", Context::class.java)
                .invoke(null, context)?.let {
                    branchInstance = it
                    // Boolean::class.java is the primitive boolean type, so this matches a
                    // (boolean, boolean, boolean) signature.
                    setDmaParamsMethod = branchClass.getDeclaredMethod(
                        "setDMAParamsForEEA",
                        Boolean::class.java,
                        Boolean::class.java,
                        Boolean::class.java
                    )
                }
        } catch (e: ClassNotFoundException) {
            Log.w("Branch: SDK classes not found", e)
        } catch (e: NoSuchMethodException) {
            Log.w("Branch: SDK methods not found", e)
        } catch (e: IllegalArgumentException) {
            Log.w("Wrong argument for Branch SDK: ${e.message}", e)
        } catch (e: IllegalAccessException) {
            Log.w("Unable to access Branch required method: ${e.message}", e)
        } catch (e: InvocationTargetException) {
            Log.w("Error invoking Branch methods", e)
        }
    }

    override fun isEnabled(): Boolean = enabled && branchInstance != null

    override fun updateUserStatus(currentUserStatus: CurrentUserStatus) {
        branchInstance?.let {
            // Example: GDPR with cookies enabled and the personalized-ads purpose absent sends
            // (true, true, false).
            val isDMA = currentUserStatus.regulation == Regulation.GDPR
            // A missing purpose or a null enabled flag counts as not consented.
            val isAdStorageConsented =
                currentUserStatus.purposes["cookies"]?.enabled == true
            val isPersonalizedAdsConsented =
                currentUserStatus.purposes["select_personalized_ads"]?.enabled == true
            try {
                setDmaParamsMethod.invoke(
                    it,
                    isDMA,
                    isAdStorageConsented,
                    isPersonalizedAdsConsented
                )
                Log.d("Branch: Consent updated successfully")
            } catch (e: NoSuchFieldException) {
                Log.w("Branch: Required field not found", e)
            } catch (e: IllegalAccessException) {
                Log.w("Branch: Unable to access required field", e)
            } catch (e: InvocationTargetException) {
                Log.w("Branch: Error invoking method", e)
            } catch (e: IllegalArgumentException) {
                Log.w("Branch: Wrong argument for method", e)
            }
        }
    }
}
