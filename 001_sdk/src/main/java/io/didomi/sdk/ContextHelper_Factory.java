/*
 * Builds ContextHelper objects for Dagger: the factory keeps two providers, and each get call asks
 * both for a current value and passes them to the ContextHelper constructor. The static create and
 * newInstance methods let callers build the factory, or the object itself, without going through a
 * factory instance.
 */
package io.didomi.sdk;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContextHelper_Factory implements Factory<ContextHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<DidomiInitializeParameters> parametersProvider;

  public ContextHelper_Factory(Provider<Context> contextProvider,
      Provider<DidomiInitializeParameters> parametersProvider) {
    this.contextProvider = contextProvider;
    this.parametersProvider = parametersProvider;
  }

  @Override
  public ContextHelper get() {
    // The context is fetched before the parameters, and each call makes a new ContextHelper rather
    // than reusing one.
    return newInstance(contextProvider.get(), parametersProvider.get());
  }

  public static ContextHelper_Factory create(Provider<Context> contextProvider,
      Provider<DidomiInitializeParameters> parametersProvider) {
    return new ContextHelper_Factory(contextProvider, parametersProvider);
  }

  public static ContextHelper newInstance(Context context,
      DidomiInitializeParameters parameters) {
    return new ContextHelper(context, parameters);
  }
}
