/*
 * Supplies UserInfoModel instances built from six dependencies. The constructor stores one
 * provider per dependency. get() resolves each once, and newInstance calls the UserInfoModel
 * constructor with them in that same order. create only wraps the constructor.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * No qualifier applies. The Singleton scope is metadata only, and get() returns a new model on
 * every call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConsentStateFactory implements Factory<UserInfoModel> {
  private final Provider<SdkConfig> consentStoreProvider;

  private final Provider<ConsentManager> purposeRepositoryProvider;

  private final Provider<ConfigurationProvider> sessionManagerProvider;

  private final Provider<TranslationManager> consentLogProvider;

  private final Provider<UserIdStore> clockProvider;

  private final Provider<LogoProvider> notifierProvider;

  public ConsentStateFactory(Provider<SdkConfig> consentStoreProvider,
      Provider<ConsentManager> purposeRepositoryProvider,
      Provider<ConfigurationProvider> sessionManagerProvider,
      Provider<TranslationManager> consentLogProvider, Provider<UserIdStore> clockProvider,
      Provider<LogoProvider> notifierProvider) {
    this.consentStoreProvider = consentStoreProvider;
    this.purposeRepositoryProvider = purposeRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.consentLogProvider = consentLogProvider;
    this.clockProvider = clockProvider;
    this.notifierProvider = notifierProvider;
  }

  @Override
  public UserInfoModel get() {
    // The providers are asked one after another in field order before the model is constructed.
    // That order must mirror the parameters of newInstance.
    return newInstance(consentStoreProvider.get(), purposeRepositoryProvider.get(), sessionManagerProvider.get(), consentLogProvider.get(), clockProvider.get(), notifierProvider.get());
  }

  public static ConsentStateFactory create(Provider<SdkConfig> consentStoreProvider,
      Provider<ConsentManager> purposeRepositoryProvider,
      Provider<ConfigurationProvider> sessionManagerProvider,
      Provider<TranslationManager> consentLogProvider, Provider<UserIdStore> clockProvider,
      Provider<LogoProvider> notifierProvider) {
    return new ConsentStateFactory(consentStoreProvider, purposeRepositoryProvider, sessionManagerProvider, consentLogProvider, clockProvider, notifierProvider);
  }

  // Parameter names such as consentLog and notifier are used as they stand. Only their position
  // ties them to the UserInfoModel constructor.
  public static UserInfoModel newInstance(SdkConfig consentConfiguration,
      ConsentManager purposeRepository, ConfigurationProvider sessionManager,
      TranslationManager consentLog, UserIdStore clock, LogoProvider notifier) {
    return new UserInfoModel(consentConfiguration, purposeRepository, sessionManager, consentLog, clock, notifier);
  }
}
