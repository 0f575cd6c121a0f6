/*
 * Loads and caches the three configurations the SDK runs on. The app configuration comes from a
 * custom URL, the Didomi remote endpoint or only a local asset; the SDK master configuration comes
 * from bundled assets; and the IAB vendor list is downloaded with a seven-day cache. load(Context)
 * must run them in that order, because shouldUseV2 reads the TCF version from the app
 * configuration and IABConfigurationHelper.initialize receives the SDK configuration. Each loader
 * returns the stored object when its field is already filled, so the test overload of load can
 * pre-seed fields. Device storage disclosures for a vendor are fetched on demand.
 */
package io.didomi.sdk.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.DidomiInitializeParameters;
import io.didomi.sdk.Log;
import io.didomi.sdk.Vendor;
import io.didomi.sdk.common.DidomiConstants;
import io.didomi.sdk.config.extension.AppConfigurationKt;
import io.didomi.sdk.models.DeviceStorageDisclosures;
import io.didomi.sdk.remote.RemoteFile;
import io.didomi.sdk.remote.RemoteFilesHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

public class ConfigurationRepository {

    private final RemoteFilesHelper remoteFilesHelper;
    private final ContextHelper contextHelper;
    private final String localConfigurationPath;
    private final String apiKey;
    private final String remoteConfigurationUrl;
    private final String noticeId;
    private final Boolean disableRemoteConfig;
    /**
     * Set to true only when the app configuration is fetched from the Didomi remote endpoint;
     * applyCanBeEnabled copies it into the IAB canBeEnabled setting.
     */
    private boolean configLoadedFromDidomi = false;

    SDKConfiguration sdkConfiguration;
    IABConfiguration iabConfiguration;
    AppConfiguration appConfiguration;

    IABConfigurationHelper iabConfigurationHelper;
    private final Gson gson = new Gson();

    /**
     * Seven days in seconds (604800), used as the cache duration for the IAB vendor list.
     */
    private static final int cacheDuration = (int) TimeUnit.DAYS.toSeconds(7);

    public ConfigurationRepository(RemoteFilesHelper remoteFilesHelper,
                                   ContextHelper contextHelper,
                                   DidomiInitializeParameters parameters) {
        this.remoteFilesHelper = remoteFilesHelper;
        this.contextHelper = contextHelper;
        this.apiKey = parameters.apiKey;

        // On Android TV the local path, custom URL and disable flag are all dropped, so
        // loadAppConfiguration takes the Didomi endpoint branch with the TV notice ID.
        if (this.contextHelper.isAndroidTV()) {
            if (parameters.localConfigurationPath != null || parameters.remoteConfigurationUrl != null || parameters.disableDidomiRemoteConfig) {
                Log.w("TV device detected: Only remote console configuration is allowed");
            }
            this.localConfigurationPath = null;
            this.remoteConfigurationUrl = null;
            this.disableRemoteConfig = Boolean.FALSE;

        } else {
            // Without an explicit path, the bundled asset didomi_config.json is passed to
            // RemoteFile as the local file.
            this.localConfigurationPath = parameters.localConfigurationPath != null ? parameters.localConfigurationPath : "didomi_config.json";
            this.remoteConfigurationUrl = parameters.remoteConfigurationUrl;

            this.disableRemoteConfig = parameters.disableDidomiRemoteConfig;
        }

        this.noticeId = this.contextHelper.isAndroidTV() ? parameters.tvNoticeId : parameters.noticeId;
    }

    private SDKConfiguration loadSdkConfiguration(Context context, boolean shouldUseV2) throws Exception {
        if (sdkConfiguration != null) {
            // Configuration already loaded, do not load it again
            return sdkConfiguration;
        }

        // Both TCF versions read the same master asset; only the Gson target class differs.
        if (shouldUseV2) {
            return loadSdkConfigurationTcfV2(context);
        } else {
            return loadSdkConfigurationTcfV1(context);
        }
    }

    @NonNull
    private SDKConfiguration loadSdkConfigurationTcfV1(Context context) throws Exception {
        String jsonConfig = readFileFromAssets(context, "didomi_master_config.json");
        return gson.fromJson(jsonConfig, SDKConfigurationTCFV1.class);
    }

    @NonNull
    private SDKConfiguration loadSdkConfigurationTcfV2(Context context) throws Exception {
        String jsonConfig = readFileFromAssets(context, "didomi_master_config.json");
        return gson.fromJson(jsonConfig, SDKConfigurationTCFV2.class);
    }

    private IABConfiguration loadIabConfiguration(boolean shouldUseV2) throws Exception {
        if (iabConfiguration != null) {
            // Configuration already loaded, do not load it again
            iabConfigurationHelper.initialize(sdkConfiguration, iabConfiguration, shouldUseV2);
            return iabConfiguration;
        }

        // Example: with TCF v2 this asks for the v2 URL, caches under didomi_iab_config_v2 and
        // names didomi_iab_config_v2.json as the fallback.
        final String tcfVersion = shouldUseV2 ? "v2" : "v1";
        final String cacheFileName = shouldUseV2 ? "didomi_iab_config_v2" : "didomi_iab_config";
        final String fallbackFileName = shouldUseV2 ? "didomi_iab_config_v2.json" : "didomi_iab_config.json";

        // Download the last IAB Configuration
        // It is cached for 7 days before being downloaded again
        String iabConfigurationText = downloadIabConfigurationFile(tcfVersion, cacheFileName, fallbackFileName);

        IABConfiguration loadedConfiguration;
        // The v1 parse also converts the vendor and feature sets into maps, so
        // iabConfigurationHelper must already exist; load(Context) creates it before this step.
        if (shouldUseV2) {
            loadedConfiguration = parseIabConfigurationTcfV2(iabConfigurationText);
        } else {
            loadedConfiguration = parseIabConfigurationTcfV1(iabConfigurationText);
        }

        // The result is not stored here; load(Context) assigns it to iabConfiguration.
        iabConfigurationHelper.initialize(sdkConfiguration, loadedConfiguration, shouldUseV2);

        return loadedConfiguration;
    }

    private String downloadIabConfigurationFile(String tcfVersion, String cacheFileName, String fallbackFile) throws Exception {
        // Reads the app configuration, so that must already be loaded.
        final boolean requireUpdatedGvl = appConfiguration.getApp().getVendors().getIab().getRequireUpdatedGVL();
        // The timeout is configured in seconds and converted to milliseconds, so 2 becomes 2000.
        final int updateGvlTimeout = appConfiguration.getApp().getVendors().getIab().getUpdateGVLTimeout() * 1000;

        // When an updated vendor list is required, no fallback asset is given. The final flag is
        // true only when that requirement holds with a zero timeout.
        final RemoteFile remoteIabFile = new RemoteFile(
                contextHelper.getDidomiIABConfigurationURL(tcfVersion),
                true,
                cacheFileName,
                cacheDuration,
                requireUpdatedGvl ? null : fallbackFile,
                false,
                updateGvlTimeout,
                updateGvlTimeout == 0 && requireUpdatedGvl
        );
        String iabText = remoteFilesHelper.getContent(remoteIabFile);

        // Null content aborts loading; the exception propagates through load(Context).
        if (iabText != null) {
            return iabText;
        }

        // Unable to download the vendors list
        Log.e("Unable to download the IAB vendors list");
        throw new Exception("Unable to download the IAB vendors list");
    }

    @NonNull
    private IABConfiguration parseIabConfigurationTcfV1(String iabConfigurationText) {
        IABConfigurationTCFV1 result = gson.fromJson(iabConfigurationText, IABConfigurationTCFV1.class);
        iabConfigurationHelper.fromArrayToDictionary(result);
        return result;
    }

    @NonNull
    private IABConfiguration parseIabConfigurationTcfV2(String iabConfigurationText) {
        return gson.fromJson(iabConfigurationText, IABConfigurationTCFV2.class);
    }

    private AppConfiguration loadAppConfiguration() {
        if (appConfiguration != null) {
            // A pre-loaded configuration keeps the current configLoadedFromDidomi, which is false
            // unless an earlier fetch came from Didomi. Configurations injected through the test
            // load therefore get canBeEnabled set to false.
            applyCanBeEnabled(appConfiguration);
            return appConfiguration;
        }

        RemoteFile remoteFile;
        configLoadedFromDidomi = false;
        // Source priority: a custom URL wins, then the Didomi endpoint unless disabled, else only
        // the local file. All three share the didomi_config_cache.json cache, the 3600-second
        // duration and the local path.
        if (remoteConfigurationUrl != null) {
            remoteFile = new RemoteFile(remoteConfigurationUrl, true, "didomi_config_cache.json", 3600, localConfigurationPath);
        } else if (!disableRemoteConfig) {
            remoteFile = new RemoteFile(contextHelper.getDidomiRemoteConfigurationURL(apiKey, noticeId), true, "didomi_config_cache.json", 3600, localConfigurationPath);
            configLoadedFromDidomi = true;
        } else {
            remoteFile = new RemoteFile(null, false, "didomi_config_cache.json", 3600, localConfigurationPath);
        }

        final String remoteFileContent = remoteFilesHelper.getContent(remoteFile);

        // Gson returns null for null content; in that case applyCanBeEnabled does nothing and null
        // is returned.
        AppConfiguration appConfiguration = gson.fromJson(remoteFileContent, AppConfiguration.class);
        applyCanBeEnabled(appConfiguration);
        return appConfiguration;
    }

    private void applyCanBeEnabled(AppConfiguration appConfiguration) {
        if (appConfiguration == null) {
            return;
        }
        appConfiguration.getApp().getVendors().getIab().setCanBeEnabled(configLoadedFromDidomi);
    }

    /**
     * Lines are joined without separators because readLine drops line terminators, which leaves
     * JSON parseable. An empty asset yields an empty string. Any IOException, including a missing
     * asset, is logged and rethrown as a generic Exception.
     */
    @Nullable
    public static String readFileFromAssets(Context context, String filename) throws Exception {
        BufferedReader reader = null;

        try {
            // Open the file and read it in a String
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(filename)));

            String line;
            String jsonText = "";
            while ((line = reader.readLine()) != null) {
                jsonText += line;
            }

            return jsonText;

        } catch (IOException e) {
            Log.e("Unable to read the configuration file", e);
            throw new Exception("Unable to read the configuration file");
        } finally {
            // Closing in finally releases the asset stream on both success and failure; an error
            // while closing is only logged.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("Unable to close the stream reader for the configuration file", e);
                }
            }
        }
    }

    /**
     * Test hook that pre-fills fields from raw JSON so that load(Context) reuses them instead of
     * fetching. A null argument leaves its field as it was. The v1 IAB path creates the helper
     * because parsing needs it.
     */
    @VisibleForTesting
    public void load(@Nullable String appConfigurationText,
                     @Nullable String sdkConfigurationText,
                     @Nullable String iabConfigurationText,
                     boolean shouldUseV2) {
        if (appConfigurationText != null) {
            this.appConfiguration = gson.fromJson(appConfigurationText, AppConfiguration.class);
        }
        if (sdkConfigurationText != null) {
            if (shouldUseV2) {
                this.sdkConfiguration = gson.fromJson(sdkConfigurationText, SDKConfigurationTCFV2.class);
            } else {
                this.sdkConfiguration = gson.fromJson(sdkConfigurationText, SDKConfigurationTCFV1.class);
            }
        }
        if (iabConfigurationText != null) {
            if (shouldUseV2) {
                this.iabConfiguration = parseIabConfigurationTcfV2(iabConfigurationText);
            } else {
                this.iabConfigurationHelper = new IABConfigurationHelper();
                this.iabConfiguration = parseIabConfigurationTcfV1(iabConfigurationText);
            }
        }
    }

    public void load(Context context) throws Exception {
        // Every failure, including the IAB download and asset reads, is logged with its cause and
        // replaced by one generic Exception.
        try {
            appConfiguration = loadAppConfiguration();

            // Created fresh on each load, before the IAB step that uses it.
            iabConfigurationHelper = new IABConfigurationHelper();

            // Must follow the app configuration load, since the version is read from it.
            boolean shouldUseV2 = shouldUseV2();
            sdkConfiguration = loadSdkConfiguration(context, shouldUseV2);
            iabConfiguration = loadIabConfiguration(shouldUseV2);
        } catch (Exception e) {
            Log.e("Unable to load the configuration for the Didomi SDK", e);
            throw new Exception("Unable to load the configuration for the Didomi SDK");
        }
    }

    /**
     * Both version checks dereference the app configuration, so they need it loaded.
     */
    public boolean shouldUseV2() {
        return AppConfigurationKt.shouldUseVersion(getAppConfiguration().getApp().getVendors().getIab(), DidomiConstants.TCF_VERSION_2);
    }

    public boolean shouldUseV1() {
        return AppConfigurationKt.shouldUseVersion(getAppConfiguration().getApp().getVendors().getIab(), DidomiConstants.TCF_VERSION_1);
    }


    @Nullable
    public String getDeploymentId() {
        return getAppConfiguration().getApp().getDeploymentId();
    }

    public AppConfiguration getAppConfiguration() {
        return appConfiguration;
    }

    public IABConfiguration getIabConfiguration() {
        return iabConfiguration;
    }

    public SDKConfiguration getSdkConfiguration() {
        return sdkConfiguration;
    }

    public String getApiKey() {
        return apiKey;
    }

    public boolean isConfigLoadedFromDidomi() {
        return configLoadedFromDidomi;
    }

    /**
     * Downloads with no cache name and a zero duration. A parse error, or an object failing
     * isValid, leaves the vendor updated with null. A vendor without a URL is left untouched.
     */
    public void completeVendorDeviceStorageDisclosures(Vendor vendor) {
        final String url = vendor.getDeviceStorageDisclosureUrl();
        if (url == null) {
            return;
        }

        // Download the vendor's device storage disclosure object
        RemoteFile remoteFile = new RemoteFile(url, true, null, 0, null);
        final String remoteFileContent = remoteFilesHelper.getContent(remoteFile);

        DeviceStorageDisclosures disclosures = null;

        try {
            disclosures = gson.fromJson(remoteFileContent, DeviceStorageDisclosures.class);
        } catch (Exception e) {
            Log.e("Error while loading vendor device storage disclosures : " + e);
        }

        if (disclosures == null || !disclosures.isValid()) {
            disclosures = null;
        }

        vendor.updateDeviceStorageDisclosures(disclosures);
    }


    /**
     * @return If showing dismiss button is allowed.
     */
    public boolean shouldShowDismissButton(boolean isConsentStatus) {
        // Dismissing is allowed when the preferences permit closing without consent, or whenever
        // the caller passes true.
        return getAppConfiguration().getPreferences().getCanCloseWhenConsentIsMissing() || isConsentStatus;
    }
}
