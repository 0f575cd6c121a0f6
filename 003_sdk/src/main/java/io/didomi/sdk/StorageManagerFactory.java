/*
 * Supplies a ResourcesHelper by passing an Android Context to HelpersModule.provideStorage and
 * rejecting a null result. get() resolves the Context anew on each call.
 */
package io.didomi.sdk;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StorageManagerFactory implements Factory<ResourcesHelper> {
  private final HelpersModule module;

  private final Provider<Context> contextProvider;

  public StorageManagerFactory(HelpersModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourcesHelper get() {
    return provideStorageManager(module, contextProvider.get());
  }

  public static StorageManagerFactory create(HelpersModule module,
      Provider<Context> contextProvider) {
    return new StorageManagerFactory(module, contextProvider);
  }

  // The module method invoked is provideStorage, not one named like this method, so trace the
  // binding through that call.
  public static ResourcesHelper provideStorageManager(HelpersModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideStorage(context));
  }
}
