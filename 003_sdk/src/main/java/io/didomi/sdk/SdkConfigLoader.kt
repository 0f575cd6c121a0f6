/*
 * Loads and holds three configurations: the app configuration, the master SDK configuration read
 * from a bundled asset, and the IAB vendor list fetched through RemoteFilesHelper. The constructor
 * settles where the app configuration may come from and builds a cache file name.
 * loadConfiguration then loads app, SDK and IAB configurations in that order, because loading the
 * IAB list reads appConfig and getSdkConfig. Until loading succeeds (or setConfigurations supplies
 * values), the public getters throw NULL_PROPERTY. Vendor device storage disclosures are fetched
 * separately, one vendor per call.
 */
package io.didomi.sdk

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import io.didomi.sdk.events.ErrorType
import io.didomi.sdk.models.DeviceStorageDisclosures
import io.didomi.sdk.models.InternalVendor

internal class SdkConfigLoader(
    private val remoteFilesHelper: RemoteFilesHelper,
    private val contextHelper: DidomiConfigProvider,
    localPropertiesRepository: ConfigParams,
    parameters: DidomiInitializeParameters
) {

    val apiKey: String = parameters.apiKey
    private val providerId: String?
    private val noticeId: String?
    private val countryCode: String?
    private val regionCode: String?
    private val cacheFileName: String
    private val gson = Gson()
    private val localConfigurationPath: String?
    private val remoteConfigurationUrl: String?
    private val disableDidomiRemoteConfig: Boolean?
    private var remoteConfigFallback = false
    private var _sdkConfig: LanguagesData? = null
    private var _iabConfig: DcsStorageModel? = null
    private var _appConfig: AppConfiguration? = null

    /**
     * Set only when a file is actually loaded or injected; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rawAppConfig: String
    lateinit var rawIabConfig: String

    init {
        // On a connected TV any local path, custom URL or disable flag is dropped with a warning,
        // so only the console URL branch of loadAppConfig can run.
        if (contextHelper.isCtv()) {
            if (parameters.localConfigurationPath != null ||
                parameters.remoteConfigurationUrl != null ||
                parameters.disableDidomiRemoteConfig
            ) {
                Log.w("TV device detected: Only remote console configuration is allowed")
            }
            this.localConfigurationPath = null
            this.remoteConfigurationUrl = null
            this.disableDidomiRemoteConfig = false
        } else {
            // Outside TV, a missing local path falls back to the bundled name didomi_config.json.
            this.localConfigurationPath =
                parameters.localConfigurationPath ?: "didomi_config.json"
            this.remoteConfigurationUrl = parameters.remoteConfigurationUrl
            this.disableDidomiRemoteConfig = parameters.disableDidomiRemoteConfig
        }

        this.providerId = parameters.providerId
        this.noticeId = if (contextHelper.isCtv()) parameters.tvNoticeId else parameters.noticeId
        this.countryCode = parameters.countryCode
        // A region is only kept alongside a country, so a region given alone does not reach the
        // cache key or the config URL.
        this.regionCode = if (this.countryCode != null) parameters.regionCode else null

        val sdkVersion = localPropertiesRepository.version ?: "1.0.0"
        val regulation = localPropertiesRepository.regulation
        // listOfNotNull drops absent parts. For example, apiKey "abc", noticeId "n1", no version,
        // country or regulation gives "abc_n1_1.0.0" and the file
        // didomi_config_cache_abc_n1_1.0.0.json.
        val cacheKeyArray =
            listOfNotNull(
                apiKey,
                noticeId,
                sdkVersion,
                countryCode,
                regionCode,
                regulation
            )
        val cacheKey = cacheKeyArray.joinToString("_")
        cacheFileName = String.format("didomi_config_cache_%s.json", cacheKey)
    }

    /**
     * A previously set SDK configuration is reused; otherwise the bundled master file is parsed,
     * which must be a TcfV2Configuration to be returned as LanguagesData.
     */
    private fun loadSdkConfig(context: Context): LanguagesData {
        val sdkBasicConfig =
            _sdkConfig
                ?: readMasterConfig(
                    context
                )
        return sdkBasicConfig
    }

    private fun readMasterConfig(context: Context): TcfV2Configuration {
        val defaultConfigurationJson = context.readAssetText("didomi_master_config.json")

        return gson.fromJson<TcfV2Configuration>(
            defaultConfigurationJson,
            TcfV2Configuration::class.java
        )
    }

    @Throws(DidomiErrorException::class)
    private fun loadIabConfig(): DcsStorageModel {
        // The download only happens when no IAB configuration is held, so rawIabConfig stays
        // untouched on reuse. The stack population always runs and throws if the SDK configuration
        // is not yet set.
        val iabConfig = (_iabConfig
            ?: run {
                rawIabConfig = downloadIabConfig()
                parseIabConfig(rawIabConfig)
            }).apply {
            populateStackFromSdkConfig(getSdkConfig())
        }
        return iabConfig
    }

    @Throws(DidomiErrorException::class)
    private fun downloadIabConfig(): String {
        val iabVersion = 3
        // Reads appConfig, so _appConfig must already be assigned.
        val updateOnStartup = appConfig.a().n().d().h()
        // Multiplied by 1000 before use; a value of 3600 becomes 3600000 for expirationTimeout.
        val remoteCacheExpiryDuration = appConfig.a().n().d().j() * 1000
        val remoteFile = RemoteFile(
            contextHelper
                .getVendorListUrl(
                    iabVersion
                ),
            true,
            "didomi_iab_config_v$iabVersion",
            604800,
            if (updateOnStartup) null else "didomi_iab_config_v$iabVersion.json",
            false,
            expirationTimeout = remoteCacheExpiryDuration.toLong(),
            calculateBypassFileExpirationCache = remoteCacheExpiryDuration == 0 && updateOnStartup
        )
        // A null load result turns into a CONFIG_FILE_ERROR exception, which loadConfiguration
        // wraps again.
        return remoteFilesHelper.loadFile(remoteFile)
            ?: run {
                Log.e("Unable to download the IAB vendors list")
                throw DidomiErrorException(
                    "Unable to download the IAB vendors list",
                    ErrorType.CONFIG_FILE_ERROR
                )
            }
    }

    private fun parseIabConfig(iabConfigurationJson: String): DcsStorageModel {
        return gson.fromJson<IabConfigurationTcfV2>(
            iabConfigurationJson,
            IabConfigurationTcfV2::class.java
        )
    }

    private fun loadAppConfig(): AppConfiguration {
        // An already loaded configuration is reused after its settings are applied again
        _appConfig?.let {
            // Reapplying keeps the configuration in step with the current remoteConfigFallback
            // flag.
            applyConfigSettings(it)
            return it
        }

        // The configuration file remote URL is defined by having specified the URL or the API key
        remoteConfigFallback = false

        // A custom URL takes precedence over the console URL, whatever the disable flag says.
        val remoteFile = if (remoteConfigurationUrl != null) {
            RemoteFile(
                remoteConfigurationUrl,
                true,
                cacheFileName,
                3600,
                localConfigurationPath
            )
        } else {
            // If the remote config is not explicitly disabled, the console configuration URL is used
            if (disableDidomiRemoteConfig == false) {
                remoteConfigFallback = true
                val url = contextHelper.getConfigUrl(
                    apiKey,
                    noticeId,
                    countryCode,
                    regionCode
                )
                RemoteFile(
                    url,
                    true,
                    cacheFileName,
                    3600,
                    localConfigurationPath
                )
            } else {
                Log.e("The parameter `disableDidomiRemoteConfig` is deprecated, in the future it will be mandatory to create your notice from the console (see https://developers.sdk.example/cmp/mobile-sdk/android/setup#from-the-console-recommended for more information).")
                RemoteFile(null, false, cacheFileName, 3600, localConfigurationPath)
            }
        }
        // A null result becomes an empty string, so rawAppConfig is always initialised past this
        // point.
        rawAppConfig = remoteFilesHelper.loadFile(remoteFile) ?: ""
        val loadedAppConfig = gson.fromJson(rawAppConfig, AppConfiguration::class.java)
        applyConfigSettings(loadedAppConfig)
        return loadedAppConfig
    }

    private fun applyConfigSettings(appConfiguration: AppConfiguration) {
        // Passes remoteConfigFallback into the configuration through the a().n().d() chain.
        appConfiguration.a().n().d()
            .a(remoteConfigFallback)
    }

    fun getSdkConfig(): LanguagesData {
        return _sdkConfig
            ?: throw DidomiErrorException(
                "Configuration was not loaded",
                ErrorType.NULL_PROPERTY
            )
    }

    fun getIabConfig(): DcsStorageModel {
        return _iabConfig
            ?: throw DidomiErrorException(
                "Configuration was not loaded",
                ErrorType.NULL_PROPERTY
            )
    }

    val appConfig: AppConfiguration
        get() = _appConfig
            ?: throw DidomiErrorException(
                "Configuration was not loaded",
                ErrorType.NULL_PROPERTY
            )

    /**
     * Computed once on first access; if appConfig throws then, Kotlin's lazy retries on the next
     * access.
     */
    val regulation: Regulation by lazy { getRegulation(appConfig) }

    /**
     * Unlike the lazy properties, this is re-read from appConfig on every access.
     */
    val configSettings: IntegrationsConfiguration.Gpp?
        get() {
            return appConfig.c().a()
        }

    /**
     * Cached after the first successful read, so later configuration changes do not alter it.
     */
    val isEnabled: Boolean by lazy {
        appConfig.e().i() && contextHelper.isWebSdkSupported()
    }

    fun getConfigLanguage(): String? = appConfig.a().f()

    @VisibleForTesting
    fun setConfigurations(
        appConfig: AppConfiguration?,
        sdkConfig: LanguagesData?,
        iabConfig: DcsStorageModel?,
        appConfigJson: String?,
        iabConfigJson: String?
    ) {
        // Null arguments leave the current values in place, so a test can replace just one
        // configuration.
        sdkConfig?.let { this._sdkConfig = it }
        appConfig?.let { this._appConfig = it }
        appConfigJson?.let { this.rawAppConfig = it }
        iabConfig?.let { this._iabConfig = it }
        iabConfigJson?.let { this.rawIabConfig = it }
    }

    fun loadConfiguration(context: Context) {
        // If a later step fails, the earlier configurations stay assigned, and a retry reuses the
        // app configuration instead of fetching it again.
        try {
            _appConfig = loadAppConfig()
            _sdkConfig = loadSdkConfig(context)
            _iabConfig = loadIabConfig()
        } catch (exception: Exception) {
            Log.e("Unable to load the configuration for the Didomi SDK", exception)
            // Every failure, including the NULL_PROPERTY and download errors above, leaves as one
            // CONFIG_FILE_ERROR carrying the original as cause.
            throw DidomiErrorException(
                "Unable to load the configuration for the Didomi SDK",
                ErrorType.CONFIG_FILE_ERROR,
                exception
            )
        }
    }

    /**
     * Vendors without a disclosure URL are skipped and applyDeviceStorageDisclosures is not called
     * for them.
     */
    fun loadDeviceStorageDisclosures(vendor: InternalVendor) {
        vendor.deviceStorageDisclosureUrl?.let {
            val remoteFile = RemoteFile(it, true, null, 0, null)
            val deviceStorageDisclosuresJson = remoteFilesHelper.loadFile(remoteFile)
            // A parse failure is only logged, and an unparseable, absent or invalid result is
            // passed on as null.
            var deviceStorageDisclosures =
                try {
                    gson.fromJson(
                        deviceStorageDisclosuresJson,
                        DeviceStorageDisclosures::class.java
                    )
                } catch (exception: Exception) {
                    Log.e("Error while loading vendor device storage disclosures : $exception")
                    null
                }
            // Only apply the disclosures if they are valid
            if (deviceStorageDisclosures == null || deviceStorageDisclosures.isValid() == false) {
                deviceStorageDisclosures = null
            }
            applyDeviceStorageDisclosures(vendor, deviceStorageDisclosures)
        }
    }

    companion object
}
