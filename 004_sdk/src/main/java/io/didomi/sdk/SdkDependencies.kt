/*
 * Builds SDK components from a DependencyContainer: each create function pulls every constructor
 * argument out of the container by type and passes it by name, so a component's own dependencies
 * are resolved through their registered factories when the container is asked for them.
 * registerAllFactories binds 29 repository, manager, helper and service types to their create
 * functions. The view-model create functions are not registered there and are instead collected in
 * the eventFactories and coreFactories maps keyed by Class. CoroutineDispatcher is looked up with
 * the IoDispatcher or MainDispatcher annotation class as a qualifier to tell two bindings of the
 * same type apart. Types such as ConfigurationRepository, SharedPreferences, Context and
 * EventsRepository are resolved here but never registered here, so the container has to hold them
 * before any factory that needs them runs.
 */
package io.didomi.sdk

import android.content.Context
import android.content.SharedPreferences
import io.didomi.sdk.apiEvents.ApiEventsEmitter
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.consent.GppEncoder
import io.didomi.sdk.consent.google.gcm.PrivacySignalsMapper
import io.didomi.sdk.core.annotation.IoDispatcher
import io.didomi.sdk.core.annotation.MainDispatcher
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Factories for the SDK components.
 *
 * Each factory function receives a [DependencyContainer] and resolves
 * the dependencies of the component it builds by type.
 */
internal object SdkDependencies {

    /** Factories keyed by the class they build. */
    val eventFactories: Map<Class<*>, (DependencyContainer) -> Any> = mapOf(
        TvNoticeViewModel::class.java to { container: DependencyContainer -> createTvNoticeViewModel(container) },
        TvDataProcessingViewModel::class.java to { container: DependencyContainer -> createTvDataProcessingViewModel(container) },
        TvVendorDetailsViewModel::class.java to { container: DependencyContainer -> createTvVendorDetailsViewModel(container) },
        TvPurposesViewModel::class.java to { container: DependencyContainer -> createTvPurposesViewModel(container) },
        TvInformationViewModel::class.java to { container: DependencyContainer -> createTvInformationViewModel(container) },
        TvUserInfoViewModel::class.java to { container: DependencyContainer -> createTvUserInfoViewModel(container) },
        TvDeviceStorageViewModel::class.java to { container: DependencyContainer -> createTvDeviceStorageViewModel(container) },
        TvVendorsViewModel::class.java to { container: DependencyContainer -> createTvVendorsViewModel(container) },
    )

    /** Factories keyed by the class they build. */
    val coreFactories: Map<Class<*>, (DependencyContainer) -> Any> = mapOf(
        NoticeViewModel::class.java to { container: DependencyContainer -> createNoticeViewModel(container) },
        DataProcessingViewModel::class.java to { container: DependencyContainer -> createDataProcessingViewModel(container) },
        VendorDetailsViewModel::class.java to { container: DependencyContainer -> createVendorDetailsViewModel(container) },
        PurposesViewModel::class.java to { container: DependencyContainer -> createPurposesViewModel(container) },
        InformationViewModel::class.java to { container: DependencyContainer -> createInformationViewModel(container) },
        UserInfoViewModel::class.java to { container: DependencyContainer -> createUserInfoViewModel(container) },
        DeviceStorageViewModel::class.java to { container: DependencyContainer -> createDeviceStorageViewModel(container) },
        VendorsViewModel::class.java to { container: DependencyContainer -> createVendorsViewModel(container) },
        ConsentViewModel::class.java to { container: DependencyContainer -> createConsentViewModel(container) },
    )

    // ---------------------------------------------------------------------------
    // Core factories
    // ---------------------------------------------------------------------------

    fun createApiEventsEmitter(container: DependencyContainer): ApiEventsEmitter {
        // Each get goes back to the container, so ConsentRepository, ConsentStore and
        // TokenRepository come from their create functions below, and those in turn resolve their
        // own arguments before this constructor is called.
        return ApiEventsEmitter(
            configurationRepository = container.get<ConfigurationRepository>(),
            consentRepository = container.get<ConsentRepository>(),
            consentStore = container.get<ConsentStore>(),
            iabStorageRepository = container.get<IabStorageRepository>(),
            organizationUserRepository = container.get<OrganizationUserRepository>(),
            tokenRepository = container.get<TokenRepository>(),
            userAgentProvider = container.get<UserAgentProvider>(),
            userRepository = container.get<UserRepository>(),
            webSdkConfig = container.get<WebSdkConfig>(),
            preferences = container.get<SharedPreferences>()
        )
    }

    /**
     * registerAllFactories maps ApiEventsRepository::class to this function, so every factory that
     * asks for ApiEventsRepository gets the object built here.
     */
    fun createApiEventsSender(container: DependencyContainer): ApiEventsRepository {
        // dispatchTask is filled with the ApiEventsEmitter from createApiEventsEmitter, so
        // building this repository first needs everything that emitter needs; the dispatcher is
        // picked with the IoDispatcher qualifier rather than by the plain CoroutineDispatcher
        // type.
        return ApiEventsRepository(
            dispatchTask = container.get<ApiEventsEmitter>(),
            configurationRepository = container.get<ConfigurationRepository>(),
            connectivityHelper = container.get<ConnectivityHelper>(),
            webSdkConfig = container.get<WebSdkConfig>(),
            consentRepository = container.get<ConsentRepository>(),
            vendorRepository = container.get<VendorRepository>(),
            httpRequestHelper = container.get<HttpRequestHelper>(),
            iabStorageRepository = container.get<IabStorageRepository>(),
            tokenRepository = container.get<TokenRepository>(),
            languagesHelper = container.get<LanguagesHelper>(),
            preferences = container.get<SharedPreferences>(),
            dispatcher = container.get<CoroutineDispatcher>(IoDispatcher::class)
        )
    }

    /**
     * Wraps ApiEventsRepository with the configuration; resolving it chains through
     * createApiEventsSender and then createApiEventsEmitter.
     */
    fun createMetricsApiEventsRepository(container: DependencyContainer): MetricsApiEventsRepository {
        return MetricsApiEventsRepository(
            apiEventsRepository = container.get<ApiEventsRepository>(),
            configurationRepository = container.get<ConfigurationRepository>()
        )
    }

    /**
     * Combines configuration with the ContextHelper that createContextHelper builds from the
     * container's Context.
     */
    fun createResourcesHelper(container: DependencyContainer): ResourcesHelper {
        return ResourcesHelper(
            configurationRepository = container.get<ConfigurationRepository>(),
            contextHelper = container.get<ContextHelper>()
        )
    }

    /**
     * Registered as the ConsentManager binding; every factory in this object that needs it passes
     * it under a parameter named consentSyncer.
     */
    fun createConsentSyncer(container: DependencyContainer): ConsentManager {
        // This has the widest fan-in here: one resolution pulls ApiEventsRepository (and through
        // it ApiEventsEmitter), MetricsApiEventsRepository, GppRepository (which needs
        // GppEncoder), GoogleManager (which needs ConsentStore), UserStatusRepository and
        // ConsentStorageManager, each from its own create function, plus the
        // IoDispatcher-qualified dispatcher.
        return ConsentManager(
            apiEventsRepository = container.get<ApiEventsRepository>(),
            configurationRepository = container.get<ConfigurationRepository>(),
            consentRepository = container.get<ConsentRepository>(),
            eventsRepository = container.get<EventsRepository>(),
            googleManager = container.get<GoogleManager>(),
            gppRepository = container.get<GppRepository>(),
            iabStorageRepository = container.get<IabStorageRepository>(),
            metricsApiEventsRepository = container.get<MetricsApiEventsRepository>(),
            purposeStatusRepository = container.get<PurposeStatusRepository>(),
            tokenRepository = container.get<TokenRepository>(),
            userStatusRepository = container.get<UserStatusRepository>(),
            vendorRepository = container.get<VendorRepository>(),
            languagesHelper = container.get<LanguagesHelper>(),
            preferences = container.get<SharedPreferences>(),
            dispatcher = container.get<CoroutineDispatcher>(IoDispatcher::class),
            consentStorageManager = container.get<ConsentStorageManager>()
        )
    }

    /**
     * Reads assets through Context and AssetsHelper, the same pair that
     * createConsentAssetsProvider and createPrivacySignalsMapper take.
     */
    fun createGppEncoder(container: DependencyContainer): GppEncoder {
        return GppEncoder(
            context = container.get<Context>(),
            assetsHelper = container.get<AssetsHelper>()
        )
    }

    /**
     * Produces the GppRepository binding; it needs GppEncoder, so GppEncoder has to be resolvable
     * before this factory can finish.
     */
    fun createGppStore(container: DependencyContainer): GppRepository {
        return GppRepository(
            configurationRepository = container.get<ConfigurationRepository>(),
            preferences = container.get<SharedPreferences>(),
            gppEncoder = container.get<GppEncoder>()
        )
    }

    /**
     * Many factories here resolve TokenRepository, and among the types built in this object none
     * of its inputs asks for TokenRepository back: VendorRepository leads only to LanguagesHelper
     * and ContextHelper.
     */
    fun createTokenRepository(container: DependencyContainer): TokenRepository {
        return TokenRepository(
            configurationRepository = container.get<ConfigurationRepository>(),
            iabStorageRepository = container.get<IabStorageRepository>(),
            organizationUserRepository = container.get<OrganizationUserRepository>(),
            vendorRepository = container.get<VendorRepository>(),
            gcmRepository = container.get<GcmRepository>(),
            preferences = container.get<SharedPreferences>()
        )
    }

    /**
     * ConsentStore fills consentOrientedStoreProvider; since ConsentStore needs
     * PurposeStatusRepository, which needs TokenRepository, this is one of the deeper chains
     * resolved in one call.
     */
    fun createUserStatusRepository(container: DependencyContainer): UserStatusRepository {
        return UserStatusRepository(
            configurationRepository = container.get<ConfigurationRepository>(),
            consentOrientedStoreProvider = container.get<ConsentStore>(),
            consentRepository = container.get<ConsentRepository>(),
            gppRepository = container.get<GppRepository>(),
            iabStorageRepository = container.get<IabStorageRepository>(),
            purposeStatusRepository = container.get<PurposeStatusRepository>(),
            tokenRepository = container.get<TokenRepository>(),
            userRepository = container.get<UserRepository>(),
            vendorRepository = container.get<VendorRepository>(),
            preferences = container.get<SharedPreferences>()
        )
    }

    /**
     * Same Context plus AssetsHelper pair as the GPP encoder; ConsentRepository is the only
     * factory in this object that asks for the result.
     */
    fun createConsentAssetsProvider(container: DependencyContainer): ConsentAssetsProvider {
        return ConsentAssetsProvider(
            context = container.get<Context>(),
            assetsHelper = container.get<AssetsHelper>()
        )
    }

    /**
     * TokenRepository and ConsentAssetsProvider come from factories in this object, while
     * HttpRequestHelper and EventsRepository are not registered by registerAllFactories.
     */
    fun createConsentRepository(container: DependencyContainer): ConsentRepository {
        return ConsentRepository(
            configurationRepository = container.get<ConfigurationRepository>(),
            eventsRepository = container.get<EventsRepository>(),
            organizationUserRepository = container.get<OrganizationUserRepository>(),
            tokenRepository = container.get<TokenRepository>(),
            userRepository = container.get<UserRepository>(),
            consentAssetsProvider = container.get<ConsentAssetsProvider>(),
            preferences = container.get<SharedPreferences>(),
            webSdkConfig = container.get<WebSdkConfig>(),
            httpRequestHelper = container.get<HttpRequestHelper>()
        )
    }

    /**
     * Resolving ConsentStore resolves PurposeStatusRepository and, through it, TokenRepository and
     * VendorRepository before this constructor runs.
     */
    fun createConsentStore(container: DependencyContainer): ConsentStore {
        return ConsentStore(
            configurationRepository = container.get<ConfigurationRepository>(),
            vendorRepository = container.get<VendorRepository>(),
            purposeStatusRepository = container.get<PurposeStatusRepository>(),
            preferences = container.get<SharedPreferences>()
        )
    }

    /**
     * ConsentStore fills the consentOrientedStoreProvider parameter here, as it does in
     * createUserStatusRepository.
     */
    fun createGoogleManager(container: DependencyContainer): GoogleManager {
        return GoogleManager(
            consentOrientedStoreProvider = container.get<ConsentStore>(),
            gcmRepository = container.get<GcmRepository>()
        )
    }

    /**
     * Only createPrivacySignalsRepository in this object consumes the mapper built here.
     */
    fun createPrivacySignalsMapper(container: DependencyContainer): PrivacySignalsMapper {
        return PrivacySignalsMapper(
            context = container.get<Context>(),
            assetsHelper = container.get<AssetsHelper>()
        )
    }

    fun createPrivacySignalsRepository(container: DependencyContainer): PrivacySignalsRepository {
        return PrivacySignalsRepository(
            configurationRepository = container.get<ConfigurationRepository>(),
            privacySignalsMapper = container.get<PrivacySignalsMapper>()
        )
    }

    /**
     * UiStateManager takes ConsentManager as consentSyncer, so it sits above the consent chain;
     * the notice, purposes and consent view models then take UiStateManager, one level higher
     * still.
     */
    fun createUiStateManager(container: DependencyContainer): UiStateManager {
        return UiStateManager(
            configurationRepository = container.get<ConfigurationRepository>(),
            repository = container.get<EventsRepository>(),
            apiEventsRepository = container.get<ApiEventsRepository>(),
            consentSyncer = container.get<ConsentManager>(),
            uiStateProvider = container.get<UiProvider>(),
            userInfo = container.get<UserChoicesInfoProvider>(),
            preferences = container.get<SharedPreferences>()
        )
    }

    /**
     * Same arguments as createNoticeViewModel plus a ScreenStateRepository, which no non-TV
     * factory here resolves.
     */
    fun createTvNoticeViewModel(container: DependencyContainer): TvNoticeViewModel {
        return TvNoticeViewModel(
            configurationRepository = container.get<ConfigurationRepository>(),
            consentSyncer = container.get<ConsentManager>(),
            repository = container.get<EventsRepository>(),
            contextHelper = container.get<ContextHelper>(),
            languagesHelper = container.get<LanguagesHelper>(),
            dataStore = container.get<ContentRepository>(),
            uiStateManager = container.get<UiStateManager>(),
            screenStateRepository = container.get<ScreenStateRepository>(),
            organizationUserRepository = container.get<OrganizationUserRepository>()
        )
    }

    /**
     * Reached through coreFactories under NoticeViewModel::class.java; registerAllFactories has no
     * entry for it.
     */
    fun createNoticeViewModel(container: DependencyContainer): NoticeViewModel {
        return NoticeViewModel(
            configurationRepository = container.get<ConfigurationRepository>(),
            consentSyncer = container.get<ConsentManager>(),
            repository = container.get<EventsRepository>(),
            contextHelper = container.get<ContextHelper>(),
            languagesHelper = container.get<LanguagesHelper>(),
            dataStore = container.get<ContentRepository>(),
            uiStateManager = container.get<UiStateManager>(),
            organizationUserRepository = container.get<OrganizationUserRepository>()
        )
    }

    /**
     * Needs only VendorRepository and TokenRepository, and TokenRepository does not ask for
     * PurposeStatusRepository, so the chain ConsentStore, PurposeStatusRepository, TokenRepository
     * ends without looping.
     */
    fun createPurposeStatusRepository(container: DependencyContainer): PurposeStatusRepository {
        return PurposeStatusRepository(
            configurationRepository = container.get<ConfigurationRepository>(),
            vendorRepository = container.get<VendorRepository>(),
            tokenRepository = container.get<TokenRepository>()
        )
    }

    /**
     * Argument list matches createDataProcessingViewModel exactly; the two differ only in the
     * class constructed.
     */
    fun createTvDataProcessingViewModel(container: DependencyContainer): TvDataProcessingViewModel {
        return TvDataProcessingViewModel(
            configurationRepository = container.get<ConfigurationRepository>(),
            eventsRepository = container.get<EventsRepository>(),
            dataStore = container.get<ContentRepository>(),
            languagesHelper = container.get<LanguagesHelper>()
        )
    }

    /**
     * Same four inputs as createVendorDetailsViewModel, with ContentRepository passed as
     * dataStore.
     */
    fun createTvVendorDetailsViewModel(container: DependencyContainer): TvVendorDetailsViewModel {
        return TvVendorDetailsViewModel(
            configurationRepository = container.get<ConfigurationRepository>(),
            vendorRepository = container.get<VendorRepository>(),
            languagesHelper = container.get<LanguagesHelper>(),
            dataStore = container.get<ContentRepository>()
        )
    }

    /**
     * Takes the same twelve arguments as createPurposesViewModel, including UiStateManager and
     * ConsentManager.
     */
    fun createTvPurposesViewModel(container: DependencyContainer): TvPurposesViewModel {
        return TvPurposesViewModel(
            apiEventsRepository = container.get<ApiEventsRepository>(),
            configurationRepository = container.get<ConfigurationRepository>(),
            consentSyncer = container.get<ConsentManager>(),
            webSdkConfig = container.get<WebSdkConfig>(),
            eventsRepository = container.get<EventsRepository>(),
            languagesHelper = container.get<LanguagesHelper>(),
            userChoicesInfoProvider = container.get<UserChoicesInfoProvider>(),
            userStatusRepository = container.get<UserStatusRepository>(),
            uiStateProvider = container.get<UiProvider>(),
            vendorRepository = container.get<VendorRepository>(),
            dataStore = container.get<ContentRepository>(),
            uiStateManager = container.get<UiStateManager>()
        )
    }

    /**
     * Unlike createInformationViewModel, this passes ContextHelper as a fourth argument under the
     * parameter named repository.
     */
    fun createTvInformationViewModel(container: DependencyContainer): TvInformationViewModel {
        return TvInformationViewModel(
            configurationRepository = container.get<ConfigurationRepository>(),
            languagesHelper = container.get<LanguagesHelper>(),
            dataStore = container.get<ContentRepository>(),
            repository = container.get<ContextHelper>()
        )
    }

    /**
     * Non-TV counterpart of createTvDataProcessingViewModel, reached through coreFactories.
     */
    fun createDataProcessingViewModel(container: DependencyContainer): DataProcessingViewModel {
        return DataProcessingViewModel(
            configurationRepository = container.get<ConfigurationRepository>(),
            eventsRepository = container.get<EventsRepository>(),
            dataStore = container.get<ContentRepository>(),
            languagesHelper = container.get<LanguagesHelper>()
        )
    }

    /**
     * ContentRepository goes to dataStore here, while VendorRepository is passed separately as
     * vendorRepository.
     */
    fun createVendorDetailsViewModel(container: DependencyContainer): VendorDetailsViewModel {
        return VendorDetailsViewModel(
            configurationRepository = container.get<ConfigurationRepository>(),
            vendorRepository = container.get<VendorRepository>(),
            languagesHelper = container.get<LanguagesHelper>(),
            dataStore = container.get<ContentRepository>()
        )
    }

    /**
     * Resolves UiStateManager and ConsentManager together, so one call can reach most of the
     * consent and API-event chain.
     */
    fun createPurposesViewModel(container: DependencyContainer): PurposesViewModel {
        return PurposesViewModel(
            apiEventsRepository = container.get<ApiEventsRepository>(),
            configurationRepository = container.get<ConfigurationRepository>(),
            consentSyncer = container.get<ConsentManager>(),
            webSdkConfig = container.get<WebSdkConfig>(),
            eventsRepository = container.get<EventsRepository>(),
            languagesHelper = container.get<LanguagesHelper>(),
            userChoicesInfoProvider = container.get<UserChoicesInfoProvider>(),
            userStatusRepository = container.get<UserStatusRepository>(),
            uiStateProvider = container.get<UiProvider>(),
            vendorRepository = container.get<VendorRepository>(),
            dataStore = container.get<ContentRepository>(),
            uiStateManager = container.get<UiStateManager>()
        )
    }

    /**
     * Only three arguments; ContentRepository is passed as dataStore, and there is no
     * ContextHelper as in the TV variant.
     */
    fun createInformationViewModel(container: DependencyContainer): InformationViewModel {
        return InformationViewModel(
            configurationRepository = container.get<ConfigurationRepository>(),
            languagesHelper = container.get<LanguagesHelper>(),
            dataStore = container.get<ContentRepository>()
        )
    }

    /**
     * Combines Context, DidomiInitializeParameters and LocalPropertiesRepository;
     * registerAllFactories registers none of these three.
     */
    fun createWebSdkConfig(container: DependencyContainer): WebSdkConfig {
        return WebSdkConfig(
            context = container.get<Context>(),
            initParameters = container.get<DidomiInitializeParameters>(),
            localPropertiesRepository = container.get<LocalPropertiesRepository>()
        )
    }

    /**
     * Only the IO dispatcher is handed over; the MainDispatcher qualifier is used by
     * createUserSyncManager alone in this object.
     */
    fun createIoTaskExecutor(container: DependencyContainer): IoTaskExecutor {
        return IoTaskExecutor(
            ioDispatcher = container.get<CoroutineDispatcher>(IoDispatcher::class)
        )
    }

    /**
     * VendorRepository depends on LanguagesHelper, so building vendor data also needs
     * DidomiInitializeParameters to be resolvable.
     */
    fun createLanguagesHelper(container: DependencyContainer): LanguagesHelper {
        return LanguagesHelper(
            configurationRepository = container.get<ConfigurationRepository>(),
            contextHelper = container.get<ContextHelper>(),
            initParameters = container.get<DidomiInitializeParameters>()
        )
    }

    /**
     * Gets an IoTaskExecutor and the IO dispatcher directly; the executor is itself built from the
     * same IoDispatcher-qualified binding in createIoTaskExecutor.
     */
    fun createContentRepository(container: DependencyContainer): ContentRepository {
        return ContentRepository(
            configurationRepository = container.get<ConfigurationRepository>(),
            webSdkConfig = container.get<WebSdkConfig>(),
            ioTaskExecutor = container.get<IoTaskExecutor>(),
            ioDispatcher = container.get<CoroutineDispatcher>(IoDispatcher::class)
        )
    }

    /**
     * Wraps the container's Context; ResourcesHelper, LanguagesHelper and several view models
     * resolve this helper rather than Context itself.
     */
    fun createContextHelper(container: DependencyContainer): ContextHelper {
        return ContextHelper(
            context = container.get<Context>()
        )
    }

    /**
     * Backed only by SharedPreferences, so UserRepository has no other dependency to resolve.
     */
    fun createUserRepository(container: DependencyContainer): UserRepository {
        return UserRepository(
            preferences = container.get<SharedPreferences>()
        )
    }

    /**
     * Configuration plus OrganizationUserRepository; ConsentManager and UserSyncManager both
     * resolve the result.
     */
    fun createConsentStorageManager(container: DependencyContainer): ConsentStorageManager {
        return ConsentStorageManager(
            configurationRepository = container.get<ConfigurationRepository>(),
            organizationUserRepository = container.get<OrganizationUserRepository>()
        )
    }

    /**
     * The only factory here that resolves both dispatchers, with MainDispatcher and IoDispatcher
     * as qualifiers on the same CoroutineDispatcher type; UserSyncService is passed as
     * preferencesRepository.
     */
    fun createUserSyncManager(container: DependencyContainer): UserSyncManager {
        return UserSyncManager(
            configurationRepository = container.get<ConfigurationRepository>(),
            organizationUserRepository = container.get<OrganizationUserRepository>(),
            consentSyncer = container.get<ConsentManager>(),
            tokenRepository = container.get<TokenRepository>(),
            webSdkConfig = container.get<WebSdkConfig>(),
            userStatusRepository = container.get<UserStatusRepository>(),
            userAgentProvider = container.get<UserAgentProvider>(),
            userRepository = container.get<UserRepository>(),
            preferencesRepository = container.get<UserSyncService>(),
            consentRepository = container.get<ConsentRepository>(),
            consentStorageManager = container.get<ConsentStorageManager>(),
            preferences = container.get<SharedPreferences>(),
            mainDispatcher = container.get<CoroutineDispatcher>(MainDispatcher::class),
            ioDispatcher = container.get<CoroutineDispatcher>(IoDispatcher::class)
        )
    }

    /**
     * Configuration, WebSdkConfig and HttpRequestHelper; createUserSyncManager passes the result
     * on as preferencesRepository.
     */
    fun createUserSyncService(container: DependencyContainer): UserSyncService {
        return UserSyncService(
            configurationRepository = container.get<ConfigurationRepository>(),
            webSdkConfig = container.get<WebSdkConfig>(),
            httpRequestHelper = container.get<HttpRequestHelper>()
        )
    }

    /**
     * AccountSyncService fills syncAccount; with ConsentManager and ApiEventsRepository also
     * resolved, this factory reaches most of the consent and event chain.
     */
    fun createAccountSyncManager(container: DependencyContainer): AccountSyncManager {
        return AccountSyncManager(
            configurationRepository = container.get<ConfigurationRepository>(),
            consentSyncer = container.get<ConsentManager>(),
            consentRepository = container.get<ConsentRepository>(),
            organizationUserRepository = container.get<OrganizationUserRepository>(),
            syncAccount = container.get<AccountSyncService>(),
            tokenRepository = container.get<TokenRepository>(),
            userAgentProvider = container.get<UserAgentProvider>(),
            userRepository = container.get<UserRepository>(),
            webSdkConfig = container.get<WebSdkConfig>(),
            eventsRepository = container.get<EventsRepository>(),
            apiEventsRepository = container.get<ApiEventsRepository>(),
            ioDispatcher = container.get<CoroutineDispatcher>(IoDispatcher::class)
        )
    }

    /**
     * Same three inputs as createUserSyncService, built into an AccountSyncService for the account
     * sync manager.
     */
    fun createAccountSyncService(container: DependencyContainer): AccountSyncService {
        return AccountSyncService(
            configurationRepository = container.get<ConfigurationRepository>(),
            webSdkConfig = container.get<WebSdkConfig>(),
            httpRequestHelper = container.get<HttpRequestHelper>()
        )
    }

    /**
     * Identical argument list to createUserInfoViewModel; only the constructed class differs.
     */
    fun createTvUserInfoViewModel(container: DependencyContainer): TvUserInfoViewModel {
        return TvUserInfoViewModel(
            configurationRepository = container.get<ConfigurationRepository>(),
            consentSyncer = container.get<ConsentManager>(),
            webSdkConfig = container.get<WebSdkConfig>(),
            languagesHelper = container.get<LanguagesHelper>(),
            userRepository = container.get<UserRepository>(),
            contentRepository = container.get<ContentRepository>()
        )
    }

    /**
     * Non-TV user info view model, listed in coreFactories under UserInfoViewModel::class.java.
     */
    fun createUserInfoViewModel(container: DependencyContainer): UserInfoViewModel {
        return UserInfoViewModel(
            configurationRepository = container.get<ConfigurationRepository>(),
            consentSyncer = container.get<ConsentManager>(),
            webSdkConfig = container.get<WebSdkConfig>(),
            languagesHelper = container.get<LanguagesHelper>(),
            userRepository = container.get<UserRepository>(),
            contentRepository = container.get<ContentRepository>()
        )
    }

    /**
     * VendorListSource supplies the vendor data under the name dataStore and is not registered by
     * registerAllFactories.
     */
    fun createVendorRepository(container: DependencyContainer): VendorRepository {
        return VendorRepository(
            configurationRepository = container.get<ConfigurationRepository>(),
            languagesHelper = container.get<LanguagesHelper>(),
            dataStore = container.get<VendorListSource>()
        )
    }

    /**
     * VendorRepository, not ContentRepository, fills dataStore here; ContentRepository goes to
     * contentRepository.
     */
    fun createTvDeviceStorageViewModel(container: DependencyContainer): TvDeviceStorageViewModel {
        return TvDeviceStorageViewModel(
            configurationRepository = container.get<ConfigurationRepository>(),
            languagesHelper = container.get<LanguagesHelper>(),
            dataStore = container.get<VendorRepository>(),
            contentRepository = container.get<ContentRepository>()
        )
    }

    /**
     * Same as createVendorsViewModel with one more argument, ContextHelper.
     */
    fun createTvVendorsViewModel(container: DependencyContainer): TvVendorsViewModel {
        return TvVendorsViewModel(
            apiEventsRepository = container.get<ApiEventsRepository>(),
            configurationRepository = container.get<ConfigurationRepository>(),
            eventsRepository = container.get<EventsRepository>(),
            languagesHelper = container.get<LanguagesHelper>(),
            resourcesHelper = container.get<ResourcesHelper>(),
            userInfo = container.get<UserChoicesInfoProvider>(),
            dataStore = container.get<VendorRepository>(),
            contentRepository = container.get<ContentRepository>(),
            contextHelper = container.get<ContextHelper>(),
            ioDispatcher = container.get<CoroutineDispatcher>(IoDispatcher::class)
        )
    }

    /**
     * Same four inputs as the TV device storage factory, again with VendorRepository as dataStore.
     */
    fun createDeviceStorageViewModel(container: DependencyContainer): DeviceStorageViewModel {
        return DeviceStorageViewModel(
            configurationRepository = container.get<ConfigurationRepository>(),
            languagesHelper = container.get<LanguagesHelper>(),
            dataStore = container.get<VendorRepository>(),
            contentRepository = container.get<ContentRepository>()
        )
    }

    /**
     * ResourcesHelper comes from createResourcesHelper, and IO work uses the
     * IoDispatcher-qualified dispatcher.
     */
    fun createVendorsViewModel(container: DependencyContainer): VendorsViewModel {
        return VendorsViewModel(
            apiEventsRepository = container.get<ApiEventsRepository>(),
            configurationRepository = container.get<ConfigurationRepository>(),
            eventsRepository = container.get<EventsRepository>(),
            languagesHelper = container.get<LanguagesHelper>(),
            resourcesHelper = container.get<ResourcesHelper>(),
            userInfo = container.get<UserChoicesInfoProvider>(),
            dataStore = container.get<VendorRepository>(),
            contentRepository = container.get<ContentRepository>(),
            ioDispatcher = container.get<CoroutineDispatcher>(IoDispatcher::class)
        )
    }

    /**
     * Eleven arguments, including SharedPreferences and UiProvider; ConsentViewModel appears only
     * in coreFactories, with no counterpart in eventFactories.
     */
    fun createConsentViewModel(container: DependencyContainer): ConsentViewModel {
        return ConsentViewModel(
            configurationRepository = container.get<ConfigurationRepository>(),
            webSdkConfig = container.get<WebSdkConfig>(),
            userRepository = container.get<UserRepository>(),
            consentSyncer = container.get<ConsentManager>(),
            repository = container.get<EventsRepository>(),
            languagesHelper = container.get<LanguagesHelper>(),
            contentRepository = container.get<ContentRepository>(),
            uiStateManager = container.get<UiStateManager>(),
            uiStateProvider = container.get<UiProvider>(),
            preferences = container.get<SharedPreferences>(),
            organizationUserRepository = container.get<OrganizationUserRepository>()
        )
    }

    // ---------------------------------------------------------------------------
    // Registration functions
    // ---------------------------------------------------------------------------

    /** No-op in this build. */
    fun registerPlatformDependencies(container: DependencyContainer) {
    }

    /** No-op in this build. */
    fun registerDebugDependencies(container: DependencyContainer) {
    }

    /**
     * Registers the SDK component factories into the given [DependencyContainer].
     */
    fun registerAllFactories(container: DependencyContainer) {
        // Each register call passes a lambda, so its create function runs only when that lambda is
        // invoked; that is why the order here does not follow dependency order, e.g.
        // ApiEventsEmitter comes before the ConsentRepository and TokenRepository it needs.
        container.register(ApiEventsEmitter::class) { createApiEventsEmitter(container) }
        // Keyed by ApiEventsRepository::class, the type that createApiEventsSender returns and
        // that later factories ask for.
        container.register(ApiEventsRepository::class) { createApiEventsSender(container) }
        container.register(MetricsApiEventsRepository::class) { createMetricsApiEventsRepository(container) }
        container.register(ResourcesHelper::class) { createResourcesHelper(container) }
        // Keyed by ConsentManager::class, the type every consentSyncer parameter above resolves.
        container.register(ConsentManager::class) { createConsentSyncer(container) }
        container.register(GppEncoder::class) { createGppEncoder(container) }
        // Keyed by GppRepository::class, built by createGppStore from the GppEncoder registered on
        // the line before.
        container.register(GppRepository::class) { createGppStore(container) }
        container.register(TokenRepository::class) { createTokenRepository(container) }
        container.register(UserStatusRepository::class) { createUserStatusRepository(container) }
        container.register(ConsentAssetsProvider::class) { createConsentAssetsProvider(container) }
        container.register(ConsentRepository::class) { createConsentRepository(container) }
        // ConsentStore is registered after UserStatusRepository, which resolves it; lookups happen
        // when the lambda runs, so what matters is that this line has run before anything asks for
        // UserStatusRepository.
        container.register(ConsentStore::class) { createConsentStore(container) }
        container.register(GoogleManager::class) { createGoogleManager(container) }
        container.register(PrivacySignalsMapper::class) { createPrivacySignalsMapper(container) }
        container.register(PrivacySignalsRepository::class) { createPrivacySignalsRepository(container) }
        // UiStateManager, which the notice, purposes and consent view-model factories resolve.
        container.register(UiStateManager::class) { createUiStateManager(container) }
        container.register(PurposeStatusRepository::class) { createPurposeStatusRepository(container) }
        // WebSdkConfig, resolved by the API-event, consent, sync and several view-model factories.
        container.register(WebSdkConfig::class) { createWebSdkConfig(container) }
        container.register(IoTaskExecutor::class) { createIoTaskExecutor(container) }
        container.register(LanguagesHelper::class) { createLanguagesHelper(container) }
        container.register(ContentRepository::class) { createContentRepository(container) }
        container.register(ContextHelper::class) { createContextHelper(container) }
        container.register(UserRepository::class) { createUserRepository(container) }
        container.register(ConsentStorageManager::class) { createConsentStorageManager(container) }
        // UserSyncManager resolves UserSyncService, which is registered on the next line.
        container.register(UserSyncManager::class) { createUserSyncManager(container) }
        container.register(UserSyncService::class) { createUserSyncService(container) }
        container.register(AccountSyncManager::class) { createAccountSyncManager(container) }
        container.register(AccountSyncService::class) { createAccountSyncService(container) }
        // VendorRepository is the last registration, although TokenRepository,
        // PurposeStatusRepository and ConsentStore all resolve it; the view models in
        // eventFactories and coreFactories get no register call in this function.
        container.register(VendorRepository::class) { createVendorRepository(container) }
    }
}
