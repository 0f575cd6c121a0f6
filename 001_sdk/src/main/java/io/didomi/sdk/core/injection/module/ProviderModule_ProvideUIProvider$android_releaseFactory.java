/*
 * Supplies a UIProvider to Dagger's graph by passing the ContextHelper from an injected provider
 * to ProviderModule.provideUIProvider$android_release. The constructor and create store only the
 * module and the provider, so the ContextHelper lookup waits until get runs.
 */
package io.didomi.sdk.core.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.ui.UIProvider;

import javax.inject.Provider;

@DaggerGenerated
public final class ProviderModule_ProvideUIProvider$android_releaseFactory implements Factory<UIProvider> {
  private final ProviderModule module;

  private final Provider<ContextHelper> contextHelperProvider;

  public ProviderModule_ProvideUIProvider$android_releaseFactory(ProviderModule module,
      Provider<ContextHelper> contextHelperProvider) {
    this.module = module;
    this.contextHelperProvider = contextHelperProvider;
  }

  @Override
  public UIProvider get() {
    return provideUIProvider$android_release(module, contextHelperProvider.get());
  }

  public static ProviderModule_ProvideUIProvider$android_releaseFactory create(
      ProviderModule module, Provider<ContextHelper> contextHelperProvider) {
    return new ProviderModule_ProvideUIProvider$android_releaseFactory(module, contextHelperProvider);
  }

  public static UIProvider provideUIProvider$android_release(ProviderModule instance,
      ContextHelper contextHelper) {
    // The module result passes through checkNotNullFromProvides, which throws a
    // NullPointerException on null. Each get call resolves a ContextHelper and invokes the module
    // again.
    return Preconditions.checkNotNullFromProvides(instance.provideUIProvider$android_release(contextHelper));
  }
}
