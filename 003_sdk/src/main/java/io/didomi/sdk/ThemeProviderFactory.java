/*
 * Builds ThemeProvider objects from two dependencies that are supplied lazily. The factory stores
 * both providers; each get call pulls an SdkConfig and a ConsentRepository from them and passes
 * both to newInstance. Nothing is cached in this class, so every get constructs a new
 * ThemeProvider.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ThemeProviderFactory implements Factory<ThemeProvider> {
  private final Provider<SdkConfig> configProvider;

  private final Provider<ConsentRepository> settingsProvider;

  public ThemeProviderFactory(Provider<SdkConfig> configProvider,
      Provider<ConsentRepository> settingsProvider) {
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ThemeProvider get() {
    return newInstance(configProvider.get(), settingsProvider.get());
  }

  public static ThemeProviderFactory create(Provider<SdkConfig> configProvider,
      Provider<ConsentRepository> settingsProvider) {
    return new ThemeProviderFactory(configProvider, settingsProvider);
  }

  /**
   * A direct construction path that needs no providers. The arguments go to the constructor in
   * config, then settings order.
   */
  public static ThemeProvider newInstance(SdkConfig config, ConsentRepository settings) {
    return new ThemeProvider(config, settings);
  }
}
