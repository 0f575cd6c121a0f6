/*
 * Builds UserConsentRepository objects for dependency injection by holding three providers and, on
 * each get(), pulling one value from each and passing them to the constructor.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.didomi.sdk.user.UserRepository;

import javax.inject.Provider;

@DaggerGenerated
public final class UserConsentRepository_Factory implements Factory<UserConsentRepository> {
  private final Provider<ConsentRepository> consentRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<VendorRepository> vendorRepositoryProvider;

  public UserConsentRepository_Factory(Provider<ConsentRepository> consentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<VendorRepository> vendorRepositoryProvider) {
    this.consentRepositoryProvider = consentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
  }

  @Override
  public UserConsentRepository get() {
    // Each call asks every provider again and constructs a new repository, so sharing of
    // dependencies depends on how the providers are scoped.
    return newInstance(consentRepositoryProvider.get(), userRepositoryProvider.get(), vendorRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, wiring a factory from its three providers.
   */
  public static UserConsentRepository_Factory create(
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<VendorRepository> vendorRepositoryProvider) {
    return new UserConsentRepository_Factory(consentRepositoryProvider, userRepositoryProvider, vendorRepositoryProvider);
  }

  /**
   * Builds from already-resolved dependencies; get() delegates here so both paths construct alike.
   */
  public static UserConsentRepository newInstance(ConsentRepository consentRepository,
      UserRepository userRepository, VendorRepository vendorRepository) {
    return new UserConsentRepository(consentRepository, userRepository, vendorRepository);
  }
}
