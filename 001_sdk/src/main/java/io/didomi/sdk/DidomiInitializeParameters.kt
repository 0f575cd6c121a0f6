package io.didomi.sdk

import androidx.annotation.Keep

/**
 * Data class for SDK initialization parameters.
 *
 * @param apiKey API key to access your configuration.
 *
 * @param localConfigurationPath For those integrating by manually copying their configuration in
 * the project, this is the path for the configuration file.
 * Example: `"assets/configuration.json"` (do not prefix with slash).
 *
 * @param remoteConfigurationUrl URL to fetch the remote configuration.
 *
 * @param providerId For users who want to initialize a user with an identifier, this is the
 * identifier for the user.
 *
 * @param disableDidomiRemoteConfig Default: `false`.
 * Flag to disable the remote authorization to fetch the configuration.
 *
 * @param languageCode Two-character code for the language to load (ISO 639-1).
 *
 * @param noticeId Optional: you can specify the version notice you want from the selected domain.
 * (**Optional**)
 *
 * @param tvNoticeId Optional: you can specify the version notice you want from the selected domain
 * for Android TV.
 * (**Optional**)
 *
 * @param androidTvEnabled Default: `false`.
 * Set this to `true` if you are building a configuration for Android TV.
 *
 * @param countryCode Two-character code for the country in which the SDK is initialized (ISO 3166).
 *
 * @param regionCode Two-character code for the region in which the SDK is initialized (ISO 3166).
 *
 * @param isUnderage Default: `false`.
 * Flag to indicate that the package represents an underage user.
 *
 * @param sdkPath Default: `null`.
 * Base path to the CDN which distributes SDK files.
 *
 * @param apiPath Default: `null`.
 * Base path for API requests.
 */
@Keep
data class DidomiInitializeParameters @JvmOverloads constructor(
    @JvmField val apiKey: String,
    @JvmField val localConfigurationPath: String? = null,
    @JvmField val remoteConfigurationUrl: String? = null,
    @JvmField val providerId: String? = null,
    @Deprecated(message = "In the future, it will be mandatory to create your notice from the console " +
            "(see https://docs.sdk-vendor.example/cmp/mobile-sdk/android/setup#from-the-console-recommended " +
            "for more information).")
    @JvmField val disableDidomiRemoteConfig: Boolean = false,
    @JvmField val languageCode: String? = null,
    @JvmField val noticeId: String? = null,
    @JvmField val tvNoticeId: String? = null,
    @JvmField val androidTvEnabled: Boolean = false,
    @JvmField val countryCode: String? = null,
    @JvmField val regionCode: String? = null,
    @JvmField val isUnderage: Boolean = false,
    @JvmField val sdkPath: String? = null,
    @JvmField val apiPath: String? = null
)
