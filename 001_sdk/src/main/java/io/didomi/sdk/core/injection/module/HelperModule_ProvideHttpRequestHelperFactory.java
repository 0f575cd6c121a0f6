/*
 * Supplies an HttpRequestHelper to Dagger's graph by passing the ContextHelper from an injected
 * provider to HelperModule.provideHttpRequestHelper. The constructor and create only store
 * references, so no ContextHelper is resolved until get is called.
 */
package io.didomi.sdk.core.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.remote.HttpRequestHelper;

import javax.inject.Provider;

@DaggerGenerated
public final class HelperModule_ProvideHttpRequestHelperFactory implements Factory<HttpRequestHelper> {
  private final HelperModule module;

  private final Provider<ContextHelper> contextHelperProvider;

  public HelperModule_ProvideHttpRequestHelperFactory(HelperModule module,
      Provider<ContextHelper> contextHelperProvider) {
    this.module = module;
    this.contextHelperProvider = contextHelperProvider;
  }

  @Override
  public HttpRequestHelper get() {
    return provideHttpRequestHelper(module, contextHelperProvider.get());
  }

  public static HelperModule_ProvideHttpRequestHelperFactory create(HelperModule module,
      Provider<ContextHelper> contextHelperProvider) {
    return new HelperModule_ProvideHttpRequestHelperFactory(module, contextHelperProvider);
  }

  public static HttpRequestHelper provideHttpRequestHelper(HelperModule instance,
      ContextHelper contextHelper) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // get never hands a null HttpRequestHelper to its callers.
    return Preconditions.checkNotNullFromProvides(instance.provideHttpRequestHelper(contextHelper));
  }
}
