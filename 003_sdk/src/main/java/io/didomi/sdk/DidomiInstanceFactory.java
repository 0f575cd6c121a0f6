/*
 * Dagger factory for the DidomiConfigProvider. get() resolves a Context,
 * DidomiInitializeParameters and ConfigParams from its providers and hands them, with
 * DidomiModule2, to provideDidomiInstance, which delegates to the module's provideDidomiConfig.
 * The module is held directly rather than through a provider, so every call uses the same module
 * object, while the three providers are queried again on each get().
 */
package io.didomi.sdk;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DidomiInstanceFactory implements Factory<DidomiConfigProvider> {
  private final DidomiModule2 module;

  private final Provider<Context> contextProvider;

  private final Provider<DidomiInitializeParameters> parametersProvider;

  private final Provider<ConfigParams> settingsProvider;

  public DidomiInstanceFactory(DidomiModule2 module, Provider<Context> contextProvider,
      Provider<DidomiInitializeParameters> parametersProvider,
      Provider<ConfigParams> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.parametersProvider = parametersProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public DidomiConfigProvider get() {
    return provideDidomiInstance(module, contextProvider.get(), parametersProvider.get(), settingsProvider.get());
  }

  public static DidomiInstanceFactory create(DidomiModule2 module,
      Provider<Context> contextProvider, Provider<DidomiInitializeParameters> parametersProvider,
      Provider<ConfigParams> settingsProvider) {
    return new DidomiInstanceFactory(module, contextProvider, parametersProvider, settingsProvider);
  }

  // The module's result passes through checkNotNullFromProvides, so a null DidomiConfigProvider
  // fails here with a NullPointerException instead of reaching the object being injected.
  public static DidomiConfigProvider provideDidomiInstance(DidomiModule2 instance, Context context,
      DidomiInitializeParameters parameters, ConfigParams configParams) {
    return Preconditions.checkNotNullFromProvides(instance.provideDidomiConfig(context, parameters, configParams));
  }
}
