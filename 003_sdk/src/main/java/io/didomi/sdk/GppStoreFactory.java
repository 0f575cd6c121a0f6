/*
 * Builds a GppManager from three providers for its config, SharedPreferences and GppEncoder. The
 * providers are stored at construction and resolved only when get() runs. Each get() call resolves
 * all three and constructs a new manager, with no caching here.
 */
package io.didomi.sdk;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.didomi.sdk.consent.GppEncoder;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class GppStoreFactory implements Factory<GppManager> {
  private final Provider<SdkConfig> configProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<GppEncoder> encoderProvider;

  public GppStoreFactory(Provider<SdkConfig> configProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<GppEncoder> encoderProvider) {
    this.configProvider = configProvider;
    this.preferencesProvider = preferencesProvider;
    this.encoderProvider = encoderProvider;
  }

  @Override
  public GppManager get() {
    // The providers are resolved in the order config, preferences, encoder. The resolved values go
    // straight to newInstance, in the same order as GppManager's constructor parameters.
    return newInstance(configProvider.get(), preferencesProvider.get(), encoderProvider.get());
  }

  public static GppStoreFactory create(Provider<SdkConfig> configProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<GppEncoder> encoderProvider) {
    return new GppStoreFactory(configProvider, preferencesProvider, encoderProvider);
  }

  /**
   * Lets callers build a GppManager from ready values without any providers, and holds the only
   * constructor call that get() relies on.
   */
  public static GppManager newInstance(SdkConfig config, SharedPreferences preferences,
      GppEncoder encoder) {
    return new GppManager(config, preferences, encoder);
  }
}
