/*
 * Holds the process-wide DidomiComponent and builds it from runtime objects plus optional module
 * overrides. build creates the modules that need the context, the two repositories and the
 * initialize parameters, applies any of the four nullable modules set beforehand, and replaces
 * component. reset clears those overrides so the next build falls back to the builder's defaults.
 */
package io.didomi.sdk.core.injection

import android.content.Context
import androidx.annotation.VisibleForTesting
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.core.injection.module.ApiEventModule
import io.didomi.sdk.core.injection.module.ConfigurationModule
import io.didomi.sdk.core.injection.module.ConsentModule
import io.didomi.sdk.core.injection.module.ContextModule
import io.didomi.sdk.core.injection.module.EventModule
import io.didomi.sdk.core.injection.module.HelperModule
import io.didomi.sdk.core.injection.module.ParameterModule
import io.didomi.sdk.core.injection.module.RepositoryModule
import io.didomi.sdk.events.EventsRepository
import io.didomi.sdk.user.OrganizationUserRepository

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
internal object DidomiComponentProvider {

    /**
     * Reading this before the first build throws UninitializedPropertyAccessException, and only
     * build can assign it.
     */
    @JvmStatic
    lateinit var component: DidomiComponent
        private set

    @JvmStatic
    var configurationModule: ConfigurationModule? = null
    @JvmStatic
    var consentModule: ConsentModule? = null
    @JvmStatic
    var helperModule: HelperModule? = null
    @JvmStatic
    var repositoryModule: RepositoryModule? = null

    @JvmStatic
    fun build(
        context: Context,
        eventsRepository: EventsRepository,
        organizationUserRepository: OrganizationUserRepository,
        parameters: DidomiInitializeParameters
    ) {
        val builder = DaggerDidomiComponent.builder()
            .apiEventModule(ApiEventModule(organizationUserRepository))
            .contextModule(ContextModule(context))
            .eventModule(EventModule(eventsRepository))
            .parameterModule(ParameterModule(parameters))
        // An override takes effect only if it is assigned before build. A null one is left to the
        // generated builder's default handling for that module.
        configurationModule?.let { builder.configurationModule(it) }
        consentModule?.let { builder.consentModule(it) }
        helperModule?.let { builder.helperModule(it) }
        repositoryModule?.let { builder.repositoryModule(it) }
        component = builder.build()
    }

    /**
     * The current component stays in place, so only later builds are affected.
     */
    @JvmStatic
    fun reset() {
        configurationModule = null
        consentModule = null
        helperModule = null
        repositoryModule = null
    }
}
