/*
 * Supplies RemoteFilesHelper objects through Dagger by holding three providers: one for the
 * Context, one for a ConnectivityHelper and one for an HttpRequestHelper. create wraps those
 * providers in a factory, and get resolves all three and forwards them to newInstance. newInstance
 * calls the constructor directly, so callers that already hold the concrete dependencies can
 * bypass the providers.
 */
package io.didomi.sdk.remote;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class RemoteFilesHelper_Factory implements Factory<RemoteFilesHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectivityHelper> connectivityHelperProvider;

  private final Provider<HttpRequestHelper> httpRequestHelperProvider;

  public RemoteFilesHelper_Factory(Provider<Context> contextProvider,
      Provider<ConnectivityHelper> connectivityHelperProvider,
      Provider<HttpRequestHelper> httpRequestHelperProvider) {
    this.contextProvider = contextProvider;
    this.connectivityHelperProvider = connectivityHelperProvider;
    this.httpRequestHelperProvider = httpRequestHelperProvider;
  }

  @Override
  public RemoteFilesHelper get() {
    // The providers are queried in constructor-argument order, Context first. Each call builds a
    // fresh RemoteFilesHelper, whatever scoping the providers themselves apply.
    return newInstance(contextProvider.get(), connectivityHelperProvider.get(), httpRequestHelperProvider.get());
  }

  public static RemoteFilesHelper_Factory create(Provider<Context> contextProvider,
      Provider<ConnectivityHelper> connectivityHelperProvider,
      Provider<HttpRequestHelper> httpRequestHelperProvider) {
    return new RemoteFilesHelper_Factory(contextProvider, connectivityHelperProvider, httpRequestHelperProvider);
  }

  public static RemoteFilesHelper newInstance(Context context, ConnectivityHelper connectivityHelper,
      HttpRequestHelper httpRequestHelper) {
    return new RemoteFilesHelper(context, connectivityHelper, httpRequestHelper);
  }
}
