/*
 * Creates UserInfoViewModel instances for Dagger from five dependencies: configuration, consent,
 * context helper, languages helper and the user repository. The factory keeps a Provider for each,
 * so nothing is resolved until get() is called. get() then pulls one value from each provider and
 * hands them to newInstance, which calls the view model constructor. create() and the public
 * constructor only capture the providers.
 */
package io.didomi.sdk.userinfo.mobile;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.consent.ConsentRepository;
import io.didomi.sdk.resources.LanguagesHelper;
import io.didomi.sdk.user.UserRepository;

import javax.inject.Provider;

@DaggerGenerated
public final class UserInfoViewModel_Factory implements Factory<UserInfoViewModel> {
  /**
   * There is one provider per constructor argument, and the fields mirror the view model
   * constructor. Adding a dependency there means adding a field here, a constructor parameter, and
   * an argument in get(), create() and newInstance().
   */
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<ConsentRepository> consentRepositoryProvider;

  private final Provider<ContextHelper> contextHelperProvider;

  private final Provider<LanguagesHelper> languagesHelperProvider;

  private final Provider<UserRepository> userRepositoryProvider;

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

  @Override
  public UserInfoViewModel get() {
    // Providers are read left to right in the same order as the view model's constructor
    // parameters, and each call yields a new view model.
    return newInstance(configurationRepositoryProvider.get(), consentRepositoryProvider.get(), contextHelperProvider.get(), languagesHelperProvider.get(), userRepositoryProvider.get());
  }

  public static UserInfoViewModel_Factory create(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<ContextHelper> contextHelperProvider,
      Provider<LanguagesHelper> languagesHelperProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new UserInfoViewModel_Factory(configurationRepositoryProvider, consentRepositoryProvider, contextHelperProvider, languagesHelperProvider, userRepositoryProvider);
  }

  public static UserInfoViewModel newInstance(ConfigurationRepository configurationRepository,
      ConsentRepository consentRepository, ContextHelper contextHelper,
      LanguagesHelper languagesHelper, UserRepository userRepository) {
    return new UserInfoViewModel(configurationRepository, consentRepository, contextHelper, languagesHelper, userRepository);
  }
}
