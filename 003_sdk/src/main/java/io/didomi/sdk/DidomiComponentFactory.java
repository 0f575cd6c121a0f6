/*
 * Assembles the SDK's object graph: a builder collects nine module objects, the component turns
 * them into providers for the core services, repositories and view models, and the inject methods
 * push those objects into the main SDK object, activities, fragments and custom views. All but two
 * providers are wrapped by DoubleCheck, so each bound object is created lazily on its first get()
 * and then reused for the life of one component instance; that is the state all injected screens
 * share. The constructor calls three initializer methods in sequence because each factory captures
 * the provider fields it is handed at that moment, so a field must be assigned before any later
 * line reads it. Screen view models made by the create methods, and the ThemeProvider given to
 * views and fragments, are new on every injection, while their own dependencies stay shared.
 */
package io.didomi.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.didomi.sdk.apiEvents.ApiEventFactory;
import io.didomi.sdk.apiEvents.ApiEventsRepository;
import io.didomi.sdk.consent.GppEncoder;
import io.didomi.sdk.notice.ctv.TVConsentNoticeFragment;
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity;
import io.didomi.sdk.purpose.mobile.PurposesFooterView;
import io.didomi.sdk.view.mobile.DidomiToggle;
import io.didomi.sdk.view.mobile.HeaderView;

/**
 * A factory for the {@link InjectorComponent}.
 *
 */
@DaggerGenerated
public final class DidomiComponentFactory {
  /**
   * Returns a new builder for {@link InjectorComponent}.
   *
   * @return A new builder for {@link InjectorComponent}
   */
  public static Builder builder() {
    // Each call returns a fresh builder with no modules set, so two separate builds produce two
    // components whose singletons are fully independent of each other.
    return new Builder();
  }

  /**
   * A builder for {@link InjectorComponent}.
   *
   */
  public static final class Builder {
    /**
     * Module slots start null; build() fills the optional ones with default instances and refuses
     * to build while any required one is still null.
     */
    private DidomiSdkModule didomiSdkModule;

    /**
     * Required slot: appModule2 supplies both the Context binding and the SharedPreferences
     * binding, and build() gives it no default.
     */
    private AppModule2 appModule2;

    private DidomiModule2 didomiModule2;

    /**
     * Required slot: sdkModule supplies the initialize parameters, the config params, the user
     * agent and the organization user repository.
     */
    private SdkModule sdkModule;

    private DidomiModule didomiModule;

    private AppModule appModule;

    /**
     * Required slot: eventsRepositoryModule is the only source of the event dispatcher binding
     * used throughout the graph.
     */
    private EventsRepositoryModule eventsRepositoryModule;

    /**
     * sdkModule2 and repositoryModule have no setter in this builder, so the only value they ever
     * get is the default instance created in build().
     */
    private SdkModule2 sdkModule2;

    private RepositoryModule repositoryModule;

    /**
     * Private, so builders are obtained only through DidomiComponentFactory.builder().
     */
    private Builder() {
    }

    /**
     * Each setter rejects null through checkNotNull, which throws NullPointerException, and
     * returns this builder for chaining; calling the same setter twice keeps the last module
     * passed.
     */
    public Builder didomiSdkModule(DidomiSdkModule didomiSdkModule) {
      this.didomiSdkModule = Preconditions.checkNotNull(didomiSdkModule);
      return this;
    }

    /**
     * appModule2 has no default, so this setter must be called before build() or the build fails.
     */
    public Builder appModule2(AppModule2 appModule2) {
      this.appModule2 = Preconditions.checkNotNull(appModule2);
      return this;
    }

    /**
     * Optional: if this is never called, build() creates a DidomiModule2 with its no-argument
     * constructor.
     */
    public Builder didomiModule2(DidomiModule2 didomiModule2) {
      this.didomiModule2 = Preconditions.checkNotNull(didomiModule2);
      return this;
    }

    /**
     * sdkModule has no default and must be set before build().
     */
    public Builder sdkModule(SdkModule sdkModule) {
      this.sdkModule = Preconditions.checkNotNull(sdkModule);
      return this;
    }

    /**
     * Optional: a default DidomiModule is created in build() when none was set.
     */
    public Builder didomiModule(DidomiModule didomiModule) {
      this.didomiModule = Preconditions.checkNotNull(didomiModule);
      return this;
    }

    /**
     * Optional: a default AppModule is created in build() when none was set.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * eventsRepositoryModule has no default and must be set before build().
     */
    public Builder eventsRepositoryModule(EventsRepositoryModule eventsRepositoryModule) {
      this.eventsRepositoryModule = Preconditions.checkNotNull(eventsRepositoryModule);
      return this;
    }

    /**
     * Resolves defaults and requirements in field order, then hands all nine modules to a new
     * component. Example: a builder given only appModule2, sdkModule and eventsRepositoryModule
     * gets the other six modules created here; if sdkModule was skipped, checkBuilderRequirement
     * throws IllegalStateException and no component is built. A second build() on the same builder
     * reuses the module objects the first call stored, yet still returns a new component with its
     * own singletons.
     */
    public InjectorComponent build() {
      // A missing didomiSdkModule is allowed; the default instance created here is stored back
      // into the builder field.
      if (didomiSdkModule == null) {
        this.didomiSdkModule = new DidomiSdkModule();
      }
      // Unlike the optional modules, appModule2 is never defaulted: checkBuilderRequirement throws
      // IllegalStateException naming AppModule2 when it is null.
      Preconditions.checkBuilderRequirement(appModule2, AppModule2.class);
      if (didomiModule2 == null) {
        this.didomiModule2 = new DidomiModule2();
      }
      // Same rule for sdkModule: a null here stops the build with IllegalStateException.
      Preconditions.checkBuilderRequirement(sdkModule, SdkModule.class);
      if (didomiModule == null) {
        this.didomiModule = new DidomiModule();
      }
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // Same rule for eventsRepositoryModule; it is the third and last required module.
      Preconditions.checkBuilderRequirement(eventsRepositoryModule, EventsRepositoryModule.class);
      // This branch is taken on every first build because no setter assigns sdkModule2.
      if (sdkModule2 == null) {
        this.sdkModule2 = new SdkModule2();
      }
      // Likewise repositoryModule is only ever this default instance; it feeds the notice manager
      // binding.
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      // The modules are passed positionally, so the argument order must match the constructor
      // parameters exactly.
      return new InjectorComponentImpl(didomiSdkModule, appModule2, didomiModule2, sdkModule, didomiModule, appModule, eventsRepositoryModule, sdkModule2, repositoryModule);
    }
  }

  /**
   * Holds one provider per binding; the providers, not this class, keep the shared instances, so
   * every object handed out by the inject and create methods of one component comes from these
   * fields.
   */
  private static final class InjectorComponentImpl implements InjectorComponent {
    private final InjectorComponentImpl self = this;

    /**
     * Provider fields are assigned once by the initializer methods and read by later initializer
     * lines and by the inject and create methods; a field read above its assignment line would
     * still be null and would be captured as null.
     */
    Provider<Context> contextProvider;

    Provider<DidomiInitializeParameters> parametersProvider;

    Provider<ConfigParams> configParamsProvider;

    Provider<DidomiConfigProvider> didomiConfigProvider;

    Provider<ConnectivityHelper> connectivityHelperProvider;

    Provider<UserAgentProvider> userAgentProvider;

    /**
     * One HTTP client is shared by remote file loading, the DCS manager, API event dispatch, both
     * sync services and the main SDK object.
     */
    Provider<HttpClient> httpClientProvider;

    Provider<RemoteFilesHelper> remoteFilesHelperProvider;

    /**
     * sdkConfigProvider is the most widely used dependency: nearly every repository, manager and
     * view model below receives it.
     */
    Provider<SdkConfig> sdkConfigProvider;

    Provider<EventDispatcher> eventDispatcherProvider;

    Provider<OrganizationUserRepository> organizationUserRepositoryProvider;

    Provider<ConsentStorage> consentStorageProvider;

    Provider<ResourcesHelper> resourcesHelperProvider;

    Provider<TranslationManager> translationManagerProvider;

    Provider<PurposeTranslationsLoader> purposeTranslationsLoaderProvider;

    Provider<ConsentDataRepository> consentDataRepositoryProvider;

    Provider<ConsentStorageManager> consentStorageManagerProvider;

    /**
     * SharedPreferences is derived through appModule2 and the consent storage manager, so its
     * first get() also creates the SDK config and the organization user repository.
     */
    Provider<SharedPreferences> sharedPreferencesProvider;

    Provider<ConsentTokenManager> consentTokenManagerProvider;

    Provider<UserIdStore> userIdStoreProvider;

    Provider<JavaScriptEvaluator> javaScriptEvaluatorProvider;

    Provider<DcsEncoder> dcsEncoderProvider;

    Provider<DcsManager> dcsManagerProvider;

    Provider<ConsentStatusRepository> consentStatusRepositoryProvider;

    Provider<GoogleAdditionalConsentStore> googleAdditionalConsentStoreProvider;

    Provider<ApiEventFactory> apiEventFactoryProvider;

    Provider<ApiEventsRepository> apiEventsRepositoryProvider;

    Provider<GppEncoder> gppEncoderProvider;

    Provider<GppManager> gppManagerProvider;

    Provider<UserStatusManager> userStatusManagerProvider;

    Provider<UserStatusDispatcher> userStatusDispatcherProvider;

    Provider<ConsentDataResetter> consentDataResetterProvider;

    /**
     * consentManagerProvider is the consent binding read by the user sync, user status loader,
     * notice manager and most view models.
     */
    Provider<ConsentManager> consentManagerProvider;

    Provider<UserSyncManager2> userSyncManager2Provider;

    Provider<UserSyncManager> userSyncManagerProvider;

    Provider<SyncService> syncServiceProvider;

    Provider<UserStatusLoader> userStatusLoaderProvider;

    Provider<UiStateRepository> uiStateRepositoryProvider;

    Provider<UiProvider> uiProviderProvider;

    Provider<ConsentStateHolder> consentStateHolderProvider;

    Provider<NoticeManager> noticeManagerProvider;

    /**
     * Unscoped binding; see its assignment in initializeSecond.
     */
    Provider<BitmapLoader> bitmapLoaderProvider;

    Provider<LogoProvider> logoProviderProvider;

    Provider<PurposeDetailViewModel> purposeDetailViewModelProvider;

    /**
     * Used as the theme dependency of the vendor detail and vendor consent view models; views and
     * fragments instead get a ThemeProvider from createThemeProvider.
     */
    Provider<ThemeProvider> themeProviderProvider;

    Provider<VendorDetailViewModel> vendorDetailViewModelProvider;

    Provider<DataProcessingViewModel> dataProcessingViewModelProvider;

    Provider<StorageDisclosureViewModel> storageDisclosureViewModelProvider;

    Provider<DidomiViewModel> didomiViewModelProvider;

    Provider<PurposeVendorsViewModel> purposeVendorsViewModelProvider;

    Provider<ConsentDescriptionBuilder> consentDescriptionBuilderProvider;

    Provider<VendorListItemsFactory> vendorListItemsProvider;

    Provider<DetailsModel> detailsModelProvider;

    Provider<VendorStorageViewModel> vendorStorageViewModelProvider;

    Provider<UserInfoModel> userInfoModelProvider;

    Provider<VendorConsentViewModel> vendorConsentViewModelProvider;

    Provider<UserInformationViewModel> userInformationViewModelProvider;

    Provider<DeviceStorageFormatter> deviceStorageFormatterProvider;

    /**
     * Runs the three initializers in a fixed order; swapping them would hand null provider fields
     * to factories, since the second reads providers from the first and the third reads providers
     * from both.
     */
    InjectorComponentImpl(DidomiSdkModule didomiSdkModuleParam,
        AppModule2 appModule2Param, DidomiModule2 didomiModule2Param, SdkModule sdkModuleParam,
        DidomiModule didomiModuleParam, AppModule appModuleParam,
        EventsRepositoryModule eventsRepositoryModuleParam, SdkModule2 sdkModule2Param,
        RepositoryModule repositoryModuleParam) {

      initializeFirst(didomiSdkModuleParam, appModule2Param, didomiModule2Param, sdkModuleParam, didomiModuleParam, appModuleParam, eventsRepositoryModuleParam, sdkModule2Param, repositoryModuleParam);
      initializeSecond(didomiSdkModuleParam, appModule2Param, didomiModule2Param, sdkModuleParam, didomiModuleParam, appModuleParam, eventsRepositoryModuleParam, sdkModule2Param, repositoryModuleParam);
      initializeThird(didomiSdkModuleParam, appModule2Param, didomiModule2Param, sdkModuleParam, didomiModuleParam, appModuleParam, eventsRepositoryModuleParam, sdkModule2Param, repositoryModuleParam);
    }

    /**
     * Builds the base layer: context, parameters and configuration, HTTP and remote files, the SDK
     * config, storage, translations, consent tokens, DCS and the additional-consent store. Each
     * line may refer only to fields assigned above it in this method.
     */
    @SuppressWarnings("unchecked")
    private void initializeFirst(DidomiSdkModule didomiSdkModuleParam,
        final AppModule2 appModule2Param, final DidomiModule2 didomiModule2Param,
        final SdkModule sdkModuleParam, DidomiModule didomiModuleParam, AppModule appModuleParam,
        EventsRepositoryModule eventsRepositoryModuleParam, SdkModule2 sdkModule2Param,
        RepositoryModule repositoryModuleParam) {
      // DoubleCheck wraps the factory so that the first get() creates the object under a lock and
      // later calls return that same instance; the bound object does not exist until someone asks
      // for it.
      this.contextProvider = DoubleCheck.provider(ContextFactory.create(appModule2Param));
      this.parametersProvider = DoubleCheck.provider(DidomiInitializeParametersFactory.create(sdkModuleParam));
      this.configParamsProvider = DoubleCheck.provider(ConfigParamsFactory.create(sdkModuleParam));
      // The config provider needs context, parameters and config params, which is why those three
      // are assigned on the lines above.
      this.didomiConfigProvider = DoubleCheck.provider(DidomiInstanceFactory.create(didomiModule2Param, contextProvider, parametersProvider, configParamsProvider));
      this.connectivityHelperProvider = DoubleCheck.provider(ModuleContextProviderFactory.create(didomiModule2Param, contextProvider));
      this.userAgentProvider = DoubleCheck.provider(UserAgentProviderFactory.create(sdkModuleParam));
      // The HTTP client depends on the user agent provider assigned on the previous line.
      this.httpClientProvider = DoubleCheck.provider(SdkServiceFactory.create(didomiModule2Param, userAgentProvider));
      // The remote files helper combines context, connectivity, the HTTP client and an IO
      // dispatcher obtained from IoDispatcherFactory.create() rather than from a field of this
      // component.
      this.remoteFilesHelperProvider = DoubleCheck.provider(SdkControllerFactory.create(didomiModule2Param, contextProvider, connectivityHelperProvider, httpClientProvider, IoDispatcherFactory.create()));
      // sdkConfigProvider gathers context, both config objects, the parameters and the remote
      // files helper; because most bindings depend on it, its first get() pulls this whole chain
      // into existence.
      this.sdkConfigProvider = DoubleCheck.provider(SdkConfigFactory.create(didomiSdkModuleParam, contextProvider, didomiConfigProvider, configParamsProvider, parametersProvider, remoteFilesHelperProvider));
      this.eventDispatcherProvider = DoubleCheck.provider(EventDispatcherFactory.create(eventsRepositoryModuleParam));
      this.organizationUserRepositoryProvider = DoubleCheck.provider(OrganizationUserRepositoryFactory.create(sdkModuleParam));
      // The consent storage binding comes from appModule and depends only on the SDK config.
      this.consentStorageProvider = DoubleCheck.provider(IabStorageRepositoryFactory.create(appModuleParam, sdkConfigProvider));
      this.resourcesHelperProvider = DoubleCheck.provider(StorageManagerFactory.create(didomiModule2Param, contextProvider));
      // The translation manager combines the SDK config, the resources helper and the parameters;
      // the purpose translations loader and the consent data repository below both need it.
      this.translationManagerProvider = DoubleCheck.provider(InitializerFactory.create(sdkConfigProvider, resourcesHelperProvider, parametersProvider));
      this.purposeTranslationsLoaderProvider = DoubleCheck.provider(PurposeTranslationsLoaderFactory.create(appModuleParam, remoteFilesHelperProvider, didomiConfigProvider, translationManagerProvider, sdkConfigProvider));
      // The consent data repository depends on the translation loader from the previous line, so
      // these two lines cannot change places.
      this.consentDataRepositoryProvider = DoubleCheck.provider(ConsentDataRepositoryFactory.create(appModuleParam, sdkConfigProvider, translationManagerProvider, purposeTranslationsLoaderProvider));
      this.consentStorageManagerProvider = DoubleCheck.provider(ConsentStorageManagerFactory.create(sdkConfigProvider, organizationUserRepositoryProvider));
      // Needs the consent storage manager from the previous line; the token manager, user id
      // store, DCS manager, GPP manager and other preference-backed stores share this one binding.
      this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory2.create(appModule2Param, consentStorageManagerProvider));
      // The token manager reads consent storage, the organization user repository, the consent
      // data repository and SharedPreferences, all assigned above.
      this.consentTokenManagerProvider = DoubleCheck.provider(PreferencesBackedFactory.create(sdkConfigProvider, consentStorageProvider, organizationUserRepositoryProvider, consentDataRepositoryProvider, sharedPreferencesProvider));
      this.userIdStoreProvider = DoubleCheck.provider(PreferencesModelFactory.create(sharedPreferencesProvider));
      // The JavaScript evaluator is shared by the DCS encoder on the next line and by the GPP
      // encoder built in initializeSecond.
      this.javaScriptEvaluatorProvider = DoubleCheck.provider(EventsCoordinatorFactory.create(didomiModuleParam, sdkConfigProvider, IoDispatcherFactory.create()));
      this.dcsEncoderProvider = DoubleCheck.provider(ContextModelFactory.create(contextProvider, javaScriptEvaluatorProvider));
      // The DCS manager takes nine dependencies, including the event dispatcher and HTTP client,
      // so its first get() creates most of this first layer.
      this.dcsManagerProvider = DoubleCheck.provider(SingletonObjectFactory.create(sdkConfigProvider, eventDispatcherProvider, organizationUserRepositoryProvider, consentTokenManagerProvider, userIdStoreProvider, dcsEncoderProvider, sharedPreferencesProvider, didomiConfigProvider, httpClientProvider));
      this.consentStatusRepositoryProvider = DoubleCheck.provider(PurposeControllerFactory.create(sdkConfigProvider, consentDataRepositoryProvider, consentTokenManagerProvider));
      // The additional-consent store reads consent status, consent data and preferences; API
      // events, user status and the data resetter reuse this one instance later.
      this.googleAdditionalConsentStoreProvider = DoubleCheck.provider(SharedPreferencesFactory.create(sdkConfigProvider, consentDataRepositoryProvider, consentStatusRepositoryProvider, sharedPreferencesProvider));
    }

    /**
     * Builds the middle layer: API events, GPP, user status, the consent manager, sync services,
     * UI state, the notice manager, logos and the shared view models. Every first-layer provider
     * it reads is already assigned because the constructor calls this method second.
     */
    @SuppressWarnings("unchecked")
    private void initializeSecond(DidomiSdkModule didomiSdkModuleParam,
        final AppModule2 appModule2Param, final DidomiModule2 didomiModule2Param,
        final SdkModule sdkModuleParam, DidomiModule didomiModuleParam, AppModule appModuleParam,
        EventsRepositoryModule eventsRepositoryModuleParam, SdkModule2 sdkModule2Param,
        RepositoryModule repositoryModuleParam) {
      // The API event factory draws on ten providers from the first layer, including the DCS
      // manager, tokens and user id store.
      this.apiEventFactoryProvider = DoubleCheck.provider(ApiEventQueueFactory.create(sdkConfigProvider, dcsManagerProvider, googleAdditionalConsentStoreProvider, consentStorageProvider, organizationUserRepositoryProvider, consentTokenManagerProvider, userAgentProvider, userIdStoreProvider, didomiConfigProvider, sharedPreferencesProvider));
      // The events repository depends on the factory from the previous line and on connectivity
      // and the HTTP client.
      this.apiEventsRepositoryProvider = DoubleCheck.provider(ApiEventDispatcherFactory.create(apiEventFactoryProvider, sdkConfigProvider, connectivityHelperProvider, didomiConfigProvider, dcsManagerProvider, consentDataRepositoryProvider, httpClientProvider, IoDispatcherFactory.create()));
      this.gppEncoderProvider = DoubleCheck.provider(GppEncoderFactory.create(contextProvider, javaScriptEvaluatorProvider));
      // The GPP manager needs the GPP encoder from the line above and the shared preferences
      // binding.
      this.gppManagerProvider = DoubleCheck.provider(GppStoreFactory.create(sdkConfigProvider, sharedPreferencesProvider, gppEncoderProvider));
      // User status combines GPP, DCS, additional consent, consent status, tokens, user id and
      // vendor data, so it must come after all of them.
      this.userStatusManagerProvider = DoubleCheck.provider(ConsentManagerFactory.create(sdkConfigProvider, googleAdditionalConsentStoreProvider, dcsManagerProvider, gppManagerProvider, consentStorageProvider, consentStatusRepositoryProvider, consentTokenManagerProvider, userIdStoreProvider, consentDataRepositoryProvider, sharedPreferencesProvider));
      this.userStatusDispatcherProvider = DoubleCheck.provider(VendorRepositoryFactory.create(didomiModule2Param, contextProvider, userStatusManagerProvider, sdkConfigProvider));
      // The resetter needs the additional-consent store and the user status dispatcher from the
      // line above.
      this.consentDataResetterProvider = DoubleCheck.provider(ConsentDataFactory.create(googleAdditionalConsentStoreProvider, userStatusDispatcherProvider));
      // The consent manager takes fifteen arguments, including the resetter and user status
      // manager built just above; the sync services and view models below depend on it, so it must
      // stay before them.
      this.consentManagerProvider = DoubleCheck.provider(DidomiCoreFactory.create(didomiModuleParam, apiEventsRepositoryProvider, sdkConfigProvider, dcsManagerProvider, eventDispatcherProvider, consentDataResetterProvider, gppManagerProvider, consentStorageProvider, consentStatusRepositoryProvider, consentTokenManagerProvider, userStatusManagerProvider, consentDataRepositoryProvider, translationManagerProvider, sharedPreferencesProvider, IoDispatcherFactory.create()));
      this.userSyncManager2Provider = DoubleCheck.provider(DataModelFactory.create(sdkConfigProvider, didomiConfigProvider, httpClientProvider));
      // The user sync manager wraps userSyncManager2 from the previous line and also needs the
      // consent manager.
      this.userSyncManagerProvider = DoubleCheck.provider(PurposeViewModelFactory.create(sdkConfigProvider, consentManagerProvider, dcsManagerProvider, organizationUserRepositoryProvider, userSyncManager2Provider, consentTokenManagerProvider, userAgentProvider, userIdStoreProvider, didomiConfigProvider, eventDispatcherProvider, apiEventsRepositoryProvider, IoDispatcherFactory.create()));
      this.syncServiceProvider = DoubleCheck.provider(ConsentControllerFactory.create(sdkConfigProvider, didomiConfigProvider, httpClientProvider));
      // This loader receives both a main and an IO dispatcher, plus the sync service built on the
      // previous line.
      this.userStatusLoaderProvider = DoubleCheck.provider(ConsentServiceFactory.create(sdkConfigProvider, organizationUserRepositoryProvider, consentManagerProvider, consentTokenManagerProvider, didomiConfigProvider, userStatusManagerProvider, userAgentProvider, userIdStoreProvider, syncServiceProvider, dcsManagerProvider, consentStorageManagerProvider, sharedPreferencesProvider, MainDispatcherFactory.create(), IoDispatcherFactory.create()));
      this.uiStateRepositoryProvider = DoubleCheck.provider(UiStateRepositoryFactory.create(appModuleParam));
      this.uiProviderProvider = DoubleCheck.provider(UiProviderFactory.create(sdkModule2Param, didomiConfigProvider, sdkConfigProvider));
      this.consentStateHolderProvider = DoubleCheck.provider(ConsentStateHolderFactory.create(sdkModule2Param));
      // The notice manager is one instance shared by the main SDK object, the notice fragments,
      // the preferences dialog activity and the notice view models built per injection.
      this.noticeManagerProvider = DoubleCheck.provider(ConsentRepositoryFactory.create(repositoryModuleParam, sdkConfigProvider, eventDispatcherProvider, apiEventsRepositoryProvider, consentManagerProvider, uiProviderProvider, consentStateHolderProvider, sharedPreferencesProvider));
      // Unlike its neighbours this provider is not wrapped by DoubleCheck, so each get() goes back
      // to the factory instead of returning a stored instance.
      this.bitmapLoaderProvider = BitmapLoaderFactory.create(IoDispatcherFactory.create());
      this.logoProviderProvider = DoubleCheck.provider(LogoProviderFactory.create(sdkModule2Param, sdkConfigProvider, didomiConfigProvider, bitmapLoaderProvider, IoDispatcherFactory.create()));
      // purposeDetailViewModelProvider is scoped, so the TV preferences activity and the TV
      // purpose fragments that read it share one model within a component.
      this.purposeDetailViewModelProvider = DoubleCheck.provider(SdkServiceFactory2.create(apiEventsRepositoryProvider, sdkConfigProvider, consentManagerProvider, didomiConfigProvider, eventDispatcherProvider, translationManagerProvider, consentStateHolderProvider, userStatusManagerProvider, uiProviderProvider, consentDataRepositoryProvider, logoProviderProvider, noticeManagerProvider));
      // Also not wrapped by DoubleCheck: each get() on themeProviderProvider asks the factory
      // again rather than returning a memoized ThemeProvider.
      this.themeProviderProvider = ThemeProviderFactory.create(sdkConfigProvider, resourcesHelperProvider);
      // vendorDetailViewModelProvider is scoped and read by the TV preferences activity and many
      // TV vendor screens and items, so state held in it is visible to all of them.
      this.vendorDetailViewModelProvider = DoubleCheck.provider(ModelProviderFactory.create(apiEventsRepositoryProvider, sdkConfigProvider, eventDispatcherProvider, translationManagerProvider, themeProviderProvider, consentStateHolderProvider, consentDataRepositoryProvider, logoProviderProvider, resourcesHelperProvider, IoDispatcherFactory.create()));
      this.dataProcessingViewModelProvider = DoubleCheck.provider(DataProcessingViewModelFactory.create(sdkConfigProvider, eventDispatcherProvider, logoProviderProvider, translationManagerProvider));
      this.storageDisclosureViewModelProvider = DoubleCheck.provider(VendorListFactory.create(sdkConfigProvider, translationManagerProvider, logoProviderProvider));
      // didomiViewModelProvider is one instance shared by the mobile purpose category, purpose
      // detail and purposes bottom sheet fragments.
      this.didomiViewModelProvider = DoubleCheck.provider(UiModelFactory.create(apiEventsRepositoryProvider, sdkConfigProvider, consentManagerProvider, didomiConfigProvider, eventDispatcherProvider, translationManagerProvider, consentStateHolderProvider, userStatusManagerProvider, uiProviderProvider, consentDataRepositoryProvider, logoProviderProvider, noticeManagerProvider));
      this.purposeVendorsViewModelProvider = DoubleCheck.provider(ConsentModelFactory.create(sdkConfigProvider, consentDataRepositoryProvider, translationManagerProvider, logoProviderProvider));
    }

    /**
     * Builds the remaining per-screen models; every argument comes from the first two
     * initializers, which is why the constructor calls this method last.
     */
    @SuppressWarnings("unchecked")
    private void initializeThird(DidomiSdkModule didomiSdkModuleParam,
        final AppModule2 appModule2Param, final DidomiModule2 didomiModule2Param,
        final SdkModule sdkModuleParam, DidomiModule didomiModuleParam, AppModule appModuleParam,
        EventsRepositoryModule eventsRepositoryModuleParam, SdkModule2 sdkModule2Param,
        RepositoryModule repositoryModuleParam) {
      // Read only by DataProcessingDetailFragment as its own model.
      this.consentDescriptionBuilderProvider = DoubleCheck.provider(ComponentFactory.create(sdkConfigProvider, eventDispatcherProvider, logoProviderProvider, translationManagerProvider));
      this.vendorListItemsProvider = DoubleCheck.provider(SettingsModelFactory.create(sdkConfigProvider, consentDataRepositoryProvider, translationManagerProvider, logoProviderProvider));
      this.detailsModelProvider = DoubleCheck.provider(DetailsModelFactory.create(sdkConfigProvider, translationManagerProvider, logoProviderProvider, resourcesHelperProvider));
      this.vendorStorageViewModelProvider = DoubleCheck.provider(VendorStorageViewModelFactory.create(sdkConfigProvider, translationManagerProvider, consentDataRepositoryProvider, logoProviderProvider));
      // userInfoModelProvider and userInformationViewModelProvider take the same six dependencies
      // in the same order but are separate bindings with separate instances.
      this.userInfoModelProvider = DoubleCheck.provider(ConsentStateFactory.create(sdkConfigProvider, consentManagerProvider, didomiConfigProvider, translationManagerProvider, userIdStoreProvider, logoProviderProvider));
      this.vendorConsentViewModelProvider = DoubleCheck.provider(VendorConsentViewModelFactory.create(apiEventsRepositoryProvider, sdkConfigProvider, eventDispatcherProvider, translationManagerProvider, themeProviderProvider, consentStateHolderProvider, consentDataRepositoryProvider, logoProviderProvider, IoDispatcherFactory.create()));
      this.userInformationViewModelProvider = DoubleCheck.provider(UserInformationViewModelFactory.create(sdkConfigProvider, consentManagerProvider, didomiConfigProvider, translationManagerProvider, userIdStoreProvider, logoProviderProvider));
      // deviceStorageFormatterProvider is shared by the TV data category and vendor disclosures
      // detail fragments as their disclosures model.
      this.deviceStorageFormatterProvider = DoubleCheck.provider(DeviceStorageFormatterFactory.create(sdkConfigProvider, translationManagerProvider, consentDataRepositoryProvider, logoProviderProvider));
    }

    /**
     * Sets every dependency the main SDK object needs by calling get() on each provider; the first
     * call builds the shared singletons, so later screen injections reuse them. The instance is
     * returned so callers may chain, and ignoring the result is allowed.
     */
    @CanIgnoreReturnValue
    private Didomi injectDidomi(Didomi instance) {
      DidomiMembersInjector.injectApiEventsRepository(instance, apiEventsRepositoryProvider.get());
      DidomiMembersInjector.injectConfigurationRepository(instance, sdkConfigProvider.get());
      DidomiMembersInjector.injectPurposesTranslationsRepository(instance, purposeTranslationsLoaderProvider.get());
      DidomiMembersInjector.injectConnectivityHelper(instance, connectivityHelperProvider.get());
      DidomiMembersInjector.injectConsentRepository(instance, consentManagerProvider.get());
      DidomiMembersInjector.injectContextHelper(instance, didomiConfigProvider.get());
      DidomiMembersInjector.injectHttpRequestHelper(instance, httpClientProvider.get());
      DidomiMembersInjector.injectLanguagesHelper(instance, translationManagerProvider.get());
      DidomiMembersInjector.injectRemoteFilesHelper(instance, remoteFilesHelperProvider.get());
      DidomiMembersInjector.injectResourcesHelper(instance, resourcesHelperProvider.get());
      DidomiMembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
      DidomiMembersInjector.injectSyncManager(instance, userSyncManagerProvider.get());
      DidomiMembersInjector.injectMultiUserSyncManager(instance, userStatusLoaderProvider.get());
      DidomiMembersInjector.injectIabStorageRepository(instance, consentStorageProvider.get());
      DidomiMembersInjector.injectUiStateRepository(instance, uiStateRepositoryProvider.get());
      DidomiMembersInjector.injectUiProvider(instance, uiProviderProvider.get());
      DidomiMembersInjector.injectUserChoicesInfoProvider(instance, consentStateHolderProvider.get());
      DidomiMembersInjector.injectUserStatusRepository(instance, userStatusManagerProvider.get());
      DidomiMembersInjector.injectUserRepository(instance, userIdStoreProvider.get());
      DidomiMembersInjector.injectUserStorageRepository(instance, consentStorageManagerProvider.get());
      DidomiMembersInjector.injectVendorRepository(instance, consentDataRepositoryProvider.get());
      DidomiMembersInjector.injectNavigationManager(instance, noticeManagerProvider.get());
      DidomiMembersInjector.injectDcsRepository(instance, dcsManagerProvider.get());
      DidomiMembersInjector.injectTokenRepository(instance, consentTokenManagerProvider.get());
      // The dispatchers come from static provide methods rather than provider fields, so no
      // component field backs them.
      DidomiMembersInjector.injectIoDispatcher(instance, IoDispatcherFactory.provideIoDispatcher());
      DidomiMembersInjector.injectMainDispatcher(instance, MainDispatcherFactory.provideMainDispatcher());
      return instance;
    }

    /**
     * The activity gets the same scoped purpose and vendor view models that the TV fragments use,
     * so the activity and its fragments observe one state.
     */
    @CanIgnoreReturnValue
    private TVPreferencesDialogActivity injectTvPreferencesDialogActivity(TVPreferencesDialogActivity instance) {
      TVPreferencesDialogActivityMembersInjector.injectPurposesModel(instance, purposeDetailViewModelProvider.get());
      TVPreferencesDialogActivityMembersInjector.injectVendorsModel(instance, vendorDetailViewModelProvider.get());
      TVPreferencesDialogActivityMembersInjector.injectUiProvider(instance, uiProviderProvider.get());
      TVPreferencesDialogActivityMembersInjector.injectNavigationManager(instance, noticeManagerProvider.get());
      return instance;
    }

    /**
     * The notice view model is created fresh for this fragment by createConsentNoticeViewModel,
     * while the UI provider and notice manager are shared instances.
     */
    @CanIgnoreReturnValue
    private ConsentNoticeBottomFragment injectConsentNoticeBottomFragment(
        ConsentNoticeBottomFragment instance) {
      ConsentNoticeBottomFragmentMembersInjector.injectUiProvider(instance, uiProviderProvider.get());
      ConsentNoticeBottomFragmentMembersInjector.injectModel(instance, createConsentNoticeViewModel());
      ConsentNoticeBottomFragmentMembersInjector.injectNavigationManager(instance, noticeManagerProvider.get());
      ConsentNoticeBottomFragmentMembersInjector.injectThemeProvider(instance, createThemeProvider());
      return instance;
    }

    /**
     * Receives the same kinds of dependencies as the bottom fragment, again with its own fresh
     * notice view model and ThemeProvider.
     */
    @CanIgnoreReturnValue
    private ConsentNoticePopupFragment injectConsentNoticePopupFragment(
        ConsentNoticePopupFragment instance) {
      ConsentNoticePopupFragmentMembersInjector.injectUiProvider(instance, uiProviderProvider.get());
      ConsentNoticePopupFragmentMembersInjector.injectModel(instance, createConsentNoticeViewModel());
      ConsentNoticePopupFragmentMembersInjector.injectThemeProvider(instance, createThemeProvider());
      ConsentNoticePopupFragmentMembersInjector.injectNavigationManager(instance, noticeManagerProvider.get());
      return instance;
    }

    /**
     * Gets a new WebViewModel and a new ThemeProvider each time it is injected; only the UI
     * provider is shared.
     */
    @CanIgnoreReturnValue
    private WebViewUiFragment injectWebViewUiFragment(WebViewUiFragment instance) {
      WebViewUIFragmentMembersInjector.injectModel(instance, createWebViewModel());
      WebViewUIFragmentMembersInjector.injectUiProvider(instance, uiProviderProvider.get());
      WebViewUIFragmentMembersInjector.injectThemeProvider(instance, createThemeProvider());
      return instance;
    }

    /**
     * This fragment and the TV privacy fragment below each receive their own
     * PrivacyPolicyViewModel.
     */
    @CanIgnoreReturnValue
    private TVConsentNoticeFragment injectTvConsentNoticeFragment(TVConsentNoticeFragment instance) {
      TVConsentNoticeFragmentInjector.injectModel(instance, createPrivacyPolicyViewModel());
      TVConsentNoticeFragmentInjector.injectUiProvider(instance, uiProviderProvider.get());
      TVConsentNoticeFragmentInjector.injectNavigationManager(instance, noticeManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private TVNoticePrivacyFragment injectTvNoticePrivacyFragment(TVNoticePrivacyFragment instance) {
      TVNoticePrivacyFragmentMembersInjector.injectModel(instance, createPrivacyPolicyViewModel());
      return instance;
    }

    /**
     * The data processing model is scoped and shared; the ThemeProvider is new for this fragment.
     */
    @CanIgnoreReturnValue
    private AdditionalDataProcessingDetailFragment injectAdditionalDataProcessingDetailFragment(
        AdditionalDataProcessingDetailFragment instance) {
      AdditionalDataProcessingDetailFragmentMembersInjector.injectModel(instance, dataProcessingViewModelProvider.get());
      AdditionalDataProcessingDetailFragmentMembersInjector.injectThemeProvider(instance, createThemeProvider());
      AdditionalDataProcessingDetailFragmentMembersInjector.injectUiProvider(instance, uiProviderProvider.get());
      return instance;
    }

    /**
     * The storage disclosure model is scoped, so reopening this fragment within one component
     * gives it the same model instance.
     */
    @CanIgnoreReturnValue
    private SdkStorageDisclosureFragment injectSdkStorageDisclosureFragment(
        SdkStorageDisclosureFragment instance) {
      SdkStorageDisclosureFragmentMembersInjector.injectModel(instance, storageDisclosureViewModelProvider.get());
      SdkStorageDisclosureFragmentMembersInjector.injectThemeProvider(instance, createThemeProvider());
      SdkStorageDisclosureFragmentMembersInjector.injectUiProvider(instance, uiProviderProvider.get());
      return instance;
    }

    /**
     * Model shared with the purpose detail and bottom sheet fragments through
     * didomiViewModelProvider; the theme provider is new per fragment.
     */
    @CanIgnoreReturnValue
    private PurposeCategoryFragment injectPurposeCategoryFragment(PurposeCategoryFragment instance) {
      PurposeCategoryFragmentMembersInjector.injectModel(instance, didomiViewModelProvider.get());
      PurposeCategoryFragmentMembersInjector.injectThemeProvider(instance, createThemeProvider());
      return instance;
    }

    @CanIgnoreReturnValue
    private PurposeDetailFragment injectPurposeDetailFragment(PurposeDetailFragment instance) {
      PurposeDetailFragmentMembersInjector.injectModel(instance, didomiViewModelProvider.get());
      PurposeDetailFragmentMembersInjector.injectThemeProvider(instance, createThemeProvider());
      return instance;
    }

    /**
     * Uses the scoped purpose vendors model, distinct from the didomiViewModelProvider model of
     * the other mobile purpose screens.
     */
    @CanIgnoreReturnValue
    private PurposeVendorsFragment injectPurposeVendorsFragment(PurposeVendorsFragment instance) {
      PurposeVendorsFragmentMembersInjector.injectModel(instance, purposeVendorsViewModelProvider.get());
      PurposeVendorsFragmentMembersInjector.injectThemeProvider(instance, createThemeProvider());
      PurposeVendorsFragmentMembersInjector.injectUiProvider(instance, uiProviderProvider.get());
      return instance;
    }

    /**
     * Besides the shared purpose model, the bottom sheet also gets the shared notice manager.
     */
    @CanIgnoreReturnValue
    private PurposesBottomSheetFragment injectPurposesBottomSheetFragment(
        PurposesBottomSheetFragment instance) {
      PurposesFragmentMembersInjector.injectModel(instance, didomiViewModelProvider.get());
      PurposesFragmentMembersInjector.injectThemeProvider(instance, createThemeProvider());
      PurposesFragmentMembersInjector.injectNavigationManager(instance, noticeManagerProvider.get());
      return instance;
    }

    /**
     * Two models: the shared purpose detail model and the consent description builder, which
     * serves as this fragment's own model.
     */
    @CanIgnoreReturnValue
    private DataProcessingDetailFragment injectDataProcessingDetailFragment(
        DataProcessingDetailFragment instance) {
      TVAdditionalDataProcessingDetailFragmentInjector.injectPurposesModel(instance, purposeDetailViewModelProvider.get());
      TVAdditionalDataProcessingDetailFragmentInjector.injectModel(instance, consentDescriptionBuilderProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private PurposeAdditionalInfoFragment injectPurposeAdditionalInfoFragment(
        PurposeAdditionalInfoFragment instance) {
      TVPurposeAdditionalInfoFragmentMembersInjector.injectModel(instance, purposeDetailViewModelProvider.get());
      return instance;
    }

    /**
     * Its model comes from vendorListItemsProvider, the SettingsModelFactory binding.
     */
    @CanIgnoreReturnValue
    private PurposeListFragment2 injectPurposeListFragment2(PurposeListFragment2 instance) {
      TvPurposeVendorsFragmentMembersInjector.injectModel(instance, vendorListItemsProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private TvPurposeDetailFragment injectTvPurposeDetailFragment(TvPurposeDetailFragment instance) {
      TvPurposeDetailFragmentMembersInjector.injectModel(instance, purposeDetailViewModelProvider.get());
      return instance;
    }

    /**
     * Shares the purpose detail model with the other TV purpose screens and also gets the UI
     * provider.
     */
    @CanIgnoreReturnValue
    private TVPurposeCategoryFragment injectTvPurposeCategoryFragment(TVPurposeCategoryFragment instance) {
      TVPurposeCategoryFragmentMembersInjector.injectModel(instance, purposeDetailViewModelProvider.get());
      TVPurposeCategoryFragmentMembersInjector.injectUiProvider(instance, uiProviderProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private TvPurposesFragment injectTvPurposesFragment(TvPurposesFragment instance) {
      TVPurposesFragmentInjector.injectModel(instance, purposeDetailViewModelProvider.get());
      TVPurposesFragmentInjector.injectUiProvider(instance, uiProviderProvider.get());
      return instance;
    }

    /**
     * Its model is the scoped binding built by DetailsModelFactory.
     */
    @CanIgnoreReturnValue
    private DetailsFragment injectDetailsFragment(DetailsFragment instance) {
      TVSdkStorageDisclosureFragmentMembersInjector.injectModel(instance, detailsModelProvider.get());
      return instance;
    }

    /**
     * The vendor storage model here is the same instance given to DeviceStorageDisclosureFragment2
     * and VendorDetailFragment.
     */
    @CanIgnoreReturnValue
    private DeviceStorageDisclosureFragment injectDeviceStorageDisclosureFragment(
        DeviceStorageDisclosureFragment instance) {
      DeviceStorageDisclosureFragmentMembersInjector.injectModel(instance, vendorStorageViewModelProvider.get());
      DeviceStorageDisclosureFragmentMembersInjector.injectThemeProvider(instance, createThemeProvider());
      DeviceStorageDisclosureFragmentMembersInjector.injectUiProvider(instance, uiProviderProvider.get());
      return instance;
    }

    /**
     * DeviceStorageDisclosureFragment2 is filled through the SelectedDisclosureContent injector,
     * with the shared vendor storage model and a fresh ThemeProvider.
     */
    @CanIgnoreReturnValue
    private DeviceStorageDisclosureFragment2 injectSelectedDisclosureContent(
        DeviceStorageDisclosureFragment2 instance) {
      SelectedDisclosureContentMembersInjector.injectModel(instance, vendorStorageViewModelProvider.get());
      SelectedDisclosureContentMembersInjector.injectThemeProvider(instance, createThemeProvider());
      return instance;
    }

    /**
     * The user info model is scoped; the ThemeProvider is new per injection.
     */
    @CanIgnoreReturnValue
    private UserInfoFragment injectUserInfoFragment(UserInfoFragment instance) {
      UserInfoFragmentMembersInjector.injectModel(instance, userInfoModelProvider.get());
      UserInfoFragmentMembersInjector.injectThemeProvider(instance, createThemeProvider());
      return instance;
    }

    /**
     * Two scoped models: vendor storage for disclosures and vendor consent for the main content;
     * VendorsFragment reads the same vendor consent instance, so both screens work on one model.
     */
    @CanIgnoreReturnValue
    private VendorDetailFragment injectVendorDetailFragment(VendorDetailFragment instance) {
      VendorDetailFragmentInjector.injectDisclosuresModel(instance, vendorStorageViewModelProvider.get());
      VendorDetailFragmentInjector.injectModel(instance, vendorConsentViewModelProvider.get());
      VendorDetailFragmentInjector.injectThemeProvider(instance, createThemeProvider());
      VendorDetailFragmentInjector.injectUiProvider(instance, uiProviderProvider.get());
      return instance;
    }

    /**
     * Same vendor consent model as VendorDetailFragment.
     */
    @CanIgnoreReturnValue
    private VendorsFragment injectVendorsFragment(VendorsFragment instance) {
      VendorsFragmentMembersInjector.injectModel(instance, vendorConsentViewModelProvider.get());
      VendorsFragmentMembersInjector.injectThemeProvider(instance, createThemeProvider());
      VendorsFragmentMembersInjector.injectUiProvider(instance, uiProviderProvider.get());
      return instance;
    }

    /**
     * Reads userInformationViewModelProvider, not the similarly built userInfoModelProvider.
     */
    @CanIgnoreReturnValue
    private InfoFragment injectInfoFragment(InfoFragment instance) {
      TVUserInformationFragmentMembersInjector.injectModel(instance, userInformationViewModelProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private AdditionalProcessingFragment injectAdditionalProcessingFragment(
        AdditionalProcessingFragment instance) {
      AdditionalProcessingFragmentMembersInjector.injectModel(instance, vendorDetailViewModelProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private TvVendorAdditionalInfoFragment injectTvVendorAdditionalInfoFragment(
        TvVendorAdditionalInfoFragment instance) {
      TVVendorAdditionalInfoFragmentMembersInjector.injectModel(instance, vendorDetailViewModelProvider.get());
      return instance;
    }

    /**
     * Uses the AdditionalProcessingFragment members injector, whose injectModel therefore accepts
     * this type; TvLegalFragment and DataProcessingTVItem are injected the same way.
     */
    @CanIgnoreReturnValue
    private TVPurposeItemFragment injectTVPurposeItemFragment(TVPurposeItemFragment instance) {
      AdditionalProcessingFragmentMembersInjector.injectModel(instance, vendorDetailViewModelProvider.get());
      return instance;
    }

    /**
     * Gets the shared vendor detail model plus the device storage formatter as its disclosures
     * model.
     */
    @CanIgnoreReturnValue
    private DataCategoryFragment injectDataCategoryFragment(DataCategoryFragment instance) {
      TVVendorDataCategoryFragmentMembersInjector.injectModel(instance, vendorDetailViewModelProvider.get());
      TVVendorDataCategoryFragmentMembersInjector.injectDisclosuresModel(instance, deviceStorageFormatterProvider.get());
      return instance;
    }

    /**
     * Filled through the TvVendorDetailFragment injector with the shared vendor detail model.
     */
    @CanIgnoreReturnValue
    private VendorDisclosuresDialogFragment injectVendorDisclosuresDialogFragment(
        VendorDisclosuresDialogFragment instance) {
      TvVendorDetailFragmentInjector.injectModel(instance, vendorDetailViewModelProvider.get());
      return instance;
    }

    /**
     * Same two shared models as DataCategoryFragment.
     */
    @CanIgnoreReturnValue
    private TvVendorDisclosuresDetailFragment injectTvVendorDisclosuresDetailFragment(
        TvVendorDisclosuresDetailFragment instance) {
      TvVendorDisclosuresDetailFragmentMembersInjector.injectModel(instance, vendorDetailViewModelProvider.get());
      TvVendorDisclosuresDetailFragmentMembersInjector.injectDisclosuresModel(instance, deviceStorageFormatterProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private TvLegalFragment injectTvLegalFragment(TvLegalFragment instance) {
      AdditionalProcessingFragmentMembersInjector.injectModel(instance, vendorDetailViewModelProvider.get());
      return instance;
    }

    /**
     * Filled through the TVVendorIabFragment injector, again with the shared vendor detail model.
     */
    @CanIgnoreReturnValue
    private TvPreferencesFragment2 injectTvPreferencesFragment2(TvPreferencesFragment2 instance) {
      TVVendorIabFragmentInjector.injectModel(instance, vendorDetailViewModelProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private TvPreferencesQrFragment injectTvPreferencesQrFragment(TvPreferencesQrFragment instance) {
      TVVendorLegIntClaimFragmentMembersInjector.injectModel(instance, vendorDetailViewModelProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private DataProcessingTVItem injectDataProcessingTVItem(DataProcessingTVItem instance) {
      AdditionalProcessingFragmentMembersInjector.injectModel(instance, vendorDetailViewModelProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private TvQrCodeFragment injectTvQrCodeFragment(TvQrCodeFragment instance) {
      TVVendorPrivacyFragmentMembersInjector.injectModel(instance, vendorDetailViewModelProvider.get());
      return instance;
    }

    /**
     * Also receives the UI provider alongside the shared vendor detail model.
     */
    @CanIgnoreReturnValue
    private TVPreferencesDialogFragment injectTVPreferencesDialogFragment(
        TVPreferencesDialogFragment instance) {
      TVVendorsFragmentMembersInjector.injectModel(instance, vendorDetailViewModelProvider.get());
      TVVendorsFragmentMembersInjector.injectUiProvider(instance, uiProviderProvider.get());
      return instance;
    }

    /**
     * Custom views get a fresh ThemeProvider; building it calls get() on the SDK config and
     * resources helper, so injecting a view can trigger their creation if nothing used them yet.
     */
    @CanIgnoreReturnValue
    private DataProcessingView injectDataProcessingView(DataProcessingView instance) {
      DataProcessingViewInjector.injectThemeProvider(instance, createThemeProvider());
      return instance;
    }

    @CanIgnoreReturnValue
    private DidomiToggle injectDidomiToggle(DidomiToggle instance) {
      DidomiToggleMembersInjector.injectThemeProvider(instance, createThemeProvider());
      return instance;
    }

    /**
     * HeaderView also receives the shared resources helper, the same instance createThemeProvider
     * passes into its ThemeProvider.
     */
    @CanIgnoreReturnValue
    private HeaderView injectHeaderView(HeaderView instance) {
      HeaderViewMembersInjector.injectThemeProvider(instance, createThemeProvider());
      HeaderViewMembersInjector.injectResourcesHelper(instance, resourcesHelperProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private PurposesFooterView injectPurposesFooterView(PurposesFooterView instance) {
      PurposesFooterViewMembersInjector.injectThemeProvider(instance, createThemeProvider());
      return instance;
    }

    /**
     * RetentionTimeView is filled through the SDK storage disclosure view injector and gets the
     * shared translation manager.
     */
    @CanIgnoreReturnValue
    private RetentionTimeView injectRetentionTimeView(RetentionTimeView instance) {
      SdkStorageDisclosureViewMembersInjector.injectLanguagesHelper(instance, translationManagerProvider.get());
      SdkStorageDisclosureViewMembersInjector.injectThemeProvider(instance, createThemeProvider());
      return instance;
    }

    /**
     * The helper gets its own new WebViewModel, not the one given to WebViewUiFragment.
     */
    @CanIgnoreReturnValue
    private WebViewUiHelper injectWebViewUiHelper(WebViewUiHelper instance) {
      WebViewUiHelperMembersInjector.injectModel(instance, createWebViewModel());
      return instance;
    }

    /**
     * Builds a new notice view model on each call from nine scoped providers; two fragments
     * injected in turn get two view models that hold the same manager, repository and logo
     * instances.
     */
    ConsentNoticeViewModel createConsentNoticeViewModel() {
      return new ConsentNoticeViewModel(sdkConfigProvider.get(), consentManagerProvider.get(), eventDispatcherProvider.get(), consentDataRepositoryProvider.get(), resourcesHelperProvider.get(), translationManagerProvider.get(), logoProviderProvider.get(), noticeManagerProvider.get(), organizationUserRepositoryProvider.get());
    }

    /**
     * Creates a new ThemeProvider per call from the shared SDK config and resources helper,
     * separate from the themeProviderProvider binding that the view models receive.
     */
    ThemeProvider createThemeProvider() {
      return new ThemeProvider(sdkConfigProvider.get(), resourcesHelperProvider.get());
    }

    /**
     * Eleven scoped dependencies, including SharedPreferences, the user id store and the UI
     * provider; each call returns a distinct WebViewModel.
     */
    WebViewModel createWebViewModel() {
      return new WebViewModel(sdkConfigProvider.get(), didomiConfigProvider.get(), userIdStoreProvider.get(), consentManagerProvider.get(), eventDispatcherProvider.get(), translationManagerProvider.get(), logoProviderProvider.get(), noticeManagerProvider.get(), uiProviderProvider.get(), sharedPreferencesProvider.get(), organizationUserRepositoryProvider.get());
    }

    /**
     * Same nine dependencies as the notice view model plus the UI state repository; used by both
     * TV notice fragments, each getting its own instance.
     */
    PrivacyPolicyViewModel createPrivacyPolicyViewModel() {
      return new PrivacyPolicyViewModel(sdkConfigProvider.get(), consentManagerProvider.get(), eventDispatcherProvider.get(), consentDataRepositoryProvider.get(), resourcesHelperProvider.get(), translationManagerProvider.get(), logoProviderProvider.get(), noticeManagerProvider.get(), uiStateRepositoryProvider.get(), organizationUserRepositoryProvider.get());
    }

    /**
     * Each public inject overload only delegates to its private inject method; the caller's object
     * is filled in place and nothing is returned.
     */
    @Override
    public void inject(Didomi didomi) {
      injectDidomi(didomi);
    }

    @Override
    public void inject(TVPreferencesDialogActivity tVPreferencesDialogActivity) {
      injectTvPreferencesDialogActivity(tVPreferencesDialogActivity);
    }

    @Override
    public void inject(ConsentNoticeBottomFragment fragment) {
      injectConsentNoticeBottomFragment(fragment);
    }

    @Override
    public void inject(ConsentNoticePopupFragment consentNoticePopupFragment) {
      injectConsentNoticePopupFragment(consentNoticePopupFragment);
    }

    @Override
    public void inject(WebViewUiFragment webViewUiFragment) {
      injectWebViewUiFragment(webViewUiFragment);
    }

    /**
     * Routes the TV consent notice fragment to its injector, which builds a new
     * PrivacyPolicyViewModel.
     */
    @Override
    public void inject(TVConsentNoticeFragment tVConsentNoticeFragment) {
      injectTvConsentNoticeFragment(tVConsentNoticeFragment);
    }

    @Override
    public void inject(TVNoticePrivacyFragment tVNoticePrivacyFragment) {
      injectTvNoticePrivacyFragment(tVNoticePrivacyFragment);
    }

    @Override
    public void inject(AdditionalDataProcessingDetailFragment additionalDataProcessingDetailFragment) {
      injectAdditionalDataProcessingDetailFragment(additionalDataProcessingDetailFragment);
    }

    @Override
    public void inject(SdkStorageDisclosureFragment sdkStorageDisclosureFragment) {
      injectSdkStorageDisclosureFragment(sdkStorageDisclosureFragment);
    }

    /**
     * The three mobile purpose overloads that follow lead to the same didomiViewModelProvider
     * instance, except PurposeVendorsFragment.
     */
    @Override
    public void inject(PurposeCategoryFragment fragment) {
      injectPurposeCategoryFragment(fragment);
    }

    @Override
    public void inject(PurposeDetailFragment fragment) {
      injectPurposeDetailFragment(fragment);
    }

    @Override
    public void inject(PurposeVendorsFragment fragment) {
      injectPurposeVendorsFragment(fragment);
    }

    @Override
    public void inject(PurposesBottomSheetFragment fragment) {
      injectPurposesBottomSheetFragment(fragment);
    }

    @Override
    public void inject(DataProcessingDetailFragment dataProcessingDetailFragment) {
      injectDataProcessingDetailFragment(dataProcessingDetailFragment);
    }

    @Override
    public void inject(PurposeAdditionalInfoFragment purposeAdditionalInfoFragment) {
      injectPurposeAdditionalInfoFragment(purposeAdditionalInfoFragment);
    }

    @Override
    public void inject(PurposeListFragment2 purposeListFragment2) {
      injectPurposeListFragment2(purposeListFragment2);
    }

    @Override
    public void inject(TvPurposeDetailFragment tvPurposeDetailFragment) {
      injectTvPurposeDetailFragment(tvPurposeDetailFragment);
    }

    @Override
    public void inject(TVPurposeCategoryFragment tvPurposeCategoryFragment) {
      injectTvPurposeCategoryFragment(tvPurposeCategoryFragment);
    }

    @Override
    public void inject(TvPurposesFragment tvPurposesFragment) {
      injectTvPurposesFragment(tvPurposesFragment);
    }

    @Override
    public void inject(DetailsFragment detailsFragment) {
      injectDetailsFragment(detailsFragment);
    }

    @Override
    public void inject(DeviceStorageDisclosureFragment deviceStorageDisclosureFragment) {
      injectDeviceStorageDisclosureFragment(deviceStorageDisclosureFragment);
    }

    /**
     * The overload for DeviceStorageDisclosureFragment2 routes to injectSelectedDisclosureContent.
     */
    @Override
    public void inject(DeviceStorageDisclosureFragment2 deviceStorageDisclosureFragment2) {
      injectSelectedDisclosureContent(deviceStorageDisclosureFragment2);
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
    public void inject(VendorsFragment fragment) {
      injectVendorsFragment(fragment);
    }

    @Override
    public void inject(InfoFragment infoFragment) {
      injectInfoFragment(infoFragment);
    }

    @Override
    public void inject(AdditionalProcessingFragment additionalProcessingFragment) {
      injectAdditionalProcessingFragment(additionalProcessingFragment);
    }

    @Override
    public void inject(TvVendorAdditionalInfoFragment tvVendorAdditionalInfoFragment) {
      injectTvVendorAdditionalInfoFragment(tvVendorAdditionalInfoFragment);
    }

    /**
     * Routes to the AdditionalProcessingFragment-style injection, giving the shared vendor detail
     * model.
     */
    @Override
    public void inject(TVPurposeItemFragment tVPurposeItemFragment) {
      injectTVPurposeItemFragment(tVPurposeItemFragment);
    }

    @Override
    public void inject(DataCategoryFragment dataCategoryFragment) {
      injectDataCategoryFragment(dataCategoryFragment);
    }

    @Override
    public void inject(VendorDisclosuresDialogFragment vendorDisclosuresDialogFragment) {
      injectVendorDisclosuresDialogFragment(vendorDisclosuresDialogFragment);
    }

    @Override
    public void inject(TvVendorDisclosuresDetailFragment tvVendorDisclosuresDetailFragment) {
      injectTvVendorDisclosuresDetailFragment(tvVendorDisclosuresDetailFragment);
    }

    @Override
    public void inject(TvLegalFragment tvLegalFragment) {
      injectTvLegalFragment(tvLegalFragment);
    }

    @Override
    public void inject(TvPreferencesFragment2 tvPreferencesFragment2) {
      injectTvPreferencesFragment2(tvPreferencesFragment2);
    }

    @Override
    public void inject(TvPreferencesQrFragment tvPreferencesQrFragment) {
      injectTvPreferencesQrFragment(tvPreferencesQrFragment);
    }

    /**
     * DataProcessingTVItem is also filled by the AdditionalProcessingFragment members injector.
     */
    @Override
    public void inject(DataProcessingTVItem dataProcessingTVItem) {
      injectDataProcessingTVItem(dataProcessingTVItem);
    }

    @Override
    public void inject(TvQrCodeFragment tvQrCodeFragment) {
      injectTvQrCodeFragment(tvQrCodeFragment);
    }

    @Override
    public void inject(TVPreferencesDialogFragment tvPreferencesDialogFragment) {
      injectTVPreferencesDialogFragment(tvPreferencesDialogFragment);
    }

    /**
     * The view overloads from here on mostly supply a fresh ThemeProvider to a custom view.
     */
    @Override
    public void inject(DataProcessingView dataProcessingView) {
      injectDataProcessingView(dataProcessingView);
    }

    @Override
    public void inject(DidomiToggle didomiToggle) {
      injectDidomiToggle(didomiToggle);
    }

    @Override
    public void inject(HeaderView headerView) {
      injectHeaderView(headerView);
    }

    @Override
    public void inject(PurposesFooterView purposesFooterView) {
      injectPurposesFooterView(purposesFooterView);
    }

    @Override
    public void inject(RetentionTimeView retentionTimeView) {
      injectRetentionTimeView(retentionTimeView);
    }

    /**
     * Last overload: the WebViewUiHelper gets a fresh WebViewModel, distinct from the one its
     * fragment receives.
     */
    @Override
    public void inject(WebViewUiHelper webViewUiHelper) {
      injectWebViewUiHelper(webViewUiHelper);
    }
  }
}
