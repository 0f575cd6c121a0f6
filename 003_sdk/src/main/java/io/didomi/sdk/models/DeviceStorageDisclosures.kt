/*
 * Wraps the parsed disclosure list and exposes it null-free and sorted by identifier, then type.
 * The wrapper counts as valid when the list is absent, empty or fully valid.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeviceStorageDisclosures(
    @SerializedName("disclosures") private val internalDisclosures: List<DeviceStorageDisclosure>?
) {

    /**
     * Rebuilt on every access. Gson can leave null elements in the list despite the declared type,
     * and compareBy sorts null identifiers first.
     */
    val disclosuresList: List<DeviceStorageDisclosure>?
        get() = this.internalDisclosures?.filterNotNull()?.sortedWith(compareBy({ it.identifier }, { it.type }))

    fun isValid(): Boolean {
        val disclosuresList = disclosuresList ?: return true
        if (disclosuresList.isEmpty()) {
            // There is no disclosure inside, so it is ok
            return true
        }
        // False as soon as any entry lacks an identifier or type.
        return !disclosuresList.any { !it.isValid() }
    }
}
