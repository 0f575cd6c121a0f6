/*
 * Supplies a UiStateRepository by calling AppModule.provideConsentOptions, either through get() on
 * an instance holding the module or through the static provideUiStateRepository. No other
 * dependency is needed.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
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
public final class ProvideUiStateRepositoryFactory implements Factory<UiStateRepository> {
  private final AppModule module;

  public ProvideUiStateRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UiStateRepository get() {
    return provideUiStateRepository(module);
  }

  public static ProvideUiStateRepositoryFactory create(AppModule module) {
    return new ProvideUiStateRepositoryFactory(module);
  }

  public static UiStateRepository provideUiStateRepository(AppModule module) {
    // The module method is named provideConsentOptions, but its result is typed UiStateRepository.
    // A null result becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideConsentOptions());
  }
}
