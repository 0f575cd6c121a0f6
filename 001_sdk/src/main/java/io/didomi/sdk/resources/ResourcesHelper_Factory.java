/*
 * Creates ResourcesHelper objects for Dagger. get resolves a Context from the stored provider and
 * passes it to newInstance, which invokes the constructor.
 */
package io.didomi.sdk.resources;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class ResourcesHelper_Factory implements Factory<ResourcesHelper> {
  private final Provider<Context> contextProvider;

  public ResourcesHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourcesHelper get() {
    // Every call does a new Context lookup and builds a new ResourcesHelper, because nothing is
    // cached here.
    return newInstance(contextProvider.get());
  }

  public static ResourcesHelper_Factory create(Provider<Context> contextProvider) {
    return new ResourcesHelper_Factory(contextProvider);
  }

  public static ResourcesHelper newInstance(Context context) {
    return new ResourcesHelper(context);
  }
}
