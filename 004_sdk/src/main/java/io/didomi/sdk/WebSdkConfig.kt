/*
 * Gathers device- and build-level settings used by the web-based SDK: where the SDK and API are
 * fetched from, which platform is reported, and whether the device's WebView is recent enough. The
 * platform is detected lazily from the UI mode, and the constructor refuses to run on a TV unless
 * the caller enabled TV support. getConfigUrl assembles the configuration request from the SDK
 * base URL, the platform, the notice or package target, and values from LocalPropertiesRepository.
 * The WebView checks all rely on one major version number read once from the installed WebView
 * package.
 */
package io.didomi.sdk

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.webkit.WebView
import androidx.core.content.ContextCompat

internal open class WebSdkConfig(
    private val context: Context,
    parameters: DidomiInitializeParameters,
    private val localPropertiesRepository: LocalPropertiesRepository,
) {

    /**
     * A missing UiModeManager is treated as a non-TV device.
     */
    private val platform by lazy {
        // Detect TV platform
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        val isTv = uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        PlatformFactory(isTv).create()
    }

    init {
        // Reading isTvDevice here forces the lazy platform detection during construction.
        if (isTvDevice && !parameters.androidTvEnabled) {
            throw Exception("TV device detected, but androidTvEnabled parameter is false")
        }
    }
    /*
     * Web SDK URLs configuration
     */
    open val apiPathOverride = parameters.apiPath?.normalizeUrl()
    /**
     * A supplied apiPath replaces the default base URL; both the override and the base URL go
     * through normalizeUrl.
     */
    open val apiBaseUrl = parameters.apiPath?.normalizeUrl() ?: "https://mobile-2500.api.privacy-center.org/"
    open val packageName: String = context.packageName
    private val resources: Resources = context.resources
    open val sdkPathOverride = parameters.sdkPath?.normalizeUrl()
    open val sdkBaseUrl = parameters.sdkPath?.normalizeUrl() ?: "https://sdk.privacy-center.org/"

    /*
     * Didomi SDK configuration
     */
    open val sdkVersion = "2.50.0"

    open val platformName: String get() = platform.getSdkType()

    open fun getVendorListUrl(version: Int) = "${sdkBaseUrl}tcf/v${version}/vendor-list.json"

    open fun getPurposesUrl(version: Int, languageCode: String) = "${sdkBaseUrl}tcf/v${version}/purposes-$languageCode.json"

    open fun getConfigUrl(apiKey: String, backendNoticeId: String?, userCountry: String?, userRegion: String?): String {
        // The query string ends with '&' so targetParam can be appended directly.
        val baseUrl = "${sdkBaseUrl}${apiKey}/didomi_config.json?platform=${platform.name}&os=android&version=${sdkVersion}&opts=minTCFVersion:2.3&"
        // A non-blank backend notice id targets that notice; otherwise the app package name is the
        // target.
        val targetParam = if (!backendNoticeId.isNullOrBlank()) {
            "target_type=notice&target=$backendNoticeId"
        } else {
            "target=$packageName"
        }

        // Falls back to "1.0.0" when no config version is stored locally.
        val configVersion = localPropertiesRepository.getConfigVersion() ?: "1.0.0"
        val url = StringBuilder(baseUrl).append(targetParam)
            .append("&config_version=$configVersion")
        // Set forced user location
        userCountry?.let {
            Log.i("Forcing user country code: $it")
            url.append("&country=$it")
        }
        userRegion?.let {
            Log.i("Forcing user region code: $it")
            url.append("&region=$it")
        }
        // Set requested regulation
        localPropertiesRepository.getRequestedRegulation()?.let {
            url.append("&regulation=$it")
        }
        return url.toString()
    }

    open fun getDrawableResourceId(name: String?): Int {
        // A null name is looked up as an empty name; getIdentifier returns 0 when no drawable
        // matches.
        return context.resources.getIdentifier(name ?: "", "drawable", context.packageName)
    }

    open fun getDrawable(id: Int): Drawable? {
        return ContextCompat.getDrawable(context, id)
    }

    val isTvDevice
        get() = platform.getSdkType() == "sdk-ctv"


    /*
     * WebView component versions utils
     */
    private val webViewVersionName by lazy {
        // From API 26 the active WebView provider is asked directly; on API 24 and 25 the package
        // info of a fixed WebView package is read, and any lookup failure yields null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val webViewPackage = WebView.getCurrentWebViewPackage() ?: return@lazy null
            webViewPackage.versionName
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val webViewPackageName = "com.google.android.webview"
            try {
                val webViewPackageInfo = context.packageManager?.getPackageInfo(webViewPackageName, 0)
                webViewPackageInfo?.versionName
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
    }

    private val webViewMajorVersion by lazy {
        // Takes the text before the first dot, so "120.0.6099.230" gives 120; a blank, missing or
        // non-numeric version gives -1, which fails every support check.
        webViewVersionName?.takeIf { it.isNotBlank() }?.split(".")?.get(0)?.let {
            try {
                it.toInt()
            } catch (e: NumberFormatException) {
                -1
            }
        } ?: -1
    }

    open fun isWebSdkSupported(completeCheck: Boolean): Boolean {
        // A complete check requires major version 93; a partial check also accepts 61 and above.
        val isWebViewSupported = webViewMajorVersion >= 93 || (!completeCheck && webViewMajorVersion >= 61)
        if (!isWebViewSupported) {
            Log.w("Web SDK is not supported by the WebView on this device (version $webViewMajorVersion)")
        }
        return isWebViewSupported
    }

    open fun isWebViewSupported(completeCheck: Boolean): Boolean {
        // Same rule as isWebSdkSupported, but the complete check asks for 91 instead of 93, and
        // nothing is logged.
        return webViewMajorVersion >= 91 || (!completeCheck && webViewMajorVersion >= 61)
    }

    open fun isModernWebView(): Boolean = webViewMajorVersion >= 93
}
