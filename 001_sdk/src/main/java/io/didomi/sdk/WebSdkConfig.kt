package io.didomi.sdk

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.webkit.WebView
import androidx.core.content.ContextCompat

/**
 * Open so that its members can be overridden.
 */
internal open class WebSdkConfig(
    private val context: Context,
    parameters: DidomiInitializeParameters,
    private val localPropertiesRepository: LocalPropertiesRepository
) {

    /**
     * SDK browser base URL for querying [getVendorListUrl],
     * [getPurposesUrl] and [getConfigUrl]. If it is not supplied, then
     * https://sdk.privacy-center.org/ is used.
     */
    open val sdkBaseUrl: String = parameters.sdkPath?.toBaseUrl() ?: "https://sdk.privacy-center.org/"

    /**
     * SDK browser URL. If not provided, then it is null.
     */
    open val sdkPath: String? = parameters.sdkPath?.toBaseUrl()

    /**
     * API base URL. If it is not supplied, then
     * https://mobile-2491.api.privacy-center.org/ is used.
     */
    open val apiBaseUrl: String =
        parameters.apiPath?.toBaseUrl() ?: "https://mobile-2491.api.privacy-center.org/"

    /**
     * Unlike apiBaseUrl, this stays null when no apiPath was supplied.
     */
    open val apiPath: String? = parameters.apiPath?.toBaseUrl()

    /**
     * Package name for the context
     */
    open val packageName: String = context.packageName

    /**
     * Android resources for the context
     */
    private val resources: Resources = context.resources

    // SDK version
    private val SDK_VERSION = "2.49.1"

    // Lazy definition of the platform info, done based on the context
    private val platformInfo by lazy {
        // If the service is unavailable, the device is treated as not a TV.
        val uiModeManager = context?.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        val isCTV = uiModeManager != null && uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        // The TV flag alone selects the platform info. Its key is read by platformName and
        // isTvDevice, and its name is used in the config URL.
        NamedActionFactory(isCTV).createAction()
    }

    /**
     * Key of the platform (such as sdk-ctv) where the SDK is running.
     */
    open val platformName: String
        get() = platformInfo.key

    /**
     * Retrieve the version of the SDK
     */
    open val sdkVersion: String
        get() = SDK_VERSION

    /**
     * Holds whether the SDK is running in a TV
     */
    val isTvDevice: Boolean get() = platformInfo.key == "sdk-ctv"

    /**
     * Construction fails on a TV unless androidTvEnabled is set. This block must not read
     * webViewMajorVersion, because that lazy delegate is declared below and has not been set when
     * this block runs.
     */
    init {
        if (isTvDevice && !parameters.androidTvEnabled) {
            throw Exception("TV device detected, but androidTvEnabled parameter is false")
        }
    }

    /**
     * Major version of the WebView currently installed
     */
    private val webViewMajorVersion: Int by lazy {
        // For example, "93.0.4577.82" gives 93. A missing or non-numeric version gives -1, which
        // fails every version check.
        val version = getWebViewVersion()
        if (version.isNullOrBlank()) {
            -1
        } else {
            val components = version.split(".")
            components[0].toIntOrNull() ?: -1
        }
    }

    /**
     * Retrieves whether the current platform supports the modern WebView version >= 93.
     */
    open val supportsModernWebView: Boolean get() = webViewMajorVersion >= 93

    /**
     * Retrieve the URL to access the official IAB vendor list
     *
     * @param version Version of the file
     */
    open fun getVendorListUrl(version: Int): String {
        return "${sdkBaseUrl}tcf/v$version/vendor-list.json"
    }

    /**
     * Retrieve the URL to access the official IAB list of purposes
     *
     * @param version Version of the file
     * @param languageCode Language code to load the purposes
     */
    open fun getPurposesUrl(version: Int, languageCode: String): String {
        return "${sdkBaseUrl}tcf/v$version/purposes-$languageCode.json"
    }

    /**
     * Retrieve the URL to access to the notice configuration
     *
     * @param apiKey Didomi API key
     */
    open fun getConfigUrl(
        apiKey: String,
        noticeId: String?,
        countryCode: String?,
        regionCode: String?
    ): String {
        // For example, API key k with no notice and nothing stored gives
        // "<base>k/didomi_config.json?platform=<name>&os=android&version=2.49.1&opts=minTCFVersion:2.3&target=<package>&config_version=1.0.0".
        val url = StringBuilder("$sdkBaseUrl$apiKey/didomi_config.json?platform=${platformInfo.name}&os=android&version=$SDK_VERSION&opts=minTCFVersion:2.3&")
        // A blank or null noticeId targets the app's package name instead.
        url.append(if (noticeId.isNullOrBlank()) "target=$packageName" else "target_type=notice&target=$noticeId")

        // Falls back to 1.0.0 when no version is stored.
        val configVersion = localPropertiesRepository.getVersion() ?: "1.0.0"
        url.append("&config_version=$configVersion")

        countryCode?.run {
            Log.i("Forcing user country code: $this")
            url.append("&country=$this")
        }

        regionCode?.run {
            Log.i("Forcing user region code: $this")
            url.append("&region=$this")
        }

        localPropertiesRepository.getRegulation()?.let { regulation ->
            url.append("&regulation=$regulation")
        }

        return url.toString()
    }

    /**
     * Retrieve drawable ID for a specific name
     */
    open fun getDrawableResourceId(name: String?): Int {
        // A null name is looked up as an empty name. getIdentifier returns 0 when no matching
        // drawable exists.
        return context.resources.getIdentifier(
            name ?: "",
            "drawable",
            context.packageName
        )
    }

    /**
     * Load the drawable with the specified icon id from Android resources.
     */
    open fun getDrawable(iconId: Int): Drawable? {
        return ContextCompat.getDrawable(context, iconId)
    }

    /**
     * Returns whether the Web SDK is supported
     */
    open fun isWebSdkSupported(isTvDevice: Boolean): Boolean {
        // TVs need version 93 or later, while other devices accept 61 or later. For example, 92
        // fails on a TV but passes on a phone.
        val webSdkAsSystemSupported = webViewMajorVersion >= 93 || (!isTvDevice && webViewMajorVersion >= 61)
        if (!webSdkAsSystemSupported) {
            Log.w("Web SDK is not supported by the WebView on this device (version $webViewMajorVersion)")
        }
        return webSdkAsSystemSupported
    }

    /**
     * Returns whether the WebView is supported. This returns a less restricted value
     * than [isWebSdkSupported]
     */
    open fun isWebViewSupported(isTvDevice: Boolean): Boolean {
        // Same rule as isWebSdkSupported, but TVs only need 91 here.
        return webViewMajorVersion >= 91 || (!isTvDevice && webViewMajorVersion >= 61)
    }

    /**
     * Retrieve the current webview version
     */
    private fun getWebViewVersion(): String? {
        // API 26+ asks for the active WebView package. API 24 and 25 query the package by name.
        // Older versions return null, which yields a major version of -1.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WebView.getCurrentWebViewPackage()?.versionName
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    context.packageManager?.getPackageInfo(
                        "com.google.android.webview",
                        0
                    )?.versionName
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
        }
    }
}
