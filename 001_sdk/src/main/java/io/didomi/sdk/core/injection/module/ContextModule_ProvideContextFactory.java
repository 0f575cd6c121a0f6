/*
 * Dagger factory that supplies the Android Context from ContextModule, calling the module on every
 * get(). Preconditions turns a null result into a NullPointerException, so consumers never receive
 * a null Context from this factory.
 */
package io.didomi.sdk.core.injection.module;

import android.content.Context;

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
public final class ContextModule_ProvideContextFactory implements Factory<Context> {
  private final ContextModule module;

  public ContextModule_ProvideContextFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextModule_ProvideContextFactory create(ContextModule module) {
    return new ContextModule_ProvideContextFactory(module);
  }

  // Static form that needs only the module instance, not a factory object.
  public static Context provideContext(ContextModule instance) {
    return Preconditions.checkNotNullFromProvides((Context) instance.provideContext());
  }
}
