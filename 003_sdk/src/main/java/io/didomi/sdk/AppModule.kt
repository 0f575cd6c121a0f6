/*
 * Dagger module that supplies singleton consent storage, UI state, consent data and purpose
 * translation objects, and pulls in DidomiSdkModule for further bindings. Dagger builds the
 * translation loader first, because the consent data repository takes it as a constructor
 * argument.
 */
package io.didomi.sdk

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module(
    includes = [
        DidomiSdkModule::class
    ]
)
internal class AppModule {

    @Provides
    @Singleton
    fun provideConsentStrategy(
        configuration: SdkConfigLoader
    ): ConsentStorage {
        // The first matching branch wins: CCPA takes priority over storage version 1, and
        // TcfV2Storage is used only when neither applies and GDPR is applicable.
        return when {
            configuration.isCcpa() -> CcpaConsentStorage()
            configuration.isConsentStorageVersion1() -> ConsentStorageVersion1()
            !configuration.appConfig.isGdprApplicable() -> IabConsentStorageDisabled()
            else -> TcfV2Storage()
        }
    }

    @Provides
    @Singleton
    fun provideConsentOptions(): UiStateRepository {
        return UiStateRepository()
    }

    @Provides
    @Singleton
    fun provideConsentRepository(
        configurationRepository: SdkConfigLoader,
        languagesHelper: TranslationManager,
        purposesTranslationsRepository: PurposeTranslationsLoader
    ): ConsentDataRepository {
        return ConsentDataRepository(
            configurationRepository,
            languagesHelper,
            purposesTranslationsRepository
        )
    }

    @Provides
    @Singleton
    fun providePurposesTranslationsRepository(
        remoteFilesHelper: RemoteFilesHelper,
        contextHelper: DidomiConfigProvider,
        languagesHelper: TranslationManager,
        configurationRepository: SdkConfigLoader
    ): PurposeTranslationsLoader {
        // loadTranslations is called while the loader is being created, so it has run before any
        // consumer receives the loader.
        return PurposeTranslationsLoader(
            remoteFilesHelper,
            contextHelper,
            languagesHelper,
            configurationRepository
        ).also { repository ->
            repository.loadTranslations()
        }
    }
}
