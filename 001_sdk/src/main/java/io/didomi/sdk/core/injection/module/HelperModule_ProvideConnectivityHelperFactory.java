/*
 * Dagger factory that supplies a ConnectivityHelper by passing a Context from its provider to
 * HelperModule. The Context is fetched only when get() runs. The static provide method then
 * delegates to the module, and Preconditions rejects a null result.
 */
package io.didomi.sdk.core.injection.module;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.remote.ConnectivityHelper;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class HelperModule_ProvideConnectivityHelperFactory implements Factory<ConnectivityHelper> {
  private final HelperModule module;

  // Queried on every get(), so the Context is looked up on each call rather than once when the
  // factory is built.
  private final Provider<Context> contextProvider;

  public HelperModule_ProvideConnectivityHelperFactory(HelperModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityHelper get() {
    return provideConnectivityHelper(module, contextProvider.get());
  }

  public static HelperModule_ProvideConnectivityHelperFactory create(HelperModule module,
      Provider<Context> contextProvider) {
    return new HelperModule_ProvideConnectivityHelperFactory(module, contextProvider);
  }

  // Static form for callers that already hold a Context and the module.
  public static ConnectivityHelper provideConnectivityHelper(HelperModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectivityHelper(context));
  }
}
