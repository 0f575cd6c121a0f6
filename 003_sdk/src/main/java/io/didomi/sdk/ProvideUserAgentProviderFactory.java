/*
 * Exposes a UserAgentProvider binding backed by SdkModule.getUserAgentRepository, whose return
 * value is what the graph receives as UserAgentProvider. The get method queries the module on each
 * call, and a null result throws NullPointerException through
 * Preconditions.checkNotNullFromProvides.
 */
package io.didomi.sdk;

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
public final class ProvideUserAgentProviderFactory implements Factory<UserAgentProvider> {
  private final SdkModule component;

  public ProvideUserAgentProviderFactory(SdkModule component) {
    this.component = component;
  }

  @Override
  public UserAgentProvider get() {
    return provideUserAgentProvider(component);
  }

  public static ProvideUserAgentProviderFactory create(SdkModule component) {
    return new ProvideUserAgentProviderFactory(component);
  }

  public static UserAgentProvider provideUserAgentProvider(SdkModule instance) {
    // The module method queried is getUserAgentRepository; its result must be a UserAgentProvider
    // for this return to compile.
    return Preconditions.checkNotNullFromProvides(instance.getUserAgentRepository());
  }
}
