/*
 * Dagger factory that supplies a ConsentRepository by passing SharedPreferences, a
 * VendorRepository, a ConfigurationRepository, a TCFRepository and a LanguagesHelper to
 * ConsentModule. Construction only stores the module and the five providers. get() resolves the
 * providers in parameter order and forwards the values to the static provide method. That method
 * calls the module and uses Preconditions, so a null repository fails at once with a
 * NullPointerException instead of reaching consumers. This class keeps no result, so each get()
 * calls the module again.
 */
package io.didomi.sdk.core.injection.module;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.TCF.TCFRepository;
import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.consent.ConsentRepository;
import io.didomi.sdk.resources.LanguagesHelper;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class ConsentModule_ProvideConsentRepositoryFactory implements Factory<ConsentRepository> {
  private final ConsentModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<VendorRepository> vendorRepositoryProvider;

  // Resolving this provider inside get() may in turn call into whatever binding supplies the
  // ConfigurationRepository.
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<TCFRepository> tcfRepositoryProvider;

  private final Provider<LanguagesHelper> languagesHelperProvider;

  public ConsentModule_ProvideConsentRepositoryFactory(ConsentModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<VendorRepository> vendorRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<TCFRepository> tcfRepositoryProvider,
      Provider<LanguagesHelper> languagesHelperProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.tcfRepositoryProvider = tcfRepositoryProvider;
    this.languagesHelperProvider = languagesHelperProvider;
  }

  @Override
  public ConsentRepository get() {
    // All five providers run before the module is called. A failure in any of them stops the
    // repository from being built.
    return provideConsentRepository(module, sharedPreferencesProvider.get(), vendorRepositoryProvider.get(), configurationRepositoryProvider.get(), tcfRepositoryProvider.get(), languagesHelperProvider.get());
  }

  // Factory method that wraps the given providers without resolving them.
  public static ConsentModule_ProvideConsentRepositoryFactory create(ConsentModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<VendorRepository> vendorRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<TCFRepository> tcfRepositoryProvider,
      Provider<LanguagesHelper> languagesHelperProvider) {
    return new ConsentModule_ProvideConsentRepositoryFactory(module, sharedPreferencesProvider, vendorRepositoryProvider, configurationRepositoryProvider, tcfRepositoryProvider, languagesHelperProvider);
  }

  // Static form for callers holding values already resolved. It delegates to the module and throws
  // if the module returns null.
  public static ConsentRepository provideConsentRepository(ConsentModule instance,
      SharedPreferences sharedPreferences, VendorRepository vendorRepository,
      ConfigurationRepository configurationRepository, TCFRepository tcfRepository,
      LanguagesHelper languagesHelper) {
    return Preconditions.checkNotNullFromProvides(instance.provideConsentRepository(sharedPreferences, vendorRepository, configurationRepository, tcfRepository, languagesHelper));
  }
}
