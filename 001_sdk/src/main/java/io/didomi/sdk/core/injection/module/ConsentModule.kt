/*
 * Binds one consent repository per component, wired from the preferences, vendor, configuration,
 * TCF and language dependencies that the included modules supply.
 */
package io.didomi.sdk.core.injection.module

import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import io.didomi.sdk.TCF.TCFRepository
import io.didomi.sdk.VendorRepository
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.consent.ConsentRepository
import io.didomi.sdk.resources.LanguagesHelper
import io.didomi.sdk.testing.OpenForTesting
import javax.inject.Singleton

/**
 * A module that provides the consent repository.
 */
@Module(includes = [ContextModule::class, ConfigurationModule::class, RepositoryModule::class])
@OpenForTesting
internal open class ConsentModule {

    /**
     * Provide a consent repository.
     *
     * @param sharedPreferences The shared preferences holding the consent token.
     * @param vendorRepository The vendor repository.
     * @param configurationRepository The configuration repository.
     * @param tcfRepository The TCF repository.
     * @param languagesHelper The languages helper.
     * @return The consent repository.
     */
    @Provides
    @Singleton
    fun provideConsentRepository(
        sharedPreferences: SharedPreferences,
        vendorRepository: VendorRepository,
        configurationRepository: ConfigurationRepository,
        tcfRepository: TCFRepository,
        languagesHelper: LanguagesHelper
    ): ConsentRepository {
        // The repository gets no further setup here, so anything it needs from the configuration
        // comes from the repository ConfigurationModule has already loaded. @Singleton means every
        // consumer shares this one instance.
        return ConsentRepository(
            sharedPreferences,
            vendorRepository,
            configurationRepository,
            tcfRepository,
            languagesHelper
        )
    }
}
