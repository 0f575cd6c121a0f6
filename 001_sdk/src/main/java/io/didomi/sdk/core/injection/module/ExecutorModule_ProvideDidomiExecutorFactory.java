/*
 * Dagger factory that supplies a DidomiExecutor from ExecutorModule. get() calls the module every
 * time, and Preconditions rejects a null result with a NullPointerException.
 */
package io.didomi.sdk.core.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.DidomiExecutor;

@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class ExecutorModule_ProvideDidomiExecutorFactory implements Factory<DidomiExecutor> {
  private final ExecutorModule module;

  public ExecutorModule_ProvideDidomiExecutorFactory(ExecutorModule module) {
    this.module = module;
  }

  @Override
  public DidomiExecutor get() {
    return provideDidomiExecutor(module);
  }

  public static ExecutorModule_ProvideDidomiExecutorFactory create(ExecutorModule module) {
    return new ExecutorModule_ProvideDidomiExecutorFactory(module);
  }

  // Static form that needs only the module instance.
  public static DidomiExecutor provideDidomiExecutor(ExecutorModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDidomiExecutor());
  }
}
