/*
 * Supplies the coroutine dispatcher qualified as MainDispatcher. It has the same shape as
 * IoDispatcherFactory but calls provideMainDispatcher on DispatchersModule.INSTANCE.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Unscoped: each get() goes back to the module. checkNotNullFromProvides turns a null result into
 * a NullPointerException.
 */
@ScopeMetadata
@QualifierMetadata("io.didomi.sdk.core.annotation.MainDispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideMainDispatcher();
  }

  // Always returns the one shared instance from the holder, since the factory keeps no state of
  // its own.
  public static MainDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideMainDispatcher() {
    return Preconditions.checkNotNullFromProvides(DispatchersModule.INSTANCE.provideMainDispatcher());
  }

  private static final class InstanceHolder {
    private static final MainDispatcherFactory INSTANCE = new MainDispatcherFactory();
  }
}
