/*
 * Works out where the SDK configuration comes from, then loads the app configuration, the bundled
 * master configuration, the IAB vendor list and, if enabled, a layout schema, and exposes each as
 * a parsed model. The constructor fixes the sources and a cache file name tied to the values that
 * select the configuration. load must succeed before appConfig, masterConfig, iabConfig or the
 * lazy cacheKey, regulation and isIabEnabled are read, because those throw DidomiException while
 * their backing fields are null. Downloads and cached reads go through the remote file cache, and
 * every JSON document is parsed with Gson. Vendor storage disclosures are fetched separately, one
 * vendor at a time, on demand.
 */
package io.didomi.sdk

import android.content.Context
import com.google.gson.Gson
import io.didomi.sdk.config.ui.LayoutComponentTypeAdapterFactory
import io.didomi.sdk.events.ErrorType
import io.didomi.sdk.models.DeviceStorageDisclosures
import io.didomi.sdk.models.InternalVendor

/**
 * A class that retrieves the configuration for the SDK
 */
internal class ConfigurationRepository(
    private val remoteFilesHelper: RemoteFileCache,
    private val contextHelper: WebSdkConfig,
    localPropertiesRepository: ConfigParameters,
    parameters: DidomiInitializeParameters,
    configSource: ConsentBase?
) {

    private val gson = Gson()

    val apiKey: String? = parameters.apiKey
    private val providerId: String? = parameters.providerId
    /**
     * Set in init: the TV notice ID on TV devices, otherwise the regular notice ID.
     */
    private val noticeId: String?
    private val countryCode: String? = parameters.countryCode
    /**
     * Kept only when a country code is given; otherwise it is null even if a region was passed.
     */
    private val regionCode: String?
    private val configCacheFileName: String
    private var localConfigurationPath: String?
    private var remoteConfigurationUrl: String?
    private var disableRemoteConfig: Boolean?
    private var usingDefaultRemoteConfig: Boolean = false

    /**
     * Backing fields filled by load; the public getters throw until then.
     */
    private var _appConfig: AppConfiguration? = null
    private var _masterConfig: LanguageConfig? = null
    private var _iabConfig: ConsentInfo? = null

    /**
     * Assigned by loadIabConfig; reading it before a successful download throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rawIabConfig: String
        private set

    /**
     * Return the raw app configuration retrieved during the initialization
     */
    lateinit var rawAppConfig: String
        private set

    var layoutSchema: Layout? = null
        private set

    /**
     * Each value is computed on first read and then kept, so the app configuration must be loaded
     * before first access, and a later load would not refresh these values.
     */
    private val lazyCacheKey = lazy { appConfig.app.cacheKey }
    private val lazyRegulation = lazy { getRegulation(appConfig) }
    private val lazyIabEnabled = lazy {
        appConfig.featureFlags.isIabEnabled && contextHelper.isWebSdkSupported(hasStoredConsent())
    }

    init {
        // On TV devices every caller-supplied source is dropped, with a warning if any was set.
        // This sends loadAppConfig into the default remote branch.
        if (contextHelper.isTvDevice) {
            if (parameters.localConfigurationPath != null || parameters.remoteConfigurationUrl != null || parameters.disableDidomiRemoteConfig) {
                Log.w("TV device detected: Only remote console configuration is allowed")
            }
            localConfigurationPath = null
            remoteConfigurationUrl = null
            disableRemoteConfig = false
        } else {
            // Without a given path, the bundled asset didomi_config.json is the fallback.
            localConfigurationPath = parameters.localConfigurationPath ?: "didomi_config.json"
            remoteConfigurationUrl = parameters.remoteConfigurationUrl
            disableRemoteConfig = parameters.disableDidomiRemoteConfig
        }

        noticeId = if (contextHelper.isTvDevice) parameters.tvNoticeId else parameters.noticeId
        regionCode = if (countryCode == null) null else parameters.regionCode
        val version = localPropertiesRepository.getVersion() ?: "1.0.0"
        val regulation = localPropertiesRepository.getRegulation()

        // The cache file name depends on the values that select the configuration
        val hash = listOfNotNull(apiKey, noticeId, version, countryCode, regionCode, regulation).joinToString("_")
        // listOfNotNull drops missing parts. With apiKey k, noticeId n, no stored version (so
        // 1.0.0), no country and no regulation, the name is didomi_config_cache_k_n_1.0.0.json.
        configCacheFileName = String.format("didomi_config_cache_%s.json", hash)
    }

    val cacheKey: String
        get() = lazyCacheKey.value

    val consentSettings: IntegrationsConfiguration.Gpp
        get() = appConfig.integrations.gpp

    val regulation: Regulation
        get() = lazyRegulation.value

    val isIabEnabled: Boolean
        get() = lazyIabEnabled.value

    val isAppConfigLoaded: Boolean
        get() = _appConfig != null

    val appConfig: AppConfiguration
        get() = _appConfig ?: throw DidomiException("Configuration was not loaded", ErrorType.NULL_PROPERTY)

    val masterConfig: LanguageConfig
        get() = _masterConfig ?: throw DidomiException("Configuration was not loaded", ErrorType.NULL_PROPERTY)

    val iabConfig: ConsentInfo
        get() = _iabConfig ?: throw DidomiException("Configuration was not loaded", ErrorType.NULL_PROPERTY)

    private fun parseMasterConfig(context: Context): SdkConfigurationTcfV2 {
        return gson.fromJson(
            ContextUtils.readAssetText(context, "didomi_master_config.json"),
            SdkConfigurationTcfV2::class.java
        )
    }

    /**
     * Returns null instead of throwing when the asset is empty or fails to parse, so a broken
     * layout only disables JSON layout and does not fail load.
     */
    private fun loadLayoutSchema(context: Context): Layout? {
        return try {
            val assetFileName = if (contextHelper.isTvDevice) "layout-schema-ctv.json" else "layout-schema.json"
            Log.d("Using layout configuration: $assetFileName")
            val json = ContextUtils.readAssetText(context, assetFileName)
            if (json.isEmpty()) {
                Log.w("Layout asset '$assetFileName' is missing or empty — JSON layout disabled")
                return null
            }
            // A derived Gson with the layout component adapter factory registered; the shared gson
            // instance stays unchanged.
            val layoutGson = gson.newBuilder().registerTypeAdapterFactory(LayoutComponentTypeAdapterFactory()).create()
            layoutGson.fromJson(json, Layout::class.java)
        } catch (e: Exception) {
            Log.e("Failed to parse layout asset — JSON layout disabled", e)
            null
        }
    }

    private fun loadMasterConfig(context: Context): LanguageConfig {
        return parseMasterConfig(context)
    }

    /**
     * Load IAB config and populate the internal model
     */
    @Throws(DidomiException::class)
    private fun loadIabConfig(): ConsentInfo {
        // The raw text is kept before parsing. The parsed vendors are then configured against
        // masterConfig, so the master configuration must already be loaded.
        rawIabConfig = downloadIabVendors()
        return parseIabConfig(rawIabConfig).apply {
            IabVendorUtils.configureIabVendors(this, masterConfig)
        }
    }

    /**
     * Download IAB vendors
     *
     * @return JSON content of the IAB vendors file
     */
    @Throws(DidomiException::class)
    private fun downloadIabVendors(): String {
        val version = 3
        // When requireUpdatedGVL is true, no local asset fallback is passed; when it is false,
        // didomi_iab_config_v3.json is passed.
        val cacheEnabled = appConfig.app.vendors.iab.requireUpdatedGVL
        // The setting is in seconds and is passed in milliseconds, so 2 becomes 2000. The last
        // RemoteFile argument is true only when this value is 0 and requireUpdatedGVL is set.
        val timeoutMs = appConfig.app.vendors.iab.updateGVLTimeout * 1000
        val remoteFile = RemoteFile(
            contextHelper.getVendorListUrl(version),
            true,
            "didomi_iab_config_v$version",
            604800,
            if (cacheEnabled) null else "didomi_iab_config_v$version.json",
            false,
            timeoutMs.toLong(),
            timeoutMs == 0 && cacheEnabled
        )
        // A null result from the cache becomes a CONFIG_FILE_ERROR, which load wraps again.
        return remoteFilesHelper.getContent(remoteFile)
            ?: run {
                Log.e("Unable to download the IAB vendors list")
                throw DidomiException("Unable to download the IAB vendors list", ErrorType.CONFIG_FILE_ERROR)
            }
    }

    /**
     * Parse IAB vendors config
     *
     * @param sdkIabConfig The config as a JSON string
     * @return Parsed config
     */
    private fun parseIabConfig(sdkIabConfig: String): ConsentInfo {
        return gson.fromJson(sdkIabConfig, IabConfigurationTcfV2::class.java)
    }

    /**
     * Load App config and populate the internal model
     */
    @Suppress("DEPRECATION")
    private fun loadAppConfig(): AppConfiguration {
        val remoteFile: RemoteFile

        // Reset on every call and set only in the default-URL branch; the parsed configuration
        // receives the flag.
        usingDefaultRemoteConfig = false
        // Priority: an explicit URL first, then the default console URL unless remote config is
        // disabled, then the local asset alone with no URL.
        if (remoteConfigurationUrl != null) {
            // If configuration URL was explicitly passed, we download it in any case. Local
            // asset file is used as a fallback in case of failure.
            remoteFile = RemoteFile(
                remoteConfigurationUrl,
                true,
                configCacheFileName,
                3600,
                localConfigurationPath
            )
        } else if (disableRemoteConfig == false) {
            usingDefaultRemoteConfig = true
            // In that case, we download the default configuration.
            val configUrl = contextHelper.getConfigUrl(apiKey, noticeId, countryCode, regionCode)
            remoteFile = RemoteFile(
                configUrl,
                true,
                configCacheFileName,
                3600,
                localConfigurationPath
            )
        } else {
            // If we can download the configuration, we use the local asset file as a fallback in
            // case of failure. Otherwise, we don't download anything, and we only fall back on the
            // local asset file.
            Log.e("The parameter `disableDidomiRemoteConfig` is deprecated, in the future it will be mandatory to create your notice from the console (see https://docs.example/cmp/mobile-sdk/android/setup#from-the-console-recommended for more information).")
            remoteFile = RemoteFile(
                null,
                false,
                configCacheFileName,
                3600,
                localConfigurationPath
            )
        }
        // Missing content becomes an empty string before parsing.
        rawAppConfig = remoteFilesHelper.getContent(remoteFile) ?: ""
        return gson.fromJson(rawAppConfig, AppConfiguration::class.java).apply {
            app.vendors.iab.setUsingDefaultRemoteConfig(usingDefaultRemoteConfig)
        }
    }

    /**
     * Load App config, Master config & IAB config and populates their corresponding models
     */
    fun load(context: Context) {
        try {
            // Order matters: downloadIabVendors reads appConfig, loadIabConfig reads masterConfig,
            // and the layout choice reads appConfig. Any failure is rethrown as a
            // CONFIG_FILE_ERROR DidomiException, and fields assigned before it stay set.
            this._appConfig = loadAppConfig()
            this._masterConfig = loadMasterConfig(context)
            this._iabConfig = loadIabConfig()
            this.layoutSchema = if (appConfig.layoutSettings.isEnabled) loadLayoutSchema(context) else null
        } catch (e: Exception) {
            Log.e("Unable to load the configuration for the Didomi SDK", e)
            throw DidomiException(
                "Unable to load the configuration for the Didomi SDK",
                ErrorType.CONFIG_FILE_ERROR,
                e
            )
        }
    }

    fun loadDeviceStorageDisclosures(vendor: InternalVendor) {
        // Vendors without a disclosure URL are left untouched.
        val url = vendor.deviceStorageDisclosureUrl ?: return
        // The cache file name comes from a hash of the URL, so each distinct URL gets its own
        // cached file.
        val cacheKey = "didomi_disclosure_" + url.djb2Hash() + ".json"
        val remoteFile = RemoteFile(url, true, cacheKey, 604800, null, isIABEndpoint = true)
        val json = remoteFilesHelper.getContent(remoteFile)

        var disclosure: DeviceStorageDisclosures? = null
        try {
            disclosure = gson.fromJson(json, DeviceStorageDisclosures::class.java)
        } catch (e: Exception) {
            Log.e("Error while loading vendor device storage disclosures : $e")
        }
        // A parse error and a disclosure that fails isValid both end as null, and null is still
        // passed on to applyDeviceStorageDisclosures.
        val vendorDisclosure = if (disclosure?.isValid() == true) disclosure else null
        applyDeviceStorageDisclosures(vendor, vendorDisclosure)
    }
}
