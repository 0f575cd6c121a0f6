/*
 * Supplies a UserChoicesInfoProvider to Dagger's graph straight from ProviderModule, with no other
 * inputs. get forwards to the static method, which can also be called directly with a module
 * instance.
 */
package io.didomi.sdk.core.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.utils.UserChoicesInfoProvider;

@DaggerGenerated
public final class ProviderModule_ProvideUserChoicesInfoProvider$android_releaseFactory implements Factory<UserChoicesInfoProvider> {
  private final ProviderModule module;

  public ProviderModule_ProvideUserChoicesInfoProvider$android_releaseFactory(
      ProviderModule module) {
    this.module = module;
  }

  @Override
  public UserChoicesInfoProvider get() {
    return provideUserChoicesInfoProvider$android_release(module);
  }

  public static ProviderModule_ProvideUserChoicesInfoProvider$android_releaseFactory create(
      ProviderModule module) {
    return new ProviderModule_ProvideUserChoicesInfoProvider$android_releaseFactory(module);
  }

  public static UserChoicesInfoProvider provideUserChoicesInfoProvider$android_release(
      ProviderModule instance) {
    // A null return from the module becomes a NullPointerException here, so callers of get receive
    // either a non-null object or an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideUserChoicesInfoProvider$android_release());
  }
}
