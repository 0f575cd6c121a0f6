/*
 * Holds the app's package name, the detected device behavior and the service base URLs, and turns
 * them into vendor list, purposes and configuration URLs. Device behavior is computed once, on
 * first use, from the UI mode; the constructor uses it straight away to refuse TV devices unless
 * the initialize parameters enable Android TV. It also resolves drawable ids by name and checks
 * the installed WebView's major version.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.webkit.WebView
import javax.inject.Inject

/**
 * Singleton responsible for generic configuration of the SDK
 */
internal open class EnvironmentProvider @Inject constructor(
    private val context: Context,
    parameters: DidomiInitializeParameters,
    private val localPropertiesRepository: ConfigParams
) {
    /**
     * Package name of the app
     */
    open val packageName: String = context.packageName

    /**
     * Evaluated lazily on first access; a missing UiModeManager counts as non-TV, so the factory
     * then receives false.
     */
    protected open val deviceInfo: DeviceBehavior by lazy {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        val isTVMode = (uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION)

        DeviceBehaviorFactory(isTVMode).createBehavior()
    }

    /**
     * Platform used by the SDK
     */
    open val sdkPlatform: String get() {
        return deviceInfo.summary
    }

    /**
     * SDK Version
     */
    open val sdkVersion: String = "2.27.0"

    open val mobileApiUrl: String = "https://mobile-2270.api.consent-host.example/"

    open val sdkUrl: String = "https://sdk.consent-host.example/"

    init {
        val isCtv = isCtv()
        val androidTvEnabled = parameters.androidTvEnabled
        if (isCtv && !androidTvEnabled) {
            throw Exception("TV device detected, but androidTvEnabled parameter is false")
        }
    }

    /**
     * For gvlVersion 2 this yields sdkUrl followed by tcf/v2/vendor-list.json.
     */
    open fun getVendorListUrl(gvlVersion: Int): String {
        return sdkUrl + "tcf/v" + gvlVersion + "/vendor-list.json"
    }

    open fun getPurposesUrl(gvlVersion: Int, languageCode: String): String {
        return sdkUrl + "tcf/v" + gvlVersion + "/purposes-" + languageCode + ".json"
    }

    /**
     * Build config file's URL
     */
    open fun getConfigUrl(
        apiKey: String,
        noticeId: String?,
        country: String?,
        region: String?
    ): String {

        // The base ends with '&' so the target parameter appended next needs no separator, while
        // every later parameter brings its own leading '&'.
        val sb = with(sdkUrl) {
            StringBuilder(
                this + apiKey + "/didomi_config.json?" +
                    "platform=${deviceInfo.name}" +
                    "&os=android" +
                    "&version=2.27.0" +
                    "&"
            )
        }

        // Target the notice when one is given, else the app package
        if (noticeId == null || noticeId.isBlank()) {
            sb.append("target=$packageName")
        } else {
            sb.append("target_type=notice&target=$noticeId")
        }

        // With no config version stored locally, the query falls back to 1.0.0.
        val configVersion: String? = localPropertiesRepository.configVersion
        sb.append("&config_version=" + (if (configVersion == null) "1.0.0" else configVersion))

        if (country != null) {
            Log.i("Forcing user country code: $country")
            sb.append("&country=$country")
        }

        if (region != null) {
            Log.i("Forcing user region code: $region")
            sb.append("&region=$region")
        }

        // The regulation parameter is added only when one is set locally.
        localPropertiesRepository.regulation?.let {
            sb.append("&regulation=$it")
        }

        return sb.toString()
    }

    /**
     * Get the id for the drawable with the given name
     */
    open fun getDrawableId(name: String?): Int {
        // A null name is looked up as an empty name; getIdentifier returns 0 when no drawable
        // matches.
        return context.resources.getIdentifier(name ?: "", "drawable", context.packageName)
    }

    /**
     * Return True if the application is running in a CTV mode.
     */
    fun isCtv(): Boolean {
        // CTV detection depends only on the device behavior's summary string.
        return deviceInfo.summary == "sdk-ctv"
    }

    /**
     * Return true if the device WebView is recent enough for the Web SDK, or false otherwise
     */
    @SuppressLint("WebViewApiAvailability")
    open fun isWebSdkSupported(): Boolean {
        // API 26 and above asks WebView for its current package, API 24 and 25 read the package
        // info of the named WebView package, and older releases yield null; a failed lookup also
        // yields null.
        val version: String? = when {
            Build.VERSION.SDK_INT >= 26 -> WebView.getCurrentWebViewPackage()?.versionName
            Build.VERSION.SDK_INT >= 24 -> try {
                context.packageManager?.getPackageInfo("com.google.android.webview", 0)?.versionName
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            else -> null
        }

        // Convert version to Int: "98.0.4758.102" -> 98  || "98" -> 98, -1 when unknown
        val majorVersion = version?.takeIf { it.isNotBlank() }?.let {
            try {
                it.split(".")[0].toInt()
            } catch (e: NumberFormatException) {
                -1
            }
        } ?: -1

        // An unknown or unparsable version is -1, so it is always reported as unsupported.
        val isSupported = majorVersion >= 61
        if (!isSupported) {
            Log.w("Web SDK is not supported by the WebView on this device (version $majorVersion)")
        }
        return isSupported
    }
}
