/*
 * Keeps the single process-wide DiContainer, which each initialize call replaces. The previous
 * container's registry is cleared once building the new one finishes, whether or not building
 * succeeded.
 */
package io.didomi.sdk

import android.content.Context

internal object ComponentHolder {

    /**
     * Volatile so a container assigned on one thread is seen by threads reading it afterwards.
     */
    @Volatile
    lateinit var component: DiContainer
        private set

    val isInitialized
        get() = ::component.isInitialized

    val componentOrNull: DiContainer?
        get() = if (isInitialized) component else null

    fun initialize(
        context: Context,
        eventsRepository: EventsRepository,
        userAgentRepository: UserAgentRepository,
        organizationUserRepository: OrganizationUserRepository,
        localPropertiesRepository: LocalPropertiesRepository,
        parameters: DidomiInitializeParameters,
    ) {
        // Null on the first initialize, so nothing is cleared then.
        val previousRegistry = componentOrNull?.registry

        try {
            component = DiContainer(
                context = context,
                eventsRepository = eventsRepository,
                userAgentRepository = userAgentRepository,
                organizationUserRepository = organizationUserRepository,
                localPropertiesRepository = localPropertiesRepository,
                parameters = parameters,
            )
        } catch (throwable: Throwable) {
            // On failure the old container stays assigned, but its registry is still cleared
            // before the error is rethrown.
            previousRegistry?.clear()
            throw throwable
        }

        // Clearing after assignment keeps the old registry intact while the new container is being
        // built.
        previousRegistry?.clear()
    }
}
