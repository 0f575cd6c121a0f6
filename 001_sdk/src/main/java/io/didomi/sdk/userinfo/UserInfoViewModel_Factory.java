/*
 * Builds UserInfoViewModel objects for dependency injection from five providers, one per
 * constructor argument of the view model. The providers are only stored when the factory is built
 * and are first asked for values in get(), which passes the results through newInstance to the
 * view model constructor.
 */
package io.didomi.sdk.userinfo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.didomi.sdk.ConsentRepository;
import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.resources.LanguagesHelper;
import io.didomi.sdk.user.UserRepository;

import javax.inject.Provider;

@DaggerGenerated
public final class UserInfoViewModel_Factory implements Factory<UserInfoViewModel> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<ConsentRepository> consentRepositoryProvider;

  private final Provider<ContextHelper> contextHelperProvider;

  private final Provider<LanguagesHelper> languagesHelperProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Only keeps the providers and calls none of them, so no dependency is resolved until get()
   * runs.
   */
  public UserInfoViewModel_Factory(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<ContextHelper> contextHelperProvider,
      Provider<LanguagesHelper> languagesHelperProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.consentRepositoryProvider = consentRepositoryProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.languagesHelperProvider = languagesHelperProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Static counterpart of the constructor; its arguments go through in the same order, so callers
   * must keep that order.
   */
  public static UserInfoViewModel_Factory create(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<ContextHelper> contextHelperProvider,
      Provider<LanguagesHelper> languagesHelperProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new UserInfoViewModel_Factory(configurationRepositoryProvider, consentRepositoryProvider, contextHelperProvider, languagesHelperProvider, userRepositoryProvider);
  }

  /**
   * Builds the view model from dependencies the caller already holds, without touching any
   * provider.
   */
  public static UserInfoViewModel newInstance(ConfigurationRepository configurationRepository,
      ConsentRepository consentRepository, ContextHelper contextHelper,
      LanguagesHelper languagesHelper, UserRepository userRepository) {
    return new UserInfoViewModel(configurationRepository, consentRepository, contextHelper, languagesHelper, userRepository);
  }

  @Override
  public UserInfoViewModel get() {
    // Asks every provider again on each call and returns a new view model each time; whether the
    // dependencies themselves are shared depends on each provider.
    return newInstance(configurationRepositoryProvider.get(), consentRepositoryProvider.get(), contextHelperProvider.get(), languagesHelperProvider.get(), userRepositoryProvider.get());
  }
}
