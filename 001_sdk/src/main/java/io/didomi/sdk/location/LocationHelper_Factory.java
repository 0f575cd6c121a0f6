/*
 * Turns a context provider into LocationHelper instances for the injection graph; its static
 * methods let callers build the factory or a helper without going through get.
 */
package io.didomi.sdk.location;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a LocationHelper from the context provider. Unscoped: every get() builds a new helper.
 */
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class LocationHelper_Factory implements Factory<LocationHelper> {
  private final Provider<Context> contextProvider;

  public LocationHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationHelper get() {
    // The context is fetched from the provider on every call, not at construction.
    return newInstance(contextProvider.get());
  }

  public static LocationHelper_Factory create(Provider<Context> contextProvider) {
    return new LocationHelper_Factory(contextProvider);
  }

  public static LocationHelper newInstance(Context context) {
    return new LocationHelper(context);
  }
}
