/*
 * Builds and holds the single dependency injection component: init assembles a builder from the
 * context, the event dispatcher and the SDK parameter module, adds each optional module that is
 * set, then stores the built result in component.
 */
package io.didomi.sdk

import android.content.Context

internal object ComponentHolder {

    /**
     * Readable from anywhere but assignable only inside this object; since it is lateinit, reading
     * it before init has run throws.
     */
    lateinit var component: InjectorComponent
        private set

    private var consentModule: DidomiSdkModule? = null
    private var analyticsModule: DidomiModule? = null
    private var vendorModule: DidomiModule2? = null
    private var legalModule: AppModule? = null

    fun init(
        context: Context,
        eventsRepository: EventDispatcher,
        userAgentRepository: UserAgentProvider,
        organizationUserRepository: OrganizationUserRepository,
        localPropertiesRepository: ConfigParams,
        parameters: DidomiInitializeParameters
    ) {
        val builder = DidomiComponentFactory.builder()
            .addModule(AppModule2(context))
            .addModule(EventsRepositoryModule(eventsRepository))
            .parameterModule(
                SdkModule(
                    parameters,
                    userAgentRepository,
                    organizationUserRepository,
                    localPropertiesRepository
                )
            )

        // Each optional module is added only when non-null, so a null field leaves that module out
        // of the built component.
        this.consentModule?.let {
            builder.addModule(it)
        }
        this.analyticsModule?.let {
            builder.addModule(it)
        }
        this.vendorModule?.let {
            builder.addModule(it)
        }
        this.legalModule?.let {
            builder.addModule(it)
        }

        // Calling init again replaces any previously built component.
        this.component = builder.build()
    }
}
