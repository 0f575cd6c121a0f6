/*
 * Dagger module that exposes the four objects passed to its constructor to the dependency graph.
 * Each provider returns the instance the module was built with, scoped as a singleton, so every
 * injection point receives that same object.
 */
package io.didomi.sdk

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal class SdkModule(
    private val parameters: DidomiInitializeParameters,
    private val userAgentRepository: UserAgentProvider,
    private val organizationUserRepository: OrganizationUserRepository,
    private val localPropertiesRepository: ConfigParams
) {

    @Provides
    @Singleton
    fun getParameters() = parameters

    @Provides
    @Singleton
    fun getOrganizationUserRepository() = organizationUserRepository

    @Provides
    @Singleton
    fun getUserAgentRepository() = userAgentRepository

    @Provides
    @Singleton
    fun getLocalPropertiesRepository() = localPropertiesRepository
}
