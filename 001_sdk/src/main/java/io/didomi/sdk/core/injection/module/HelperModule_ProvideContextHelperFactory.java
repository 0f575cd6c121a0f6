/*
 * Supplies a ContextHelper to Dagger's object graph. It hands a Context and the
 * DidomiInitializeParameters, each taken from its own injected provider, to
 * HelperModule.provideContextHelper. The constructor and create only store the module and the
 * providers. get resolves the inputs and calls the static provideContextHelper, which turns a null
 * result into an exception.
 */
package io.didomi.sdk.core.injection.module;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.DidomiInitializeParameters;

import javax.inject.Provider;

@DaggerGenerated
public final class HelperModule_ProvideContextHelperFactory implements Factory<ContextHelper> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DidomiInitializeParameters> parametersProvider;

  public HelperModule_ProvideContextHelperFactory(HelperModule module,
      Provider<Context> contextProvider, Provider<DidomiInitializeParameters> parametersProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.parametersProvider = parametersProvider;
  }

  @Override
  public ContextHelper get() {
    return provideContextHelper(module, contextProvider.get(), parametersProvider.get());
  }

  public static HelperModule_ProvideContextHelperFactory create(HelperModule module,
      Provider<Context> contextProvider, Provider<DidomiInitializeParameters> parametersProvider) {
    return new HelperModule_ProvideContextHelperFactory(module, contextProvider, parametersProvider);
  }

  public static ContextHelper provideContextHelper(HelperModule instance, Context context,
      DidomiInitializeParameters parameters) {
    return Preconditions.checkNotNullFromProvides(instance.provideContextHelper(context, parameters));
  }
}
