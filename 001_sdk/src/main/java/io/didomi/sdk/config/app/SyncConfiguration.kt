/*
 * Holds the sync settings Gson reads from JSON, with defaults for absent keys and a lower bound on
 * the interval between syncs.
 */
package io.didomi.sdk.config.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlin.math.max

@Keep
internal data class SyncConfiguration(
    @SerializedName("enabled")
    val enabled: Boolean = false,

    @SerializedName("timeout")
    val timeout: Int = DEFAULT_TIMEOUT,

    @SerializedName("useSyncedTcfcs")
    val useSyncedTcfCs: Boolean = false,

    /**
     * Minimal duration between two syncs.
     */
    @SerializedName("frequency")
    private val internalFrequency: Int = DEFAULT_FREQUENCY
) {
    /**
     * Raises the configured value to at least MINIMUM_FREQUENCY, so 3600 gives 21600, while 172800
     * stays as it is.
     */
    val frequency: Int
        get() = max(MINIMUM_FREQUENCY, internalFrequency)

    companion object {
        const val DEFAULT_FREQUENCY = 24 * 60 * 60 // 1 day in seconds
        const val DEFAULT_TIMEOUT = 3_000
        const val MINIMUM_FREQUENCY = 6 * 60 * 60
    }
}
