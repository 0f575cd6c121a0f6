/*
 * Dagger factory that supplies the Android Context by asking AppModule2 for it; get() and the
 * static provideContext both route to the module's provideContext.
 */
package io.didomi.sdk;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContextFactory implements Factory<Context> {
  private final AppModule2 module;

  public ContextFactory(AppModule2 module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory create(AppModule2 module) {
    return new ContextFactory(module);
  }

  // checkNotNullFromProvides turns a null from the module into a NullPointerException, so callers
  // never receive a null Context.
  public static Context provideContext(AppModule2 instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
