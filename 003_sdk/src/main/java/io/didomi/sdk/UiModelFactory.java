/*
 * Dagger factory that builds a DidomiViewModel from twelve dependencies. The constructor, or the
 * static create, stores one Provider per dependency without calling any. get() then asks every
 * provider for its value in constructor order and hands the results to newInstance, which calls
 * the DidomiViewModel constructor; newInstance can also be called directly when the dependencies
 * are already at hand. Though annotated with Singleton scope metadata, this class keeps no
 * instance, so each get() returns a new DidomiViewModel.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.didomi.sdk.apiEvents.ApiEventsRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class UiModelFactory implements Factory<DidomiViewModel> {
  /**
   * Providers are kept instead of values so that nothing is resolved until get() runs. All twelve
   * fields are final and set once in the constructor.
   */
  private final Provider<ApiEventsRepository> apiEventsRepositoryProvider;

  private final Provider<SdkConfig> sdkConfigProvider;

  private final Provider<ConsentManager> consentManagerProvider;

  /**
   * Unlike the other fields, this one's name has no separate Provider suffix, but it is still a
   * Provider whose get() yields a DidomiConfigProvider.
   */
  private final Provider<DidomiConfigProvider> didomiConfigProvider;

  private final Provider<EventDispatcher> eventDispatcherProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  private final Provider<ConsentStateHolder> consentStateHolderProvider;

  private final Provider<UserStatusManager> userStatusManagerProvider;

  private final Provider<UiProvider> uiProviderProvider;

  private final Provider<ConsentDataRepository> consentDataRepositoryProvider;

  private final Provider<LogoProvider> logoProviderProvider;

  private final Provider<NoticeManager> noticeManagerProvider;

  /**
   * Stores each provider as given without calling it or checking for null, so a null provider
   * surfaces only when get() calls it.
   */
  public UiModelFactory(Provider<ApiEventsRepository> apiEventsRepositoryProvider,
      Provider<SdkConfig> sdkConfigProvider, Provider<ConsentManager> consentManagerProvider,
      Provider<DidomiConfigProvider> didomiConfigProvider, Provider<EventDispatcher> eventDispatcherProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<ConsentStateHolder> consentStateHolderProvider,
      Provider<UserStatusManager> userStatusManagerProvider,
      Provider<UiProvider> uiProviderProvider,
      Provider<ConsentDataRepository> consentDataRepositoryProvider,
      Provider<LogoProvider> logoProviderProvider, Provider<NoticeManager> noticeManagerProvider) {
    this.apiEventsRepositoryProvider = apiEventsRepositoryProvider;
    this.sdkConfigProvider = sdkConfigProvider;
    this.consentManagerProvider = consentManagerProvider;
    this.didomiConfigProvider = didomiConfigProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.consentStateHolderProvider = consentStateHolderProvider;
    this.userStatusManagerProvider = userStatusManagerProvider;
    this.uiProviderProvider = uiProviderProvider;
    this.consentDataRepositoryProvider = consentDataRepositoryProvider;
    this.logoProviderProvider = logoProviderProvider;
    this.noticeManagerProvider = noticeManagerProvider;
  }

  @Override
  public DidomiViewModel get() {
    // Providers are called left to right on every call, so any work done inside them happens each
    // time, in this order, before the view model is built.
    return newInstance(apiEventsRepositoryProvider.get(), sdkConfigProvider.get(), consentManagerProvider.get(), didomiConfigProvider.get(), eventDispatcherProvider.get(), translationManagerProvider.get(), consentStateHolderProvider.get(), userStatusManagerProvider.get(), uiProviderProvider.get(), consentDataRepositoryProvider.get(), logoProviderProvider.get(), noticeManagerProvider.get());
  }

  public static UiModelFactory create(Provider<ApiEventsRepository> apiEventsRepositoryProvider,
      Provider<SdkConfig> sdkConfigProvider, Provider<ConsentManager> consentManagerProvider,
      Provider<DidomiConfigProvider> didomiConfigProvider, Provider<EventDispatcher> eventDispatcherProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<ConsentStateHolder> consentStateHolderProvider,
      Provider<UserStatusManager> userStatusManagerProvider,
      Provider<UiProvider> uiProviderProvider,
      Provider<ConsentDataRepository> consentDataRepositoryProvider,
      Provider<LogoProvider> logoProviderProvider, Provider<NoticeManager> noticeManagerProvider) {
    // Equivalent to the constructor; it only forwards the twelve providers in the same order.
    return new UiModelFactory(apiEventsRepositoryProvider, sdkConfigProvider, consentManagerProvider, didomiConfigProvider, eventDispatcherProvider, translationManagerProvider, consentStateHolderProvider, userStatusManagerProvider, uiProviderProvider, consentDataRepositoryProvider, logoProviderProvider, noticeManagerProvider);
  }

  public static DidomiViewModel newInstance(ApiEventsRepository apiEventsRepository,
      SdkConfig sdkConfig, ConsentManager consentManager, DidomiConfigProvider didomiConfigProvider,
      EventDispatcher eventDispatcher, TranslationManager translationManager,
      ConsentStateHolder consentStateHolder, UserStatusManager userStatusManager,
      UiProvider uiProvider, ConsentDataRepository consentDataRepository,
      LogoProvider logoProvider, NoticeManager noticeManager) {
    // Argument order must match the DidomiViewModel constructor. This method adds no checks, so
    // nulls pass straight through to that constructor.
    return new DidomiViewModel(apiEventsRepository, sdkConfig, consentManager, didomiConfigProvider, eventDispatcher, translationManager, consentStateHolder, userStatusManager, uiProvider, consentDataRepository, logoProvider, noticeManager);
  }
}
