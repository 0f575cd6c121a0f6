/*
 * Supplies the DidomiInitializeParameters held by ParameterModule to Dagger's graph. It has no
 * provider inputs, so get simply forwards to the module method.
 */
package io.didomi.sdk.core.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.DidomiInitializeParameters;

@DaggerGenerated
public final class ParameterModule_ProvideDidomiInitializeParameters$android_releaseFactory implements Factory<DidomiInitializeParameters> {
  private final ParameterModule module;

  public ParameterModule_ProvideDidomiInitializeParameters$android_releaseFactory(ParameterModule module) {
    this.module = module;
  }

  @Override
  public DidomiInitializeParameters get() {
    return provideDidomiInitializeParameters$android_release(module);
  }

  public static ParameterModule_ProvideDidomiInitializeParameters$android_releaseFactory create(
      ParameterModule module) {
    return new ParameterModule_ProvideDidomiInitializeParameters$android_releaseFactory(module);
  }

  public static DidomiInitializeParameters provideDidomiInitializeParameters$android_release(
      ParameterModule instance) {
    // Throws a NullPointerException when the module method returns null, so every successful get
    // yields a non-null DidomiInitializeParameters. The module is consulted again on each call.
    return Preconditions.checkNotNullFromProvides(instance.provideDidomiInitializeParameters$android_release());
  }
}
