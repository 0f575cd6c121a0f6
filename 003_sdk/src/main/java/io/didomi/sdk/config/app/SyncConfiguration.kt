package io.didomi.sdk.config.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Sync configuration coming from the app configuration
 */
@Keep
data class SyncConfiguration (
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("timeout")
    val timeout: Int = DEFAULT_TIMEOUT,
    @SerializedName("useSyncedTcfcs")
    val useSyncedTcfCs: Boolean = false,
    @SerializedName("frequency")
    private val internalFrequency: Int = DEFAULT_FREQUENCY
) {
    /**
     * Get the frequency in seconds with a minimum value of [MINIMUM_FREQUENCY]
     */
    val frequency: Int
        get() = internalFrequency.coerceAtLeast(MINIMUM_FREQUENCY)

    companion object {
        const val DEFAULT_TIMEOUT = 3000
        // One day, 86400 seconds.
        const val DEFAULT_FREQUENCY = 24 * 3600
        // Six hours, 21600 seconds; a configured frequency of 3600 is read back as 21600.
        const val MINIMUM_FREQUENCY = 6 * 3600
    }
}
