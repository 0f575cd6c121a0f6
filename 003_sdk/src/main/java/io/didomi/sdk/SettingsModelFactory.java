/*
 * Builds VendorListItemsFactory objects for dependency injection from four dependencies: an
 * SdkConfig, a ConsentDataRepository, a TranslationManager and a LogoProvider, each pulled from
 * its own provider. The providers are set once, by the constructor or by create(). Every get()
 * reads all four providers again and constructs a new VendorListItemsFactory, keeping no instance
 * between calls.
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
public final class SettingsModelFactory implements Factory<VendorListItemsFactory> {
    // Each provider is paired with a constructor argument by its position in get(), not by its
    // field name.
    private final Provider<SdkConfig> dataRepositoryProvider;

    private final Provider<ConsentDataRepository> vendorRepositoryProvider;

    private final Provider<TranslationManager> eventDispatcherProvider;

    private final Provider<LogoProvider> consentStorageProvider;

    public SettingsModelFactory(Provider<SdkConfig> dataRepositoryProvider,
            Provider<ConsentDataRepository> vendorRepositoryProvider,
            Provider<TranslationManager> eventDispatcherProvider,
            Provider<LogoProvider> consentStorageProvider) {
        this.dataRepositoryProvider = dataRepositoryProvider;
        this.vendorRepositoryProvider = vendorRepositoryProvider;
        this.eventDispatcherProvider = eventDispatcherProvider;
        this.consentStorageProvider = consentStorageProvider;
    }

    public static SettingsModelFactory create(Provider<SdkConfig> dataRepositoryProvider,
            Provider<ConsentDataRepository> vendorRepositoryProvider,
            Provider<TranslationManager> eventDispatcherProvider,
            Provider<LogoProvider> consentStorageProvider) {
        return new SettingsModelFactory(dataRepositoryProvider, vendorRepositoryProvider, eventDispatcherProvider, consentStorageProvider);
    }

    // Static, so code already holding the four dependencies can build the items factory directly.
    // The arguments follow the constructor's order.
    public static VendorListItemsFactory newInstance(SdkConfig config,
            ConsentDataRepository consentDataRepository, TranslationManager contextHelper,
            LogoProvider logoProvider) {
        return new VendorListItemsFactory(config, consentDataRepository, contextHelper, logoProvider);
    }

    @Override
    public VendorListItemsFactory get() {
        // Providers are read in declaration order on each call.
        return newInstance(dataRepositoryProvider.get(), vendorRepositoryProvider.get(), eventDispatcherProvider.get(), consentStorageProvider.get());
    }
}
