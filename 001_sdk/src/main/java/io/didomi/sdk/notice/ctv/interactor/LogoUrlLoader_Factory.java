/*
 * Dagger factory for LogoUrlLoader, whose only dependency is a CoroutineDispatcher. get() takes
 * one dispatcher from the stored provider and passes it to newInstance, which calls the
 * constructor.
 */
package io.didomi.sdk.notice.ctv.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LogoUrlLoader_Factory implements Factory<LogoUrlLoader> {
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public LogoUrlLoader_Factory(Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public LogoUrlLoader get() {
    // The dispatcher is looked up on each call, so every LogoUrlLoader returned gets whatever the
    // provider yields at that moment.
    return newInstance(coroutineDispatcherProvider.get());
  }

  public static LogoUrlLoader_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new LogoUrlLoader_Factory(coroutineDispatcherProvider);
  }

  /**
   * Proxies {@link LogoUrlLoader#LogoUrlLoader(CoroutineDispatcher)}.
   */
  public static LogoUrlLoader newInstance(CoroutineDispatcher coroutineDispatcher) {
    return new LogoUrlLoader(coroutineDispatcher);
  }
}
