package io.didomi.sdk.core.injection.module

import dagger.Module
import dagger.Provides
import io.didomi.sdk.TCF.TCFNoOpRepository
import io.didomi.sdk.TCF.TCFRepository
import io.didomi.sdk.TCF.TCFV1Repository
import io.didomi.sdk.TCF.TCFV2Repository
import io.didomi.sdk.VendorRepository
import io.didomi.sdk.common.DidomiConstants
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.config.extension.isEnabled
import io.didomi.sdk.config.extension.shouldUseVersion
import io.didomi.sdk.resources.LanguagesHelper
import io.didomi.sdk.testing.OpenForTesting
import io.didomi.sdk.ui.UIStateRepository
import javax.inject.Singleton

/**
 * A module that provides repositories.
 */
@Module(includes = [ConfigurationModule::class])
@OpenForTesting
internal open class RepositoryModule {

    /**
     * Provide a TCF repository.
     *
     * @param configuration The configuration repository.
     * @return The TCF repository.
     */
    @Provides
    @Singleton
    fun provideTcfRepository(configuration: ConfigurationRepository): TCFRepository {
        // Order matters. The disabled check comes first, so a disabled IAB setup yields the no-op
        // repository whatever version is set. Any version other than 2 falls back to V1.
        return when {
            // Read once at first injection; later configuration changes never swap the chosen
            // implementation.
            !configuration.appConfiguration.app.vendors.iab.isEnabled() -> TCFNoOpRepository()
            configuration.appConfiguration.app.vendors.iab.shouldUseVersion(DidomiConstants.TCF_VERSION_2) -> TCFV2Repository()
            else -> TCFV1Repository()
        }
    }

    /**
     * Provide a UI state repository.
     *
     * @return The UI state repository.
     */
    @Provides
    @Singleton
    fun provideUIStateRepository(): UIStateRepository {
        // Singleton, so all consumers share the same UI state.
        return UIStateRepository()
    }

    /**
     * Provide a vendor repository.
     *
     * @param configuration The configuration repository.
     * @param languagesHelper The languages helper
     * @return The vendor repository.
     */
    @Provides
    @Singleton
    fun provideVendorRepository(
        configuration: ConfigurationRepository,
        languagesHelper: LanguagesHelper
    ): VendorRepository {
        // Shares the singleton configuration repository with the TCF choice above.
        return VendorRepository(configuration, languagesHelper)
    }
}
