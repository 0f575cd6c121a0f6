/*
 * Dagger factory that supplies a ConfigurationRepository by handing ConfigurationModule an Android
 * Context, a ContextHelper, the initialize parameters and a RemoteFilesHelper. The constructor and
 * create() only keep the module and the four providers. get() pulls a value from each provider,
 * then calls the static provide method. That method delegates to the module and rejects a null
 * result through Preconditions. No result is cached here, so every get() returns what a fresh
 * module call produces.
 */
package io.didomi.sdk.core.injection.module;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.DidomiInitializeParameters;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.remote.RemoteFilesHelper;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class ConfigurationModule_ProvideConfigurationRepositoryFactory implements Factory<ConfigurationRepository> {
  private final ConfigurationModule module;

  // The providers are queried only inside get(), so creating the factory resolves nothing.
  private final Provider<Context> contextProvider;

  private final Provider<ContextHelper> contextHelperProvider;

  private final Provider<DidomiInitializeParameters> parametersProvider;

  private final Provider<RemoteFilesHelper> remoteFilesHelperProvider;

  public ConfigurationModule_ProvideConfigurationRepositoryFactory(ConfigurationModule module,
      Provider<Context> contextProvider, Provider<ContextHelper> contextHelperProvider,
      Provider<DidomiInitializeParameters> parametersProvider,
      Provider<RemoteFilesHelper> remoteFilesHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.parametersProvider = parametersProvider;
    this.remoteFilesHelperProvider = remoteFilesHelperProvider;
  }

  @Override
  public ConfigurationRepository get() {
    // Providers are evaluated left to right in parameter order before the module method runs. If
    // any of them throws, the module is never called.
    return provideConfigurationRepository(module, contextProvider.get(), contextHelperProvider.get(), parametersProvider.get(), remoteFilesHelperProvider.get());
  }

  public static ConfigurationModule_ProvideConfigurationRepositoryFactory create(
      ConfigurationModule module, Provider<Context> contextProvider,
      Provider<ContextHelper> contextHelperProvider,
      Provider<DidomiInitializeParameters> parametersProvider,
      Provider<RemoteFilesHelper> remoteFilesHelperProvider) {
    return new ConfigurationModule_ProvideConfigurationRepositoryFactory(module, contextProvider, contextHelperProvider, parametersProvider, remoteFilesHelperProvider);
  }

  // Static form that takes values already resolved, for callers holding all four dependencies. A
  // null from the module throws NullPointerException.
  public static ConfigurationRepository provideConfigurationRepository(ConfigurationModule instance,
      Context context, ContextHelper contextHelper, DidomiInitializeParameters parameters,
      RemoteFilesHelper remoteFilesHelper) {
    return Preconditions.checkNotNullFromProvides(instance.provideConfigurationRepository(context, contextHelper, parameters, remoteFilesHelper));
  }
}
