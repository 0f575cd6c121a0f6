/*
 * Builds a ConnectivityHelper from an Android Context by delegating to the module's
 * provideConnectivityHelper method. get takes a context from the stored provider on every call and
 * passes it to provideInstance. provideInstance rejects a null result from the module by throwing.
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
public final class ModuleContextProviderFactory implements Factory<ConnectivityHelper> {
  private final DidomiModule2 module;

  private final Provider<Context> contextProvider;

  public ModuleContextProviderFactory(DidomiModule2 module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityHelper get() {
    // Calls the context provider and the module again on each get. This factory keeps no instance
    // of its own.
    return provideInstance(module, contextProvider.get());
  }

  public static ModuleContextProviderFactory create(DidomiModule2 module,
      Provider<Context> contextProvider) {
    return new ModuleContextProviderFactory(module, contextProvider);
  }

  /**
   * If the module returns null, checkNotNullFromProvides throws a NullPointerException, so callers
   * never receive a null helper.
   */
  public static ConnectivityHelper provideInstance(DidomiModule2 module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideConnectivityHelper(context));
  }
}
