/*
 * Builds PurposeDetailViewModel objects for dependency injection. It pulls one SdkConfig, one
 * ConsentDataRepository, one TranslationManager and one LogoProvider from its four providers and
 * passes them to the view model's constructor. The providers are fixed at construction and read
 * only inside get(). Every get() call therefore asks each provider again and returns a fresh view
 * model, and the factory keeps no instance of its own.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({})
@DaggerGenerated
public final class ConsentModelFactory implements Factory<PurposeDetailViewModel> {
    // Each provider is paired with a constructor argument by its position in get(), not by its
    // field name.
    private final Provider<SdkConfig> dataRepositoryProvider;

    private final Provider<ConsentDataRepository> vendorRepositoryProvider;

    private final Provider<TranslationManager> eventDispatcherProvider;

    private final Provider<LogoProvider> consentStorageProvider;

    public ConsentModelFactory(Provider<SdkConfig> dataRepositoryProvider,
            Provider<ConsentDataRepository> vendorRepositoryProvider,
            Provider<TranslationManager> eventDispatcherProvider,
            Provider<LogoProvider> consentStorageProvider) {
        this.dataRepositoryProvider = dataRepositoryProvider;
        this.vendorRepositoryProvider = vendorRepositoryProvider;
        this.eventDispatcherProvider = eventDispatcherProvider;
        this.consentStorageProvider = consentStorageProvider;
    }

    public static ConsentModelFactory create(Provider<SdkConfig> dataRepositoryProvider,
            Provider<ConsentDataRepository> vendorRepositoryProvider,
            Provider<TranslationManager> eventDispatcherProvider,
            Provider<LogoProvider> consentStorageProvider) {
        return new ConsentModelFactory(dataRepositoryProvider, vendorRepositoryProvider, eventDispatcherProvider, consentStorageProvider);
    }

    // Static, so code that already holds the four dependencies can build the view model without
    // going through providers. The argument order must match the PurposeDetailViewModel
    // constructor.
    public static PurposeDetailViewModel newInstance(SdkConfig config,
            ConsentDataRepository consentDataRepository, TranslationManager contextHelper,
            LogoProvider logoProvider) {
        return new PurposeDetailViewModel(config, consentDataRepository, contextHelper, logoProvider);
    }

    @Override
    public PurposeDetailViewModel get() {
        // Providers are queried in declaration order on each call.
        return newInstance(dataRepositoryProvider.get(), vendorRepositoryProvider.get(), eventDispatcherProvider.get(), consentStorageProvider.get());
    }
}
