/*
 * Dagger factory that supplies SharedPreferences by calling ContextModule's provide method on
 * every get(), with nothing cached here. The result is cast to SharedPreferences and checked by
 * Preconditions, which throws NullPointerException if it is null.
 */
package io.didomi.sdk.core.injection.module;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ContextModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final ContextModule module;

  public ContextModule_ProvideSharedPreferencesFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module);
  }

  public static ContextModule_ProvideSharedPreferencesFactory create(ContextModule module) {
    return new ContextModule_ProvideSharedPreferencesFactory(module);
  }

  // Static form that needs only the module instance.
  public static SharedPreferences provideSharedPreferences(ContextModule instance) {
    return Preconditions.checkNotNullFromProvides((SharedPreferences) instance.provideSharedPreferences());
  }
}
