/*
 * Supplies PurposeDetailViewModel objects through Dagger's Factory contract. Twelve providers are
 * held in fields that the constructor or create sets once. get asks each provider for its value in
 * a fixed order and passes the results by position to newInstance, which calls the view model
 * constructor. Because newInstance is static, the view model can also be built from ready-made
 * dependencies without any providers. The same twelve types appear in the same order in the
 * constructor, create, newInstance and get, so adding, removing or reordering one means changing
 * all four together.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import io.didomi.sdk.apiEvents.ApiEventsRepository;

/**
 * The Singleton scope is recorded here only as metadata, and nothing in this class caches a
 * result, so every get call builds a new view model.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SdkServiceFactory2 implements Factory<PurposeDetailViewModel> {

  /**
   * Each field is final and holds a provider rather than a value, so the dependencies are fetched
   * again on every get call instead of once at construction.
   */
  private final Provider<ApiEventsRepository> apiEventsProvider;

  private final Provider<SdkConfig> sdkConfigProvider;

  private final Provider<ConsentManager> consentManagerProvider;

  private final Provider<DidomiConfigProvider> didomiConfigProviderProvider;

  private final Provider<EventDispatcher> eventDispatcherProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  private final Provider<ConsentStateHolder> consentStateHolderProvider;

  private final Provider<UserStatusManager> userStatusManagerProvider;

  private final Provider<ScreenStateController> screenStateControllerProvider;

  private final Provider<ConsentDataRepository> consentDataRepositoryProvider;

  private final Provider<LogoProvider> logoProviderProvider;

  private final Provider<NoticeManager> noticeManagerProvider;

  /**
   * Stores the providers without calling them or checking them for null. A null provider only
   * fails later, with a NullPointerException when get dereferences it.
   */
  public SdkServiceFactory2(Provider<ApiEventsRepository> apiEventsProvider,
      Provider<SdkConfig> sdkConfigProvider, Provider<ConsentManager> consentManagerProvider,
      Provider<DidomiConfigProvider> didomiConfigProviderProvider, Provider<EventDispatcher> eventDispatcherProvider,
      Provider<TranslationManager> translationManagerProvider, Provider<ConsentStateHolder> consentStateHolderProvider,
      Provider<UserStatusManager> userStatusManagerProvider, Provider<ScreenStateController> screenStateControllerProvider,
      Provider<ConsentDataRepository> consentDataRepositoryProvider, Provider<LogoProvider> logoProviderProvider,
      Provider<NoticeManager> noticeManagerProvider) {
    this.apiEventsProvider = apiEventsProvider;
    this.sdkConfigProvider = sdkConfigProvider;
    this.consentManagerProvider = consentManagerProvider;
    this.didomiConfigProviderProvider = didomiConfigProviderProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.consentStateHolderProvider = consentStateHolderProvider;
    this.userStatusManagerProvider = userStatusManagerProvider;
    this.screenStateControllerProvider = screenStateControllerProvider;
    this.consentDataRepositoryProvider = consentDataRepositoryProvider;
    this.logoProviderProvider = logoProviderProvider;
    this.noticeManagerProvider = noticeManagerProvider;
  }

  /**
   * A static entry point that does the same as the constructor and takes the providers in the same
   * order.
   */
  public static SdkServiceFactory2 create(
      Provider<ApiEventsRepository> apiEventsProvider, Provider<SdkConfig> sdkConfigProvider,
      Provider<ConsentManager> consentManagerProvider, Provider<DidomiConfigProvider> didomiConfigProviderProvider,
      Provider<EventDispatcher> eventDispatcherProvider, Provider<TranslationManager> translationManagerProvider,
      Provider<ConsentStateHolder> consentStateHolderProvider, Provider<UserStatusManager> userStatusManagerProvider,
      Provider<ScreenStateController> screenStateControllerProvider, Provider<ConsentDataRepository> consentDataRepositoryProvider,
      Provider<LogoProvider> logoProviderProvider, Provider<NoticeManager> noticeManagerProvider) {
    return new SdkServiceFactory2(apiEventsProvider, sdkConfigProvider, consentManagerProvider, didomiConfigProviderProvider, eventDispatcherProvider, translationManagerProvider, consentStateHolderProvider, userStatusManagerProvider, screenStateControllerProvider, consentDataRepositoryProvider, logoProviderProvider, noticeManagerProvider);
  }

  /**
   * Forwards its arguments by position, in this order, to the PurposeDetailViewModel constructor.
   * The parameter order here must match that constructor's order.
   */
  public static PurposeDetailViewModel newInstance(ApiEventsRepository apiEventsRepository,
      SdkConfig sdkConfig, ConsentManager consentManager,
      DidomiConfigProvider didomiConfigProvider, EventDispatcher eventDispatcher,
      TranslationManager translationManager, ConsentStateHolder consentStateHolder,
      UserStatusManager userStatusManager, ScreenStateController screenStateController,
      ConsentDataRepository consentDataRepository, LogoProvider logoProvider,
      NoticeManager noticeManager) {
    return new PurposeDetailViewModel(apiEventsRepository, sdkConfig, consentManager, didomiConfigProvider, eventDispatcher, translationManager, consentStateHolder, userStatusManager, screenStateController, consentDataRepository, logoProvider, noticeManager);
  }

  @Override
  public PurposeDetailViewModel get() {
    // Calls the twelve providers left to right, from apiEventsProvider to noticeManagerProvider.
    // If one throws, the providers after it are not called and no view model is created.
    return newInstance(apiEventsProvider.get(), sdkConfigProvider.get(), consentManagerProvider.get(), didomiConfigProviderProvider.get(), eventDispatcherProvider.get(), translationManagerProvider.get(), consentStateHolderProvider.get(), userStatusManagerProvider.get(), screenStateControllerProvider.get(), consentDataRepositoryProvider.get(), logoProviderProvider.get(), noticeManagerProvider.get());
  }
}
