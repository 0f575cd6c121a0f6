/*
 * Dagger factory that builds a ConsentDescriptionBuilder from an SdkConfig, an EventDispatcher, a
 * LogoProvider and a TranslationManager. The constructor and create only store the four providers,
 * and nothing is resolved until get runs. get pulls one value from each provider, in field order,
 * and hands them to newInstance. newInstance can also be called directly when the values are
 * already at hand. The factory keeps no built instance, so every get call returns a new builder.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ComponentFactory implements Factory<ConsentDescriptionBuilder> {
  private final Provider<SdkConfig> sdkConfigProvider;

  private final Provider<EventDispatcher> eventDispatcherProvider;

  private final Provider<LogoProvider> logoProviderProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  public ComponentFactory(Provider<SdkConfig> sdkConfigProvider,
      Provider<EventDispatcher> eventDispatcherProvider,
      Provider<LogoProvider> logoProviderProvider,
      Provider<TranslationManager> translationManagerProvider) {
    this.sdkConfigProvider = sdkConfigProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
    this.logoProviderProvider = logoProviderProvider;
    this.translationManagerProvider = translationManagerProvider;
  }

  @Override
  public ConsentDescriptionBuilder get() {
    return newInstance(sdkConfigProvider.get(), eventDispatcherProvider.get(), logoProviderProvider.get(), translationManagerProvider.get());
  }

  public static ComponentFactory create(Provider<SdkConfig> sdkConfigProvider,
      Provider<EventDispatcher> eventDispatcherProvider,
      Provider<LogoProvider> logoProviderProvider,
      Provider<TranslationManager> translationManagerProvider) {
    return new ComponentFactory(sdkConfigProvider, eventDispatcherProvider, logoProviderProvider, translationManagerProvider);
  }

  // Argument order must match the ConsentDescriptionBuilder constructor. All four values are
  // passed on as is, with no null check.
  public static ConsentDescriptionBuilder newInstance(SdkConfig sdkConfig,
      EventDispatcher eventDispatcher, LogoProvider logoProvider,
      TranslationManager translationManager) {
    return new ConsentDescriptionBuilder(sdkConfig, eventDispatcher, logoProvider, translationManager);
  }
}
