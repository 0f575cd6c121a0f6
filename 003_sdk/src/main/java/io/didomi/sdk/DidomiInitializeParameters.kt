package io.didomi.sdk

import androidx.annotation.Keep
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

/**
 * Configuration parameters needed to initialize the SDK
 *
 * @param apiKey the API key to use when initializing the SDK
 * @param localConfigurationPath path to the local configuration to be loaded
 * @param remoteConfigurationUrl the URL of the remote config to use
 * @param providerId provider id
 * @param disableDidomiRemoteConfig true if remote config use is disabled, false otherwise
 * @param languageCode the language code to be used
 * @param noticeId the notice id
 * @param tvNoticeId the TV notice id
 * @param countryCode country code
 * @param regionCode region code
 * @param androidTvEnabled true if the TV UI is enabled, false otherwise
 * @param isUnderage true if underage, false otherwise
 */
@Keep
data class DidomiInitializeParameters @JvmOverloads constructor(
    @JvmField val apiKey: String,
    @JvmField val localConfigurationPath: String? = null,
    @JvmField val remoteConfigurationUrl: String? = null,
    @JvmField val providerId: String? = null,
    @Deprecated(message = "In the future, it will be mandatory to create your notice from the console (see https://developers.sdk-vendor.example/cmp/mobile-sdk/android/setup#from-the-console-recommended for more information).")
    @JvmField val disableDidomiRemoteConfig: Boolean = false,
    @JvmField val languageCode: String? = null,
    @JvmField val noticeId: String? = null,
    @JvmField val tvNoticeId: String? = null,
    @JvmField val androidTvEnabled: Boolean = false,
    @JvmField val countryCode: String? = null,
    @JvmField val regionCode: String? = null,
    @JvmField val isUnderage: Boolean = false
)
