/*
 * Dagger factory that builds a VendorDetailViewModel by calling its constructor directly. It holds
 * ten providers, one per constructor argument and in the same order. get() resolves them all and
 * passes them to the static newInstance. The static create and newInstance let generated code
 * either build the factory from providers or build the model from values it already has.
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
 * The scope and qualifier names are stored only as metadata strings. Nothing in this class caches
 * the model it builds.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("io.didomi.sdk.core.annotation.IoDispatcher")
@DaggerGenerated
public final class ModelProviderFactory implements Factory<VendorDetailViewModel> {
  /**
   * Each provider field is matched positionally to a VendorDetailViewModel constructor argument,
   * from the events repository through the dispatcher.
   */
  private final Provider<ApiEventsRepository> apiEventsProvider;

  private final Provider<SdkConfigLoader> sdkConfigLoaderProvider;

  private final Provider<EventDispatcher> eventDispatcherProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  private final Provider<ButtonStyleProvider> buttonStyleProviderProvider;

  private final Provider<ConsentStateHolder> consentStateHolderProvider;

  private final Provider<ConsentDataRepository> consentDataRepositoryProvider;

  private final Provider<LogoProvider> logoProviderProvider;

  private final Provider<ResourcesHelper> resourcesHelperProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Only stores the providers; no dependency is resolved until get() runs.
   */
  public ModelProviderFactory(Provider<ApiEventsRepository> apiEventsProvider,
      Provider<SdkConfigLoader> sdkConfigLoaderProvider, Provider<EventDispatcher> eventDispatcherProvider,
      Provider<TranslationManager> translationManagerProvider, Provider<ButtonStyleProvider> buttonStyleProviderProvider,
      Provider<ConsentStateHolder> consentStateHolderProvider, Provider<ConsentDataRepository> consentDataRepositoryProvider,
      Provider<LogoProvider> logoProviderProvider, Provider<ResourcesHelper> resourcesHelperProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.apiEventsProvider = apiEventsProvider;
    this.sdkConfigLoaderProvider = sdkConfigLoaderProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.buttonStyleProviderProvider = buttonStyleProviderProvider;
    this.consentStateHolderProvider = consentStateHolderProvider;
    this.consentDataRepositoryProvider = consentDataRepositoryProvider;
    this.logoProviderProvider = logoProviderProvider;
    this.resourcesHelperProvider = resourcesHelperProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Forwards its arguments to the constructor unchanged and in the same order.
   */
  public static ModelProviderFactory create(Provider<ApiEventsRepository> apiEventsProvider,
      Provider<SdkConfigLoader> sdkConfigLoaderProvider, Provider<EventDispatcher> eventDispatcherProvider,
      Provider<TranslationManager> translationManagerProvider, Provider<ButtonStyleProvider> buttonStyleProviderProvider,
      Provider<ConsentStateHolder> consentStateHolderProvider, Provider<ConsentDataRepository> consentDataRepositoryProvider,
      Provider<LogoProvider> logoProviderProvider, Provider<ResourcesHelper> resourcesHelperProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ModelProviderFactory(apiEventsProvider, sdkConfigLoaderProvider, eventDispatcherProvider, translationManagerProvider, buttonStyleProviderProvider, consentStateHolderProvider, consentDataRepositoryProvider, logoProviderProvider, resourcesHelperProvider, dispatcherProvider);
  }

  /**
   * Creates the model through its constructor, so no provider null check is applied. The ten
   * values must arrive in this exact order, because several neighbouring arguments are unrelated
   * types that are wired only by position.
   */
  public static VendorDetailViewModel newInstance(ApiEventsRepository apiEventsRepository,
      SdkConfigLoader sdkConfigLoader, EventDispatcher eventDispatcher,
      TranslationManager translationManager, ButtonStyleProvider buttonStyleRepository,
      ConsentStateHolder consentStateHolder, ConsentDataRepository dataRepository,
      LogoProvider logoProvider, ResourcesHelper resourceHelper, CoroutineDispatcher dispatcher) {
    return new VendorDetailViewModel(apiEventsRepository, sdkConfigLoader, eventDispatcher, translationManager, buttonStyleRepository, consentStateHolder, dataRepository, logoProvider, resourceHelper, dispatcher);
  }

  @Override
  public VendorDetailViewModel get() {
    // Each call resolves all ten providers in declaration order and returns a new
    // VendorDetailViewModel.
    return newInstance(apiEventsProvider.get(), sdkConfigLoaderProvider.get(), eventDispatcherProvider.get(), translationManagerProvider.get(), buttonStyleProviderProvider.get(), consentStateHolderProvider.get(), consentDataRepositoryProvider.get(), logoProviderProvider.get(), resourcesHelperProvider.get(), dispatcherProvider.get());
  }
}
