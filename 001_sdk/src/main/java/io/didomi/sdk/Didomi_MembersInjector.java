/*
 * Fills the dependency fields of a Didomi instance for Dagger. The injector is built once with 21
 * providers, one per field, through create or the constructor. Each injectMembers call then asks
 * every provider for a value and passes it to a matching static inject method, which writes it
 * straight into the instance. The instance must already exist, and its fields stay unset until
 * injectMembers has run.
 */
package io.didomi.sdk;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.TCF.TCFRepository;
import io.didomi.sdk.apiEvents.ApiEventsRepository;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.consent.ConsentRepository;
import io.didomi.sdk.location.CountryHelper;
import io.didomi.sdk.receivers.LanguageReceiver;
import io.didomi.sdk.remote.ConnectivityHelper;
import io.didomi.sdk.remote.HttpRequestHelper;
import io.didomi.sdk.remote.RemoteFilesHelper;
import io.didomi.sdk.resources.LanguagesHelper;
import io.didomi.sdk.resources.ResourcesHelper;
import io.didomi.sdk.ui.UIProvider;
import io.didomi.sdk.ui.UIStateRepository;
import io.didomi.sdk.user.UserRepository;
import io.didomi.sdk.user.sync.SyncRepository;
import io.didomi.sdk.utils.UserChoicesInfoProvider;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class Didomi_MembersInjector implements MembersInjector<Didomi> {
  // Each provider field is the source for one field of the target; they are set once in the
  // constructor and only read in injectMembers.
  private final Provider<ApiEventsRepository> apiEventsRepositoryProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<ConnectivityHelper> connectivityHelperProvider;

  private final Provider<ConsentRepository> consentRepositoryProvider;

  private final Provider<ContextHelper> contextHelperProvider;

  private final Provider<CountryHelper> countryHelperProvider;

  private final Provider<DidomiInitializeParameters> didomiInitializeParametersProvider;

  private final Provider<HttpRequestHelper> httpRequestHelperProvider;

  private final Provider<LanguagesHelper> languagesHelperProvider;

  private final Provider<LanguageReceiver> languageReceiverProvider;

  private final Provider<RemoteFilesHelper> remoteFilesHelperProvider;

  private final Provider<ResourcesHelper> resourcesHelperProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SyncRepository> syncRepositoryProvider;

  private final Provider<TCFRepository> tcfRepositoryProvider;

  private final Provider<UIStateRepository> uiStateRepositoryProvider;

  private final Provider<UIProvider> uiProvider;

  private final Provider<UserChoicesInfoProvider> userChoicesInfoProvider;

  private final Provider<UserStatusRepository> userStatusRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<VendorRepository> vendorRepositoryProvider;

  // The mapping from provider to field is fixed by type, because each type appears once. Passing
  // two providers of different types in swapped positions would not compile.
  public Didomi_MembersInjector(Provider<ApiEventsRepository> apiEventsRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConnectivityHelper> connectivityHelperProvider,
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<ContextHelper> contextHelperProvider,
      Provider<CountryHelper> countryHelperProvider,
      Provider<DidomiInitializeParameters> didomiInitializeParametersProvider,
      Provider<HttpRequestHelper> httpRequestHelperProvider,
      Provider<LanguagesHelper> languagesHelperProvider,
      Provider<LanguageReceiver> languageReceiverProvider,
      Provider<RemoteFilesHelper> remoteFilesHelperProvider,
      Provider<ResourcesHelper> resourcesHelperProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<TCFRepository> tcfRepositoryProvider,
      Provider<UIStateRepository> uiStateRepositoryProvider,
      Provider<UIProvider> uiProvider,
      Provider<UserChoicesInfoProvider> userChoicesInfoProvider,
      Provider<UserStatusRepository> userStatusRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<VendorRepository> vendorRepositoryProvider) {
    this.apiEventsRepositoryProvider = apiEventsRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.connectivityHelperProvider = connectivityHelperProvider;
    this.consentRepositoryProvider = consentRepositoryProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.countryHelperProvider = countryHelperProvider;
    this.didomiInitializeParametersProvider = didomiInitializeParametersProvider;
    this.httpRequestHelperProvider = httpRequestHelperProvider;
    this.languagesHelperProvider = languagesHelperProvider;
    this.languageReceiverProvider = languageReceiverProvider;
    this.remoteFilesHelperProvider = remoteFilesHelperProvider;
    this.resourcesHelperProvider = resourcesHelperProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.tcfRepositoryProvider = tcfRepositoryProvider;
    this.uiStateRepositoryProvider = uiStateRepositoryProvider;
    this.uiProvider = uiProvider;
    this.userChoicesInfoProvider = userChoicesInfoProvider;
    this.userStatusRepositoryProvider = userStatusRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
  }

  // Static entry point for building the injector; it only forwards all 21 providers to the
  // constructor in the same order.
  public static MembersInjector<Didomi> create(
      Provider<ApiEventsRepository> apiEventsRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConnectivityHelper> connectivityHelperProvider,
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<ContextHelper> contextHelperProvider,
      Provider<CountryHelper> countryHelperProvider,
      Provider<DidomiInitializeParameters> didomiInitializeParametersProvider,
      Provider<HttpRequestHelper> httpRequestHelperProvider,
      Provider<LanguagesHelper> languagesHelperProvider,
      Provider<LanguageReceiver> languageReceiverProvider,
      Provider<RemoteFilesHelper> remoteFilesHelperProvider,
      Provider<ResourcesHelper> resourcesHelperProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<TCFRepository> tcfRepositoryProvider,
      Provider<UIStateRepository> uiStateRepositoryProvider,
      Provider<UIProvider> uiProvider,
      Provider<UserChoicesInfoProvider> userChoicesInfoProvider,
      Provider<UserStatusRepository> userStatusRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<VendorRepository> vendorRepositoryProvider) {
    return new Didomi_MembersInjector(apiEventsRepositoryProvider, configurationRepositoryProvider, connectivityHelperProvider, consentRepositoryProvider, contextHelperProvider, countryHelperProvider, didomiInitializeParametersProvider, httpRequestHelperProvider, languagesHelperProvider, languageReceiverProvider, remoteFilesHelperProvider, resourcesHelperProvider, sharedPreferencesProvider, syncRepositoryProvider, tcfRepositoryProvider, uiStateRepositoryProvider, uiProvider, userChoicesInfoProvider, userStatusRepositoryProvider, userRepositoryProvider, vendorRepositoryProvider);
  }

  // Sets all 21 fields of the given instance in a fixed order, calling get on each provider
  // exactly once per call. Whether those calls return shared or new objects depends on how each
  // Provider is bound, not on this method. Nothing is checked for null, so a null from a provider
  // is stored as is. Calling this again on the same instance overwrites every field with fresh
  // provider results.
  @Override
  public void injectMembers(Didomi instance) {
    // Values are fetched one after another, so a provider whose get builds other objects does that
    // work in this order. An exception from any get leaves the fields before it set and the rest
    // untouched.
    injectApiEventsRepository(instance, apiEventsRepositoryProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
    injectConnectivityHelper(instance, connectivityHelperProvider.get());
    injectConsentRepository(instance, consentRepositoryProvider.get());
    injectContextHelper(instance, contextHelperProvider.get());
    injectCountryHelper(instance, countryHelperProvider.get());
    injectDidomiInitializeParameters(instance, didomiInitializeParametersProvider.get());
    injectHttpRequestHelper(instance, httpRequestHelperProvider.get());
    injectLanguagesHelper(instance, languagesHelperProvider.get());
    injectLanguageReceiver(instance, languageReceiverProvider.get());
    injectRemoteFilesHelper(instance, remoteFilesHelperProvider.get());
    injectResourcesHelper(instance, resourcesHelperProvider.get());
    // SharedPreferences is an Android platform type rather than an SDK class, so its value comes
    // from whatever binding supplies that framework type.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSyncRepository(instance, syncRepositoryProvider.get());
    injectTcfRepository(instance, tcfRepositoryProvider.get());
    injectUiStateRepository(instance, uiStateRepositoryProvider.get());
    injectUiProvider(instance, uiProvider.get());
    injectUserChoicesInfoProvider(instance, userChoicesInfoProvider.get());
    injectUserStatusRepository(instance, userStatusRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectVendorRepository(instance, vendorRepositoryProvider.get());
  }

  // Writes the value straight into the field named in the annotation, with no null check. The same
  // pattern holds for every static inject method below, and each can be called alone to set one
  // field without a provider.
  @InjectedFieldSignature("io.didomi.sdk.Didomi.apiEventsRepository")
  public static void injectApiEventsRepository(Didomi instance,
      ApiEventsRepository apiEventsRepository) {
    instance.apiEventsRepository = apiEventsRepository;
  }

  // Stores the configuration repository; injectMembers sets it second, right after the API events
  // repository.
  @InjectedFieldSignature("io.didomi.sdk.Didomi.configurationRepository")
  public static void injectConfigurationRepository(Didomi instance,
      ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }

  // The previous reference is replaced, not merged, so a second injection drops the earlier
  // connectivity helper.
  @InjectedFieldSignature("io.didomi.sdk.Didomi.connectivityHelper")
  public static void injectConnectivityHelper(Didomi instance,
      ConnectivityHelper connectivityHelper) {
    instance.connectivityHelper = connectivityHelper;
  }

  // Stores the consent repository exactly as the provider handed it over; no copy is made here.
  @InjectedFieldSignature("io.didomi.sdk.Didomi.consentRepository")
  public static void injectConsentRepository(Didomi instance,
      ConsentRepository consentRepository) {
    instance.consentRepository = consentRepository;
  }

  // Receives the ContextHelper, which is itself built by ContextHelper_Factory when that factory
  // backs the provider.
  @InjectedFieldSignature("io.didomi.sdk.Didomi.contextHelper")
  public static void injectContextHelper(Didomi instance, ContextHelper contextHelper) {
    instance.contextHelper = contextHelper;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.countryHelper")
  public static void injectCountryHelper(Didomi instance, CountryHelper countryHelper) {
    instance.countryHelper = countryHelper;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.didomiInitializeParameters")
  public static void injectDidomiInitializeParameters(Didomi instance,
      DidomiInitializeParameters didomiInitializeParameters) {
    instance.didomiInitializeParameters = didomiInitializeParameters;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.httpRequestHelper")
  public static void injectHttpRequestHelper(Didomi instance,
      HttpRequestHelper httpRequestHelper) {
    instance.httpRequestHelper = httpRequestHelper;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.languagesHelper")
  public static void injectLanguagesHelper(Didomi instance, LanguagesHelper languagesHelper) {
    instance.languagesHelper = languagesHelper;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.languageReceiver")
  public static void injectLanguageReceiver(Didomi instance, LanguageReceiver languageReceiver) {
    instance.languageReceiver = languageReceiver;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.remoteFilesHelper")
  public static void injectRemoteFilesHelper(Didomi instance,
      RemoteFilesHelper remoteFilesHelper) {
    instance.remoteFilesHelper = remoteFilesHelper;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.resourcesHelper")
  public static void injectResourcesHelper(Didomi instance, ResourcesHelper resourcesHelper) {
    instance.resourcesHelper = resourcesHelper;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.sharedPreferences")
  public static void injectSharedPreferences(Didomi instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.syncRepository")
  public static void injectSyncRepository(Didomi instance, SyncRepository syncRepository) {
    instance.syncRepository = syncRepository;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.tcfRepository")
  public static void injectTcfRepository(Didomi instance, TCFRepository tcfRepository) {
    instance.tcfRepository = tcfRepository;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.uiStateRepository")
  public static void injectUiStateRepository(Didomi instance,
      UIStateRepository uiStateRepository) {
    instance.uiStateRepository = uiStateRepository;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.uiProvider")
  public static void injectUiProvider(Didomi instance, UIProvider uiProvider) {
    instance.uiProvider = uiProvider;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.userChoicesInfoProvider")
  public static void injectUserChoicesInfoProvider(Didomi instance,
      UserChoicesInfoProvider userChoicesInfoProvider) {
    instance.userChoicesInfoProvider = userChoicesInfoProvider;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.userStatusRepository")
  public static void injectUserStatusRepository(Didomi instance,
      UserStatusRepository userStatusRepository) {
    instance.userStatusRepository = userStatusRepository;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.userRepository")
  public static void injectUserRepository(Didomi instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  @InjectedFieldSignature("io.didomi.sdk.Didomi.vendorRepository")
  public static void injectVendorRepository(Didomi instance, VendorRepository vendorRepository) {
    instance.vendorRepository = vendorRepository;
  }
}
