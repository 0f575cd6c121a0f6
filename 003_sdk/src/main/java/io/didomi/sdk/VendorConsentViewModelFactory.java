/*
 * Builds a new VendorConsentViewModel from nine dependencies, ending with a CoroutineDispatcher.
 * Three of the dependency types are the ones supplied by the Provide factories in this package:
 * SdkConfigLoader, EventDispatcher and ConsentDataRepository. Of these, the consent data
 * repository itself depends on a config loader. get() resolves every provider in order and
 * forwards the values to the static newInstance, which calls the constructor.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.didomi.sdk.apiEvents.ApiEventsRepository;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata records the IoDispatcher qualifier used by one of this factory's
 * dependencies. Dagger matches on it when it wires the providers.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("io.didomi.sdk.core.annotation.IoDispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VendorConsentViewModelFactory implements Factory<VendorConsentViewModel> {
  private final Provider<ApiEventsRepository> apiEventsProvider;

  private final Provider<SdkConfigLoader> sdkConfigLoaderProvider;

  private final Provider<EventDispatcher> eventDispatcherProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  // Supplies the ButtonStyleProvider, which newInstance passes on under the parameter name
  // themeProvider.
  private final Provider<ButtonStyleProvider> buttonStyleProvider;

  private final Provider<ConsentStateHolder> consentStateHolderProvider;

  private final Provider<ConsentDataRepository> consentDataRepositoryProvider;

  private final Provider<LogoProvider> logoProvider;

  // Supplies the CoroutineDispatcher handed to the view model as its last constructor argument.
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public VendorConsentViewModelFactory(Provider<ApiEventsRepository> apiEventsProvider,
      Provider<SdkConfigLoader> sdkConfigLoaderProvider,
      Provider<EventDispatcher> eventDispatcherProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<ButtonStyleProvider> buttonStyleProvider,
      Provider<ConsentStateHolder> consentStateHolderProvider,
      Provider<ConsentDataRepository> consentDataRepositoryProvider,
      Provider<LogoProvider> logoProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.apiEventsProvider = apiEventsProvider;
    this.sdkConfigLoaderProvider = sdkConfigLoaderProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.buttonStyleProvider = buttonStyleProvider;
    this.consentStateHolderProvider = consentStateHolderProvider;
    this.consentDataRepositoryProvider = consentDataRepositoryProvider;
    this.logoProvider = logoProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public VendorConsentViewModel get() {
    // All nine providers are resolved left to right on each call, and a fresh view model is
    // returned every time since nothing is cached. A provider that throws aborts the call before
    // the constructor runs.
    return newInstance(apiEventsProvider.get(), sdkConfigLoaderProvider.get(), eventDispatcherProvider.get(), translationManagerProvider.get(), buttonStyleProvider.get(), consentStateHolderProvider.get(), consentDataRepositoryProvider.get(), logoProvider.get(), dispatcherProvider.get());
  }

  public static VendorConsentViewModelFactory create(
      Provider<ApiEventsRepository> apiEventsProvider,
      Provider<SdkConfigLoader> sdkConfigLoaderProvider,
      Provider<EventDispatcher> eventDispatcherProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<ButtonStyleProvider> buttonStyleProvider,
      Provider<ConsentStateHolder> consentStateHolderProvider,
      Provider<ConsentDataRepository> consentDataRepositoryProvider,
      Provider<LogoProvider> logoProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new VendorConsentViewModelFactory(apiEventsProvider, sdkConfigLoaderProvider, eventDispatcherProvider, translationManagerProvider, buttonStyleProvider, consentStateHolderProvider, consentDataRepositoryProvider, logoProvider, dispatcherProvider);
  }

  // Parameter names differ from the provider types in places, for example eventsRepository for the
  // EventDispatcher and consentRepository for the ConsentDataRepository. The parameter order here
  // matches the constructor call below and has to stay in step with it.
  public static VendorConsentViewModel newInstance(ApiEventsRepository apiEventsRepository,
      SdkConfigLoader configurationRepository, EventDispatcher eventsRepository,
      TranslationManager translationManager, ButtonStyleProvider themeProvider,
      ConsentStateHolder consentStateHolder, ConsentDataRepository consentRepository,
      LogoProvider logoProvider, CoroutineDispatcher dispatcher) {
    return new VendorConsentViewModel(apiEventsRepository, configurationRepository, eventsRepository, translationManager, themeProvider, consentStateHolder, consentRepository, logoProvider, dispatcher);
  }
}
