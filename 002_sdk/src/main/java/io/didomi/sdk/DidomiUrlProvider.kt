/*
 * Builds the URLs the SDK downloads its vendor list, purposes and configuration from, and reports
 * the device platform and how far its WebView supports the web SDK. The platform is resolved
 * lazily from the UI mode, and the WebView major version is read once from the installed WebView
 * package. Construction fails on a TV device unless the parameters enable Android TV. The WebView
 * checks compare that cached major version with the thresholds in the companion object.
 */
package io.didomi.sdk

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.webkit.WebView
import androidx.core.content.ContextCompat

internal open class DidomiUrlProvider(
  private val context: Context,
  parameters: DidomiInitializeParameters,
  private val localPropertiesRepository: LocalPropertiesRepository
) {
  /**
   * Resolved on first access, which is the init block's call to isAndroidTv, so it must be
   * declared above init or it would still be null there.
   */
  private val platformLazy = lazy {
    val isTvMode = (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?)
      ?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    PlatformResolver(isTvMode).resolve()
  }

  private val platform: Platform
    get() = platformLazy.value

  open val packageName = context.packageName

  private val resources = context.resources

  /**
   * When the parameters give no SDK path, the default host is used here, while sdkPath itself
   * stays null.
   */
  open val sdkBaseUrl = parameters.sdkPath?.toBaseUrl() ?: "https://sdk.privacy-center.org/"
  open val sdkPath: String? = parameters.sdkPath?.toBaseUrl()
  open val apiBaseUrl = parameters.apiPath?.toBaseUrl() ?: "https://mobile-2520.api.privacy-center.org/"
  open val apiPath: String? = parameters.apiPath?.toBaseUrl()
  open val sdkVersion = "2.52.0"

  init {
    // Throwing here aborts construction, so no provider exists on a TV unless androidTvEnabled is
    // set.
    if (isAndroidTv() && !parameters.androidTvEnabled) {
      throw Exception("TV device detected, but androidTvEnabled parameter is false")
    }
  }

  // WebView version name, or null if it could not be determined.
  private val webViewVersionName: String? by lazy {
    when {
      // From API O the current WebView package is asked for directly; on N the package is looked
      // up by name, and a lookup failure gives null.
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> WebView.getCurrentWebViewPackage()?.versionName
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
        try {
          context.packageManager?.getPackageInfo("com.google.android.webview", 0)?.versionName
        } catch (e: Exception) {
          e.printStackTrace()
          null
        }
      }
      else -> null
    }
  }

  // Major version of the WebView, -1 if it could not be determined
  private val webViewMajorVersion: Int by lazy {
    val versionName = webViewVersionName
    if (versionName.isNullOrBlank()) {
      -1
    } else {
      // Only the text before the first dot counts, so "108.0.5359.128" gives 108, while a
      // non-numeric prefix gives -1.
      versionName.split(".").firstOrNull()?.toIntOrNull() ?: -1
    }
  }

  open fun getPlatformType(): String = platform.getType()

  open fun vendorListUrl(version: Int) = "${sdkBaseUrl}tcf/v$version/vendor-list.json"

  open fun purposesUrl(version: Int, languageCode: String) = "${sdkBaseUrl}tcf/v$version/purposes-$languageCode.json"

  /**
   * The link to the config of the SDK
   */
  open fun configUrl(apiKey: String, noticeId: String?, userCountryCode: String?, userRegionCode: String?): String {
    // With a blank or null noticeId the target is the app package name instead of the notice; the
    // opts segment already ends with "&", so the target follows it directly.
    return StringBuilder()
      .append("${sdkBaseUrl}$apiKey/didomi_config.json?platform=${platform.name}")
      .append("&os=android")
      .append("&version=2.52.0")
      .append("&opts=minTCFVersion:2.3&")
      .append(if (!noticeId.isNullOrBlank()) "target_type=notice&target=$noticeId" else "target=$packageName")
      .append("&config_version=${localPropertiesRepository.getConfigVersion() ?: "1.0.0"}").apply {
        // Country, region and regulation are appended only when non-null, so each is left out of
        // the query otherwise.
        userCountryCode?.let {
          Log.i("Forcing user country code: $it")
          append("&country=$it")
        }
        userRegionCode?.let {
          Log.i("Forcing user region code: $it")
          append("&region=$it")
        }
        localPropertiesRepository.getRegulation()?.let {
          append("&regulation=$it")
        }
      }.toString()
  }

  open fun getDrawableId(name: String?): Int {
    // A null name becomes an empty string; getIdentifier returns 0 when no drawable matches.
    return context.resources.getIdentifier(name.orEmpty(), "drawable", context.packageName)
  }

  open fun getDrawable(id: Int): Drawable? {
    return ContextCompat.getDrawable(context, id)
  }

  fun isAndroidTv(): Boolean = platform.getType() == "sdk-ctv"

  open fun checkWebSdkSupport(forcePlatform: Boolean): Boolean {
    // Example: version 80 without forcing is accepted because 80 is not below 61, but with
    // forcePlatform it is rejected; an unknown version (-1) is always rejected.
    return if (webViewMajorVersion < DESIRED_MIN_SUPPORTED_WEB_VIEW_VERSION && (forcePlatform || webViewMajorVersion < ANDROID_FORCE_WEB_SDK_WEB_VIEW_VERSION)) {
      false.also {
        Log.w("Web SDK is not supported by the WebView on this device (version $webViewMajorVersion)")
      }
    } else {
      true
    }
  }

  /**
   * @param forcePlatform should we explicitly enable the web sdk?
   * @return if the current webview version supports our WebSDK
   */
  open fun isWebSdkSupported(forcePlatform: Boolean): Boolean {
    // Same rule with a lower bound: version 92 forced passes here but fails checkWebSdkSupport,
    // and nothing is logged.
    return !(webViewMajorVersion < ABSOLUTE_MIN_SUPPORTED_WEB_VIEW_VERSION && (forcePlatform || webViewMajorVersion < ANDROID_FORCE_WEB_SDK_WEB_VIEW_VERSION))
  }

  /**
   * Whether the WebView major version is at least [MODERN_WEB_VIEW_VERSION].
   */
  open fun isWebViewModern(): Boolean =
    webViewMajorVersion >= MODERN_WEB_VIEW_VERSION

  companion object {
    private const val ANDROID_FORCE_WEB_SDK_WEB_VIEW_VERSION = 61
    private const val DESIRED_MIN_SUPPORTED_WEB_VIEW_VERSION = 93
    private const val ABSOLUTE_MIN_SUPPORTED_WEB_VIEW_VERSION = 91

    // Minimum WebView major version considered modern
    private const val MODERN_WEB_VIEW_VERSION = 93
  }
}
