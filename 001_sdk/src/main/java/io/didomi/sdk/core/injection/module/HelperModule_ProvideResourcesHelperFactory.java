/*
 * Supplies a ResourcesHelper to Dagger's graph by handing the Context from an injected provider to
 * HelperModule.provideResourcesHelper. The null check is done in the static
 * provideResourcesHelper.
 */
package io.didomi.sdk.core.injection.module;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.resources.ResourcesHelper;

import javax.inject.Provider;

@DaggerGenerated
public final class HelperModule_ProvideResourcesHelperFactory implements Factory<ResourcesHelper> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  public HelperModule_ProvideResourcesHelperFactory(HelperModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourcesHelper get() {
    return provideResourcesHelper(module, contextProvider.get());
  }

  public static HelperModule_ProvideResourcesHelperFactory create(HelperModule module,
      Provider<Context> contextProvider) {
    return new HelperModule_ProvideResourcesHelperFactory(module, contextProvider);
  }

  public static ResourcesHelper provideResourcesHelper(HelperModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideResourcesHelper(context));
  }
}
