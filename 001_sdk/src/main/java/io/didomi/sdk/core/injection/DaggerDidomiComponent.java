/*
 * Wires the SDK's object graph and hands its pieces to the root SDK instance and to each screen.
 * The Builder collects module instances and fills in defaults; the private constructor then sets a
 * fixed set of Provider fields; each inject overload copies objects from those providers into the
 * fields of one target. Most providers are wrapped in DoubleCheck, so an object is built on its
 * first get() and that same object goes to every later caller of this component. This is how
 * fragments of one screen share a view model and how all screens share repositories. Nothing is
 * built while the graph is wired; construction runs lazily through dependencies when an inject
 * method first asks for a value. The consent notice view models and the logo loader differ: a new
 * one is built on every injection.
 */
package io.didomi.sdk.core.injection;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.DeviceStorageDisclosureFragment;
import io.didomi.sdk.DeviceStorageDisclosureFragment_MembersInjector;
import io.didomi.sdk.Didomi;
import io.didomi.sdk.DidomiInitializeParameters;
import io.didomi.sdk.Didomi_MembersInjector;
import io.didomi.sdk.SelectedDisclosureContentFragment;
import io.didomi.sdk.SelectedDisclosureContentFragment_MembersInjector;
import io.didomi.sdk.TCF.TCFRepository;
import io.didomi.sdk.TVPreferencesDialogActivity;
import io.didomi.sdk.TVPreferencesDialogActivity_MembersInjector;
import io.didomi.sdk.TVVendorAdditionalInfoFragment;
import io.didomi.sdk.TVVendorAdditionalInfoFragment_MembersInjector;
import io.didomi.sdk.TVVendorDataFragment_MembersInjector;
import io.didomi.sdk.TVVendorDetailFragment;
import io.didomi.sdk.TVVendorDetailFragment_MembersInjector;
import io.didomi.sdk.TVVendorDisclosuresDetailFragment;
import io.didomi.sdk.TVVendorDisclosuresDetailFragment_MembersInjector;
import io.didomi.sdk.TVVendorIabFragment;
import io.didomi.sdk.TVVendorIabFragment_MembersInjector;
import io.didomi.sdk.TVVendorPrivacyFragment;
import io.didomi.sdk.TVVendorPrivacyFragment_MembersInjector;
import io.didomi.sdk.TVVendorsFragment;
import io.didomi.sdk.TVVendorsFragment_MembersInjector;
import io.didomi.sdk.UserStatusRepository;
import io.didomi.sdk.UserStatusRepository_Factory;
import io.didomi.sdk.VendorDetailFragment;
import io.didomi.sdk.VendorDetailFragment_MembersInjector;
import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.VendorsFragment;
import io.didomi.sdk.VendorsFragment_MembersInjector;
import io.didomi.sdk.apiEvents.ApiEventsFactory;
import io.didomi.sdk.apiEvents.ApiEventsFactory_Factory;
import io.didomi.sdk.apiEvents.ApiEventsRepository;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.consent.ConsentRepository;
import io.didomi.sdk.core.injection.module.ApiEventModule;
import io.didomi.sdk.core.injection.module.ApiEventModule_ProvideApiEventsRepository$android_releaseFactory;
import io.didomi.sdk.core.injection.module.ApiEventModule_ProvideOrganizationUserRepositoryFactory;
import io.didomi.sdk.core.injection.module.ConfigurationModule;
import io.didomi.sdk.core.injection.module.ConfigurationModule_ProvideConfigurationRepositoryFactory;
import io.didomi.sdk.core.injection.module.ConsentModule;
import io.didomi.sdk.core.injection.module.ConsentModule_ProvideConsentRepositoryFactory;
import io.didomi.sdk.core.injection.module.ContextModule;
import io.didomi.sdk.core.injection.module.ContextModule_ProvideContextFactory;
import io.didomi.sdk.core.injection.module.ContextModule_ProvideLanguageReceiverFactory;
import io.didomi.sdk.core.injection.module.ContextModule_ProvideSharedPreferencesFactory;
import io.didomi.sdk.core.injection.module.CoroutinesModule;
import io.didomi.sdk.core.injection.module.CoroutinesModule_ProvidesIoDispatcherFactory;
import io.didomi.sdk.core.injection.module.EventModule;
import io.didomi.sdk.core.injection.module.EventModule_ProvideEventsRepositoryFactory;
import io.didomi.sdk.core.injection.module.ExecutorModule;
import io.didomi.sdk.core.injection.module.HelperModule;
import io.didomi.sdk.core.injection.module.HelperModule_ProvideConnectivityHelperFactory;
import io.didomi.sdk.core.injection.module.HelperModule_ProvideContextHelperFactory;
import io.didomi.sdk.core.injection.module.HelperModule_ProvideHttpRequestHelperFactory;
import io.didomi.sdk.core.injection.module.HelperModule_ProvideRemoteFilesHelperFactory;
import io.didomi.sdk.core.injection.module.HelperModule_ProvideResourcesHelperFactory;
import io.didomi.sdk.core.injection.module.ParameterModule;
import io.didomi.sdk.core.injection.module.ParameterModule_ProvideDidomiInitializeParameters$android_releaseFactory;
import io.didomi.sdk.core.injection.module.ProviderModule;
import io.didomi.sdk.core.injection.module.ProviderModule_ProvideUIProvider$android_releaseFactory;
import io.didomi.sdk.core.injection.module.ProviderModule_ProvideUserChoicesInfoProvider$android_releaseFactory;
import io.didomi.sdk.core.injection.module.RepositoryModule;
import io.didomi.sdk.core.injection.module.RepositoryModule_ProvideTcfRepositoryFactory;
import io.didomi.sdk.core.injection.module.RepositoryModule_ProvideUIStateRepositoryFactory;
import io.didomi.sdk.core.injection.module.RepositoryModule_ProvideVendorRepositoryFactory;
import io.didomi.sdk.core.injection.module.SyncModule;
import io.didomi.sdk.core.injection.module.SyncModule_ProvideSyncRepository$android_releaseFactory;
import io.didomi.sdk.events.EventsRepository;
import io.didomi.sdk.location.CountryHelper;
import io.didomi.sdk.location.CountryHelper_Factory;
import io.didomi.sdk.location.LocationHelper;
import io.didomi.sdk.location.LocationHelper_Factory;
import io.didomi.sdk.notice.ctv.TVConsentNoticeFragment;
import io.didomi.sdk.notice.ctv.TVConsentNoticeFragment_MembersInjector;
import io.didomi.sdk.notice.ctv.TVConsentNoticeViewModel;
import io.didomi.sdk.notice.ctv.interactor.LogoUrlLoader;
import io.didomi.sdk.notice.mobile.ConsentNoticeBottomFragment;
import io.didomi.sdk.notice.mobile.ConsentNoticeBottomFragment_MembersInjector;
import io.didomi.sdk.notice.mobile.ConsentNoticePopupFragment;
import io.didomi.sdk.notice.mobile.ConsentNoticePopupFragment_MembersInjector;
import io.didomi.sdk.notice.mobile.ConsentNoticeViewModel;
import io.didomi.sdk.purpose.ctv.TVAdditionalDataProcessingDetailFragment;
import io.didomi.sdk.purpose.ctv.TVAdditionalDataProcessingDetailFragment_MembersInjector;
import io.didomi.sdk.purpose.ctv.TVDataProcessingDetailsViewModel;
import io.didomi.sdk.purpose.ctv.TVDataProcessingDetailsViewModel_Factory;
import io.didomi.sdk.purpose.ctv.TVPurposeAdditionalInfoFragment;
import io.didomi.sdk.purpose.ctv.TVPurposeAdditionalInfoFragment_MembersInjector;
import io.didomi.sdk.purpose.ctv.TVPurposeDetailFragment;
import io.didomi.sdk.purpose.ctv.TVPurposeDetailFragment_MembersInjector;
import io.didomi.sdk.purpose.ctv.TVPurposesFragment;
import io.didomi.sdk.purpose.ctv.TVPurposesFragment_MembersInjector;
import io.didomi.sdk.purpose.ctv.TVPurposesViewModel;
import io.didomi.sdk.purpose.ctv.TVPurposesViewModel_Factory;
import io.didomi.sdk.purpose.mobile.AdditionalDataProcessingDetailFragment;
import io.didomi.sdk.purpose.mobile.AdditionalDataProcessingDetailFragment_MembersInjector;
import io.didomi.sdk.purpose.mobile.DataProcessingDetailsViewModel;
import io.didomi.sdk.purpose.mobile.DataProcessingDetailsViewModel_Factory;
import io.didomi.sdk.purpose.mobile.PurposeCategoryFragment;
import io.didomi.sdk.purpose.mobile.PurposeCategoryFragment_MembersInjector;
import io.didomi.sdk.purpose.mobile.PurposeDetailFragment;
import io.didomi.sdk.purpose.mobile.PurposeDetailFragment_MembersInjector;
import io.didomi.sdk.purpose.mobile.PurposesFragment;
import io.didomi.sdk.purpose.mobile.PurposesFragment_MembersInjector;
import io.didomi.sdk.purpose.mobile.PurposesViewModel;
import io.didomi.sdk.purpose.mobile.PurposesViewModel_Factory;
import io.didomi.sdk.qrcode.TVNoticePrivacyFragment;
import io.didomi.sdk.qrcode.TVNoticePrivacyFragment_MembersInjector;
import io.didomi.sdk.receivers.LanguageReceiver;
import io.didomi.sdk.remote.ConnectivityHelper;
import io.didomi.sdk.remote.HttpRequestHelper;
import io.didomi.sdk.remote.RemoteFilesHelper;
import io.didomi.sdk.resources.LanguagesHelper;
import io.didomi.sdk.resources.LanguagesHelper_Factory;
import io.didomi.sdk.resources.ResourcesHelper;
import io.didomi.sdk.ui.UIProvider;
import io.didomi.sdk.ui.UIStateRepository;
import io.didomi.sdk.user.OrganizationUserRepository;
import io.didomi.sdk.user.UserRepository;
import io.didomi.sdk.user.UserRepository_Factory;
import io.didomi.sdk.user.sync.SyncRepository;
import io.didomi.sdk.userinfo.mobile.UserInfoFragment;
import io.didomi.sdk.userinfo.mobile.UserInfoFragment_MembersInjector;
import io.didomi.sdk.userinfo.mobile.UserInfoViewModel;
import io.didomi.sdk.userinfo.mobile.UserInfoViewModel_Factory;
import io.didomi.sdk.utils.UserChoicesInfoProvider;
import io.didomi.sdk.vendors.DeviceStorageDisclosuresViewModel;
import io.didomi.sdk.vendors.DeviceStorageDisclosuresViewModel_Factory;
import io.didomi.sdk.vendors.TVDeviceStorageDisclosuresViewModel;
import io.didomi.sdk.vendors.TVDeviceStorageDisclosuresViewModel_Factory;
import io.didomi.sdk.vendors.TVVendorAdditionalDataFragment;
import io.didomi.sdk.vendors.TVVendorConsentDataFragment;
import io.didomi.sdk.vendors.TVVendorEssentialDataFragment;
import io.didomi.sdk.vendors.TVVendorLegIntDataFragment;
import io.didomi.sdk.vendors.TVVendorsViewModel;
import io.didomi.sdk.vendors.TVVendorsViewModel_Factory;
import io.didomi.sdk.vendors.VendorsViewModel;
import io.didomi.sdk.vendors.VendorsViewModel_Factory;

import javax.inject.Provider;

/**
 * Each component instance keeps its own cached objects, so two components built separately never
 * share repositories or view models, while every inject method of one instance does share them.
 */
@DaggerGenerated
public final class DaggerDidomiComponent implements DidomiComponent {
  /**
   * The Android context from ContextModule, cached. The context, connectivity, resources, remote
   * files and location helpers and the configuration repository all read it.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Initialization parameters from ParameterModule. ContextHelper and ConfigurationRepository read
   * them, and the root SDK instance receives the same cached object directly.
   */
  private Provider<DidomiInitializeParameters> provideDidomiInitializeParameters$android_releaseProvider;

  /**
   * Read by HttpRequestHelper, RemoteFilesHelper's chain, ConfigurationRepository, the API events
   * and UI providers, both purposes view models and UserInfoViewModel, so all of them see one
   * ContextHelper.
   */
  private Provider<ContextHelper> provideContextHelperProvider;

  private Provider<ConnectivityHelper> provideConnectivityHelperProvider;

  private Provider<HttpRequestHelper> provideHttpRequestHelperProvider;

  private Provider<RemoteFilesHelper> provideRemoteFilesHelperProvider;

  private Provider<ConfigurationRepository> provideConfigurationRepositoryProvider;

  /**
   * One cached SharedPreferences object is shared by ConsentRepository, UserRepository and the
   * root instance.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<ResourcesHelper> provideResourcesHelperProvider;

  /**
   * Built from LanguagesHelper's own constructor factory rather than a module method, from the
   * configuration repository and the resources helper.
   */
  private Provider<LanguagesHelper> languagesHelperProvider;

  private Provider<VendorRepository> provideVendorRepositoryProvider;

  /**
   * Read by ConsentRepository and by the root instance.
   */
  private Provider<TCFRepository> provideTcfRepositoryProvider;

  private Provider<ConsentRepository> provideConsentRepositoryProvider;

  /**
   * Comes from ApiEventModule with no dependencies. ApiEventsFactory and SyncRepository read it;
   * the root instance does not receive it.
   */
  private Provider<OrganizationUserRepository> provideOrganizationUserRepositoryProvider;

  private Provider<UserRepository> userRepositoryProvider;

  /**
   * Deliberately left without DoubleCheck: every get() runs the factory again instead of returning
   * a cached object.
   */
  private Provider<LocationHelper> locationHelperProvider;

  /**
   * Cached, and read by ApiEventsFactory and by the root instance.
   */
  private Provider<CountryHelper> countryHelperProvider;

  /**
   * Also not cached, unlike the repository that consumes it, so each get() goes through
   * ApiEventsFactory_Factory again.
   */
  private Provider<ApiEventsFactory> apiEventsFactoryProvider;

  private Provider<ApiEventsRepository> provideApiEventsRepository$android_releaseProvider;

  /**
   * The root instance is the only place this receiver is handed out.
   */
  private Provider<LanguageReceiver> provideLanguageReceiverProvider;

  private Provider<EventsRepository> provideEventsRepositoryProvider;

  /**
   * SyncRepository is handed only to the root instance; no screen receives it.
   */
  private Provider<SyncRepository> provideSyncRepository$android_releaseProvider;

  /**
   * Read by the root instance and by every TVConsentNoticeViewModel built in
   * createTVConsentNoticeViewModel.
   */
  private Provider<UIStateRepository> provideUIStateRepositoryProvider;

  /**
   * One UIProvider is shared by the root instance, four fragments and both purposes view models.
   */
  private Provider<UIProvider> provideUIProvider$android_releaseProvider;

  /**
   * Shared by the root instance and the four purpose and vendor list view models.
   */
  private Provider<UserChoicesInfoProvider> provideUserChoicesInfoProvider$android_releaseProvider;

  /**
   * Combines consent, user and vendor repositories and reaches only the root instance.
   */
  private Provider<UserStatusRepository> userStatusRepositoryProvider;

  /**
   * One cached TVPurposesViewModel serves TVPreferencesDialogActivity and four TV purpose
   * fragments, so any state kept in it lasts across those screens for the life of this component.
   */
  private Provider<TVPurposesViewModel> tVPurposesViewModelProvider;

  /**
   * One cached TVVendorsViewModel serves TVPreferencesDialogActivity and ten TV vendor fragments.
   */
  private Provider<TVVendorsViewModel> tVVendorsViewModelProvider;

  /**
   * Only AdditionalDataProcessingDetailFragment receives this model.
   */
  private Provider<DataProcessingDetailsViewModel> dataProcessingDetailsViewModelProvider;

  /**
   * Shared by PurposeCategoryFragment, PurposeDetailFragment and PurposesFragment.
   */
  private Provider<PurposesViewModel> purposesViewModelProvider;

  /**
   * Only TVAdditionalDataProcessingDetailFragment receives this model.
   */
  private Provider<TVDataProcessingDetailsViewModel> tVDataProcessingDetailsViewModelProvider;

  /**
   * Shared by DeviceStorageDisclosureFragment, SelectedDisclosureContentFragment and
   * VendorDetailFragment.
   */
  private Provider<DeviceStorageDisclosuresViewModel> deviceStorageDisclosuresViewModelProvider;

  /**
   * Only UserInfoFragment receives this model.
   */
  private Provider<UserInfoViewModel> userInfoViewModelProvider;

  /**
   * Shared by VendorDetailFragment and VendorsFragment.
   */
  private Provider<VendorsViewModel> vendorsViewModelProvider;

  /**
   * Shared by TVVendorDetailFragment and TVVendorDisclosuresDetailFragment.
   */
  private Provider<TVDeviceStorageDisclosuresViewModel> tVDeviceStorageDisclosuresViewModelProvider;

  /**
   * Only Builder.build calls this, after optional null modules have been replaced and missing
   * required ones rejected, so every parameter is non-null here.
   */
  private DaggerDidomiComponent(ApiEventModule apiEventModuleParam,
      HelperModule helperModuleParam, ContextModule contextModuleParam,
      ParameterModule parameterModuleParam, RepositoryModule repositoryModuleParam,
      ConfigurationModule configurationModuleParam, ConsentModule consentModuleParam,
      EventModule eventModuleParam, ProviderModule providerModuleParam,
      SyncModule syncModuleParam) {
    initialize(apiEventModuleParam, helperModuleParam, contextModuleParam, parameterModuleParam, repositoryModuleParam, configurationModuleParam, consentModuleParam, eventModuleParam, providerModuleParam, syncModuleParam);

  }

  /**
   * Starting point for assembling a component; Builder.build decides which modules must be
   * supplied.
   */
  public static Builder builder() {
    return new Builder();
  }


  /**
   * Builds a new TVConsentNoticeViewModel on every call, with no caching. TVConsentNoticeFragment
   * and TVNoticePrivacyFragment therefore each get their own instance, even within one component.
   * Its seven provider arguments are still the shared cached objects; only the view model and its
   * LogoUrlLoader are new.
   */
  private TVConsentNoticeViewModel createTVConsentNoticeViewModel() {
    return new TVConsentNoticeViewModel(provideApiEventsRepository$android_releaseProvider.get(), provideConfigurationRepositoryProvider.get(), provideConsentRepositoryProvider.get(), provideEventsRepositoryProvider.get(), languagesHelperProvider.get(), provideResourcesHelperProvider.get(), provideUIStateRepositoryProvider.get(), createLogoUrlLoader());
  }

  /**
   * A new LogoUrlLoader on each call. The IO dispatcher comes from CoroutinesModule's static
   * provider method, so no CoroutinesModule instance is read here.
   */
  private LogoUrlLoader createLogoUrlLoader() {
    return new LogoUrlLoader(CoroutinesModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
  }

  /**
   * Like the TV version, this returns a new instance per call, so ConsentNoticeBottomFragment and
   * ConsentNoticePopupFragment never share one. It takes the first six of the TV version's eight
   * arguments, leaving out the UI state repository and the logo loader.
   */
  private ConsentNoticeViewModel createConsentNoticeViewModel() {
    return new ConsentNoticeViewModel(provideApiEventsRepository$android_releaseProvider.get(), provideConfigurationRepositoryProvider.get(), provideConsentRepositoryProvider.get(), provideEventsRepositoryProvider.get(), languagesHelperProvider.get(), provideResourcesHelperProvider.get());
  }

  /**
   * Sets every provider field once, in dependency order. Each create call receives the current
   * value of the fields passed to it, so a field must be assigned before any line that passes it
   * on; otherwise that factory would hold null. DoubleCheck.provider only wraps a factory: the
   * first get() builds the object and caches it for the life of this component.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ApiEventModule apiEventModuleParam,
      final HelperModule helperModuleParam, final ContextModule contextModuleParam,
      final ParameterModule parameterModuleParam, final RepositoryModule repositoryModuleParam,
      final ConfigurationModule configurationModuleParam, final ConsentModule consentModuleParam,
      final EventModule eventModuleParam, final ProviderModule providerModuleParam,
      final SyncModule syncModuleParam) {
    // Assigned first because five helpers and ConfigurationRepository, wired below, take this
    // provider.
    this.provideContextProvider = DoubleCheck.provider(ContextModule_ProvideContextFactory.create(contextModuleParam));
    this.provideDidomiInitializeParameters$android_releaseProvider = DoubleCheck.provider(ParameterModule_ProvideDidomiInitializeParameters$android_releaseFactory.create(parameterModuleParam));
    // Needs both the context and the parameters, so both lines above must come first.
    this.provideContextHelperProvider = DoubleCheck.provider(HelperModule_ProvideContextHelperFactory.create(helperModuleParam, provideContextProvider, provideDidomiInitializeParameters$android_releaseProvider));
    this.provideConnectivityHelperProvider = DoubleCheck.provider(HelperModule_ProvideConnectivityHelperFactory.create(helperModuleParam, provideContextProvider));
    this.provideHttpRequestHelperProvider = DoubleCheck.provider(HelperModule_ProvideHttpRequestHelperFactory.create(helperModuleParam, provideContextHelperProvider));
    // A first get() here builds, in turn, the context, ConnectivityHelper, the parameters,
    // ContextHelper and HttpRequestHelper, then RemoteFilesHelper itself.
    this.provideRemoteFilesHelperProvider = DoubleCheck.provider(HelperModule_ProvideRemoteFilesHelperFactory.create(helperModuleParam, provideContextProvider, provideConnectivityHelperProvider, provideHttpRequestHelperProvider));
    // Many later repositories, helpers and view models take this provider. Its first get() pulls
    // in the context, ContextHelper, the parameters and RemoteFilesHelper with that helper's whole
    // chain.
    this.provideConfigurationRepositoryProvider = DoubleCheck.provider(ConfigurationModule_ProvideConfigurationRepositoryFactory.create(configurationModuleParam, provideContextProvider, provideContextHelperProvider, provideDidomiInitializeParameters$android_releaseProvider, provideRemoteFilesHelperProvider));
    // Assigned before its two consumers, the consent and user repositories two and seven lines
    // below.
    this.provideSharedPreferencesProvider = DoubleCheck.provider(ContextModule_ProvideSharedPreferencesFactory.create(contextModuleParam));
    this.provideResourcesHelperProvider = DoubleCheck.provider(HelperModule_ProvideResourcesHelperFactory.create(helperModuleParam, provideContextProvider));
    this.languagesHelperProvider = DoubleCheck.provider(LanguagesHelper_Factory.create(provideConfigurationRepositoryProvider, provideResourcesHelperProvider));
    // Must follow the languages helper line, which it takes as input.
    this.provideVendorRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideVendorRepositoryFactory.create(repositoryModuleParam, provideConfigurationRepositoryProvider, languagesHelperProvider));
    this.provideTcfRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideTcfRepositoryFactory.create(repositoryModuleParam, provideConfigurationRepositoryProvider));
    // Takes five providers built on the lines above it: preferences, vendor, configuration, TCF
    // and languages.
    this.provideConsentRepositoryProvider = DoubleCheck.provider(ConsentModule_ProvideConsentRepositoryFactory.create(consentModuleParam, provideSharedPreferencesProvider, provideVendorRepositoryProvider, provideConfigurationRepositoryProvider, provideTcfRepositoryProvider, languagesHelperProvider));
    this.provideOrganizationUserRepositoryProvider = DoubleCheck.provider(ApiEventModule_ProvideOrganizationUserRepositoryFactory.create(apiEventModuleParam));
    this.userRepositoryProvider = DoubleCheck.provider(UserRepository_Factory.create(provideSharedPreferencesProvider));
    // Unwrapped, so CountryHelper, which gets this raw provider, controls how many LocationHelper
    // objects exist through how often it calls get().
    this.locationHelperProvider = LocationHelper_Factory.create(provideContextProvider);
    this.countryHelperProvider = DoubleCheck.provider(CountryHelper_Factory.create(provideConfigurationRepositoryProvider, provideConnectivityHelperProvider, provideHttpRequestHelperProvider, locationHelperProvider));
    // Takes six inputs, including the unwrapped ApiEventsFactory-side providers; it must follow
    // both the country helper and the user repository lines.
    this.apiEventsFactoryProvider = ApiEventsFactory_Factory.create(provideConfigurationRepositoryProvider, provideConsentRepositoryProvider, provideOrganizationUserRepositoryProvider, userRepositoryProvider, provideContextHelperProvider, countryHelperProvider);
    // The IO dispatcher is passed as a static factory from
    // CoroutinesModule_ProvidesIoDispatcherFactory.create(), which needs no module instance; the
    // sync line below uses it the same way.
    this.provideApiEventsRepository$android_releaseProvider = DoubleCheck.provider(ApiEventModule_ProvideApiEventsRepository$android_releaseFactory.create(apiEventModuleParam, apiEventsFactoryProvider, provideConnectivityHelperProvider, provideContextHelperProvider, provideHttpRequestHelperProvider, CoroutinesModule_ProvidesIoDispatcherFactory.create()));
    this.provideLanguageReceiverProvider = DoubleCheck.provider(ContextModule_ProvideLanguageReceiverFactory.create(contextModuleParam));
    // EventModule is one of the four modules build() requires, so this never reads a defaulted
    // module.
    this.provideEventsRepositoryProvider = DoubleCheck.provider(EventModule_ProvideEventsRepositoryFactory.create(eventModuleParam));
    // Needs the API events repository, so it has to come after that line; it also reads the events
    // and organization user repositories.
    this.provideSyncRepository$android_releaseProvider = DoubleCheck.provider(SyncModule_ProvideSyncRepository$android_releaseFactory.create(syncModuleParam, provideConfigurationRepositoryProvider, provideHttpRequestHelperProvider, provideConsentRepositoryProvider, provideApiEventsRepository$android_releaseProvider, provideEventsRepositoryProvider, provideOrganizationUserRepositoryProvider, CoroutinesModule_ProvidesIoDispatcherFactory.create()));
    this.provideUIStateRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideUIStateRepositoryFactory.create(repositoryModuleParam));
    // UIProvider depends only on ContextHelper besides its module.
    this.provideUIProvider$android_releaseProvider = DoubleCheck.provider(ProviderModule_ProvideUIProvider$android_releaseFactory.create(providerModuleParam, provideContextHelperProvider));
    this.provideUserChoicesInfoProvider$android_releaseProvider = DoubleCheck.provider(ProviderModule_ProvideUserChoicesInfoProvider$android_releaseFactory.create(providerModuleParam));
    // Must come after the consent, user and vendor repository lines it reads.
    this.userStatusRepositoryProvider = DoubleCheck.provider(UserStatusRepository_Factory.create(provideConsentRepositoryProvider, userRepositoryProvider, provideVendorRepositoryProvider));
    // Takes ten providers; PurposesViewModel below takes the same ten in the same order.
    this.tVPurposesViewModelProvider = DoubleCheck.provider(TVPurposesViewModel_Factory.create(provideApiEventsRepository$android_releaseProvider, provideConfigurationRepositoryProvider, provideConsentRepositoryProvider, provideContextHelperProvider, provideEventsRepositoryProvider, languagesHelperProvider, provideResourcesHelperProvider, provideUserChoicesInfoProvider$android_releaseProvider, provideUIProvider$android_releaseProvider, provideVendorRepositoryProvider));
    // Takes seven providers; VendorsViewModel below takes the same seven in the same order.
    this.tVVendorsViewModelProvider = DoubleCheck.provider(TVVendorsViewModel_Factory.create(provideApiEventsRepository$android_releaseProvider, provideConfigurationRepositoryProvider, provideEventsRepositoryProvider, languagesHelperProvider, provideResourcesHelperProvider, provideUserChoicesInfoProvider$android_releaseProvider, provideVendorRepositoryProvider));
    this.dataProcessingDetailsViewModelProvider = DoubleCheck.provider(DataProcessingDetailsViewModel_Factory.create(provideConfigurationRepositoryProvider, provideEventsRepositoryProvider, languagesHelperProvider));
    this.purposesViewModelProvider = DoubleCheck.provider(PurposesViewModel_Factory.create(provideApiEventsRepository$android_releaseProvider, provideConfigurationRepositoryProvider, provideConsentRepositoryProvider, provideContextHelperProvider, provideEventsRepositoryProvider, languagesHelperProvider, provideResourcesHelperProvider, provideUserChoicesInfoProvider$android_releaseProvider, provideUIProvider$android_releaseProvider, provideVendorRepositoryProvider));
    // Same three inputs as DataProcessingDetailsViewModel.
    this.tVDataProcessingDetailsViewModelProvider = DoubleCheck.provider(TVDataProcessingDetailsViewModel_Factory.create(provideConfigurationRepositoryProvider, provideEventsRepositoryProvider, languagesHelperProvider));
    // Same four inputs as the TV disclosures model on the last line.
    this.deviceStorageDisclosuresViewModelProvider = DoubleCheck.provider(DeviceStorageDisclosuresViewModel_Factory.create(provideConfigurationRepositoryProvider, languagesHelperProvider, provideResourcesHelperProvider, provideVendorRepositoryProvider));
    // The only view model here that reads the user repository.
    this.userInfoViewModelProvider = DoubleCheck.provider(UserInfoViewModel_Factory.create(provideConfigurationRepositoryProvider, provideConsentRepositoryProvider, provideContextHelperProvider, languagesHelperProvider, userRepositoryProvider));
    this.vendorsViewModelProvider = DoubleCheck.provider(VendorsViewModel_Factory.create(provideApiEventsRepository$android_releaseProvider, provideConfigurationRepositoryProvider, provideEventsRepositoryProvider, languagesHelperProvider, provideResourcesHelperProvider, provideUserChoicesInfoProvider$android_releaseProvider, provideVendorRepositoryProvider));
    this.tVDeviceStorageDisclosuresViewModelProvider = DoubleCheck.provider(TVDeviceStorageDisclosuresViewModel_Factory.create(provideConfigurationRepositoryProvider, languagesHelperProvider, provideResourcesHelperProvider, provideVendorRepositoryProvider));
  }

  /**
   * Copies 21 objects into the root SDK instance, each from a cached provider, so it holds the
   * same repositories and helpers the screens receive. Because providers are lazy, this is where
   * the shared graph is actually built unless a screen was injected first. Calling it twice on one
   * instance assigns identical objects again. Returns the instance it was given.
   */
  private Didomi injectDidomi(Didomi instance) {
    // On the first call this get() may build a long chain: ApiEventsFactory's inputs plus the
    // connectivity, context and HTTP helpers.
    Didomi_MembersInjector.injectApiEventsRepository(instance, provideApiEventsRepository$android_releaseProvider.get());
    Didomi_MembersInjector.injectConfigurationRepository(instance, provideConfigurationRepositoryProvider.get());
    Didomi_MembersInjector.injectConnectivityHelper(instance, provideConnectivityHelperProvider.get());
    Didomi_MembersInjector.injectConsentRepository(instance, provideConsentRepositoryProvider.get());
    Didomi_MembersInjector.injectContextHelper(instance, provideContextHelperProvider.get());
    Didomi_MembersInjector.injectCountryHelper(instance, countryHelperProvider.get());
    Didomi_MembersInjector.injectDidomiInitializeParameters(instance, provideDidomiInitializeParameters$android_releaseProvider.get());
    Didomi_MembersInjector.injectHttpRequestHelper(instance, provideHttpRequestHelperProvider.get());
    Didomi_MembersInjector.injectLanguagesHelper(instance, languagesHelperProvider.get());
    // The language receiver is handed only to this root instance.
    Didomi_MembersInjector.injectLanguageReceiver(instance, provideLanguageReceiverProvider.get());
    Didomi_MembersInjector.injectRemoteFilesHelper(instance, provideRemoteFilesHelperProvider.get());
    Didomi_MembersInjector.injectResourcesHelper(instance, provideResourcesHelperProvider.get());
    Didomi_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
    // The only injection site for SyncRepository.
    Didomi_MembersInjector.injectSyncRepository(instance, provideSyncRepository$android_releaseProvider.get());
    Didomi_MembersInjector.injectTcfRepository(instance, provideTcfRepositoryProvider.get());
    Didomi_MembersInjector.injectUiStateRepository(instance, provideUIStateRepositoryProvider.get());
    Didomi_MembersInjector.injectUiProvider(instance, provideUIProvider$android_releaseProvider.get());
    Didomi_MembersInjector.injectUserChoicesInfoProvider(instance, provideUserChoicesInfoProvider$android_releaseProvider.get());
    // The only injection site for UserStatusRepository.
    Didomi_MembersInjector.injectUserStatusRepository(instance, userStatusRepositoryProvider.get());
    Didomi_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    Didomi_MembersInjector.injectVendorRepository(instance, provideVendorRepositoryProvider.get());
    return instance;
  }

  /**
   * Receives both cached TV view models, the same instances given to the TV purpose and vendor
   * fragments, so changes made in one are seen by the others.
   */
  private TVPreferencesDialogActivity injectTVPreferencesDialogActivity(TVPreferencesDialogActivity instance) {
    TVPreferencesDialogActivity_MembersInjector.injectPurposesModel(instance, tVPurposesViewModelProvider.get());
    TVPreferencesDialogActivity_MembersInjector.injectVendorsModel(instance, tVVendorsViewModelProvider.get());
    return instance;
  }

  /**
   * Each injection creates a new ConsentNoticeViewModel, while the UIProvider is the shared cached
   * one.
   */
  private ConsentNoticeBottomFragment injectConsentNoticeBottomFragment(ConsentNoticeBottomFragment instance) {
    ConsentNoticeBottomFragment_MembersInjector.injectUiProvider(instance, provideUIProvider$android_releaseProvider.get());
    ConsentNoticeBottomFragment_MembersInjector.injectModel(instance, createConsentNoticeViewModel());
    return instance;
  }

  /**
   * Same pattern as the bottom fragment: its own new model, shared UIProvider.
   */
  private ConsentNoticePopupFragment injectConsentNoticePopupFragment(ConsentNoticePopupFragment instance) {
    ConsentNoticePopupFragment_MembersInjector.injectUiProvider(instance, provideUIProvider$android_releaseProvider.get());
    ConsentNoticePopupFragment_MembersInjector.injectModel(instance, createConsentNoticeViewModel());
    return instance;
  }

  /**
   * Gets a freshly created TV notice model that is not the one TVNoticePrivacyFragment receives.
   */
  private TVConsentNoticeFragment injectTVConsentNoticeFragment(TVConsentNoticeFragment instance) {
    TVConsentNoticeFragment_MembersInjector.injectModel(instance, createTVConsentNoticeViewModel());
    TVConsentNoticeFragment_MembersInjector.injectUiProvider(instance, provideUIProvider$android_releaseProvider.get());
    return instance;
  }

  /**
   * Only the model is set, again a new instance per injection.
   */
  private TVNoticePrivacyFragment injectTVNoticePrivacyFragment(TVNoticePrivacyFragment instance) {
    TVNoticePrivacyFragment_MembersInjector.injectModel(instance, createTVConsentNoticeViewModel());
    return instance;
  }

  private AdditionalDataProcessingDetailFragment injectAdditionalDataProcessingDetailFragment(
      AdditionalDataProcessingDetailFragment instance) {
    // The only consumer of this cached model, so it lasts for the whole component even after the
    // fragment is gone.
    AdditionalDataProcessingDetailFragment_MembersInjector.injectModel(instance, dataProcessingDetailsViewModelProvider.get());
    AdditionalDataProcessingDetailFragment_MembersInjector.injectUiProvider(instance, provideUIProvider$android_releaseProvider.get());
    return instance;
  }

  private PurposeCategoryFragment injectPurposeCategoryFragment(PurposeCategoryFragment instance) {
    // The same PurposesViewModel instance that PurposeDetailFragment and PurposesFragment receive.
    PurposeCategoryFragment_MembersInjector.injectModel(instance, purposesViewModelProvider.get());
    return instance;
  }

  private PurposeDetailFragment injectPurposeDetailFragment(PurposeDetailFragment instance) {
    PurposeDetailFragment_MembersInjector.injectModel(instance, purposesViewModelProvider.get());
    return instance;
  }

  private PurposesFragment injectPurposesFragment(PurposesFragment instance) {
    PurposesFragment_MembersInjector.injectModel(instance, purposesViewModelProvider.get());
    return instance;
  }

  private TVAdditionalDataProcessingDetailFragment injectTVAdditionalDataProcessingDetailFragment(
      TVAdditionalDataProcessingDetailFragment instance) {
    // Gets two models: the shared TV purposes model and the TV data processing details model.
    TVAdditionalDataProcessingDetailFragment_MembersInjector.injectPurposesModel(instance, tVPurposesViewModelProvider.get());
    TVAdditionalDataProcessingDetailFragment_MembersInjector.injectModel(instance, tVDataProcessingDetailsViewModelProvider.get());
    return instance;
  }

  private TVPurposeAdditionalInfoFragment injectTVPurposeAdditionalInfoFragment(
      TVPurposeAdditionalInfoFragment instance) {
    // Shares the TV purposes model with the activity and the other TV purpose fragments.
    TVPurposeAdditionalInfoFragment_MembersInjector.injectModel(instance, tVPurposesViewModelProvider.get());
    return instance;
  }

  private TVPurposeDetailFragment injectTVPurposeDetailFragment(TVPurposeDetailFragment instance) {
    TVPurposeDetailFragment_MembersInjector.injectModel(instance, tVPurposesViewModelProvider.get());
    return instance;
  }

  private TVPurposesFragment injectTVPurposesFragment(TVPurposesFragment instance) {
    TVPurposesFragment_MembersInjector.injectModel(instance, tVPurposesViewModelProvider.get());
    TVPurposesFragment_MembersInjector.injectUiProvider(instance, provideUIProvider$android_releaseProvider.get());
    return instance;
  }

  private DeviceStorageDisclosureFragment injectDeviceStorageDisclosureFragment(
      DeviceStorageDisclosureFragment instance) {
    // Same cached disclosures model as SelectedDisclosureContentFragment and VendorDetailFragment.
    DeviceStorageDisclosureFragment_MembersInjector.injectModel(instance, deviceStorageDisclosuresViewModelProvider.get());
    return instance;
  }

  private SelectedDisclosureContentFragment injectSelectedDisclosureContentFragment(
      SelectedDisclosureContentFragment instance) {
    SelectedDisclosureContentFragment_MembersInjector.injectModel(instance, deviceStorageDisclosuresViewModelProvider.get());
    return instance;
  }

  private UserInfoFragment injectUserInfoFragment(UserInfoFragment instance) {
    UserInfoFragment_MembersInjector.injectModel(instance, userInfoViewModelProvider.get());
    return instance;
  }

  /**
   * Gets both the shared vendors model and the shared disclosures model.
   */
  private VendorDetailFragment injectVendorDetailFragment(VendorDetailFragment instance) {
    VendorDetailFragment_MembersInjector.injectModel(instance, vendorsViewModelProvider.get());
    VendorDetailFragment_MembersInjector.injectDisclosuresModel(instance, deviceStorageDisclosuresViewModelProvider.get());
    return instance;
  }

  private VendorsFragment injectVendorsFragment(VendorsFragment instance) {
    VendorsFragment_MembersInjector.injectModel(instance, vendorsViewModelProvider.get());
    return instance;
  }

  /**
   * Set through TVVendorDataFragment_MembersInjector, not an injector of its own type; the
   * consent, essential and leg-int data fragments use the same injector and the same
   * TVVendorsViewModel.
   */
  private TVVendorAdditionalDataFragment injectTVVendorAdditionalDataFragment(
      TVVendorAdditionalDataFragment instance) {
    TVVendorDataFragment_MembersInjector.injectModel(instance, tVVendorsViewModelProvider.get());
    return instance;
  }

  private TVVendorAdditionalInfoFragment injectTVVendorAdditionalInfoFragment(
      TVVendorAdditionalInfoFragment instance) {
    TVVendorAdditionalInfoFragment_MembersInjector.injectModel(instance, tVVendorsViewModelProvider.get());
    return instance;
  }

  private TVVendorConsentDataFragment injectTVVendorConsentDataFragment(
      TVVendorConsentDataFragment instance) {
    TVVendorDataFragment_MembersInjector.injectModel(instance, tVVendorsViewModelProvider.get());
    return instance;
  }

  private TVVendorDetailFragment injectTVVendorDetailFragment(TVVendorDetailFragment instance) {
    TVVendorDetailFragment_MembersInjector.injectModel(instance, tVVendorsViewModelProvider.get());
    // The disclosures model here is the TV one, not the mobile one VendorDetailFragment gets.
    TVVendorDetailFragment_MembersInjector.injectDisclosuresModel(instance, tVDeviceStorageDisclosuresViewModelProvider.get());
    return instance;
  }

  private TVVendorDisclosuresDetailFragment injectTVVendorDisclosuresDetailFragment(
      TVVendorDisclosuresDetailFragment instance) {
    // Shares both TV models with TVVendorDetailFragment.
    TVVendorDisclosuresDetailFragment_MembersInjector.injectModel(instance, tVVendorsViewModelProvider.get());
    TVVendorDisclosuresDetailFragment_MembersInjector.injectDisclosuresModel(instance, tVDeviceStorageDisclosuresViewModelProvider.get());
    return instance;
  }

  private TVVendorEssentialDataFragment injectTVVendorEssentialDataFragment(
      TVVendorEssentialDataFragment instance) {
    TVVendorDataFragment_MembersInjector.injectModel(instance, tVVendorsViewModelProvider.get());
    return instance;
  }

  private TVVendorIabFragment injectTVVendorIabFragment(TVVendorIabFragment instance) {
    TVVendorIabFragment_MembersInjector.injectModel(instance, tVVendorsViewModelProvider.get());
    return instance;
  }

  private TVVendorLegIntDataFragment injectTVVendorLegIntDataFragment(
      TVVendorLegIntDataFragment instance) {
    TVVendorDataFragment_MembersInjector.injectModel(instance, tVVendorsViewModelProvider.get());
    return instance;
  }

  private TVVendorPrivacyFragment injectTVVendorPrivacyFragment(TVVendorPrivacyFragment instance) {
    TVVendorPrivacyFragment_MembersInjector.injectModel(instance, tVVendorsViewModelProvider.get());
    return instance;
  }

  private TVVendorsFragment injectTVVendorsFragment(TVVendorsFragment instance) {
    TVVendorsFragment_MembersInjector.injectModel(instance, tVVendorsViewModelProvider.get());
    return instance;
  }

  /**
   * The returned instance is dropped; only the fields of the argument change.
   */
  @Override
  public void inject(Didomi didomi) {
    injectDidomi(didomi);
  }

  @Override
  public void inject(TVPreferencesDialogActivity tvPreferencesDialogActivity) {
    injectTVPreferencesDialogActivity(tvPreferencesDialogActivity);
  }

  @Override
  public void inject(ConsentNoticeBottomFragment consentNoticeBottomFragment) {
    injectConsentNoticeBottomFragment(consentNoticeBottomFragment);
  }

  @Override
  public void inject(ConsentNoticePopupFragment consentNoticePopupFragment) {
    injectConsentNoticePopupFragment(consentNoticePopupFragment);
  }

  @Override
  public void inject(TVConsentNoticeFragment tvConsentNoticeFragment) {
    injectTVConsentNoticeFragment(tvConsentNoticeFragment);
  }

  @Override
  public void inject(TVNoticePrivacyFragment tvNoticePrivacyFragment) {
    injectTVNoticePrivacyFragment(tvNoticePrivacyFragment);
  }

  @Override
  public void inject(
      AdditionalDataProcessingDetailFragment additionalDataProcessingDetailFragment) {
    injectAdditionalDataProcessingDetailFragment(additionalDataProcessingDetailFragment);
  }

  @Override
  public void inject(PurposeCategoryFragment purposeCategoryFragment) {
    injectPurposeCategoryFragment(purposeCategoryFragment);
  }

  @Override
  public void inject(PurposeDetailFragment purposeDetailFragment) {
    injectPurposeDetailFragment(purposeDetailFragment);
  }

  @Override
  public void inject(PurposesFragment purposesFragment) {
    injectPurposesFragment(purposesFragment);
  }

  @Override
  public void inject(TVAdditionalDataProcessingDetailFragment tvAdditionalDataProcessingDetailFragment) {
    injectTVAdditionalDataProcessingDetailFragment(tvAdditionalDataProcessingDetailFragment);
  }

  @Override
  public void inject(TVPurposeAdditionalInfoFragment tvPurposeAdditionalInfoFragment) {
    injectTVPurposeAdditionalInfoFragment(tvPurposeAdditionalInfoFragment);
  }

  @Override
  public void inject(TVPurposeDetailFragment tvPurposeDetailFragment) {
    injectTVPurposeDetailFragment(tvPurposeDetailFragment);
  }

  @Override
  public void inject(TVPurposesFragment tvPurposesFragment) {
    injectTVPurposesFragment(tvPurposesFragment);
  }

  /**
   * A PurposesViewModel passed here is left as it is; the instances this component hands out come
   * from purposesViewModelProvider.
   */
  @Override
  public void inject(PurposesViewModel purposesViewModel) {
    // No injection points inside the PurposesViewModel class
  }

  @Override
  public void inject(DeviceStorageDisclosureFragment deviceStorageDisclosureFragment) {
    injectDeviceStorageDisclosureFragment(deviceStorageDisclosureFragment);
  }

  @Override
  public void inject(SelectedDisclosureContentFragment selectedDisclosureContentFragment) {
    injectSelectedDisclosureContentFragment(selectedDisclosureContentFragment);
  }

  @Override
  public void inject(UserInfoFragment userInfoFragment) {
    injectUserInfoFragment(userInfoFragment);
  }

  @Override
  public void inject(VendorDetailFragment vendorDetailFragment) {
    injectVendorDetailFragment(vendorDetailFragment);
  }

  @Override
  public void inject(VendorsFragment vendorFragment) {
    injectVendorsFragment(vendorFragment);
  }

  /**
   * Routes to a helper that uses TVVendorDataFragment's injector.
   */
  @Override
  public void inject(TVVendorAdditionalDataFragment tvVendorAdditionalDataFragment) {
    injectTVVendorAdditionalDataFragment(tvVendorAdditionalDataFragment);
  }

  @Override
  public void inject(TVVendorAdditionalInfoFragment tvVendorAdditionalInfoFragment) {
    injectTVVendorAdditionalInfoFragment(tvVendorAdditionalInfoFragment);
  }

  @Override
  public void inject(TVVendorConsentDataFragment tvVendorConsentDataFragment) {
    injectTVVendorConsentDataFragment(tvVendorConsentDataFragment);
  }

  @Override
  public void inject(TVVendorDetailFragment tvVendorDetailFragment) {
    injectTVVendorDetailFragment(tvVendorDetailFragment);
  }

  @Override
  public void inject(TVVendorDisclosuresDetailFragment tvVendorDisclosuresDetailFragment) {
    injectTVVendorDisclosuresDetailFragment(tvVendorDisclosuresDetailFragment);
  }

  @Override
  public void inject(TVVendorEssentialDataFragment tvVendorEssentialDataFragment) {
    injectTVVendorEssentialDataFragment(tvVendorEssentialDataFragment);
  }

  @Override
  public void inject(TVVendorIabFragment tvVendorIabFragment) {
    injectTVVendorIabFragment(tvVendorIabFragment);
  }

  @Override
  public void inject(TVVendorLegIntDataFragment tvVendorLegIntDataFragment) {
    injectTVVendorLegIntDataFragment(tvVendorLegIntDataFragment);
  }

  @Override
  public void inject(TVVendorPrivacyFragment tvVendorPrivacyFragment) {
    injectTVVendorPrivacyFragment(tvVendorPrivacyFragment);
  }

  @Override
  public void inject(TVVendorsFragment tvVendorsFragment) {
    // Last overload; like the others it adds no logic beyond its helper.
    injectTVVendorsFragment(tvVendorsFragment);
  }

  /**
   * Collects module instances for build(). Setters reject null at once, and build() decides which
   * missing modules get defaults and which are required. build() does not clear fields, so
   * defaults it creates stay stored and a second build() passes the same module objects to a new
   * component.
   */
  public static final class Builder {
    /**
     * Required: build() fails if this is still null.
     */
    private ApiEventModule apiEventModule;

    /**
     * Optional: build() creates a new HelperModule when unset.
     */
    private HelperModule helperModule;

    /**
     * Required, like ParameterModule and EventModule.
     */
    private ContextModule contextModule;

    private ParameterModule parameterModule;

    private RepositoryModule repositoryModule;

    private ConfigurationModule configurationModule;

    private ConsentModule consentModule;

    private EventModule eventModule;

    private ProviderModule providerModule;

    private SyncModule syncModule;

    /**
     * Private, so a Builder is only obtained through DaggerDidomiComponent.builder().
     */
    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException on null, so null never reaches build(). Calling it
     * twice keeps the last module.
     */
    public Builder apiEventModule(ApiEventModule apiEventModule) {
      this.apiEventModule = Preconditions.checkNotNull(apiEventModule);
      return this;
    }

    /**
     * @deprecated ExecutorModuleParam is no longer needed.
     */
    @Deprecated
    public Builder executorModule(ExecutorModule executorModule) {
      // Only checks for null, then drops the argument: no field stores it and initialize never
      // reads an ExecutorModule.
      Preconditions.checkNotNull(executorModule);
      return this;
    }

    public Builder helperModule(HelperModule helperModule) {
      this.helperModule = Preconditions.checkNotNull(helperModule);
      return this;
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder parameterModule(ParameterModule parameterModule) {
      this.parameterModule = Preconditions.checkNotNull(parameterModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public Builder configurationModule(ConfigurationModule configurationModule) {
      this.configurationModule = Preconditions.checkNotNull(configurationModule);
      return this;
    }

    /**
     * @deprecated CoroutinesModuleParam is no longer needed.
     */
    @Deprecated
    public Builder coroutinesModule(CoroutinesModule coroutinesModule) {
      // The argument is checked and discarded, because the IO dispatcher is taken from
      // CoroutinesModule's static factory methods instead.
      Preconditions.checkNotNull(coroutinesModule);
      return this;
    }

    public Builder consentModule(ConsentModule consentModule) {
      this.consentModule = Preconditions.checkNotNull(consentModule);
      return this;
    }

    public Builder eventModule(EventModule eventModule) {
      this.eventModule = Preconditions.checkNotNull(eventModule);
      return this;
    }

    public Builder providerModule(ProviderModule providerModule) {
      this.providerModule = Preconditions.checkNotNull(providerModule);
      return this;
    }

    public Builder syncModule(SyncModule syncModule) {
      this.syncModule = Preconditions.checkNotNull(syncModule);
      return this;
    }

    /**
     * Four modules are required: ApiEventModule, ContextModule, ParameterModule and EventModule.
     * checkBuilderRequirement throws IllegalStateException naming the class when one is null. The
     * other six get no-argument defaults. Checks run top to bottom, so with both ApiEventModule
     * and ContextModule missing, the error names ApiEventModule.
     */
    public DidomiComponent build() {
      Preconditions.checkBuilderRequirement(apiEventModule, ApiEventModule.class);
      // A supplied HelperModule is kept; only a null one is replaced.
      if (helperModule == null) {
        this.helperModule = new HelperModule();
      }
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      Preconditions.checkBuilderRequirement(parameterModule, ParameterModule.class);
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (configurationModule == null) {
        this.configurationModule = new ConfigurationModule();
      }
      if (consentModule == null) {
        this.consentModule = new ConsentModule();
      }
      // EventModule has no default, unlike ConsentModule just above it.
      Preconditions.checkBuilderRequirement(eventModule, EventModule.class);
      if (providerModule == null) {
        this.providerModule = new ProviderModule();
      }
      if (syncModule == null) {
        this.syncModule = new SyncModule();
      }
      // Arguments follow the constructor's parameter order; neither executor nor coroutines
      // modules are passed.
      return new DaggerDidomiComponent(apiEventModule, helperModule, contextModule, parameterModule, repositoryModule, configurationModule, consentModule, eventModule, providerModule, syncModule);
    }
  }
}
