/*
 * Dagger factory for the UserStatusDispatcher. get() resolves a Context and an SdkConfig, then
 * passes them with the DidomiModule2 and the still-unresolved UserStatusManager provider to
 * provideVendorRepository, which calls the module's provideConsentRepository.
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
public final class VendorRepositoryFactory implements Factory<UserStatusDispatcher> {
  private final DidomiModule2 module;

  private final Provider<Context> contextProvider;

  private final Provider<UserStatusManager> configProvider;

  private final Provider<SdkConfig> sdkConfigProvider;

  public VendorRepositoryFactory(DidomiModule2 module, Provider<Context> contextProvider,
      Provider<UserStatusManager> configProvider, Provider<SdkConfig> sdkConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.sdkConfigProvider = sdkConfigProvider;
  }

  @Override
  public UserStatusDispatcher get() {
    // configProvider is passed as a provider, not via get(), so no UserStatusManager is created
    // here; the module decides when or whether to obtain one.
    return provideVendorRepository(module, contextProvider.get(), configProvider, sdkConfigProvider.get());
  }

  public static VendorRepositoryFactory create(DidomiModule2 module,
      Provider<Context> contextProvider, Provider<UserStatusManager> configProvider,
      Provider<SdkConfig> sdkConfigProvider) {
    return new VendorRepositoryFactory(module, contextProvider, configProvider, sdkConfigProvider);
  }

  // A null from the module is turned into a NullPointerException by checkNotNullFromProvides
  // before it can be injected.
  public static UserStatusDispatcher provideVendorRepository(DidomiModule2 instance, Context context,
      javax.inject.Provider<UserStatusManager> userStatusManagerProvider, SdkConfig sdkConfig) {
    return Preconditions.checkNotNullFromProvides(instance.provideConsentRepository(context, userStatusManagerProvider, sdkConfig));
  }
}
