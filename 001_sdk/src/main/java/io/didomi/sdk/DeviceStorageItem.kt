/*
 * Models one disclosed device storage entry, built from either a disclosure model or an SDK model.
 * fromDisclosure copies every field, turning a null identifier into an empty name and mapping the
 * type string through StorageType.fromString. fromSdk keeps only the name and always tags the item
 * SDK. computeHash folds all fields into one value.
 */
package io.didomi.sdk

import io.didomi.sdk.models.DeviceStorageDisclosure
import io.didomi.sdk.models.DeviceStorageSdk

internal data class DeviceStorageItem(
    val name: String,
    val type: StorageType,
    val maxAgeSeconds: Long? = null,
    val domain: String? = null,
    val purposes: List<String>? = null,
    val didomiPurposes: List<String>? = null,
    val specialPurposes: List<String>? = null,
    val optOut: Boolean? = null
) {

    enum class StorageType {
        COOKIE,
        WEB,
        APP,
        SDK,
        OTHER;

        companion object {
            /**
             * Matching ignores case, so "Cookie" gives COOKIE; SDK is never returned here, so
             * null, "sdk" or any unknown text gives OTHER.
             */
            fun fromString(type: String?): StorageType {
                return when (type?.lowercase()) {
                    "cookie" -> COOKIE
                    "web" -> WEB
                    "app" -> APP
                    else -> OTHER
                }
            }
        }
    }

    companion object {
        fun fromDisclosure(disclosure: DeviceStorageDisclosure) = DeviceStorageItem(
            name = disclosure.identifier ?: "",
            type = StorageType.fromString(disclosure.type),
            maxAgeSeconds = disclosure.maxAgeSeconds,
            domain = disclosure.domain,
            purposes = disclosure.purposes,
            didomiPurposes = disclosure.didomiPurposes,
            specialPurposes = disclosure.specialPurposes,
            optOut = disclosure.optOut
        )

        fun fromSdk(deviceStorageSdk: DeviceStorageSdk) = DeviceStorageItem(
            name = deviceStorageSdk.name ?: "",
            type = StorageType.SDK
        )
    }

    /**
     * Compute a hash code for this item.
     */
    fun computeHash(): Long {
        // Combines the eight fields in declaration order with the multiply-by-31 pattern, null
        // fields adding 0; Int overflow wraps, and the Int is sign-extended to Long, so results
        // can be negative.
        var result = name.hashCode()
        // Hashes the enum's name string instead of the enum itself, whose hashCode is
        // identity-based, so the result stays the same across runs.
        result = 31 * result + type.toString().hashCode()
        result = 31 * result + (maxAgeSeconds?.hashCode() ?: 0)
        result = 31 * result + (domain?.hashCode() ?: 0)
        result = 31 * result + (purposes?.hashCode() ?: 0)
        result = 31 * result + (didomiPurposes?.hashCode() ?: 0)
        result = 31 * result + (specialPurposes?.hashCode() ?: 0)
        result = 31 * result + (optOut?.hashCode() ?: 0)
        return result.toLong()
    }
}
