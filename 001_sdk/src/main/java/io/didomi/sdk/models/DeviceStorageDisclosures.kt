/*
 * Wraps the parsed disclosure and SDK lists. It exposes null-free, sorted copies of both and
 * checks that every disclosure is valid.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Device storage disclosure list
 */
@Keep
internal data class DeviceStorageDisclosures(
    @SerializedName("disclosures")
    private val internalDisclosures: List<DeviceStorageDisclosure>?,
    @SerializedName("sdks")
    private val internalSdks: List<DeviceStorageSdk>? = null
) {
    /**
     * This is recomputed on each access. It sorts by identifier first and by type to break ties.
     */
    val disclosuresList: List<DeviceStorageDisclosure>?
        get() = internalDisclosures?.filterNotNull()?.sortedWith(compareBy(
                { it.identifier },
                { it.type }
            )
        )

    val sdksList: List<DeviceStorageSdk>?
        get() = internalSdks?.filterNotNull()?.sortedBy { it.name }

    fun isValid(): Boolean {
        // A missing disclosure list counts as valid.
        return disclosuresList?.none { !it.isValid() } ?: true
    }
}
