/*
 * Holds the values the SDK builds requests from: base API and SDK URLs, taken from the parameters
 * with a trailing slash or from built-in defaults, plus the package name, the SDK version, a user
 * agent and a per-install random identifier kept in default shared preferences. Platform detection
 * is lazy: the provider is built from whether the UiModeManager reports television mode.
 * Construction throws on a TV device unless androidTvEnabled is set, then sets the default user
 * agent. The URL helpers append directly to sdkUrl and rely on its trailing slash.
 */
package io.didomi.sdk

import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.preference.PreferenceManager
import io.didomi.sdk.common.DidomiConstants
import io.didomi.sdk.context.PlatformInfoProvider
import io.didomi.sdk.context.PlatformInfoProviderFactory
import io.didomi.sdk.testing.OpenForTesting
import java.util.UUID
import javax.inject.Inject

@OpenForTesting
open class ContextHelper @Inject constructor(
    private val context: Context,
    parameters: DidomiInitializeParameters
) {

    /**
     * Although lazy, it is first read by the init block through isAndroidTV, so it is created
     * during construction.
     */
    protected val platformInfoProvider: PlatformInfoProvider by lazy {
        // A missing service counts as not a TV device.
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        val isTvDevice = uiModeManager != null && uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        PlatformInfoProviderFactory(isTvDevice).create()
    }

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Always assigned by the init block, so it can be read once construction completes.
     */
    lateinit var agentName: String
        internal set

    val apiUrl = parameters.apiPath?.withTrailingSlash() ?: "https://mobile-1500.api.privacy-center.org/"

    val packageName: String = context.packageName

    val sdkUrl = parameters.sdkPath?.withTrailingSlash() ?: "https://sdk.privacy-center.org/"

    val sdkVersionName = "1.50.0"

    /**
     * Must stay declared after preferences, because property initializers run in order and this
     * one reads it.
     */
    private val fallbackId = loadFallbackId(preferences)
    val advertisingId: String
        get() {
            return fallbackId
        }

    private fun loadFallbackId(preferences: SharedPreferences): String {
        // On first run a random UUID is generated and stored with apply; later runs read the
        // stored value, so the id stays the same across launches.
        var uuid = preferences.getString(DidomiConstants.DIDOMI_FALLBACK_ID, null)
        if (uuid == null) {
            uuid = UUID.randomUUID().toString()
            preferences.edit().putString(DidomiConstants.DIDOMI_FALLBACK_ID, uuid).apply()
        }
        return uuid
    }

    fun setUserAgent(name: String, version: String) {
        // For name "Didomi SDK" and version v this gives "Didomi SDK/v " followed by the system
        // http.agent property.
        agentName = name + '/' + version + ' ' + System.getProperty("http.agent")
    }

    val platformSourceType: String
        get() = platformInfoProvider.sourceType

    init {
        // Check if running on TV
        if (isAndroidTV() && !parameters.androidTvEnabled) {
            throw Exception(
                    "TV device detected, but androidTvEnabled parameter is false"
            )
        }
        setUserAgent("Didomi SDK", this.sdkVersionName)
    }

    fun getDidomiIABConfigurationURL(tcfVersion: String): String {
        return this.sdkUrl + "tcf/" + tcfVersion + "/vendor-list.json"
    }

    /**
     * A null or blank noticeId targets the package name; otherwise, for noticeId "n", the query
     * ends with "&target_type=notice&target=n".
     */
    fun getDidomiRemoteConfigurationURL(apiKey: String, noticeId: String?): String {
        val platform = this.platformInfoProvider.name
        return this.sdkUrl +
                apiKey +
                "/didomi_config.json?platform=" +
                platform +
                "&os=android&version=" +
                sdkVersionName +
                "&" +
                (if (noticeId == null || noticeId.isBlank()) "target=" + this.packageName else "target_type=notice&target=" + noticeId)
    }

    fun getImageResourceId(name: String?): Int {
        // A null name is looked up as an empty string; getIdentifier returns 0 when no drawable
        // matches.
        return this.context.getResources()
            .getIdentifier((name ?: ""), "drawable", this.context.getPackageName())
    }

    fun isAndroidTV(): Boolean {
        return platformInfoProvider.sourceType == "sdk-ctv"
    }
}
