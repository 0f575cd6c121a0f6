/*
 * Creates ConsentStorageManager objects from a SdkConfigLoader and an OrganizationUserRepository,
 * both taken from providers when get runs. The class carries Singleton scope metadata, but get
 * itself builds a new manager on every call and stores nothing, so a single shared instance
 * depends on the component caching this factory's output. The create method is a static twin of
 * the constructor, and newInstance lets callers pass ready dependencies and skip the providers.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class ConsentStorageManagerFactory implements Factory<ConsentStorageManager> {
  private final Provider<SdkConfigLoader> sdkConfigProvider;

  private final Provider<OrganizationUserRepository> organizationUserRepositoryProvider;

  public ConsentStorageManagerFactory(Provider<SdkConfigLoader> sdkConfigProvider,
      Provider<OrganizationUserRepository> organizationUserRepositoryProvider) {
    this.sdkConfigProvider = sdkConfigProvider;
    this.organizationUserRepositoryProvider = organizationUserRepositoryProvider;
  }

  @Override
  public ConsentStorageManager get() {
    // The config loader provider is asked first, so if it throws, the repository provider is never
    // called.
    return newInstance(sdkConfigProvider.get(), organizationUserRepositoryProvider.get());
  }

  public static ConsentStorageManagerFactory create(Provider<SdkConfigLoader> sdkConfigProvider,
      Provider<OrganizationUserRepository> organizationUserRepositoryProvider) {
    return new ConsentStorageManagerFactory(sdkConfigProvider, organizationUserRepositoryProvider);
  }

  public static ConsentStorageManager newInstance(SdkConfigLoader sdkConfig,
      OrganizationUserRepository organizationUserRepository) {
    return new ConsentStorageManager(sdkConfig, organizationUserRepository);
  }
}
