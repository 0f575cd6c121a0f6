/*
 * Exposes the initialize parameters held by SdkModule as a Dagger binding. Both get and the static
 * provideParameters read them from module.getParameters() on each call.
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
public final class DidomiInitializeParametersFactory implements Factory<DidomiInitializeParameters> {
  private final SdkModule module;

  public DidomiInitializeParametersFactory(SdkModule module) {
    this.module = module;
  }

  @Override
  public DidomiInitializeParameters get() {
    return provideParameters(module);
  }

  public static DidomiInitializeParametersFactory create(SdkModule module) {
    return new DidomiInitializeParametersFactory(module);
  }

  public static DidomiInitializeParameters provideParameters(SdkModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, because
    // this binding is not declared nullable.
    return Preconditions.checkNotNullFromProvides(instance.getParameters());
  }
}
