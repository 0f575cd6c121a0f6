/*
 * Supplies a UIStateRepository to Dagger's graph by calling
 * RepositoryModule.provideUIStateRepository, which takes no inputs.
 */
package io.didomi.sdk.core.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.ui.UIStateRepository;

@DaggerGenerated
public final class RepositoryModule_ProvideUIStateRepositoryFactory implements Factory<UIStateRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideUIStateRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public UIStateRepository get() {
    return provideUIStateRepository(module);
  }

  public static RepositoryModule_ProvideUIStateRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideUIStateRepositoryFactory(module);
  }

  public static UIStateRepository provideUIStateRepository(RepositoryModule instance) {
    // Throws a NullPointerException if the module returns null. The module method runs again on
    // every get, and this class caches no result.
    return Preconditions.checkNotNullFromProvides(instance.provideUIStateRepository());
  }
}
