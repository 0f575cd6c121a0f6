/*
 * Builds the SDK's dependency graph when constructed: a registry is filled with factories for
 * Android objects, pre-built repositories, coroutine dispatchers, data repositories, storage, UI
 * and script engines, and a ViewModel factory is created on top of it. Most factories only run
 * when a dependency is first requested, so they can reference types registered later in the init
 * block. Some factories choose an implementation from the loaded configuration or device type.
 * Device storage is resolved eagerly near the end to pick the TV or mobile registrations, so
 * everything it needs must already be registered by then.
 */
package io.didomi.sdk

import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import io.didomi.sdk.core.annotation.DefaultDispatcher
import io.didomi.sdk.core.annotation.IoDispatcher
import io.didomi.sdk.core.annotation.MainDispatcher
import io.didomi.sdk.core.annotation.MainImmediateDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Dependency container of the SDK.
 * Registers the repositories, providers and the ViewModel factory.
 */
class DiContainer(
    context: Context,
    eventsRepository: EventsRepository,
    userAgentRepository: UserAgentRepository,
    organizationUserRepository: OrganizationUserRepository,
    localPropertiesRepository: LocalPropertiesRepository,
    parameters: DidomiInitializeParameters,
    component: BaseComponent?
) {
    /**
     * Every factory below is stored in this registry, and the factory lambdas also resolve their
     * own dependencies from it.
     */
    val diRegistry = DiContainer2()
    /**
     * Assigned once, at the end of init, after all registrations are in place.
     */
    val viewModelFactory: ViewModelProvider.Factory

    init {
        // Register core Android dependencies
        diRegistry.registerFactory(Context::class) { context }
        diRegistry.registerFactory(AssetManager::class) { context.assets }
        diRegistry.registerFactory(ResourceLoader::class) { ResourceLoader(context) }
        diRegistry.registerFactory(DidomiInitializeParameters::class) { parameters }

        // Register pre-created repositories
        diRegistry.registerFactory(EventsRepository::class) { eventsRepository }
        diRegistry.registerFactory(UserAgentRepository::class) { userAgentRepository }
        diRegistry.registerFactory(OrganizationUserRepository::class) { organizationUserRepository }
        diRegistry.registerFactory(LocalPropertiesRepository::class) { localPropertiesRepository }

        // Register dispatchers by qualifier
        diRegistry.registerQualifiedFactory(CoroutineDispatcher::class, DefaultDispatcher::class) { Dispatchers.Default }
        diRegistry.registerQualifiedFactory(CoroutineDispatcher::class, IoDispatcher::class) { Dispatchers.IO }
        diRegistry.registerQualifiedFactory(CoroutineDispatcher::class, MainDispatcher::class) { Dispatchers.Main }
        diRegistry.registerQualifiedFactory(CoroutineDispatcher::class, MainImmediateDispatcher::class) { Dispatchers.Main.immediate }

        // Register common services
        DiModule.registerCommon(diRegistry)

        // Register repositories and services
        diRegistry.registerFactory(NetworkConnectivityMonitor::class) {
            // This resolves Context through the registry rather than capturing the constructor
            // parameter; both lead to the same object because of the Context factory above.
            NetworkConnectivityMonitor(diRegistry.getInstance(Context::class.java))
        }
        diRegistry.registerFactory(HttpRequestClient::class) {
            HttpRequestClient(
                diRegistry.getInstance(UserAgentRepository::class.java)
            )
        }
        diRegistry.registerFactory(RemoteFilesRepository::class) {
            RemoteFilesRepository(
                diRegistry.getInstance(Context::class.java),
                diRegistry.getInstance(NetworkConnectivityMonitor::class.java),
                diRegistry.getInstance(HttpRequestClient::class.java),
                diRegistry.getQualifiedInstance(CoroutineDispatcher::class.java, IoDispatcher::class.java)
            )
        }
        // The SharedPreferences type is bound to a wrapper that combines the user storage
        // repository with the app's default preferences file, taken from the captured context.
        diRegistry.registerFactory(SharedPreferences::class) {
            val userStorageRepository = diRegistry.getInstance(UserStorageRepository::class.java)
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            UserStorageSharedPreferences(userStorageRepository, prefs)
        }
        // The factory calls load(context) before returning, so whatever receives this repository
        // gets one on which loading has already been started.
        diRegistry.registerFactory(ConfigurationRepository::class) {
            val loader = ConfigurationRepository(
                diRegistry.getInstance(RemoteFilesRepository::class.java),
                diRegistry.getInstance(DeviceStorage::class.java),
                diRegistry.getInstance(LocalPropertiesRepository::class.java),
                diRegistry.getInstance(DidomiInitializeParameters::class.java),
                null
            )
            loader.load(context)
            loader
        }
        // Resolving this repository also resolves ConfigurationRepository, so the configuration's
        // load runs before loadTranslations.
        diRegistry.registerFactory(TranslationsRepository::class) {
            val repo = TranslationsRepository(
                diRegistry.getInstance(RemoteFilesRepository::class.java),
                diRegistry.getInstance(DeviceStorage::class.java),
                diRegistry.getInstance(LanguagesHelper::class.java),
                diRegistry.getInstance(ConfigurationRepository::class.java)
            )
            repo.loadTranslations()
            repo
        }
        // Pick the consent storage matching the configured regulations
        diRegistry.registerFactory(TcfStorage::class) {
            val configRepository = diRegistry.getInstance(ConfigurationRepository::class.java)
            // Branches are checked in order and the first match wins, so a configuration that is
            // both CCPA and mixed gets UsPrivacyStorage; TcfV2Storage is used only when none of
            // the three checks match.
            when {
                isCcpa(configRepository) -> UsPrivacyStorage()
                hasMixedRegulation(configRepository) -> PreferencesMigrationV1()
                !isGdprWithTcf(configRepository.getAppConfig()) -> UnsupportedIabConsentStorage()
                else -> TcfV2Storage()
            }
        }
        // The factory has no dependencies and builds a UIStateRepository when it runs.
        diRegistry.registerFactory(UIStateRepository::class) { UIStateRepository() }
        diRegistry.registerFactory(UiProvider::class) {
            val deviceStorage = diRegistry.getInstance(DeviceStorage::class.java)
            val configProvider = diRegistry.getInstance(ConfigurationRepository::class.java)
            val reporter = diRegistry.getInstance(UsageMetricsTracker::class.java)
            // Pick the UI provider from the device type and the configuration
            when {
                // TV checks come before the IAB check, so a TV with IAB enabled and
                // synchronisation disabled gets TvDialogLauncher rather than WidgetDisplayManager.
                deviceStorage.isTvDevice && configProvider.isSynchronizeConsentEnabled() ->
                    DefaultConsentUi(reporter)
                deviceStorage.isTvDevice ->
                    TvDialogLauncher(reporter)
                configProvider.isIabEnabled() ->
                    WidgetDisplayManager(reporter)
                else -> ConsentUiController(configProvider, reporter)
            }
        }
        // Delegates to ConsentStore.getInstance() rather than constructing an object here.
        diRegistry.registerFactory(ConsentStore::class) { ConsentStore.getInstance() }
        diRegistry.registerFactory(SdkReflector::class) {
            SdkReflector(
                diRegistry.getInstance(EventsRepository::class.java)
            )
        }
        // One SdkReflector is resolved per factory call and shared by all four partner
        // integrations.
        diRegistry.registerFactory(ConsentPartnersManager::class) {
            val sdkReflector = diRegistry.getInstance(SdkReflector::class.java)
            ConsentPartnersManager(
                diRegistry.getInstance(ConfigurationRepository::class.java),
                { diRegistry.getInstance(UserStatusRepository::class.java) },
                diRegistry.getInstance(PrivacySignalsFetcher::class.java),
                diRegistry.getQualifiedInstance(CoroutineDispatcher::class.java, IoDispatcher::class.java),
                lazy {
                    AirbridgeTracker(
                        diRegistry.getInstance(ConfigurationRepository::class.java),
                        diRegistry.getInstance(EventsRepository::class.java),
                        sdkReflector
                    )
                },
                lazy {
                    AppsFlyerConsentIntegration(
                        diRegistry.getInstance(Context::class.java),
                        diRegistry.getInstance(ConfigurationRepository::class.java),
                        diRegistry.getInstance(EventsRepository::class.java),
                        sdkReflector
                    )
                },
                lazy {
                    BranchConsentManager(
                        diRegistry.getInstance(Context::class.java),
                        diRegistry.getInstance(ConfigurationRepository::class.java),
                        diRegistry.getInstance(EventsRepository::class.java),
                        sdkReflector
                    )
                },
                lazy {
                    FirebaseConsentProvider(
                        diRegistry.getInstance(Context::class.java),
                        diRegistry.getInstance(ConfigurationRepository::class.java),
                        diRegistry.getInstance(EventsRepository::class.java),
                        sdkReflector
                    )
                }
            )
        }
        // Returns a real engine only when a feature needing scripts is present; otherwise
        // UnsupportedJsEngine(false).
        diRegistry.registerFactory(JavaScriptEngine::class) {
            val configProvider = diRegistry.getInstance(ConfigurationRepository::class.java)
            // listOf evaluates all three checks before any() runs, so each check executes even
            // when an earlier one is true.
            val jsNeeded = listOf(
                hasPurposeConsents(configProvider),
                hasStoredConsent(configProvider),
                hasTcfConsent(configProvider)
            )
            val isJsNeeded = jsNeeded.any { it }

            if (isJsNeeded) {
                val sdkReflector = diRegistry.getInstance(SdkReflector::class.java)
                val deviceStorage = diRegistry.getInstance(DeviceStorage::class.java)

                when {
                    // The script evaluator is tried first; the WebView path is used only when it
                    // is not available and the device storage check passes.
                    JsEvaluator.isAvailable(sdkReflector) ->
                        JsEvaluator(
                            diRegistry.getQualifiedInstance(CoroutineDispatcher::class.java, IoDispatcher::class.java)
                        )
                    // hasPurposeConsents is evaluated again here and passed to the WebView support
                    // check.
                    deviceStorage.isWebViewSupported(hasPurposeConsents(configProvider)) ->
                        WebViewScriptEvaluator(context)
                    else -> {
                        Log.e(
                            "Zipline library is not available and " +
                                "WebView JS evaluation is not supported on this device. DCS, GPP and GCM features will not work properly."
                        )
                        // The true argument separates this case, where scripts were needed but no
                        // engine exists, from the false case where none were needed.
                        UnsupportedJsEngine(true)
                    }
                }
            } else UnsupportedJsEngine(false)
        }

        // Platform-specific ViewModels + UI
        val deviceStorage = diRegistry.getInstance(DeviceStorage::class.java)
        // Chooses whether DiModule.registerTv or DiModule.registerMobile adds its registrations to
        // the registry.
        if (deviceStorage.isTvDevice) {
            DiModule.registerTv(diRegistry)
        } else {
            DiModule.registerMobile(diRegistry)
        }

        // ViewModel factory
        val platformFactories = if (deviceStorage.isTvDevice) DiModule.TV_FACTORIES else DiModule.MOBILE_FACTORIES

        // Built last so that all common, platform and ViewModel registrations exist when the
        // factory later resolves dependencies from the registry.
        viewModelFactory = DidomiViewModelFactory(
            diContainer = diRegistry,
            platformFactories = platformFactories
        )
    }

    // Injects registered dependencies into the fields of the target
    fun inject(target: Any) {
        // Delegates to FieldInjector with this container's registry, so only types registered
        // above can be supplied to the target's fields.
        FieldInjector.inject(target, diRegistry)
    }
}
