/*
 * Builds UserStatusRepository objects from three providers, for the consent, user and vendor
 * repositories. The constructor or create keeps the providers. Each get call asks every provider
 * for a value, in constructor argument order, and passes the three to newInstance, which calls the
 * repository constructor. newInstance can also be called directly with repositories already in
 * hand.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.didomi.sdk.consent.ConsentRepository;
import io.didomi.sdk.user.UserRepository;

import javax.inject.Provider;

@DaggerGenerated
public final class UserStatusRepository_Factory implements Factory<UserStatusRepository> {
  private final Provider<ConsentRepository> consentRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<VendorRepository> vendorRepositoryProvider;

  public UserStatusRepository_Factory(Provider<ConsentRepository> consentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<VendorRepository> vendorRepositoryProvider) {
    this.consentRepositoryProvider = consentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
  }

  @Override
  public UserStatusRepository get() {
    // No instance is cached here, so each get builds a new UserStatusRepository; sharing one
    // across callers has to come from whatever wraps this factory.
    return newInstance(consentRepositoryProvider.get(), userRepositoryProvider.get(), vendorRepositoryProvider.get());
  }

  public static UserStatusRepository_Factory create(
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<VendorRepository> vendorRepositoryProvider) {
    return new UserStatusRepository_Factory(consentRepositoryProvider, userRepositoryProvider, vendorRepositoryProvider);
  }

  public static UserStatusRepository newInstance(ConsentRepository consentRepository,
      UserRepository userRepository, VendorRepository vendorRepository) {
    return new UserStatusRepository(consentRepository, userRepository, vendorRepository);
  }
}
