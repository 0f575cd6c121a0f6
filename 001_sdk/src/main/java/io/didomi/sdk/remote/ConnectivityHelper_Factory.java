/*
 * Builds ConnectivityHelper objects for Dagger: the factory instance stores a Context provider and
 * asks it for a Context on every get, while the static newInstance calls the constructor directly
 * without any provider.
 */
package io.didomi.sdk.remote;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class ConnectivityHelper_Factory implements Factory<ConnectivityHelper> {
  private final Provider<Context> contextProvider;

  public ConnectivityHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityHelper get() {
    // Each call constructs a new ConnectivityHelper, because this factory caches no instance.
    return newInstance(contextProvider.get());
  }

  public static ConnectivityHelper_Factory create(Provider<Context> contextProvider) {
    return new ConnectivityHelper_Factory(contextProvider);
  }

  public static ConnectivityHelper newInstance(Context context) {
    return new ConnectivityHelper(context);
  }
}
