/*
 * Supplies an SdkConfigLoader by passing an Android Context, a DidomiConfigProvider, ConfigParams,
 * DidomiInitializeParameters and a RemoteFilesHelper to
 * DidomiSdkModule.provideConfigurationRepository. get() resolves all five providers and forwards
 * their values to the static provideSdkConfigLoader, which can also be called directly. The
 * SdkConfigLoader type it yields is an input to the purpose translations loader, the consent data
 * repository and the view model factories in this package.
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
public final class ProvideSdkConfigLoaderFactory implements Factory<SdkConfigLoader> {
  private final DidomiSdkModule module;

  // Supplies the Android Context handed to the module. Which Context it is depends on how the
  // graph binds that type.
  private final Provider<Context> contextProvider;

  private final Provider<DidomiConfigProvider> didomiConfigProvider;

  private final Provider<ConfigParams> configParamsProvider;

  private final Provider<DidomiInitializeParameters> parametersProvider;

  private final Provider<RemoteFilesHelper> remoteFilesHelperProvider;

  public ProvideSdkConfigLoaderFactory(DidomiSdkModule module, Provider<Context> contextProvider,
      Provider<DidomiConfigProvider> didomiConfigProvider,
      Provider<ConfigParams> configParamsProvider,
      Provider<DidomiInitializeParameters> parametersProvider,
      Provider<RemoteFilesHelper> remoteFilesHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.didomiConfigProvider = didomiConfigProvider;
    this.configParamsProvider = configParamsProvider;
    this.parametersProvider = parametersProvider;
    this.remoteFilesHelperProvider = remoteFilesHelperProvider;
  }

  @Override
  public SdkConfigLoader get() {
    // Arguments resolve left to right in declaration order. Every get() makes a fresh module call,
    // since the factory stores no result.
    return provideSdkConfigLoader(module, contextProvider.get(), didomiConfigProvider.get(), configParamsProvider.get(), parametersProvider.get(), remoteFilesHelperProvider.get());
  }

  public static ProvideSdkConfigLoaderFactory create(DidomiSdkModule module,
      Provider<Context> contextProvider, Provider<DidomiConfigProvider> didomiConfigProvider,
      Provider<ConfigParams> configParamsProvider,
      Provider<DidomiInitializeParameters> parametersProvider,
      Provider<RemoteFilesHelper> remoteFilesHelperProvider) {
    return new ProvideSdkConfigLoaderFactory(module, contextProvider, didomiConfigProvider, configParamsProvider, parametersProvider, remoteFilesHelperProvider);
  }

  public static SdkConfigLoader provideSdkConfigLoader(DidomiSdkModule module, Context context,
      DidomiConfigProvider configurationRepository, ConfigParams configParams,
      DidomiInitializeParameters parameters, RemoteFilesHelper remoteFilesHelper) {
    // The module's parameter named configurationRepository receives the DidomiConfigProvider. A
    // null return triggers a NullPointerException from checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideConfigurationRepository(context, configurationRepository, configParams, parameters, remoteFilesHelper));
  }
}
