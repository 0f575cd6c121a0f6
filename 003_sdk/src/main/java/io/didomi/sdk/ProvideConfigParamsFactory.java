/*
 * Exposes SdkModule.getConfigParams to the dependency graph as ConfigParams. The get method calls
 * the static provideConfigParams, which queries the module again on each call and rejects a null
 * result. Any caching comes from the Singleton scope of the enclosing component, not from this
 * class.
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
public final class ProvideConfigParamsFactory implements Factory<ConfigParams> {
  private final SdkModule component;

  public ProvideConfigParamsFactory(SdkModule component) {
    this.component = component;
  }

  @Override
  public ConfigParams get() {
    return provideConfigParams(component);
  }

  public static ProvideConfigParamsFactory create(SdkModule component) {
    return new ProvideConfigParamsFactory(component);
  }

  public static ConfigParams provideConfigParams(SdkModule instance) {
    // Throws NullPointerException if the module returns null, so a null never enters the graph.
    return Preconditions.checkNotNullFromProvides(instance.getConfigParams());
  }
}
