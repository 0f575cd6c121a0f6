/*
 * Dagger factory that yields SharedPreferences: get() resolves a ConsentStorageManager and hands
 * it, together with the AppModule2 kept in a field, to providePreferences, which calls the
 * module's provideSharedPreferences.
 */
package io.didomi.sdk;

import android.content.SharedPreferences;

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
public final class SharedPreferencesFactory2 implements Factory<SharedPreferences> {
  private final AppModule2 module;

  private final Provider<ConsentStorageManager> storageProvider;

  public SharedPreferencesFactory2(AppModule2 module,
      Provider<ConsentStorageManager> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  @Override
  public SharedPreferences get() {
    return providePreferences(module, storageProvider.get());
  }

  public static SharedPreferencesFactory2 create(AppModule2 module,
      Provider<ConsentStorageManager> storageProvider) {
    return new SharedPreferencesFactory2(module, storageProvider);
  }

  // checkNotNullFromProvides throws a NullPointerException if the module returns null, so an
  // injected SharedPreferences is never null. The storage manager is resolved on every get(),
  // before the module is called.
  public static SharedPreferences providePreferences(AppModule2 instance,
      ConsentStorageManager storageManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences(storageManager));
  }
}
